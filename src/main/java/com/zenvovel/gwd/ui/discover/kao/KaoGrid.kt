/*
 * Runs one fill-in-the-blank round: the subject text marks each blank with ￣, and a three-column
 * grid of character cells lets the player spell the answer. layoutGrid stores the entity, builds
 * the RecyclerView with a KaoGridAdapter, plays the entry animation, then sets result to "" so the
 * observer renders the subject. Taps in the adapter append to or trim result and push or pop
 * lastPos, and every change of result rebuilds subject and calls updateStatus. When result reaches
 * the solution's length the adapter calls exit, which slides the grid out, and gotoNext then
 * records the outcome and asks the activity for the next round. layoutGrid must run before result
 * is assigned, because updateStatus reads the lateinit subjectLabel and activity.
 */
package com.zenvovel.gwd.ui.discover.kao

import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvovel.gwd.data.entity.KaoEntity
import com.zenvovel.gwd.ui.share_result.ShareResultActivity
import com.zenvovel.gwd.ui.share_result.ShareResultEntity

import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.properties.Delegates

import local.z.androidshared.dp
import local.z.androidshared.mylog
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.StringTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.tools.FontTool
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * 古诗考
 */
class KaoGrid {

    lateinit var rView: RecyclerView
    lateinit var layoutManager: GridLayoutManager
    lateinit var activity: KaoActivity
    lateinit var subjectLabel: ScalableTextView

    /**
     * Subject as loaded, with ￣ marking each blank; taps never change it.
     */
    var rawSubject = ""
    /**
     * rawSubject with the picked characters written over the leading blanks; it keeps rawSubject's
     * length while result fits within the blanks.
     */
    var subject = ""
    var solution = ""

    /**
     * Adapter positions of the picked cells in pick order; only the last one may be unpicked.
     */
    var lastPos = mutableListOf<Int>()
    var isEnabled = true
    /**
     * Indices of every ￣ in rawSubject, rebuilt on each change of result.
     */
    var rawBlankPos = mutableListOf<Int>()

    /**
     * Runs on every assignment, even of an equal value, so setting "" still redraws the label.
     */
    var result by Delegates.observable("") { _, oldValue, newValue ->

        val blankStart = rawSubject.indexOf("￣")
        // Empty result or a subject with no blank shows rawSubject unchanged.
        if (newValue.isNotEmpty() && blankStart != -1) {
            // Writes result over consecutive positions from the first blank, e.g. blankStart 2 and
            // result "明" replace index 2 only, so index 3 stays ￣.
            val blankEnd = newValue.length + blankStart
            subject = rawSubject.replaceRange(blankStart until blankEnd, newValue).toString()
        } else {
            subject = rawSubject
        }

        //更新原文中应该替换部分的序号
        rawBlankPos.clear()
        for (i in rawSubject.indices) {
            val char = rawSubject[i]
            if ("" + char == "￣") {
                rawBlankPos.add(i)
            }
        }

        updateStatus()

    }

    fun layoutGrid(
        context: KaoActivity,
        subjectLabel: ScalableTextView,
        rootView: LinearLayout,
        entity: KaoEntity
    ) {
        this.subjectLabel = subjectLabel
        subjectLabel.visibility=View.VISIBLE
        this.activity = context

        //更新
        rawSubject = entity.subject
        solution = entity.solution
        activity.nowSubject = entity.subject
        activity.nowSolution=entity.solution

        mylog("solution:${solution}")


        // 60dp plus the 17sp text size scaled by FontTool.txtScale, rounded to whole pixels.
        val buttonSize =
            (dp(60) + DisplayTool.spToPx(17) * FontTool.txtScale).roundToInt()
        rView = RecyclerView(context)
        // Three cells wide plus 3px for the 1px right gap that GridDecoration adds to each column.
        rView.layoutParams = ViewGroup.LayoutParams(buttonSize * 3 + 3, ViewGroup.LayoutParams.WRAP_CONTENT)
        rView.setPadding(0, dp(20), 0, dp(20))
        layoutManager = GridLayoutManager(context, 3)
        rView.layoutManager = layoutManager
        val decoration = GridDecoration(rootView, buttonSize)
        rView.addItemDecoration(decoration)

        // Solution and extra characters passed through StringTool.randomText; each character of
        // the returned string becomes one cell.
        val supply = StringTool.randomText(entity.solution + entity.supply)


        //设置适配器
        val adapter = KaoGridAdapter()
        adapter.game = this
        adapter.size = buttonSize
        rView.adapter = adapter
        for (s in supply) {
            adapter.list.add(s.toString())
        }
        adapter.notifyDataSetChanged()

        //加入根视图

        rootView.addView(rView)


        val animSet = AnimationSet(true)
        animSet.duration = 200
        animSet.fillAfter = true
        animSet.interpolator = AccelerateDecelerateInterpolator()

        // 从下方移入的动画
        val sideAnim = TranslateAnimation(
            1f, 1f, 150.toFloat(), 0.toFloat()
        )

        // X stays at 1px while Y moves from 150px down to 0, so the cells rise into place.
        animSet.addAnimation(sideAnim)

        // 淡入效果
        val fadeIn = AlphaAnimation(0f, 1f)

        animSet.addAnimation(fadeIn)

        // 因为所有 View 都是同时开始的，需要设置延时
        val controller = LayoutAnimationController(animSet)
        // Each cell starts 0.3 of the 200ms duration, i.e. 60ms, after the one before it.
        controller.delay = 0.3f
        rView.layoutAnimation = controller


        // 触发整个布局重新开始动画
        rView.startLayoutAnimation()



        result = ""


    }

