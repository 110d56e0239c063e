package com.zenvovel.gwd.ui.discover.feihua

import watcher.SearchTextWatcher
import callback.DelayedAction
import http.ApiRequest
import http.RequestParams
import game.FeihuaAdapter
import game.FeihuaItem
import utils.TaskRunner
import utils.ColorUtil
import utils.Prefs
import utils.autoBuilder
import utils.processString
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import share.ShareItem
import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.share_result.ShareResultActivity
import com.zenvovel.gwd.unit.ClockView
import com.gyf.immersionbar.ImmersionBar
import skin.ColorBgConfig
import skin.ColorRes
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.LoadingDialog
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorImageView
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorView
import local.z.androidshared.unit.ui_elements.ScalableEditText
import local.z.androidshared.unit.ui_elements.ScalableTextView
import tools.AppLog

@SuppressLint("ClickableViewAccessibility")
class FeihuaActivity : BaseActivity() {
    lateinit var titleText: ScalableTextView
    lateinit var loadingDialog: LoadingDialog

    // recyclerView
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: FeihuaAdapter

    lateinit var input: ScalableEditText
    lateinit var sendBtn: ScalableTextView
    lateinit var tip: ScalableTextView
    lateinit var tipBtn: ColorImageView
    var selectedItem: FeihuaItem?=null
    lateinit var clockView:ClockView
    lateinit var tipNoticeBar: LinearLayout
    lateinit var tipNoticeIcon: ColorImageView
    lateinit var tipNoticeLabel: ScalableTextView

    //逻辑相关
    var replyCount = defaultValue
    var totalCount = defaultValue
    var lastMessage=""
    val list= arrayListOf<FeihuaItem>()
    var queryText = ""

    companion object {
        const val defaultValue = 0
    }

    override fun closePage() {
        // No round has been counted yet, so the page closes; once any answer is counted, closing
        // only scrolls to the latest entry.
        if (totalCount==defaultValue){
            finish()
            overridePendingTransition(R.anim.scale_in,R.anim.right_to_out)
        }else{
            scrollToEnd()
        }
    }
    override fun keyboardHide() {
        super.keyboardHide()
        findViewById<View>(R.id.bottomHidden).visibility=View.GONE
    }

    override fun keyboardShow() {
        super.keyboardShow()
        val bottomHiddenView=findViewById<ColorView>(R.id.bottomHidden)
        bottomHiddenView.visibility=View.VISIBLE
        // Lifts the spacer 47dp so the last entry stays above the input bar while the keyboard is
        // up.
        bottomHiddenView.layoutParams=(bottomHiddenView.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0,0,0,AppLog.dp*47)
        }
        // Skipped when the adapter is empty, since position -1 is not a valid target.
        if(adapter.itemCount-1>=0){
            recyclerView.scrollToPosition(adapter.itemCount-1)
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feihua)
        lockDragClose()
        setWhenTouchHideKeyboard(false)

