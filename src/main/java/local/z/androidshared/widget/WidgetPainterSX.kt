/*
 * Builds a widget card as an off-screen Android view tree and hands it to WidgetModule.widgetToImg
 * to be saved as a PNG, returning that call's string result. buildCard sizes the card from the
 * screen width and the Size value and picks a typeface from the fontFamily string. It then stacks
 * a header row, an optional asset image, the main text and a subtitle in a vertical LinearLayout
 * inside a ConstraintLayout root. createRoundedBackground and getBitmapFromFlutter supply the card
 * background, either a drawn rounded rectangle or a bitmap read from the app's flutter_assets. The
 * tree is never attached to a window, so buildCard measures and lays it out itself before the
 * image is taken.
 */
package local.z.androidshared.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import local.androidshared.R
import local.z.androidshared.getRealDp
import local.z.androidshared.isDebug
import local.z.androidshared.mylog
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.FontTool
import local.z.androidshared.widget.WidgetConst.Size
import local.z.androidshared.widget.WidgetConst.Type

import app.util2.MiscUtils

object WidgetPainterSX {

    /**
     * Renders one card and returns what widgetToImg gives back for the file path built from index.
     * Views are added in a fixed order: the header row (left out for Note at Size4x4), the asset
     * image at Size4x4 only, the weighted content text, then the subtitle. A Note card at Size4x4
     * gets its icon pinned to the root's bottom-right corner instead of a header row.
     */
    fun buildCard(
        context: Context,
        size: Size,
        type: Type,
        index: Int,
        title: String,
        content: String,
        subStr: String,
        textColor: Int,
        fontFamily: String,
        scale: Float,
        mBaseTextSize: Float,
        backgroundColor: Int,
        imagePath: String?,
        isFile: Boolean
    ): String {
        mylog("WidgetPainter buildCard DP500:${500.getRealDp()} screenWidth:${DisplayTool.screenWidth(context)}")
        // Example with a 1080 px screen: Size2x2 gives 1080*0.4 = 432 wide and 432 high; Size4x2
        // gives 864 wide and (864/2.3).toInt() = 375 high; any other size gives 864 by 864.
        val width = (DisplayTool.screenWidth(context) * (if (size == Size.Size2x2) 0.4 else 0.8)).toInt()
        val height = if (size == Size.Size4x2) (width / 2.3).toInt() else width

        // Doubles the icon, margin and text sizes below on screens wider than 500.getRealDp();
        // otherwise they stay at 1x.
        val scaleFactor = if (DisplayTool.screenWidth(context) > 500.getRealDp()) 2 else 1
        val root = ConstraintLayout(context)

        // The inner layout gets the exact card size, and root is measured to the same size later,
        // so it fills the root.
        val rootLayout = LinearLayout(context).apply {
            root.addView(this)
            orientation = LinearLayout.VERTICAL
            layoutParams = ConstraintLayout.LayoutParams(width, height)
        }

        // Matches fontFamily against the WidgetConst string values; an unknown string falls back
        // to the default typeface. The chosen typeface is used by every TextView below, whatever
        // its variable name.
        val heitiJ_SX = when {
            (fontFamily == WidgetConst.fontFamily.heitiJ.strVal) -> FontTool.getHeitiJ_SX()
            (fontFamily == WidgetConst.fontFamily.diansongJ.strVal) -> FontTool.getDiansongJ_SX(context)
            (fontFamily == WidgetConst.fontFamily.yuekaiJ.strVal) -> FontTool.getYuekaiJ_SX()
            else -> FontTool.getDefaultJ_SX(context)
        }

        // Note cards get 18 of inner horizontal padding and others get 12; the value is the side
        // margin of the header icon and of both text views.
        val padding = when (type) {
            Type.Default -> 12f.getRealDp().toInt()
            Type.Note -> 18f.getRealDp().toInt()
            else -> 12f.getRealDp().toInt()
        }

        // Only Note cards shift the shared icon down and in from the top-right corner; other types
        // keep it flush.
        val noteMargin = when (type) {
            Type.Default -> 0
            Type.Note -> 5f.getRealDp().toInt()
            else -> 0
        }

        // Created once and placed in exactly one parent: the header row in every case except Note
        // at Size4x4, where it goes to the root instead. A view already inside a parent cannot be
        // added to another.
        val iconVsera = ImageView(context).apply {
            setImageResource(R.drawable.vsera)
            layoutParams = LinearLayout.LayoutParams(
                (40f * scaleFactor).getRealDp().toInt(),
                (40f * scaleFactor).getRealDp().toInt()
            )
            // Example: at scaleFactor 2 the icon is 80 square with 16 padding on each side,
            // leaving 48 for the drawable.
            val iconPadding = (scaleFactor * 8).getRealDp().toInt()
            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }

        val rowLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
        }

