/*
 * Runs one fill-in-the-blank question inside KaoActivity. layout loads the subject and solution
 * into the KaoEditText, may pick one hint position, and opens the keyboard. When supply is
 * non-empty it also shows a shuffled, animated list of options, and it shows or hides the picture.
 * When the edit text reports it is finished, exit locks skipping, animates the list away and calls
 * gotoNext. gotoNext scores the typed answer, records a ShareResultEntity and asks the activity
 * for the next question. isEnd blocks a second exit and stops showKeyboard from reopening the
 * keyboard once the question has ended.
 */
package com.zenvovel.gwd.ui.discover.kao

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.R
import com.zenvovel.gwd.data.entity.KaoEntity
import com.zenvovel.gwd.ui.share_result.ShareResultActivity
import com.zenvovel.gwd.ui.share_result.ShareResultEntity
import com.zenvovel.gwd.unit.KaoEditText
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.libs.myphoto.MyPhoto
import local.z.androidshared.mylog
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.StringTool
import local.z.androidshared.tools.ThreadTool

class KaoFill {
    /**
     * layout must run before exit, gotoNext or showKeyboard, because those read activity and
     * subjectInput, which only layout assigns.
     */
    lateinit var activity: KaoActivity
    var rView: RecyclerView?=null
    lateinit var subjectInput: KaoEditText
    lateinit var layoutManager: LinearLayoutManager
    var isEnabled = false
    var isEnd = false
    var rawSubject=""
    var subject=""
    var solution=""
    /**
     * This is an index into solution of the hinted character, and -1 means no hint. The pick loop
     * runs only while it is -1, so calling layout again on the same instance keeps the earlier
     * index.
     */
    var randomHelp = -1



    fun layout(context: KaoActivity,subjectInput: KaoEditText,rootView: LinearLayout,entity: KaoEntity,help:Boolean=false){
        this.subjectInput =subjectInput
        subjectInput.visibility = View.VISIBLE
        //label区
        val label = context.findViewById<View>(R.id.labelArea)
        label.setOnClickListener {
            showKeyboard()
        }
        activity=context
        rawSubject=entity.subject
        solution=entity.solution
        activity.nowSubject=entity.subject
        activity.nowSolution=entity.solution
        //随机选一个汉字位置作为提示
        if (help){
            // This draws random indices until the character there leaves a non-empty string after
            // StringTool.saveChinese. For a two-character solution, randomInt(0,1) picks 0 or 1.
            while (randomHelp==-1){
                val temp = AppTool.randomInt(0,solution.length-1)

                if (StringTool.saveChinese(solution.get(temp).toString()).length > 0) {
                    randomHelp = temp
                }
            }
        }

        // randomHelp is still -1 here when help is false.
        subjectInput.init(entity.subject,entity.solution,randomHelp)

        subjectInput.setOnEditorActionListener(editTextAction)
        subjectInput.setActionFinished {
            exit()
        }
        mylog("solution:" + solution)



        //键盘
        ThreadTool.postMain(200){
            showKeyboard()
        }

        //干扰项
        if (entity.supply.length>0){
            rView = RecyclerView(context)
            rView!!.layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager= LinearLayoutManager(context)
            rView!!.layoutManager = layoutManager
            activity.gameRootView.setOnClickListener(object : OnBlockClickListener() {
                override fun onBlockClick(view: View) {
                    showKeyboard()
                }
            })
            val data = entity.supply.split("|")
            val ada = KaoFillAdapter()
            ada.game = this
            ada.rView = rView!!
            rView!!.adapter = ada
            for (x in data) {
                ada.list.add(x)
            }
            ada.list.shuffle()
            ada.notifyDataSetChanged()

            rootView.addView(rView)
            // Rows slide in from 300 px to the right and fade in over 500 ms. A delay of 0.3
            // starts each row 150 ms after the previous one, and fillAfter keeps the final state.
            val set = AnimationSet(true)
            set.duration = 500
            set.fillAfter = true
            set.interpolator = DecelerateInterpolator()
            val trans = TranslateAnimation(300f, 0f, 0f, 0f)
            set.addAnimation(trans)
            val alp = AlphaAnimation(0f, 1f)
            set.addAnimation(alp)
            val controller = LayoutAnimationController(set)
            controller.delay = 0.3f
            rView!!.layoutAnimation = controller
            rView!!.startLayoutAnimation()
        }else{

            // With no option list, tapping the ban view toggles the keyboard instead of tapping
            // the game root.
            activity.findViewById<View>(R.id.ban).setOnClickListener(object : OnBlockClickListener() {
                override fun onBlockClick(view: View) {
                    showKeyboard()
                }
            })
        }

        // A picUrl of four or more characters is loaded into subjectImg, and anything shorter
        // hides the image.
        if (entity.picUrl.length>3) {

            MyPhoto.show(activity.subjectImg, entity.picUrl, -1L)
            activity.subjectImg.visibility = View.VISIBLE
        }else{
            activity.subjectImg.visibility = View.GONE
        }

    }


