/*
 * WebView that sets its background to colour 0, fully transparent, so the card behind it shows
 * through.
 */
package local.z.androidshared.unit

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 列表卡片里显示 HTML 片段的网页视图：透明背景。
 */
open class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {
    init {
        setBackgroundColor(0)
    }
}
