package local.z.androidshared.libs.myhttp

interface MyHttpCallback {
    /** Where the answer came from. */
    enum class DataSource { Net, Cache }

    /** statusMsg is "OK" when responseString holds the answer, else it tells what went wrong. */
    fun httpDone(responseString: String, statusMsg: String, dataSource: DataSource)
}
