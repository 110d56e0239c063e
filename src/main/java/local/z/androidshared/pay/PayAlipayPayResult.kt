package local.z.androidshared.pay

/**
 * The answer of Alipay's PayTask.payV2: its resultStatus ("9000" paid, "6001" cancelled, ...), result (the
 * response JSON) and memo.
 */
class PayAlipayPayResult(raw: Map<String, String>?) {
    val resultStatus: String? = raw?.get("resultStatus")
    val result: String? = raw?.get("result")
    val memo: String? = raw?.get("memo")
}