        // The when picks the header row contents for each type; the blocks after it apply to all
        // types.
        rootLayout.apply {
            when (type) {
                Type.Default -> {
                    addView(rowLayout)
                    rowLayout.addView(ImageView(context).apply {
                        setImageResource(R.drawable.default_name)
                        layoutParams = LinearLayout.LayoutParams(
                            (16f * scaleFactor).getRealDp().toInt(),
                            (16f * scaleFactor).getRealDp().toInt()
                        ).apply {
                            setMargins(padding, 0, 0, 0)
                        }
                    })

                    rowLayout.addView(TextView(context).apply {
                        setPadding(0, 0, 0, 0)
                        includeFontPadding = false
                        gravity = Gravity.CENTER_VERTICAL
                        layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // 左侧间距3dp
                            setMargins(3.getRealDp().toInt(), 0, 0, 0)
                        }
                        // Fixed header label, shown only on Default cards.
                        text = "诗学"
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            12f * scaleFactor
                        )
                        setTextColor(textColor)
                        typeface = heitiJ_SX
                    })
                    // Zero width with weight 1 makes this spacer absorb all spare row width,
                    // pushing the icon that follows to the row's right end.
                    rowLayout.addView(View(context).apply {
                        layoutParams = LinearLayout.LayoutParams(0, 1).apply {
                            weight = 1f
                        }
                    })

                    // The cast holds because iconVsera was given LinearLayout.LayoutParams when it
                    // was created.
                    rowLayout.addView(iconVsera.apply {
                        (layoutParams as LinearLayout.LayoutParams).setMargins(
                            2.getRealDp().toInt(), noteMargin, noteMargin, 0
                        )
                    })
                }

                Type.Note -> {
                    // At Size4x4 a Note card has no header row; its icon is attached to the root
                    // after this block instead.
                    if (size != Size.Size4x4) {
                        addView(rowLayout)
                        rowLayout.addView(View(context).apply {
                            layoutParams = LinearLayout.LayoutParams(0, 1).apply {
                                weight = 1f
                            }
                        })
                        rowLayout.addView(iconVsera.apply {
                            (layoutParams as LinearLayout.LayoutParams).setMargins(
                                2.getRealDp().toInt(), noteMargin, noteMargin, 0
                            )
                        })
                    }
                }