    /**
     * Done from the keyboard goes through showKeyboard. Because the input has focus at that point,
     * this clears focus and hides the keyboard. Returning false leaves the default handling in
     * place.
     */
    var editTextAction = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            showKeyboard()
        }
        false
    }

    /**
     * The isEnd check turns repeated finish callbacks into no-ops. lockSkip here is undone by
     * unlockSkip in gotoNext.
     */
    fun exit(){
        if(isEnd){
            return
        }else{
            isEnd=true
            activity.lockSkip()
        }
        ThreadTool.postMain(1000){

            if(rView!=null) {
                val set = AnimationSet(true)
                set.duration = 200
                set.fillAfter = true
                // Rows slide out to the left by the full screen width and fade out in 200 ms, each
                // row starting 60 ms (0.3 × 200) after the previous one.
                val trans = TranslateAnimation(0f, -DisplayTool.screenWidth(activity).toFloat(), 0f, 0f)
                set.addAnimation(trans)
                val alp = AlphaAnimation(1f, 0f)
                set.addAnimation(alp)
                val controller = LayoutAnimationController(set)
                controller.delay = 0.3f
                rView!!.layoutAnimation = controller
                rView!!.startLayoutAnimation()
                // gotoNext waits (childCount - 1) × 300 + 100 ms, so with 4 rows it runs 1000 ms
                // after the animation starts.
                ThreadTool.postMain((rView!!.childCount-1).toLong()*300+100){
                    gotoNext()
                }
            } else {
                gotoNext()
            }
            
        }
        
    }
    fun gotoNext(){

            activity.unlockSkip()

            // The answer is the text from beginPos to the end. Both it and solution pass through
            // saveChinese before comparing, so only the characters kept by that call decide
            // correctness.
            val editable = subjectInput.editableText!!
            val insert = subjectInput.beginPos
            var result = StringTool.safeCut(editable.toString(), insert, editable.length)
            mylog("result:" + result + " solution:" + StringTool.saveChinese(solution))
            val shareData = ShareResultEntity()
            shareData.message = subjectInput.editableText.toString()
            if (StringTool.saveChinese(result) == StringTool.saveChinese(solution)) {
                activity.rightNum += 1
            } else {
                // correctString is filled only when the answer is wrong. A right answer increments
                // rightNum instead.
                shareData.correctString = solution
            }
            shareData.resultType = 0
            // lineStart and lineEnd mark the last solution.length characters of the message. For a
            // 10-character message and a 2-character solution, that is 8 to 10.
            shareData.lineStart = shareData.message.length - solution.length
            shareData.lineEnd = shareData.message.length
            ShareResultActivity.list.add(shareData)
            activity.next()
    }

    /**
     * This toggles the keyboard. If the input has focus, it clears focus and hides the keyboard.
     * Otherwise it requests focus and shows the keyboard, unless isEnd is set.
     */
    fun showKeyboard() {
        val inputMethodManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        if (subjectInput.hasFocus()) {
            //hasFocus
            subjectInput.clearFocus()
            //hide keyboard
            inputMethodManager.hideSoftInputFromWindow(subjectInput.applicationWindowToken, 0)
        } else {
            if(isEnd){
                return
            }
            //don't hasFocus
            subjectInput.requestFocus()
            //show keyboard
            inputMethodManager.showSoftInput(subjectInput, InputMethodManager.SHOW_IMPLICIT)
        }
    }

}
