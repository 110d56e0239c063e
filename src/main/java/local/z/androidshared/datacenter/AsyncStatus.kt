package local.z.androidshared.datacenter

/** The status a data request reports; OK matches MyHttp's "OK". */
enum class AsyncStatus(val strVal: String) {
    OK("OK"),
    ERR_JSON("数据解析错误")
}
