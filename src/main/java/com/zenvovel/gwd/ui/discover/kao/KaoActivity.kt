package com.zenvovel.gwd.ui.discover.kao

import android.annotation.SuppressLint
import android.os.Bundle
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
import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.share_result.ShareResultActivity
import com.zenvovel.gwd.unit.ClockView
import com.zenvovel.gwd.unit.KaoEditText
import com.gyf.immersionbar.ImmersionBar
import core.AppLog
import image.ImageLoader
import java.util.Collections
import kaogame.ChoiceGame
import kaogame.InputGame
import kaogame.OptionAdapter
import kaogame.SelectGame
import kaogame.SpaceItemDecoration
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.LoadingDialog
import local.z.androidshared.unit.RoundCornerImageView
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_elements.ScalableTextView
import model.KaoQuestion
import net.HttpClient
import net.RequestParams
import shareresult.ShareResultItem
import theme.ColorRes
import utils.UiThread

class KaoActivity :BaseActivity(){

    var titleText = ""
    var answerText = ""
    var explainText = ""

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

    val questions=ArrayList<KaoQuestion>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kao)
        lockDragClose()

        dialog= LoadingDialog(this)
        dialog.show()

        clockView=findViewById(R.id.clockView)
        // Running out of time counts as a wrong answer, the same as the skip button.
        clockView.setDelegate {
            onAnswered(false)
        }
        // The clock is stopped right after being set, so no countdown runs while the question list
        // is still loading.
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
        val params=RequestParams()
        HttpClient().request("api/other/kaoyikao.aspx",params,-1L, callback = responseCallback)

        //活动准备完成后
        subjectInput.post { subjectInput.requestFocus() }
    }

    /**
     * Stopping the clock here keeps its delegate from calling onAnswered after the page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        clockView.stop()
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onStart() {
        super.onStart()
        AppLog.log("search onStart")
    }

    override fun reloadColor() {
        ImmersionBar.with(this)
            .statusBarColorInt(ColorRes.getColor("bg_kao", ColorRes.alpha, ColorRes.mode))
            .statusBarDarkFont(!ColorRes.isNight())
            .navigationBarColorInt(ColorRes.getColor("bg_kao", ColorRes.alpha, ColorRes.mode))
            .init()

        clockView.setMCircleColor( ColorRes.getColor("black", ColorRes.alpha, ColorRes.mode))
        clockView.setMHColor( ColorRes.getColor("black", ColorRes.alpha, ColorRes.mode))
        clockView.setMSColor( ColorRes.getColor("black", ColorRes.alpha, ColorRes.mode))
    }



    /**
     * Parsed questions are appended, the loading dialog is closed, and play starts at
     * currentIndex.
     */
    val responseCallback: (String) -> Unit = {
        //解析
        questions.addAll(KaoQuestion.parseList(it))
        dialog.dismiss()

        //开始提问
        showQuestion()

    }

    @SuppressLint("SetTextI18n")
    fun showQuestion(){
        // The position is shown 1-based, so index 0 of 10 questions reads "1 / 10".
        statusLabel.text="${currentIndex+1} / ${questions.size}"
        val currentItem=questions[currentIndex]

        // A picture path of five characters or fewer, including an empty one, counts as no
        // picture.
        if(currentItem.titlePic.length>5){
            ImageLoader.load(subjectImg, currentItem.titlePic, -1L, 0, 0, null)
            subjectImg.visibility=View.VISIBLE
        }else{
            subjectImg.visibility=View.GONE
        }

        // The label, the input and the game area are shared by every question, so they are hidden
        // and cleared before each new one.
        subjectLabel.visibility=View.GONE
        subjectInput.visibility=View.GONE
        gameRootView.removeAllViews()

        //显示新游戏
        when(currentItem.type){
            // Types 0 and 1 share SelectGame, and 3 and 4 differ only by the last flag; any other
            // type leaves the game area empty.
            0,1 -> SelectGame().setup(this, subjectLabel, gameRootView, currentItem)
            2 -> {
                val game = ChoiceGame()
                val root: ViewGroup = gameRootView
                game.label = subjectLabel
                subjectLabel.visibility = View.VISIBLE
                game.activity = this
                game.question = currentItem.title
                game.solution = currentItem.answer
                // These two fields are what onAnswered stores in the share list when the answer is
                // correct.
                game.activity.answerText = currentItem.title
                game.activity.explainText = currentItem.answer
                AppLog.log("solution:" + game.solution)
                game.recyclerView = RecyclerView(this)
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                game.recyclerView.layoutParams = ViewGroup.LayoutParams(-1, -2)
                game.layoutManager = LinearLayoutManager(this)
                game.recyclerView.layoutManager = game.layoutManager
                game.recyclerView.addItemDecoration(SpaceItemDecoration().also { it.space = AppLog.dp * 10 })
                //正确答案与干扰项一起打乱
                val options = (currentItem.answer + "|" + currentItem.choices).split("|")
                // Answer "A" with choices "B|C" gives options A, B and C; an empty choices string
                // adds an empty option.
                val optionAdapter = OptionAdapter()
                optionAdapter.game = game
                optionAdapter.recyclerView = game.recyclerView
                game.recyclerView.adapter = optionAdapter
                for (option in options) {
                    optionAdapter.items.add(option)
                }
                // The shuffle happens before the notify so the first layout already shows the
                // shuffled order.
                Collections.shuffle(optionAdapter.items)
                optionAdapter.notifyDataSetChanged()
                root.addView(game.recyclerView)

                // Each option slides in from 300px to the right and fades in over 500 ms.
                val set = AnimationSet(true)
                set.duration = 500
                set.fillAfter = true
                set.interpolator = DecelerateInterpolator()
                set.addAnimation(TranslateAnimation(300f, 0f, 0f, 0f))
                set.addAnimation(AlphaAnimation(0f, 1f))
                val controller = LayoutAnimationController(set)
                // The delay is a fraction of the duration, so each row starts 0.3 × 500 = 150 ms
                // after the previous one.
                controller.delay = 0.3f
                game.recyclerView.layoutAnimation = controller
                game.recyclerView.startLayoutAnimation()
                game.result = ""
            }
            3 -> InputGame().setup(this,subjectInput,gameRootView, currentItem,false)
            4 -> InputGame().setup(this,subjectInput,gameRootView, currentItem,true)
        }
    }


    /**
     * Only correct answers add an entry to the shared result list; wrong, skipped and timed-out
     * answers just advance.
     */
    fun onAnswered(isCorrect: Boolean){
        if(isCorrect){
            //答案
            ShareResultActivity.list.add(ShareResultItem().apply {
                title=answerText
                desc=explainText
                question=0
                // The highlight runs from the first "￣" through the last one, so "ab￣￣c" gives 2
                // to 4. With no "￣" it gives -1 to 0.
                highLightFrom=answerText.indexOf("￣")
                highLightTo=answerText.lastIndexOf("￣")+1
            })
        }
        currentIndex++
        //重置
        clockView.setTime(0)
        if(currentIndex<questions.size) showQuestion()
        else{
            // Posting with no delay lets the current callback return before the result page opens.
            UiThread.runDelayed(0){
                ShareResultActivity.action(this,3)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closePage()
    }

    /**
     * If any correct answers were collected, closing leads to the share page instead of simply
     * finishing.
     */
    override fun closePage() {
        if(ShareResultActivity.list.size>0){
            //生成分享图
            UiThread.runDelayed(0){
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
