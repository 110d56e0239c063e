/*
 * Runs a timed quiz. It fetches a question set over HTTP, shows one question at a time with a game
 * picked by its type, and records finished questions in the shared ShareResultActivity.list for
 * the share page. The response callback fills list before the first showQuestion, and currentIndex
 * only moves forward through next, so questions appear once each and in order. Skip, the clock's
 * delegate and the games all meet in onAnswered, which records the question held in nowSubject and
 * nowSolution and then calls next. lockSkip and unlockSkip block that path while a question is
 * leaving.
 */
package com.zenvovel.gwd.ui.discover.kao

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.zenvovel.gwd.Constants
import com.zenvovel.gwd.R
import com.zenvovel.gwd.data.entity.KaoEntity
import com.zenvovel.gwd.ui.share_result.ShareResultActivity
import com.zenvovel.gwd.ui.share_result.ShareResultEntity
import com.zenvovel.gwd.unit.ClockView
import com.zenvovel.gwd.unit.KaoEditText
import com.gyf.immersionbar.ImmersionBar
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.libs.myphoto.MyPhoto
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.Ctoast
import local.z.androidshared.unit.LoadingDialog
import local.z.androidshared.unit.RoundCornerImageView
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView
import org.json.JSONException
import org.json.JSONObject

class KaoActivity :BaseActivity(){

    var titleText = ""
    var answerText = ""
    var explainText = ""

    /**
     * Shown from onCreate until the response arrives; the callback dismisses it whether parsing
     * succeeds or fails.
     */
    lateinit var dialog: LoadingDialog
    lateinit var clockView:ClockView
    private lateinit var statusLabel: ScalableTextView
    private lateinit var subjectLabel: ScalableTextView
    lateinit var subjectInput: KaoEditText
    lateinit var subjectImg: RoundCornerImageView
    lateinit var gameRootView : LinearLayout
    lateinit var skipBtn: ScalableTextView
    var currentIndex=0
    var score=0
    /** The question on screen, as its game shows it, and its answer: skip and time-out share them. */
    var nowSubject = ""
    var nowSolution = ""
    /** The questions answered right. */
    var rightNum = 0
    /** Set while an answered question leaves: skip and time-out wait for the next one. */
    private var skipLocked = false