    //一轮游戏结束了
    var isEnd = false
    /**
     * Guarded by isEnd, so only the first call on this KaoGrid starts the exit; skip stays locked
     * until gotoNext unlocks it.
     */
    fun exit() {
        if (isEnd) return
        isEnd = true
        activity.lockSkip()
        //委派移出动画
        ThreadTool.postMain(1000) {
            val animation = AnimationSet(true)
            animation.duration = 200
            animation.fillAfter = true
            animation.interpolator = AccelerateDecelerateInterpolator()


            // Moves from x=1px to x=-200px while fading out; fillAfter keeps the grid hidden once
            // it ends.
            val translateAnimation =
                TranslateAnimation(
                    1f,
                    -200.toFloat(),
                    0.toFloat(),
                    0.toFloat()
                )

            translateAnimation.fillAfter = true
            animation.addAnimation(translateAnimation)

            val fadeOut = AlphaAnimation(1f, 0f)
            fadeOut.fillAfter = true
            animation.addAnimation(fadeOut)
            animation.setAnimationListener(object :Animation.AnimationListener{
                override fun onAnimationStart(p0: Animation?) {

                }

                override fun onAnimationEnd(p0: Animation?) {
                    //动画结束回调
                    gotoNext()
                }

                override fun onAnimationRepeat(p0: Animation?) {

                }

            })
            rView.startAnimation(animation)
        }
    }

    /**
     * Builds the label from subject: remaining blanks get the bg_kao colour plus a KaoUnderSpan,
     * and filled blanks keep a KaoUnderSpan so the answer stays marked.
     */
    fun updateStatus() {

        val spannableString = SpannableString(subject)

        //更新空白区域,使用原始的索引号
        if(subject.contains("￣")) {
            val start = subject.indexOf("￣")
            // Only the stretch from the first ￣ to one past the last is scanned, and characters in
            // it that are not ￣ are skipped.
            val end = subject.lastIndexOf("￣") + 1

            for (index in start until end) {
                val char = subject[index]
                if ("" + char == "￣") {
                    spannableString.setSpan(
                        ForegroundColorSpan(ColorTool.getNowColor("bg_kao")),
                        index,
                        index + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        KaoUnderSpan(activity),
                        index,
                        index + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                }
            }
        }


        //更新已念出的部分
        for (blankIndex in rawBlankPos) {
            // Indices come from rawSubject but are read in subject, which lines up because the
            // replacement keeps both strings the same length.
            val char = subject[blankIndex]
            if ("" + char != "￣") {
                spannableString.setSpan(
                    KaoUnderSpan(activity),
                    blankIndex,
                    blankIndex + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

            }
        }



        //更新视图
        subjectLabel.text = spannableString




    }

    fun gotoNext() {
        activity.unlockSkip()
        // Counts as right only when the picked string matches the solution exactly.
        if(result==solution) activity.rightNum++
        val tmp = ShareResultEntity()
        // Message is the filled-in subject as shown; correctString is set only for wrong answers.
        tmp.message = subjectLabel.text.toString()
        if(result!=solution) tmp.correctString=solution
        tmp.resultType=0
        // The line spans from the first ￣ to one past the last ￣ in rawSubject.
        tmp.lineStart=rawSubject.indexOf("￣")
        tmp.lineEnd=rawSubject.lastIndexOf("￣")+1


        ShareResultActivity.list.add(tmp)
        activity.next()
    }


    /**
     * Returns -1 when nothing is picked, which never equals an adapter position.
     */
    fun getlastPos():Int{
        if(lastPos.isEmpty()) return -1
        return lastPos.last()
    }



    /**
     * Gives each cell 1px right and bottom gaps; the margin fields are set once from the root's
     * size at construction.
     */
    class GridDecoration(rootView: LinearLayout, buttonSize: Int) : RecyclerView.ItemDecoration() {
        //网格居中所需的边距
        var topMargin = 0
        var sideMargin = 0
        var size = 0
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemPosition = parent.getChildAdapterPosition(view)
            val row = floor(itemPosition / 3f).toDouble()
            val column = floor((itemPosition % 3).toFloat()).toDouble()

            outRect.bottom = 1
            outRect.right = 1
        }





        init {
            // Half the space left beside three cells, e.g. width 1080 and buttonSize 250 give
            // (1080-750)/2 = 165.
            topMargin = ((rootView.height - buttonSize * 3) / 2f).toInt()
            sideMargin = ((rootView.width - buttonSize * 3) / 2f).toInt()
            size = buttonSize
        }
    }


}
