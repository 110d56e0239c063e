/*
 * Subclasses put their handling in onBlockClick, which onClick reaches only for accepted clicks.
 */
package local.z.androidshared.listener

import android.os.SystemClock
import android.view.View

/**
 * 防连点的点击监听：距上次被接受的点击不足 500 毫秒的点击被丢弃。
 */
abstract class OnBlockClickListener : View.OnClickListener {
    private var lastClick = 0L

    abstract fun onBlockClick(view: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // A lastClick of 0 means no click was accepted yet, so the first click always passes.
        if (lastClick != 0L && now - lastClick < 500L) return
        lastClick = now
        onBlockClick(v)
    }
}
