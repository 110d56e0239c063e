package com.zenvovel.gwd.ui.discover.chengyu

import notice.Toaster

import search.SearchTextWatcher

import task.PairRunnable

import net.HttpRequest
import net.RequestParams

import delegate.ValueDelegate

import jielong.ChengyuAction
import jielong.ChengyuAdapter
import jielong.ChengyuClickListener
import jielong.ChengyuCloseAction
import jielong.ChengyuEntity
import jielong.ChengyuLayoutListener
import jielong.ChengyuRequestCallback
import jielong.ChengyuTextAction
import jielong.ChengyuTouchListener
import jielong.EditorActionListener

import tools.ColorDrawables
import tools.Prefs
import tools.SpanTool
import tools.UiThread

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import share.ShareItem

import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.share_result.ShareResultActivity
import com.zenvovel.gwd.unit.ClockView
import com.gyf.immersionbar.l_2

import theme.ColorBgConfig
import theme.ColorRes

import local.z.androidshared.unit.LoadingDialog
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorImageView
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorView
import local.z.androidshared.unit.ui_elements.ScalableEditText
import local.z.androidshared.unit.ui_elements.ScalableTextView

import util.AppLog

@SuppressLint("ClickableViewAccessibility")
class ChengyuActivity : BaseActivity() {

    lateinit var adapter: ChengyuAdapter
    lateinit var clockView: ClockView
    /**
     * roundCount rises only on an accepted answer (a pending entity, or text starting with key).
     * answerCount rises on every checked submission, wrong ones included.
     */
    var tipShown = false
    var roundCount = 0
    var answerCount = 0

