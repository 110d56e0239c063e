/*
 * Renders home-screen widget cards offscreen. buildCard assembles a ConstraintLayout view tree
 * from the card's text, colors, font name and optional photo, and sizes it from the screen width.
 * It then hands the tree to WidgetModule.widgetToImg to be written as a PNG under
 * ConstShared.DIR_WIDGET. The other methods make the drawables and bitmaps buildCard uses as
 * backgrounds and badges: a solid rounded rectangle, a check on a circle, a note body with rounded
 * bars along its top, and a filled rounded card with a double outline. Layout branches depend on
 * the card Type, Size, lightMode and the AppTool.isGsw and AppTool.isGwd flags, which are read on
 * each call.
 */
package local.z.androidshared.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import local.z.androidshared.ConstShared
import local.z.androidshared.R
import local.z.androidshared.getRealDp
import local.z.androidshared.isDebug
import local.z.androidshared.mylog
import local.z.androidshared.libs.myphoto.MyPhoto
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.BitmapTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.FontTool
import local.z.androidshared.widget.WidgetConst.Size
import local.z.androidshared.widget.WidgetConst.Size.Size2x2
import local.z.androidshared.widget.WidgetConst.Size.Size4x4
import local.z.androidshared.widget.WidgetConst.Type
import local.z.androidshared.widget.WidgetConst.Type.Default
import local.z.androidshared.widget.WidgetConst.Type.Note
import local.z.androidshared.widget.WidgetConst.fontFamily.ssjt
import local.z.androidshared.widget.WidgetConst.fontFamily.ysjt

import androidx.core.graphics.drawable.toBitmap

/** getRealDp in the plain-call form this file uses. */
private fun getRealDp(dp: Number): Float = dp.toFloat().getRealDp()

/**
 * Keeps no state of its own. Every method builds new views, drawables or bitmaps per call, so
 * calls can be made in any order.
 */
object WidgetPainter {


    // Returns a ShapeDrawable with no bounds. Callers must set bounds or use toBitmap(width,
    // height) before drawing, because a drawable with empty bounds paints nothing. The eight radii
    // are x/y pairs for the four corners, all equal, and the null inset and inner radii make it a
    // solid fill rather than a ring.
    fun createRoundedBackground(color: Int, radius: Float = getRealDp(14f)): ShapeDrawable {
        // 设置圆角半径
        val radii = floatArrayOf(
            radius, radius, // Top left
            radius, radius, // Top right
            radius, radius, // Bottom right
            radius, radius  // Bottom left
        )
        // 创建圆角矩形
        val shape = RoundRectShape(radii, null, null)
        val background = ShapeDrawable(shape)
        // 设置颜色
        background.paint.color = color
        return background
    }

