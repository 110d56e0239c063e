/*
 * Image view that passes every touch to a scale detector and a gesture detector and zooms through
 * scaleX and scaleY around the gesture point, clamped to 1..4. After each event it tells the
 * parent whether it may take the gesture. In album mode, an unzoomed one-finger swipe is left to
 * the parent for paging.
 */
package local.z.androidshared.unit.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * 可缩放的图片：双指缩放（1~4 倍）、双击放大/还原，单击、长按照常。
 * 相册模式下未放大时把滑动让给外层翻页。
 */
open class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    var isAlbumMode = false

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(d: ScaleGestureDetector): Boolean {
            pivotX = d.focusX
            pivotY = d.focusY
            return true
        }

        override fun onScale(d: ScaleGestureDetector): Boolean {
            // The factor is relative, so it multiplies the current scale. For example, 2.0 × 1.5 =
            // 3.0, and 3.0 × 1.5 is clamped to 4.
            zoom(scaleX * d.scaleFactor)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down keeps the detector receiving the rest of the gesture.
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapConfirmed(e: MotionEvent) = performClick()

        override fun onLongPress(e: MotionEvent) {
            performLongClick()
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            pivotX = e.x
            pivotY = e.y
            // Any scale above 1 resets to 1; at 1 a double tap jumps to 2.
            zoom(if (scaleX > 1f) 1f else 2f)
            return true
        }
    })

    private fun zoom(scale: Float) {
        val s = scale.coerceIn(1f, 4f)
        scaleX = s
        scaleY = s
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        parent?.requestDisallowInterceptTouchEvent(!isAlbumMode || scaleX > 1f || event.pointerCount > 1)
        // Returning true on every event keeps the whole gesture coming to this view.
        return true
    }
}
