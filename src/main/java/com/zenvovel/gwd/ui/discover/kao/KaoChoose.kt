/*
 * Runs one fill-in-the-blank choice question. layoutChoose builds a shuffled list of option rows
 * under the question label. Each pick sets result, whose observer writes the chosen text into the
 * blank and redraws the label through updateStatus. After a tap, KaoChooseAdapter calls exit,
 * which animates the rows away; after timed delays gotoNext records the outcome in
 * ShareResultActivity.list and asks the activity for the next question. layoutChoose must run
 * before any other member, because it sets the lateinit activity, label and list view.
 */
package com.zenvovel.gwd.ui.discover.kao

import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.data.entity.KaoEntity
import com.zenvovel.gwd.ui.share_result.ShareResultActivity
import com.zenvovel.gwd.ui.share_result.ShareResultEntity
import java.util.Collections
import kotlin.properties.Delegates
import local.z.androidshared.dp
import local.z.androidshared.mylog
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.ui_elements.ScalableTextView

class KaoChoose {



    lateinit var activity:KaoActivity
    lateinit var subjectLabel: ScalableTextView

    lateinit var rView:RecyclerView
    lateinit var  layoutManager: LinearLayoutManager
    /**
     * rawSubject keeps the question with its run of "￣" placeholder characters, while subject is
     * the text actually shown, with the pick substituted in.
     */
    var rawSubject = "";//不带结果的字串
    var subject = "";
    var solution = ""
    /**
     * isEnd makes exit run only once; isEnabled is cleared by the adapter after the first pick so
     * that later taps are ignored.
     */
    var isEnd =false
    var isEnabled = true

    /**
     * Holds the start index and the exclusive end index of the inserted answer inside subject; it
     * is used for underlining and copied into the share entity.
     */
    var lineRange = mutableListOf<Int>()//行标

    fun layoutChoose(context:KaoActivity,subjectLabel:ScalableTextView,rootView:LinearLayout,entity:KaoEntity){

        this.subjectLabel = subjectLabel
        subjectLabel.visibility = View.VISIBLE
        this.activity = context
        this.rawSubject=entity.subject
        this.solution = entity.solution
        this.activity.nowSubject=entity.subject
        this.activity.nowSolution = entity.solution
        mylog("solution:"+solution)
        rView = RecyclerView(context)
        rView.layoutParams  = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutManager=LinearLayoutManager(context)
        rView.layoutManager = layoutManager
        rView.addItemDecoration(GridDecoration(rootView))
        // Options are the solution followed by the "|"-separated entries of supply, e.g. solution
        // "A" and supply "B|C" give [A, B, C]; an empty supply adds one empty option.
        val list = (entity.solution+"|"+ entity.supply).split("|")
        val adapter = KaoChooseAdapter()
        adapter.game = this
        adapter.rView = rView
        rView.adapter = adapter
        list.forEach{
            adapter.list.add(it)
        }
        // After shuffling, the correct answer can sit at any position, so the adapter finds it by
        // its text, not by index.
        Collections.shuffle(adapter.list)
        adapter.notifyDataSetChanged()
        rootView.addView(rView)
        //入场动画 头到指定位置
        val animationSet = AnimationSet(true)
        // Each row slides in from 300 px to the right while fading in; the controller staggers the
        // rows by 0.3 of the duration, and fillAfter keeps the end state.
        val translateAnimation = TranslateAnimation(
            300f,0f ,
            0f ,0f
        )
        animationSet.duration = 500;
        animationSet.fillAfter = true
        animationSet.interpolator = DecelerateInterpolator()
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(AlphaAnimation(0f,1f))
        val lac = LayoutAnimationController(animationSet)
        lac.delay = 0.3f
        rView.layoutAnimation = lac
        rView.startLayoutAnimation()
        // Assigning result fires its observer, which sets subject from rawSubject and draws the
        // label for this question.
        result = ""

    }



    /**
     * Start and end span the first to last "￣", e.g. rawSubject "ab￣￣cd" with pick "XYZ" gives
     * subject "abXYZcd" and lineRange [2, 5]. An empty pick, or a subject without "￣", leaves
     * subject equal to rawSubject and does not touch lineRange.
     */
    var result: String by Delegates.observable("") { property, oldValue, newValue ->
        val start = rawSubject.indexOf("￣")
        val end = rawSubject.lastIndexOf("￣")+1
        if (newValue.isNotEmpty() && start!=-1) {
            subject = rawSubject.replaceRange(start until end,newValue)
            lineRange.clear()
            lineRange.add(start)
            lineRange.add(start+newValue.length)
        } else {
            subject = rawSubject
        }
        updateStatus()
    }

    /**
     * 退出：选项横向移出后进入下一题
     */
    fun exit(){
        if(isEnd)return;
        isEnd = true
        //lockSkip
        activity.lockSkip()
        // Waits one second so the colored feedback on the rows stays visible before they leave.
        ThreadTool.postMain(1000){

            val animationSet = AnimationSet(true)
            // Rows slide left by the full screen width while fading out.
            val translateAnimation = TranslateAnimation(
                0f,-DisplayTool.screenWidth(activity).toFloat()
                , 0f ,0f
            )
            animationSet.duration = 300;
            animationSet.fillAfter = true
            animationSet.addAnimation(translateAnimation)
            animationSet.addAnimation(AlphaAnimation(1f,0f))
            val lac = LayoutAnimationController(animationSet)
            lac.delay = 0.3f
            rView.layoutAnimation = lac
            rView.startLayoutAnimation()
            // Waits for the staggered exit before moving on, e.g. 4 rows give 3*300+100 = 1000 ms.
            ThreadTool.postMain((rView.childCount - 1)*300L+100){
                gotoNext()
            }
        }
    }

    /**
     * Builds the label text: any remaining "￣" run is tinted with the bg_kao color and underlined
     * with KaoUnderSpan. The characters of the inserted answer, taken from lineRange, get the same
     * underline one by one.
     */
    fun updateStatus(){

        val str = SpannableString(subject)
        if (subject.contains("￣")) {
            val start = subject.indexOf("￣")
            val end = subject.lastIndexOf("￣")+1
            str.setSpan(
                ForegroundColorSpan(ColorTool.getNowColor("bg_kao")),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            str.setSpan(KaoUnderSpan(activity),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if(lineRange.isNotEmpty()){
            val min = lineRange.first()
            val max = lineRange.last()
            for( i in min until max){
                // Placeholder characters are skipped so they are not given a second underline
                // span.
                if(""+subject[i]!="￣")
                    str.setSpan(KaoUnderSpan(activity),i, i+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        subjectLabel.text = str
    }

    /**
     * Unlocks skip first, releasing the lock taken in exit; the right count grows only when result
     * equals solution exactly.
     */
    fun gotoNext(){
        activity.unlockSkip()
        if(result == solution){
            activity.rightNum++
        }
        val entity = ShareResultEntity()
        // message takes the label text so it carries the substituted answer; correctString is set
        // only for a wrong pick, and the line bounds only when lineRange holds both indices.
        entity.message = (subjectLabel.text.toString())
        if(result!=solution) entity.correctString = (solution)
        entity.resultType =  0
        if(lineRange.size>=2){
            entity.lineStart = lineRange[0]
            entity.lineEnd = lineRange[1]
        }
        ShareResultActivity.list.add(entity)

        activity.next()
    }


    /**
     * Gives every option row a 10 dp margin on each side.
     */
    class GridDecoration(rootView:LinearLayout) : RecyclerView.ItemDecoration() {
        var margin = dp(10)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(margin,margin,margin,margin)
        }
    }



}