    // Builds, measures and lays out the card view tree, then returns what WidgetModule.widgetToImg
    // gives back for it and the path front<code>.png in ConstShared.DIR_WIDGET. The inlay column
    // holds, top to bottom: the optional photo (Size4x4 only), the first row, the content text
    // that takes the remaining height, and the footer. Decorations added to root after inlay draw
    // above it, since children draw in insertion order. A textSizeRatio at or below zero switches
    // the content text to auto-size.
    fun buildCard(
        context: Context, size: Size, type: Type, code: Int,
        title: String, content: String, subStr: String,
        textColor: Int, fontFamily: String, textSizeRatio: Float, textSize: Float,
        bgColor: Int, lpColor: Int, themeColor: Int,
        img: String?, lightMode: Boolean
    ): String {
        mylog("WidgetPainter buildCard DP500:${getRealDp(500)} screenWidth:${DisplayTool.screenWidth(context)}")
        // Width is 40% of the screen width for Size2x2 and 80% otherwise; a 1080 px screen gives
        // 432 for Size2x2 and 864 for the others. Only Size4x2 is shorter, at 864 / 2.3 = 375.65
        // truncated to 375; the other sizes are square.
        val width: Int = (DisplayTool.screenWidth(context) * (if (size == Size.Size2x2) 0.4 else 0.8)).toInt()
        val height = if (size == Size.Size4x2) (width / 2.3).toInt() else width
        // On screens wider than getRealDp(500) this doubles icon sizes, logo padding and all text
        // sizes; the title, for example, becomes 24 sp instead of 12 sp.
        val bigWindowFactor = if (DisplayTool.screenWidth(context) > getRealDp(500)) 2 else 1
        // 设置最外层 root
        val root = ConstraintLayout(context)
        //设置内容容器
        val inlay = LinearLayout(context)
        root.addView(inlay)
        inlay.orientation = LinearLayout.VERTICAL
        // The inlay gets a fixed width×height matching the EXACTLY measure specs used at the end,
        // so its background bitmap and children line up with the final image.
        inlay.layoutParams = ConstraintLayout.LayoutParams(width, height)

        // A name matching neither family falls back to FontTool.getDefault().
        var type2: Typeface = if (fontFamily.equals(ssjt.strVal)) {
            FontTool.getSSJT()
        } else if (fontFamily.equals(ysjt.strVal)) {
            FontTool.getYYYS()
        } else {
            FontTool.getDefault()
        }

        //图片背景
        if (size == Size4x4 && img != null) {
            var bmp: Bitmap? = null
            // The literal "default" selects the bundled bg_common_gsw picture. Any other non-null
            // value means the photo saved as <code>.jpg in ConstShared.DIR_WIDGET, decoded against
            // the card width and height.
            if (!img.equals("default")) {
                try {
                    bmp = MyPhoto.decodeBitmapFromFile(ConstShared.DIR_WIDGET + "${code}.jpg", width, height)
                } catch (e: Exception) {
                    mylog("WidgetProvider 图片加载失败 message:" + e.message);
                }
            } else {
                bmp = MyPhoto.displayResource(context, R.drawable.bg_common_gsw)
            }

            // Covers both a decode exception (logged above, leaving bmp null) and a decoder that
            // returns null, so the card still gets a picture.
            if (bmp == null) {
                mylog("WidgetProvider ${size.strVal} 图片加载失败，使用默认图片")
                bmp = MyPhoto.displayResource(context, R.drawable.bg_common_gsw)
            }
            // Note cards get rounded corners only when AppTool.isGsw is true. Every other type
            // always gets them, with a radius of DisplayTool.dpToPx(10) on all four corners.
            if (type == Note) {
                if (AppTool.isGsw) bmp = BitmapTool.round(bmp!!, DisplayTool.dpToPx(10), BitmapTool.CORNER_ALL)
            } else {
                bmp = BitmapTool.round(bmp!!, DisplayTool.dpToPx(10), BitmapTool.CORNER_ALL)
            }

            val img1 = ImageView(context)
            img1.setImageBitmap(bmp)
            img1.scaleType = ImageView.ScaleType.FIT_XY

            // The photo takes half the card height, with 10-unit side and top margins. Note cards
            // add another 25 units of top margin when AppTool.isGwd is true.
            val cutHeaderHeight = if (AppTool.isGwd() && type == Note) getRealDp(25).toInt() else 0
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height/2)
            layoutParams.setMargins(getRealDp(10).toInt(), cutHeaderHeight + getRealDp(10).toInt(), getRealDp(10).toInt(), 0)
            img1.layoutParams = layoutParams
            inlay.addView(img1)
        }