    lateinit var titleView : ScalableTextView
    lateinit var recyclerView : RecyclerView
    lateinit var input : ScalableEditText
    lateinit var sendBtn : ScalableTextView
    lateinit var tip : ScalableTextView
    lateinit var tipBtn : ImageView
    lateinit var tipNoticeBar: LinearLayout
    lateinit var tipNoticeIcon: ColorImageView
    lateinit var tipNoticeLabel: ScalableTextView
    lateinit var loadingDialog : LoadingDialog
    /**
     * key starts empty. sendMessage drops all input until the delegate holds a value.
     */
    val keyDelegate = ValueDelegate(1, "", this)
    val key: String by keyDelegate
    val pendingList = ArrayList<ChengyuEntity>()
    /**
     * When set, submitInput sends this entity instead of the typed text.
     */
    var pendingEntity: ChengyuEntity? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chengyu)
        lockDragClose()
        setWhenTouchHideKeyboard(false)

        loadingDialog = LoadingDialog(this)
        // The dialog is shown before the first request below.
        loadingDialog.show()

        titleView = findViewById(R.id.top_title)

        recyclerView = findViewById(R.id.list)
        recyclerView.setOnTouchListener(ChengyuTouchListener(this, 0))

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(ChengyuLayoutListener(this,0));

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.setLayoutManager(layoutManager)

        adapter = ChengyuAdapter(this)
        recyclerView.adapter = adapter


        input = findViewById(R.id.input)
        input.setOnEditorActionListener(editorActionListener)
        input.setOnTouchListener(ChengyuTouchListener(this, 1))
        input.addTextChangedListener(SearchTextWatcher(2,this))


        sendBtn = findViewById(R.id.send_btn)
        sendBtn.setOnClickListener(ChengyuClickListener(this, 0))

        tip = findViewById(R.id.tip)
        tip.visibility = View.GONE
        tip.setOnClickListener(ChengyuClickListener(this, 1))

        tipBtn = findViewById(R.id.tipBtn)
        // The tip defaults to on when the pref is missing. Off is shown at 0.4 alpha.
        tipBtn.setSelected(Prefs.getBoolean("chengyutip", true))
        tipBtn.setAlpha(if (tipBtn.isSelected) 1f else 0.4f)
        tipBtn.setOnClickListener(ChengyuClickListener(this, 2))

        tipNoticeBar = findViewById(R.id.tip_notice_area)
        tipNoticeIcon = findViewById(R.id.tip_notice_icon)
        tipNoticeLabel = findViewById(R.id.tip_notice_label)


        clockView = findViewById(R.id.clockView)
        clockView.setDelegate(ChengyuAction(this, 4))
        // The clock is set to 60 but stopped, so the countdown does not run when the page opens.
        clockView.setTime(60)
        clockView.stop()



        findViewById<View>(R.id.back).setOnClickListener(ChengyuClickListener(this, 3))



        findViewById<ColorLinearLayout>(R.id.layout_root).setBg("bg_chengyu")

        tip.setBgConfig((ColorBgConfig("bg_chengyu_light", strokeColor = "banLine", strokeWidth = 1)))

        findViewById<ColorLinearLayout>(R.id.banBottom).setBg("bg_chengyu_light")

        input.setColorBg("bg_feihua_input", 3 * AppLog.dp)

        sendBtn.setButtonBg((ColorBgConfig("button_send_green").apply { setRadius(3 * AppLog.dp) }))

        findViewById<ColorView>(R.id.bottomHidden).setBg("bg_chengyu_light")


        // An empty hanzi asks for an opening chengyu with no prior character.
        requestChengyu("")

        UiThread.runDelayed(0, ChengyuAction(this, 2));


    }


    fun updateTipNotice() {
        if (tip.visibility == View.VISIBLE) {
            // shift notice bar above the visible tip
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                // The bar sits above the tip. Worked example: if AppLog.dp is 3, the tip is 120 px
                // tall and its bottom margin is 30 px, then 135 + 120 + 30 = 285 px.
                setMargins(0, 0, 0, 45 * AppLog.dp + tip.height + ((tip.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0))
            }
        } else {
            // fixed offset when no tip is shown
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                // With no tip visible, the offset is a fixed 60 dp units, for example 180 px when
                // AppLog.dp is 3.
                setMargins(0, 0, 0, 45 * AppLog.dp + 15 * AppLog.dp)
            }
        }
        if (tipBtn.isSelected) {
            tipNoticeIcon.setTintColorName("btnPrimary")
            tipNoticeLabel.setTextColorName("black")
            tipNoticeLabel.text = "输入提示已开启"
        } else {
            tipNoticeIcon.setTintColorName("chaodaiTag")
            tipNoticeLabel.setTextColorName("black999")
            tipNoticeLabel.text = "输入提示已关闭"
        }
    }

    /**
     * A pending entity is accepted without the four-character check. Otherwise typed text must be
     * exactly four characters after trimming.
     */
    fun submitInput() {
        val pending = pendingEntity
        if (pending != null) {
            roundCount++
            answerCount++
            clockView.setTime(0)
            input.setText("")
            pending.type = 0
            val pendingText = pending.nameStr.toString()
            val redStyle = ColorRes.getColor("red", ColorRes.alpha, ColorRes.theme)
            pending.nameStr = SpanTool.colorAll(redStyle, pendingText)
            adapter.list.add(pending)
            adapter.notifyDataSetChanged()
            // Removing the pending entity keeps it from being offered again.
            pendingList.remove(pending)

            val shareEntity = ShareItem()
            shareEntity.text = pending.nameStr.toString()
            shareEntity.type = 2
            ShareResultActivity.resultList.add(shareEntity)

            UiThread.runDelayed(500, PairRunnable(4,this, pending))
            tip.visibility = View.GONE
        } else {
            val inputKey = input.text.toString().trim()
            // length counts UTF-16 units. Common CJK characters count as one each, so four of them
            // pass.
            if (inputKey.length != 4) {
                Toaster.show("只接受四字成语", 5, 0)
                return
            }
            sendMessage(input.text.toString().trim(), "", false)
        }
        updateTipNotice()
    }

    fun requestChengyu(hanzi: String) {
        val body = RequestParams()
        body.put("hanzi", hanzi)
        HttpRequest().post("api/other/jielongChengyu231008.aspx", body, -1L, callback = responseCallback)


    }

    val tipResponseCallback = ChengyuRequestCallback(this, 1)

    val responseCallback = ChengyuRequestCallback(this, 0)

    val editorActionListener = EditorActionListener(this, 0)






    var currentText = ""




    /**
     * Input is dropped without a trace when key is empty, when the cleaned text is empty, or when
     * msg equals key exactly.
     */
    fun sendMessage(msg: String, forceRed: String, ignoreCheck: Boolean) {
        if (key=="") {

            return
        }

        if (SpanTool.cleanText(msg).isEmpty()||msg==key) {
            return
        }

        input.setText("")

        val entity = ChengyuEntity()
        entity.type = 0
        if (forceRed.isEmpty()) {
            // msg.first().toString() is one character long, so this matches only when key is a
            // single character.
            if (msg.first().toString() == key) {
                entity.nameStr = SpanTool.colorAll(
                    ColorRes.getColor("red", ColorRes.alpha, ColorRes.theme),
                    msg
                )
            } else {
                entity.nameStr = SpannableString(msg)
            }
        } else {
            entity.nameStr = SpanTool.colorChars(
                msg,
                forceRed,
                ColorRes.getColor("red", ColorRes.alpha, ColorRes.theme))
        }
        // The entity is added to the list and to the share results before any check, so rejected
        // answers are still shown and shared.
        adapter.list.add(entity)
        adapter.notifyDataSetChanged()

        val shareEntity = ShareItem()
        shareEntity.text = entity.nameStr.toString()
        shareEntity.type = 2
        ShareResultActivity.resultList.add(shareEntity)


        // With ignoreCheck the message is shown but not counted or judged.
        if (ignoreCheck) return

        // This is counted before judging, so closePage treats even a wrong answer as progress.
        answerCount++
        val submitText = SpanTool.cleanText(msg)
        if (submitText.isEmpty()) {
            UiThread.runDelayed(500, ChengyuAction(this, 9));

            return
        }
        if (submitText.first().toString() == key) {
            roundCount++
            UiThread.runDelayed(500, ChengyuTextAction(this, msg, 2));

            clockView.setTime(0)
        } else {
            UiThread.runDelayed(500, ChengyuAction(this, 10));

        }
    }

    fun startWithKey(startKey : String) {
        UiThread.runDelayed(0, ChengyuTextAction(this, startKey, 1));
        UiThread.runDelayed(500, ChengyuAction(this, 8));

    }

    /**
     * System replies are type 1 and carry the key current at the time they are appended.
     */
    fun appendMessage(content: SpannableString) {
        val entity = ChengyuEntity()
        entity.nameStr = content
        entity.type = 1
        entity.key = key
        adapter.list.add(entity)
        adapter.notifyDataSetChanged()
        recyclerView.scrollToPosition(adapter.list.size - 1)

        val shareEntity = ShareItem()
        shareEntity.text = entity.nameStr.toString()
        shareEntity.type = 1
        ShareResultActivity.resultList.add(shareEntity)


    }

    override fun closePage() {
        // With no answers the page closes at once. Otherwise ChengyuCloseAction decides.
        if(answerCount==0){


        finish()
        overridePendingTransition(R.anim.fade_in_alpha, R.anim.slide_out_from_bottom)
        }else{
            UiThread.runDelayed(0, ChengyuCloseAction(this, false, 0));
        }
    }



    override fun keyboardHide() {
        super.keyboardHide()
        findViewById<View>(R.id.bottomHidden).visibility = View.GONE
    }

    override fun keyboardShow() {
        super.keyboardShow()
        val bottomHidden = findViewById<ColorView>(R.id.bottomHidden)
        bottomHidden.visibility = View.VISIBLE
        bottomHidden.layoutParams = (bottomHidden.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0, 0, 0, 47 * AppLog.dp)

        }

        // This skips scrolling on an empty list, where the position would be -1.
        if (adapter.itemCount - 1 >= 0) {
            recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closePage()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The clock is stopped so its delegate does not fire after the activity is gone.
        clockView.stop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        AppLog.log("search onStart")
    }

    override fun reloadColor() {
        val bar = l_2.a.a(this)
        bar.h.a = ColorRes.getColor("bg_chengyu", ColorRes.alpha, ColorRes.theme)
        bar.h(!ColorRes.isDark())
        bar.h.b = ColorRes.getColor("bg_chengyu", ColorRes.alpha, ColorRes.theme)
        bar.d()

        clockView.setMCircleColor(
            ColorRes.getColor("black", ColorRes.alpha, ColorRes.theme)
        )
        clockView.setMHColor(
            ColorRes.getColor("black", ColorRes.alpha, ColorRes.theme)

        )
        clockView.setMSColor(
            ColorRes.getColor("black", ColorRes.alpha, ColorRes.theme)

        )

        // The textCursorDrawable setter exists only from API 29 (Q).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            input.textCursorDrawable = ColorDrawables.cursorDrawable("black")
        }

    }

}