                else -> {
                    // Any type other than Default and Note gets this header: a small left icon, a
                    // spacer and the shared icon, with no label text.
                    addView(rowLayout)
                    rowLayout.addView(ImageView(context).apply {
                        setImageResource(R.drawable.default_aw)
                        layoutParams = LinearLayout.LayoutParams(
                            (16f * scaleFactor).getRealDp().toInt(),
                            (16f * scaleFactor).getRealDp().toInt()
                        ).apply {
                            setMargins(12f.getRealDp().toInt(), 0, 0, 0)
                        }
                    })
                    rowLayout.addView(View(context).apply {
                        layoutParams = LinearLayout.LayoutParams(0, 1).apply {
                            weight = 1f
                        }
                    })
                    rowLayout.addView(iconVsera.apply {
                        (layoutParams as LinearLayout.LayoutParams).setMargins(
                            2.getRealDp().toInt(), noteMargin, noteMargin, 0
                        )
                    })
                }
            }
            // Only the Size4x4 card shows an image, and only when imagePath is non-null; the path
            // is resolved relative to flutter_assets in the app assets.
            if (size == Size.Size4x4) {
                imagePath?.let {
                    mylog("ooooooooooo:${it}")
                    // 显示图片
                    val imgBmp = getBitmapFromFlutter(context, "flutter_assets/" + it)


                    // 添加图片显示
                    val imageView = ImageView(context).apply {
                        // A failed read yields null here, and the ImageView then shows no picture
                        // while still taking its fixed 126 by 82 space.
                        setImageBitmap(imgBmp)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        layoutParams = LinearLayout.LayoutParams(
                            126.getRealDp().toInt(), 82.getRealDp().toInt()
                        ).apply {
                            gravity = Gravity.CENTER

                            setMargins(
                                10.getRealDp().toInt(),
                                10.getRealDp().toInt(),
                                10.getRealDp().toInt(),
                                0
                            )
                        }
                    }
                    addView(imageView)
                }
            }
            // Zero height with weight 1 gives this text all the vertical space left between the
            // header or image and the subtitle. Longer content is cut by maxLines with an ellipsis
            // at the end.
            addView(TextView(context).apply {
                includeFontPadding = false
                gravity = Gravity.CENTER
                if (isDebug()) {
                    // Debug builds prefix the card index, for example "3|text", so rendered cards
                    // can be told apart.
                    text = "${index}|${content}"
                } else {
                    text = content
                }
                // Size4x2 cards are the flattest, so they allow two lines at normal spacing; other
                // sizes allow three lines with 1.2 line spacing.
                maxLines = if (size == Size.Size4x2) 2 else 3
                ellipsize = TextUtils.TruncateAt.END
                setLineSpacing(0f, if (size == Size.Size4x2) 1f else 1.2f)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
                ).apply {
                    gravity = Gravity.CENTER
                    weight = 1f
                    setMargins(padding, 5f.getRealDp().toInt(), padding, 10f.getRealDp().toInt())
                }
                // Example: a base size of 14 with scale 1.2 at scaleFactor 2 gives 33.6 sp. A
                // scale of zero or below switches to uniform auto-sizing between 12 and 16 sp in 1
                // sp steps, which becomes 24 to 32 sp at scaleFactor 2.
                if (scale > 0) {
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        mBaseTextSize * scale * scaleFactor
                    )
                } else {
                    setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    setAutoSizeTextTypeUniformWithConfiguration(
                        12 * scaleFactor,
                        16 * scaleFactor,
                        1,
                        TypedValue.COMPLEX_UNIT_SP
                    )
                }
                setTextColor(textColor)
                typeface = heitiJ_SX
            })
            rowLayout.setGravity(Gravity.CENTER_VERTICAL)

            addView(TextView(context).apply {
                includeFontPadding = false
                text = subStr
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    10f * scaleFactor
                )
                setTextColor(textColor)
                typeface = heitiJ_SX
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        padding,
                        0,
                        padding,
                        when (type) {
                            // Note cards leave more space under the subtitle: 50 at Size4x4, where
                            // the corner icon sits, and 20 otherwise; other types use 12.
                            Type.Note -> if (size == Size.Size4x4) 50.getRealDp().toInt() else 20.getRealDp().toInt()
                            else -> 12.getRealDp().toInt()
                        }
                    )
                }
                // Default cards align the subtitle to the end edge; other types center it.
                gravity = when (type) {
                    Type.Default -> Gravity.END
                    else -> Gravity.CENTER
                }
            })

            // Note cards use a background picture from the Flutter assets, chosen by size.strVal.
            // Other types draw a rounded rectangle in backgroundColor, rendered to a bitmap of the
            // card's own width and height.
            if (type == Type.Note) {
                background =
                    BitmapDrawable(
                        getBitmapFromFlutter(context, "flutter_assets/assets/widget/note_bg_" + size.strVal + ".png")
                    )
            } else {
                background = BitmapDrawable(
                    MiscUtils.toBitmap(
                        createRoundedBackground(backgroundColor),
                        width,
                        height
                    )
                )
            }

        }
        // 9. 添加到根布局并测量（必须显式测量）
        if (type == Type.Note) {
            // 添加右下角的圆形图标
            if (size == Size.Size4x4) { // size为4x4时才显示右下角图标
                // Replaces the icon's row params with constraints to the root's bottom and end, 8
                // in from each edge. The icon has no parent at this point, so it can be added to
                // root.
                val circleIcon = iconVsera.apply {
                    layoutParams = ConstraintLayout.LayoutParams(
                        40.getRealDp().toInt(),
                        40.getRealDp().toInt()
                    ).apply {
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        setMargins(
                            0,
                            0,
                            8.getRealDp().toInt(),
                            8.getRealDp().toInt()
                        ) // 右下角边距
                    }
                }
                root.addView(circleIcon)
            }

        }
        // With no window there is no layout pass, so the tree is measured at exactly width by
        // height and laid out at the origin. Without these two calls the views would keep zero
        // size and the saved image would be empty.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        // 10. 布局到实际尺寸
        root.layout(0, 0, width, height)

        // 11. 转换为PNG
        val path = ConstShared.DIR_WIDGET + "front" + index + ".png"
        // Each index maps to its own file name in ConstShared.DIR_WIDGET, for example front2.png
        // for index 2.
        return WidgetModule.widgetToImg(root, path)


    }


    // 生成纯色圆角背景
    fun createRoundedBackground(color: Int, cornerRadius: Float = 14f.getRealDp()): ShapeDrawable {
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // repeating one value rounds all corners equally; the default radius is 14f.getRealDp().
        val outerR = floatArrayOf(
            cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius, cornerRadius, cornerRadius
        )
        // Null inset and inner radii give a filled shape with no hole, and the paint color sets
        // its fill.
        val shape = RoundRectShape(outerR, null, null)
        return ShapeDrawable(shape).apply { paint.color = color }
    }


    /**
     * 从Flutter assets中读取图片并转换为Bitmap
     * @param context 上下文
     * @param path 图片在assets中的路径（例如："flutter_assets/assets/widget/note_bg_" + size.strVal + ".png"）
     * @return 转换成功的Bitmap，失败返回null
     */
    fun getBitmapFromFlutter(context: Context, path: String): Bitmap? {
        // Any exception from opening or decoding, such as a missing asset, is printed and turned
        // into a null result. decodeStream can also return null for data it cannot decode, so
        // callers must accept null either way.
        return try {
            // 打开assets中的图片流
            val inputStream = context.assets.open(path)
            // 将流转换为Bitmap
            BitmapFactory.decodeStream(inputStream).also {
                // The stream is closed once decoding has returned, and also passes the decoded
                // bitmap through unchanged as the result.
                inputStream.close() // 关闭流
            }
        } catch (e: Exception) {
            // 处理异常（如文件不存在）
            e.printStackTrace()
            null
        }
    }


}