        //切头
        if (AppTool.isGwd() && type == Default) {
            val topLeft = ImageView(context)
            topLeft.setImageResource(R.drawable.gwdtl)
            val lp = ConstraintLayout.LayoutParams(getRealDp(20f).toInt(), getRealDp(40f).toInt())
            lp.topToTop = 0
            lp.startToStart = 0
            lp.setMargins(getRealDp(12f).toInt(), 0, 0, getRealDp(12f).toInt())
            topLeft.layoutParams = lp
            root.addView(topLeft)

            val topImg = ImageView(context)
            topImg.setImageResource(if (lightMode) R.drawable.gwdt2 else R.drawable.gwdt)
            val lp2 = ConstraintLayout.LayoutParams(getRealDp(84f).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            lp2.topToTop = 0
            lp2.endToEnd = 0
            topImg.layoutParams = lp2
            topImg.setMaxHeight(getRealDp(129f).toInt())
            topImg.setMinimumHeight(getRealDp(50f).toInt())
            root.addView(topImg)
        }

        // logo图标
        val logoImg = ImageView(context)
        if (lightMode) logoImg.setImageResource(R.drawable.jake2logo) else logoImg.setImageResource(
            R.drawable.jakelogo
        );
        logoImg.layoutParams = LinearLayout.LayoutParams(
            getRealDp(bigWindowFactor * 40f).toInt(),
            getRealDp(bigWindowFactor * 40f).toInt()
        )
        val logoPadding = getRealDp(bigWindowFactor * 12f).toInt()
        logoImg.setPadding(logoPadding, logoPadding, logoPadding, logoPadding)

        //第一排
        val firstFooter = LinearLayout(context)
        firstFooter.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        firstFooter.gravity = Gravity.CENTER_VERTICAL
        firstFooter.orientation = LinearLayout.HORIZONTAL
        inlay.addView(firstFooter)

        if (AppTool.isGsw) {
            if (type==Default) {
                // The invisible spacer has the logo's size. With equal-weight flexible spaces on
                // both sides of the icon, the icon sits centred between the two equally wide ends.
                val leftSpaceHolder = View(context)
                leftSpaceHolder.layoutParams = LinearLayout.LayoutParams(
                    getRealDp(bigWindowFactor * 40f).toInt(),
                    getRealDp(bigWindowFactor * 40f).toInt()
                )
                firstFooter.addView(leftSpaceHolder)

                val leftSpace = View(context)
                val lp3 = LinearLayout.LayoutParams(0, 1)
                leftSpace.layoutParams = lp3
                lp3.weight = 1f
                firstFooter.addView(leftSpace)

                val otherImg = ImageView(context)
                if (lightMode) otherImg.setImageResource(R.drawable.gswcjtr) else otherImg.setImageResource(R.drawable.gswcjtr2)
                otherImg.layoutParams = LinearLayout.LayoutParams(
                    getRealDp(bigWindowFactor * 16f).toInt(),
                    getRealDp(bigWindowFactor * 16f).toInt()
                )
                firstFooter.addView(otherImg)

                val rightSpace = View(context)
                val lp2 = LinearLayout.LayoutParams(0, 1)
                rightSpace.layoutParams = lp2
                lp2.weight = 1f
                firstFooter.addView(rightSpace)

                firstFooter.addView(logoImg);

            } else if (type==Note) {
                val otherImg = ImageView(context)

                // The resource is decoded into a mutable ARGB_8888 copy because Canvas needs a
                // mutable bitmap. SRC_IN keeps the image's alpha and replaces its color with
                // themeColor.
                val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.gswtitle)
                    .copy(Bitmap.Config.ARGB_8888, true)
                val canvas = Canvas(bitmap)
                val paint = Paint()
                paint?.colorFilter = PorterDuffColorFilter(themeColor, PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(bitmap, 0f, 0f, paint)
                otherImg.setImageBitmap(bitmap)

                val layoutParams2 = LinearLayout.LayoutParams(
                    getRealDp(bigWindowFactor * 22f).toInt(),
                    getRealDp(17f * bigWindowFactor).toInt()
                )
                layoutParams2.setMargins(getRealDp(12f).toInt(), 0, 0, 0)
                otherImg.layoutParams = layoutParams2
                firstFooter.addView(otherImg)

                val space = View(context)
                val lp3 = LinearLayout.LayoutParams(0, 1)
                space.layoutParams = lp3
                lp3.weight = 1f
                firstFooter.addView(space)

                firstFooter.addView(logoImg);




            } else {
                // For other types when AppTool.isGsw is true, the row is the icon, then the title
                // taking all width left by its weight, then the logo.
                val icon1 = ImageView(context)
                icon1.setImageResource(R.drawable.cj)
                val layoutParams2 = LinearLayout.LayoutParams(
                    getRealDp(bigWindowFactor * 16f).toInt(),
                    getRealDp(bigWindowFactor * 16f).toInt()
                )
                layoutParams2.setMargins(getRealDp(12f).toInt(), 0, getRealDp(10).toInt(), 0)
                icon1.layoutParams = layoutParams2

                val pin = TextView(context)
                // 设置 TextView 的布局参数
                val layoutParams =
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.weight = 1f
                pin.layoutParams = layoutParams
                pin.text = title
                pin.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigWindowFactor * 12f)
                pin.setTextColor(textColor)
                pin.typeface = type2
                // 将子视图添加到水平线性布局中
                firstFooter.addView(icon1)

                firstFooter.addView(pin)
                firstFooter.addView(logoImg)
            }
        } else {
            // When AppTool.isGsw is false, the same icon, title and logo row is built for every
            // type except Note. For Note the first row stays empty and wraps to zero height.
            if (type != Note) {
                val icon1 = ImageView(context)
                icon1.setImageResource(
                    if (lightMode) R.drawable.gswcjtr else R.drawable.gswcjtr2
                )
                val layoutParams2 = LinearLayout.LayoutParams(
                    getRealDp(bigWindowFactor * 16f).toInt(),
                    getRealDp(bigWindowFactor * 16f).toInt()
                )
                layoutParams2.setMargins(getRealDp(12f).toInt(), 0, getRealDp(10).toInt(), 0)
                icon1.layoutParams = layoutParams2

                val pin = TextView(context)
                // 设置 TextView 的布局参数
                val layoutParams =
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.weight = 1f
                pin.layoutParams = layoutParams
                pin.text = title
                pin.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigWindowFactor * 12f)
                pin.setTextColor(textColor)
                pin.typeface = type2
                // 将子视图添加到水平线性布局中
                firstFooter.addView(icon1)

                firstFooter.addView(pin)
                firstFooter.addView(logoImg)
            }
        }

        // 主要内容
        val ctv = TextView(context)
        if (type == Default) {
            ctv.gravity = Gravity.CENTER
        }else {
            ctv.gravity = Gravity.CENTER_VERTICAL
        }
        // In debug builds the content is prefixed with the code and a bar; code 17 with content
        // "abc" shows "17|abc".
        if (isDebug()) {
            ctv.text = code.toString() + "|" + content
        } else {
            ctv.text = content
        }

        // The content is capped at three lines with an end ellipsis, and its line height is scaled
        // by 1.2.
        val maxLine = 3
        ctv.maxLines = maxLine
        ctv.ellipsize = TextUtils.TruncateAt.END
        ctv.setLineSpacing(0f, 1.2f)

        // Zero height plus weight 1 makes the content take all the vertical space left after the
        // photo, the first row and the footer.
        val lp3 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        lp3.weight = 1f

        // The content's top margin is 0 for Note cards when AppTool.isGsw is true, 20 for other
        // Note cards, and 5 for all other types.
        val mt5 = if (type == Note) {
            if (AppTool.isGsw) 0 else getRealDp(20).toInt()
        }else
            getRealDp(5f).toInt()
        lp3.setMargins(getRealDp(12f).toInt(), mt5, getRealDp(12f).toInt(), getRealDp(10f).toInt())
        ctv.layoutParams = lp3
        // A positive ratio gives a fixed size; for example, textSize 15 × ratio 1.2 × factor 2 =
        // 36 sp. Otherwise uniform auto-size fits the text to the box, choosing between 12 and 16
        // sp in 1 sp steps (24 to 32 sp on large screens).
        if (textSizeRatio > 0f)
            ctv.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                textSize * textSizeRatio * bigWindowFactor
            )
        else {
            ctv.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            ctv.setAutoSizeTextTypeUniformWithConfiguration(
                bigWindowFactor * 12,
                bigWindowFactor * 16,
                1, TypedValue.COMPLEX_UNIT_SP
            )
        }
        ctv.setTextColor(textColor)
        ctv.typeface = type2
        inlay.addView(ctv)

        // The footer row holds the subtitle, with 12-unit margins on the left, right and bottom.
        val footer = LinearLayout(context)
        val layoutParams3 = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams3.setMargins(
            getRealDp(12f).toInt(),
            0,
            getRealDp(12f).toInt(),
            getRealDp(12f).toInt()
        )

        footer.layoutParams = layoutParams3
        firstFooter.gravity = Gravity.CENTER_VERTICAL
        footer.orientation = LinearLayout.HORIZONTAL
        inlay.addView(footer)

        // 底部文字
        val timeTv = TextView(context)
        timeTv.text = subStr
        timeTv.maxLines = 1
        timeTv.ellipsize = TextUtils.TruncateAt.END
        timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f * bigWindowFactor)
        timeTv.setTextColor(textColor)
        timeTv.typeface = type2

        // Default cards centre the subtitle at its natural width. Other types stretch it across
        // the row, with a right margin of 45 (Note with AppTool.isGsw true), 40 (other Note cards)
        // or 0 (everything else).
        if (type == Default) {
            timeTv.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            footer.gravity = Gravity.CENTER
            footer.addView(timeTv)
        } else {
            val lp2 =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp2.weight = 1f

            val marginRight = if (type == Note) {
                getRealDp(if (AppTool.isGsw) 45 else 40).toInt()
            }else 0

            lp2.setMargins(0, 0, marginRight, 0)

            timeTv.layoutParams = lp2

            footer.gravity = Gravity.CENTER_VERTICAL

            // A non-empty subtitle gets a thin vertical bar in themeColor in front of it. The
            // corner radius is half the bar width, so the ends are fully rounded. The bar is
            // inserted at index 0 so it stays left of the text added next.
            if (subStr.isNotEmpty()) {
                val lineHeight = WidgetModule.dpToPx(context, 3)
                val margin = WidgetModule.dpToPx(context, 5)
                val yicon = getRealDp(10).toInt()
                val lfullBar = createRoundedBackground(themeColor, lineHeight / 2f)
                val lbar = ImageView(context)
                lbar.setImageBitmap(
                    lfullBar.toBitmap(lineHeight, yicon)
                )
                lbar.scaleType = ImageView.ScaleType.FIT_XY // 确保图片拉伸以填充视图
                lbar.layoutParams = LinearLayout.LayoutParams(lineHeight, yicon)
                val lbarLayoutParams = lbar.layoutParams as LinearLayout.LayoutParams
                lbarLayoutParams.setMargins(0, 0, margin, 0)
                lbar.layoutParams = lbarLayoutParams
                footer.addView(lbar, 0)
            }
            footer.addView(timeTv)
        }

        // 背景
        if (type == Note) {
            val rbgImg = if (AppTool.isGsw)
                createRoundedLineBackground(
                    context,
                    width,
                    height,
                    bgColor,
                    themeColor
                )
            else
                createNoteBackgroundGwd(size, width, height, bgColor, themeColor)
            inlay.background = BitmapDrawable(rbgImg)
        } else {
            val bgimg = createRoundedBackground(bgColor).toBitmap(width, height)
            inlay.background = BitmapDrawable(bgimg)
        }

        // 类型图标
        if (type == Note) {
            if (AppTool.isGsw) {
                val img = ImageView(context)
                img.setImageResource(R.drawable.gsw_title_line)
                val lp = ConstraintLayout.LayoutParams(getRealDp(56f).toInt(), getRealDp(38f).toInt())
                lp.topToTop = 0
                lp.endToEnd = 0
                img.layoutParams = lp
                root.addView(img)
            } else {
                val checkBgImg = ImageView(context)
                val size = getRealDp(32).toInt()
                val check = createCircleBackground(context, lpColor, lightMode, size, size)
                checkBgImg.setImageBitmap(check)
                val lp = ConstraintLayout.LayoutParams(getRealDp(32f).toInt(), getRealDp(32f).toInt())
                lp.topToTop = 0
                lp.endToEnd = 0
                lp.setMargins(
                    0, 0,
                    getRealDp(8).toInt(), getRealDp(8).toInt()
                )
                checkBgImg.layoutParams = lp
                root.addView(checkBgImg)
            }
        }

        // The tree is never attached to a window, so it must be measured with EXACTLY specs and
        // laid out by hand here. Without these two calls every view would keep zero size and the
        // rendered image would be empty.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(
                width,
                View.MeasureSpec.EXACTLY
            ), View.MeasureSpec.makeMeasureSpec(
                height,
                View.MeasureSpec.EXACTLY
            )
        )
        root.layout(0, 0, width, height)
        val img1Path = "${ConstShared.DIR_WIDGET}front${code}.png"
        val result = WidgetModule.widgetToImg(root, img1Path)
        return result
    }

    // 绘制圆形背景及图标
    fun createCircleBackground(context: Context, bgcolor: Int, lightMode: Boolean, width: Int, height: Int): Bitmap {
        // Draws a circle of radius width/2 centred in a new width×height bitmap. It then scales
        // the check drawable into a 16-unit square whose top-left corner is 8 units in. At the
        // 32-unit size buildCard passes, that leaves 8 units on each side of the icon.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 绘制圆形背景
        val paint = Paint().apply {
            color = bgcolor
        }


        val radius = width / 2f
        canvas.drawCircle(radius, height / 2f, radius, paint)

        // 加载图标
        val originalBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.check
        )

        val sizedp = getRealDp(16).toInt()
        val marginLeft = getRealDp(8).toInt()

        // 计算源矩形和目标矩形
        val srcRect = Rect(0, 0, originalBitmap.width, originalBitmap.height)
        val dstRect = Rect(
            marginLeft, marginLeft,
            marginLeft + sizedp, marginLeft + sizedp
        )

        canvas.drawBitmap(originalBitmap, srcRect, dstRect, Paint())
        return bitmap
    }

    // 笔记卡片背景
    fun createNoteBackgroundGsw(
        size: Size, width: Int, height: Int, bgColor: Int, themeColor: Int,
    ): Bitmap {
        /* 参数
         width: 卡片宽度
         height: 卡片高度
         bgColor: 背景色
         */
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The body is a filled rounded rectangle of radius getRealDp(10f) that starts titleY × 2/5
        // from the top (8 when titleY is 20). The strip above it stays transparent.
        val lineSpacing = getRealDp(8f)
        val titleY = getRealDp(20f)
        val canvas = Canvas(bitmap)
        // 绘制全宽背景
        val background = createRoundedBackground(bgColor, getRealDp(10f))
        background.setBounds(0, (titleY * 2 / 5).toInt(), width, height)
        background.getPaint().setColor(bgColor)
        background.draw(canvas)
        return bitmap
    }

    // Paints the Note card body as a rounded rectangle starting two fifths of a bar's height down.
    // It then draws evenly spaced rounded bars in themeColor from the top edge, so each bar's
    // upper part sticks out above the body and its lower part overlaps it. The bar count is 3 for
    // Size2x2 and 7 otherwise.
    fun createNoteBackgroundGwd(
        size: Size, width: Int, height: Int, bgColor: Int, themeColor: Int
    ): Bitmap {
        /* 参数
    size: 卡片尺寸（2x2 或 4x4），决定蜡笔数量
         width: 卡片宽度
         height: 卡片高度
         bgColor: 背景色
         themeColor: 蜡笔颜色
         */
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val crayonWidth = getRealDp(8f)
        val crayonHeight = getRealDp(20f)

        val canvas = Canvas(bitmap)
        // 绘制全宽背景
        val background = createRoundedBackground(bgColor, getRealDp(10f))
        background.setBounds(0, (crayonHeight * 2 / 5).toInt(), width, height)
        background.paint.color = bgColor
        background.draw(canvas)

        // 根据卡片尺寸决定蜡笔数量
        val crayonCount = if (size == Size2x2) 3 else 7

        // The gaps between bars and at both ends are equal. With width 432, crayonWidth 16 and 3
        // bars, spacing = (432 − 48) / 4 = 96. Using left = (spacing + crayonWidth) × i + spacing,
        // the left edges are 96, 208 and 320, which leaves 96 after the last bar.
        val spacing = (width - crayonCount * crayonWidth) / (crayonCount + 1) // 等间距

        for (i in 0 until crayonCount) {
            // A radius of half the bar width gives fully rounded ends. Each bar uses a new
            // drawable because bounds belong to the drawable.
            val back = createRoundedBackground(themeColor, crayonWidth / 2f)
            val left = (spacing + crayonWidth) * i + spacing
            back.setBounds(
                left.toInt(),
                0,
                (left + crayonWidth).toInt(),
                (0 + crayonHeight).toInt()
            )
            back.paint.color = themeColor
            back.draw(canvas)
        }

        return bitmap
    }

    // Draws a filled rounded rectangle with an outer and an inner outline in lineColor. All three
    // shapes stop at least getRealDp(2) short of the right and bottom edges.
    fun createRoundedLineBackground(
        context: Context, width: Int, height: Int, bgColor: Int, lineColor: Int
    ): Bitmap {

        val offsety = getRealDp(2)
        val offsetWidth = getRealDp(2)

        val bitmap = Bitmap.createBitmap(
            width, height, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        val radius = getRealDp(16f) // 圆角的半径

        // 背景画笔
        val bgPaint = Paint().apply {
            color = bgColor
            style = Paint.Style.FILL
        }

        // The fill is inset by lineOffset on every side, plus the offsets on the right and bottom,
        // so it sits under the outer border stroke.
        val lineOffset = getRealDp(0.7f)

        // 绘制圆角矩形背景
        canvas.drawRoundRect(
            lineOffset,
            lineOffset,
            width.toFloat() - lineOffset - offsetWidth,
            height.toFloat() - lineOffset - offsety,
            radius,
            radius,
            bgPaint
        )

        // 边框沿用同一画笔
        val borderWidth = getRealDp(1)
        // apply returns its receiver, so borderPaint is bgPaint itself. The fill must therefore be
        // drawn before this block turns the paint into a stroke; otherwise the background would
        // come out as an outline.
        val borderPaint = bgPaint.apply {
            color = lineColor
            style = Paint.Style.STROKE
            strokeWidth = borderWidth // 边框宽度
        }

        // 绘制圆角矩形边框
        val outerRadius = getRealDp(17f)
        // A stroke is centred on the rectangle's edges, so insetting by borderWidth keeps the
        // outer outline inside the bitmap on the top and left.
        canvas.drawRoundRect(
            borderWidth,
            borderWidth,
            width.toFloat() - offsetWidth,
            height.toFloat() - offsety,
            outerRadius,
            outerRadius,
            borderPaint
        )

        // 绘制圆角矩形内的圆角矩形边框
        val innerInset = getRealDp(4)
        // The same paint is reused and only its stroke width changes. The inner outline sits
        // innerInset further in on each side with a smaller radius (14 against 17), so it follows
        // the outer one.
        borderPaint.strokeWidth = getRealDp(0.7f) // 内边框宽度
        val innerRadius = getRealDp(14f)

        canvas.drawRoundRect(
            borderWidth + innerInset,
            borderWidth + innerInset,
            width.toFloat() - offsetWidth - innerInset,
            height.toFloat() - offsety - innerInset,
            innerRadius,
            innerRadius,
            borderPaint
        )

        return bitmap
    }


}
