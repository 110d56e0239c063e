/*
 * Screen that can lay a hidden VoiceBar across the bottom of its content, on top of the existing
 * layout.
 */
package local.z.androidshared.unit

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 带输入框的页面：可在底部加语音输入条。
 */
open class InputActivity : BaseActivity() {
    var voiceBar: VoiceBar? = null

    /**
     * Once a bar exists, further calls return at once, so a screen gets at most one bar.
     */
    fun addVoiceBar() {
        if (voiceBar != null) return
        val bar = VoiceBar(this).apply { visibility = View.GONE }
        addContentView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        voiceBar = bar
    }
}
