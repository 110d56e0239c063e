/*
 * Compile-time constants: a size cap of 20, a key string, and endpoint paths. The paths are
 * relative, with no scheme or host.
 */
package com.zenvovel.gwd

class Constants {
    companion object {
        const val channelMaxSize = 20
        const val KEY_XCG_SCROLL = "xcgscroll"

        const val URL_FEIHUA = "api/other/feihua231008.aspx"

        const val URL_JIELONG = "api/other/jielong231008.aspx"

        const val URL_KAO = "api/other/kaoyikao.aspx"

        const val URL_CHENGYU = "api/other/jielongChengyu231008.aspx"

        const val URL_CIDIAN_SEARCH = "api/other/cidiansearch.aspx"
    }
}
