/*
 * Spinner view that draws 12 spokes around its centre and moves the bright spoke on every 80 ms
 * through a Runnable that reposts itself. Attach, visibility change and detach each remove pending
 * callbacks before any repost, so only one loop is queued at a time. The loop also stops by itself
 * once the view is not shown.
 */
package local.z.androidshared.unit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import local.z.androidshared.ColorShared
import local.z.androidshared.unit.ui_colorsize_base.CSInfo

/**
 * 菊花加载圈：12 根辐条，颜色取主题 black999，每 80ms 转一格。
 */
open class JuhuaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }
    private var step = 0
    private val spin = object : Runnable {
        override fun run() {
            // step is the index of the brightest spoke and wraps within 0..11.
            step = (step + 1) % 12
            invalidate()
            if (isShown) postDelayed(this, 80)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(spin)
        postDelayed(spin, 80)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        removeCallbacks(spin)
        if (visibility == VISIBLE && isAttachedToWindow) postDelayed(spin, 80)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(spin)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val size = minOf(width, height) / 2f
        if (size <= 0) return
        paint.color = CSInfo.color(ColorShared.Name.black999.name)
        paint.strokeWidth = size / 6
        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        for (i in 0 until 12) {
            // Alpha drops by 18 per spoke behind step. The spoke at step gets 255, and the spoke
            // 11 behind gets 255-198=57.
            paint.alpha = 255 - ((i - step + 12) % 12) * 18
            // Each spoke runs from half the radius to the radius, less half the stroke, so the
            // round cap stays inside the view. The stroke is a sixth of the radius.
            canvas.drawLine(0f, -size / 2, 0f, -size + paint.strokeWidth / 2, paint)
            canvas.rotate(30f)
        }
        canvas.restore()
    }
}