        loadingDialog = LoadingDialog(this)
        loadingDialog.show()
        //获取控件ID
        titleText = findViewById(R.id.title_text)
        //设置屏幕控件可点击 用于关键盘
        recyclerView = findViewById(R.id.recycler_view)
        // Returning false lets the list still scroll; the touch only turns keyboard hiding back
        // on.
        recyclerView.setOnTouchListener { _, _ ->
            setWhenTouchHideKeyboard(true)
            false
        }
        // Runs after every layout pass, so the list is pulled back to the last entry each time.
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
            resetScroll()
        }
        recyclerView.layoutManager=LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = FeihuaAdapter(this)
        recyclerView.adapter=adapter
        input=findViewById(R.id.input_et)
        input.setOnEditorActionListener(editorActionListener)
        input.addTextChangedListener(SearchTextWatcher(3, this))
        input.setOnTouchListener { _, _ ->
            input.isFocusable = true
            false
        }

        sendBtn=findViewById(R.id.send_btn)
        sendBtn.setOnClickListener {
            submitInput()
        }
        tip=findViewById(R.id.tip)
        tip.visibility=View.GONE
        tip.setOnClickListener {
            submitInput()
        }
        tipBtn=findViewById(R.id.tip_btn)
        // Tip hints are on unless the stored flag says otherwise; off is shown at 0.4 alpha.
        tipBtn.isSelected=Prefs.getB("feihuatip",true)
        tipBtn.alpha=if(tipBtn.isSelected)1f else 0.4f
        tipBtn.setOnClickListener {
            tipBtn.isSelected=!tipBtn.isSelected
            tipBtn.alpha=if(tipBtn.isSelected)1f else 0.4f
            updateTipUi()
        }
        tipNoticeBar = findViewById(R.id.tip_notice_area)
        tipNoticeIcon=findViewById(R.id.tip_notice_icon)
        tipNoticeLabel=findViewById(R.id.tip_notice_label)
        clockView=findViewById(R.id.clockView_id)
        // Clears the input only while the send button is shown.
        clockView.setDelegate {
            if (sendBtn.visibility==View.VISIBLE)input.setText("")
        }
        // Sets the clock to 60 but leaves it stopped until it is restarted.
        clockView.setTime(60)
        clockView.stop()
        findViewById<View>(R.id.close_btn).setOnClickListener {
            closePage()
        }

        //皮肤

        findViewById<ColorLinearLayout>(R.id.layout_root).setBg("bg_feihua")
        tip.applyBgStyle(ColorBgConfig("bg_feihua_light",banLineName = "banLine",banLineWidth = 1))

        findViewById<ColorLinearLayout>(R.id.banBottom).setBg("bg_feihua_light")
        input.setInputBg("bg_feihua_input",AppLog.dp*3)
        sendBtn.setBgConfig(ColorBgConfig("button_send_green").apply { radiusDp = AppLog.dp*3 })
        findViewById<ColorView>(R.id.bottomHidden).setStyle("bg_feihua_light")

        val data = RequestParams()
        ApiRequest().send("api/other/feihua231008.aspx",data,-1L,resultCallback = resultCallback)
        // Posted so focus is requested after the current layout pass has run.
        TaskRunner.postTask(0) {
            input.requestFocus()
        }
    }
    val resultCallback= DelayedAction(4,this)




    override fun onBackPressed() {
        super.onBackPressed()
        closePage()
    }
    @SuppressLint("SetTextI18n")
    fun submitInput(){
        val entity = selectedItem
        // With no picked item, the typed text is sent; otherwise the picked item counts as a reply
        // without being checked.
        if (entity==null){
            sendMessage(input.text.toString().trim(), false)
        }else{
            replyCount++
            totalCount++
            clockView.setTime(0)
            input.setText("")
            // Type 0 marks entries from this side; sendNextPending uses 1 for entries taken from
            // the pending list.
            entity.type=0
            adapter.list.add(entity)
            adapter.notifyDataSetChanged()
            list.remove(entity)
            ShareResultActivity.list.add(ShareItem().apply { this.content=entity.nameStr.toString()
                this.type=2
            })
            TaskRunner.postTask(500){
                sendNextPending()
            }
            tip.visibility=View.GONE
        }
        updateTipUi()
    }

    val editorActionListener= TextView.OnEditorActionListener { _, _, _ ->
        submitInput()
        true
    }
    fun scrollToEnd(){
        TaskRunner.postTask(0) {
            recyclerView.scrollToPosition(adapter.list.size - 1)
        }
    }
    /**
     * Smooth scroll first, then a hard jump 500ms later in case the smooth scroll stopped short.
     */
    fun resetScroll(){
        TaskRunner.postTask(0) {
            recyclerView.smoothScrollToPosition(adapter.list.size - 1)
        }
        TaskRunner.postTask(500) {
            recyclerView.scrollToPosition(adapter.list.size - 1)
        }
    }
    fun sendMessage(msg:String,onlyForLocal:Boolean){
        val lastMessage2=lastMessage
        // Ignored unless a keyword is set, the text is not empty after processString, and it
        // differs from the keyword.
        if(lastMessage2!=""&&msg.processString().isNotEmpty()&&msg!=lastMessage2){
            input.setText("")
            val entity= FeihuaItem().apply {
                nameStr=msg.autoBuilder(lastMessage2,ColorRes.getColor("red"))
                type=0
                bindKey(lastMessage2)
            }
            adapter.list.add(entity)
            adapter.notifyDataSetChanged()
            // Walks backwards so removeAt does not shift entries that are still to be checked.
            for (i in list.size - 1 downTo 0) {
                if (list[i].nameStr.toString().processString() == msg.processString()) {
                    list.removeAt(i)
                }
            }
            ShareResultActivity.list.add(ShareItem().apply { this.content=entity.nameStr.toString()
                this.type=2
            })

            // Local-only messages are shown and shared but not counted and get no reply.
            if (onlyForLocal)return


            totalCount++
            if (!msg.contains(lastMessage2)){
                TaskRunner.postTask(500) {
                    sendNextPending()
                }
            }else{
                replyCount++
                TaskRunner.postTask(500) {
                    sendNextPending()
                }
                clockView.setTime(0)
            }
        }
    }
    fun sendNextPending(){
        // Clears any picked item so the next submit falls back to the typed text.
        selectedItem=null
        if (list.size==0){
            scrollToEnd()
            return
        }
        // Always takes the oldest pending entry; the list shrinks by one per call.
        val entity=list[0].apply { this.type=1 }
        entity.bindKey(lastMessage)
        adapter.list.add(entity)
        adapter.notifyDataSetChanged()
        list.removeAt(0)
        recyclerView.scrollToPosition(adapter.list.size - 1)

        ShareResultActivity.list.add(ShareItem().apply { this.content=entity.nameStr.toString()
            this.type=1
        })
        if (list.size==0){
            scrollToEnd()
        }
    }

    override fun onStart() {
        super.onStart()
        AppLog.debug("search onStart")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        clockView.stop()
    }
    override fun reloadColor() {
        ImmersionBar.with(this).apply {
            statusBarColorInt(ColorRes.getColor("bg_feihua"))
            statusBarDarkFont(!ColorRes.isDarkMode())
            navigationBarColorInt(ColorRes.getColor("bg_feihua"))
            init()
        }
        clockView.setMCircleColor(ColorRes.getColor("black"))
        clockView.setMHColor(ColorRes.getColor("black"))
        clockView.setMSColor(ColorRes.getColor("black"))
        // The textCursorDrawable setter exists only from Android 10 (API 29).
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)input.textCursorDrawable=ColorUtil.getCursorDrawable("black")
    }

    fun updateTipUi() {
        if (tip.visibility == View.VISIBLE) {
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                // Lifts the notice above the tip: 45dp plus the tip's height and bottom margin,
                // e.g. with dp = 3, a 120px tip and no margin, 135 + 120 = 255px.
                setMargins(0, 0, 0, (45 * AppLog.dp + tip.height + ((tip.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)))
            }
        } else {
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                // Without the tip, the notice sits a fixed 60dp above the bottom.
                setMargins(0, 0, 0, 60 * AppLog.dp)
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
}
