/*
 * Base screen that turns window insets into keyboard events, recolours itself on each resume, and
 * intercepts touches before any child sees them. After every global layout it reads whether the
 * IME inset is visible and reports only changes. On a down touch, a tap outside the focused
 * EditText hides the keyboard, and a touch inside a narrow left-edge strip starts a drag. On the
 * matching up touch, a drag that went far enough right and stayed mostly horizontal calls
 * closePage and consumes the event instead of passing it on.
 */
package local.z.androidshared.unit

import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.abs

/**
 * 页面基类：回到前台时按主题重新上色（reloadColor），软键盘弹出/收起时回调 keyboardShow/keyboardHide，
 * 点输入框以外处收起键盘，从左边缘向右拖动关闭页面（lockDragClose 后不再关闭）。
 */
open class BaseActivity : BaseActivitySharedS2() {
    /**
     * This holds the last keyboard state seen, so keyboardShow and keyboardHide fire only when the
     * state changes, not on every layout pass.
     */
    private var keyboardShown = false
    private var touchHideKeyboard = true
    private var dragCloseLocked = false
    private var dragStartX = -1f
    private var dragStartY = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decor = window.decorView
        decor.viewTreeObserver.addOnGlobalLayoutListener {
            // No root insets yet, which can happen before attach, counts as the keyboard being
            // hidden.
            val shown = ViewCompat.getRootWindowInsets(decor)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
            if (shown != keyboardShown) {
                keyboardShown = shown
                if (shown) keyboardShow() else keyboardHide()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        reloadColor()
    }

    /** 按当前主题设置状态栏和视图颜色 */
    open fun reloadColor() {}

    /** 每次回到前台时子类要做的事（由子类在 onResume 中调用） */
    open fun resumeDo() {}

    open fun keyboardShow() {}

    open fun keyboardHide() {}

    /** 禁止拖动关闭本页 */
    fun lockDragClose() {
        dragCloseLocked = true
    }

    /** 点输入框以外的地方时是否收起键盘 */
    fun setWhenTouchHideKeyboard(hide: Boolean) {
        touchHideKeyboard = hide
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val focus = currentFocus
                if (touchHideKeyboard && focus is EditText) {
                    val r = Rect()
                    focus.getGlobalVisibleRect(r)
                    if (!r.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                            .hideSoftInputFromWindow(focus.windowToken, 0)
                    }
                }
                val edge = 24 * resources.displayMetrics.density
                // -1 means no drag is in progress, and the up branch checks for it. The edge strip
                // is 24dp wide, for example 72 px at density 3.
                dragStartX = if (!dragCloseLocked && ev.x < edge) ev.x else -1f
                dragStartY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                // 从左边缘右拖超过屏宽三分之一、且以横向为主时关闭
                val dx = ev.x - dragStartX
                // Example: on a 1080 px wide window, a drag from x=20 must end past x=380 (dx over
                // 360) and move less than 180 px vertically.
                if (dragStartX >= 0 && dx > window.decorView.width / 3f && abs(ev.y - dragStartY) < dx / 2) {
                    dragStartX = -1f
                    closePage()
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