    /**
     * Filled only by responseCallback. showQuestion reads list[currentIndex], so the list must
     * hold at least currentIndex+1 items before each call.
     */
    val list=ArrayList<KaoEntity>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kao)
        lockDragClose()
        // The result list lives in ShareResultActivity and outlives this page, so it is emptied
        // here to keep results from an earlier round out of this one.
        ShareResultActivity.list.clear()

        dialog= LoadingDialog(this)
        dialog.show()

        clockView=findViewById(R.id.clockView)
        clockView.setDelegate {
            onAnswered(false)
        }
        // The clock is set and held stopped until questions arrive; the callback then restarts it
        // from 0.
        clockView.setTime(60)
        clockView.stop()

        //关闭按钮
        findViewById<View>(R.id.btnClose).setOnClickListener {
            closePage()
        }

        statusLabel=findViewById(R.id.statusLabel)
        subjectImg=findViewById(R.id.subjectImg)
        subjectImg.visibility=View.GONE
        subjectLabel=findViewById(R.id.subjectLabel)
        subjectInput=findViewById(R.id.subjectInput)
        gameRootView=findViewById(R.id.gameRootView)
        skipBtn=findViewById(R.id.skipBtn)
        skipBtn.setOnClickListener { onAnswered(false) }

        findViewById<ColorLinearLayout>(R.id.layout_root).setBg("bg_kao")

        //获取题库
        val params=MyHttpParams()
        // The answer arrives in responseCallback. That property is initialized when the activity
        // is constructed, so it already exists here even though it is declared further down.
        MyHttp().get(Constants.URL_KAO,params,-1L, callback = responseCallback)

        //活动准备完成后
        subjectInput.post { subjectInput.requestFocus() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving mid-quiz never reaches the stop in next, so the clock is also stopped here.
        clockView.stop()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onStart() {
        super.onStart()
        mylog("search onStart")
    }

    override fun reloadColor() {
        ImmersionBar.with(this)
            .statusBarColorInt(ColorTool.getNowColor("bg_kao"))
            .statusBarDarkFont(!ColorTool.isDarkMode())
            .navigationBarColorInt(ColorTool.getNowColor("bg_kao"))
            .init()

        clockView.setMCircleColor( ColorTool.getNowColor("black"))
        clockView.setMHColor( ColorTool.getNowColor("black"))
        clockView.setMSColor( ColorTool.getNowColor("black"))
    }



    /**
     * Parsed questions are appended, the loading dialog is closed, and play starts at
     * currentIndex with the clock. With no questions the page closes.
     */
    val responseCallback = object : MyHttpCallback {
        override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
            if (isFinishing) return
            dialog.dismiss()
            //解析
            try {
                // A non-OK status is thrown into the same catch as bad JSON, and the toast then
                // shows that status text. Parse errors and an empty set get the fixed network
                // message instead.
                if (statusMsg != MyHttp.OK) throw JSONException(statusMsg)
                val arr = JSONObject(responseString).getJSONArray("kaos")
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    list.add(KaoEntity().apply {
                        type = o.optInt("type")
                        subject = o.optStringAvoidNull("subject")
                        solution = o.optStringAvoidNull("solution")
                        supply = o.optStringAvoidNull("supply")
                        picUrl = o.optStringAvoidNull("picUrl")
                        nameStr = o.optStringAvoidNull("nameStr")
                        author = o.optStringAvoidNull("author")
                        source = o.optStringAvoidNull("source")
                    })
                }
                // An empty set would make list[0] throw in showQuestion, so it closes the page the
                // same way a failed request does.
                if (list.isEmpty()) throw JSONException("no question")
            } catch (e: JSONException) {
                mylog(e)
                Ctoast.show(if (statusMsg == MyHttp.OK) "网络异常，稍候重试" else statusMsg)
                finish()
                return
            }

            //开始提问
            showQuestion()
            clockView.setTime(0)
            clockView.start()
        }
    }

    @SuppressLint("SetTextI18n")
    fun showQuestion(){
        // currentIndex is zero-based, so the first question reads "1 / n".
        statusLabel.text="${currentIndex+1} / ${list.size}"
        val currentItem=list[currentIndex]

        // Only a picUrl longer than five characters loads an image; a shorter or empty value hides
        // any image left from the previous question.
        if(currentItem.picUrl.length>5){
            MyPhoto.show(subjectImg, currentItem.picUrl, -1L)
            subjectImg.visibility=View.VISIBLE
        }else{
            subjectImg.visibility=View.GONE
        }

        // Both views are hidden and the game area is cleared so nothing from the previous question
        // stays; the layout call below receives whichever view its type uses.
        subjectLabel.visibility=View.GONE
        subjectInput.visibility=View.GONE
        gameRootView.removeAllViews()

        //显示新游戏
        when(currentItem.type){
            // Types 0 and 1 share KaoGrid, and 3 and 4 differ only by the last flag; any other
            // type leaves the game area empty.
            0,1 -> KaoGrid().layoutGrid(this, subjectLabel, gameRootView, currentItem)
            2 -> KaoChoose().layoutChoose(this, subjectLabel, gameRootView, currentItem)
            3 -> KaoFill().layout(this,subjectInput,gameRootView, currentItem,false)
            4 -> KaoFill().layout(this,subjectInput,gameRootView, currentItem,true)
        }
    }


    /**
     * Skip and time-out: the question on screen counts as wrong and goes to the shared result
     * list with its right answer. Nothing happens while an answered question is leaving.
     */
    fun onAnswered(isCorrect: Boolean){
        if(skipLocked) return
        // Each call appends exactly one entry. The span runs from the first "￣" to just past the
        // last: for "ab￣￣c", lineStart is 2 and lineEnd is 4, and with no "￣" they are -1 and 0.
        // The right answer is attached only when isCorrect is false, and every caller in this
        // class passes false.
        ShareResultActivity.list.add(ShareResultEntity().apply {
            message=nowSubject
            if(!isCorrect) correctString=nowSolution
            resultType=0
            lineStart=nowSubject.indexOf("￣")
            lineEnd=nowSubject.lastIndexOf("￣")+1
        })
        next()
    }

    /** The next question with the clock from 0, or after the last one the share page. */
    fun next(){
        // Each question's time counts from 0, and the reset also happens after the last question,
        // just before the clock stops.
        currentIndex++
        //重置
        clockView.setTime(0)
        if(currentIndex<list.size) showQuestion()
        else{
            clockView.stop()
            // This activity is not finished here; it is passed as the context for the share page.
            ThreadTool.postMain(0){
                ShareResultActivity.action(this,3)
            }
        }
    }

    /** An answered question is leaving: skip and time-out are off until unlockSkip. */
    fun lockSkip(){
        // The flag is what blocks onAnswered. Disabling the button alone would not stop the
        // clock's delegate, which also calls onAnswered.
        skipLocked=true
        skipBtn.isEnabled=false
    }

    /**
     * Must follow each lockSkip, or skip and time-out stay off for the rest of the quiz.
     */
    fun unlockSkip(){
        skipLocked=false
        skipBtn.isEnabled=true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // closePage runs after the base back handling and chooses between the share page and a
        // plain close.
        closePage()
    }

    override fun closePage() {
        // Any recorded result, including a skip, leads to the share page; with none, the page
        // closes with the zoom animation.
        if(ShareResultActivity.list.size>0){
            //生成分享图
            ThreadTool.postMain(0){
                ShareResultActivity.action(this,3)
            }
        }else{
            this.finish()
            overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out)
        }
    }

    companion object{
        val ZERO=0
    }

}
