/*
 * Runs a keyword line-trading round. One GET fetches a keyword and a pool of lines. The teacher
 * side posts the first pool line, and the player answers by typing or by tapping a hinted pool
 * line. Each posted line is appended to the adapter's list, taken out of the pool and copied into
 * ShareResultActivity.list, with resultType 1 for teacher lines and 2 for player lines. After each
 * counted answer, the next pool line is posted 500 ms later, so the pool is used up from the
 * front. The counters decide whether closing opens the share page.
 */
package com.zenvovel.gwd.ui.discover.feihua

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.text.SpannableString
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.share_result.ShareResultActivity
import com.zenvovel.gwd.ui.share_result.ShareResultEntity
import com.zenvovel.gwd.unit.ClockView
import com.gyf.immersionbar.ImmersionBar
import local.z.androidshared.dp
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.mylog
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.StringTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.Ctoast
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.LoadingDialog
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorImageView
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorView
import local.z.androidshared.unit.ui_elements.ScalableEditText
import local.z.androidshared.unit.ui_elements.ScalableTextView
import org.json.JSONException
import org.json.JSONObject

/**
 * The touch listeners below return false without calling performClick, which this suppression
 * covers.
 */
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
    /**
     * The pool line currently offered in the tip. When it is non-null, submitInput sends it
     * instead of the typed text. showTip sets it and sendNextPending clears it.
     */
    var selectedItem: FeihuaEntity?=null
    lateinit var clockView:ClockView
    lateinit var tipNoticeBar: LinearLayout
    lateinit var tipNoticeIcon: ColorImageView
    lateinit var tipNoticeLabel: ScalableTextView

    //逻辑相关
    var replyCount = defaultValue
    /**
     * replyCount above counts tip picks and typed answers that contain the keyword. This one also
     * counts typed answers without it, so any counted answer makes closePage open the share page.
     */
    var totalCount = defaultValue
    /**
     * Holds the round's keyword from the response "key". It stays empty until loading ends, and
     * sendMessage ignores input while it is empty.
     */
    var lastMessage=""
    /**
     * Lines not yet shown. The teacher takes from index 0, and player answers remove their
     * matches.
     */
    val list= arrayListOf<FeihuaEntity>()
    var queryText = ""

    companion object {
        /**
         * Starting value of both counters.
         */
        const val defaultValue = 0
    }

    override fun closePage() {
        // No round has been counted yet, so the page closes; once any answer is counted, closing
        // opens the share page with the rounds, the keyword marked.
        if (totalCount==defaultValue){
            finish()
            overridePendingTransition(R.anim.scale_in,R.anim.right_to_out)
        }else{
            ShareResultActivity.redKey=lastMessage
            ShareResultActivity.action(this,0)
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
        bottomHiddenView.layoutParams=(bottomHiddenView.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0,0,0,dp(47))
        }
        // This guard avoids scrolling to position -1 when the chat is empty.
        if(adapter.itemCount-1>=0){
            recyclerView.scrollToPosition(adapter.itemCount-1)
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feihua)
        lockDragClose()
        // Off at first; the first touch on the recycler switches it on.
        setWhenTouchHideKeyboard(false)
        // The share list lives on ShareResultActivity itself, so it is cleared here to stop
        // earlier rounds' lines from leaking into this one.
        ShareResultActivity.list.clear()

        loadingDialog = LoadingDialog(this)
        loadingDialog.show()
        //获取控件ID
        titleText = findViewById(R.id.title_text)
        //设置屏幕控件可点击 用于关键盘
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.setOnTouchListener { _, _ ->
            setWhenTouchHideKeyboard(true)
            false
        }
        // Runs on every layout pass, including keyboard resizes, so the last entry stays in view.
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
        // Every edit recomputes the hint, including the clears done by the send paths.
        input.doAfterTextChanged { showTip(it.toString()) }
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
        // The hint toggle is saved under "feihuatip" and is on by default. Off shows as 0.4 alpha.
        tipBtn.isSelected=SharePreferenceTool.getBool("feihuatip",true)
        tipBtn.alpha=if(tipBtn.isSelected)1f else 0.4f
        tipBtn.setOnClickListener {
            tipBtn.isSelected=!tipBtn.isSelected
            tipBtn.alpha=if(tipBtn.isSelected)1f else 0.4f
            SharePreferenceTool.save("feihuatip",tipBtn.isSelected)
            showTip(input.text.toString())
        }
        tipNoticeBar = findViewById(R.id.tip_notice_area)
        tipNoticeIcon=findViewById(R.id.tip_notice_icon)
        tipNoticeLabel=findViewById(R.id.tip_notice_label)
        updateTipUi()
        clockView=findViewById(R.id.clockView_id)
        // Clears the input only while the send button is visible. The clear also triggers
        // showTip(""), which drops any hint.
        clockView.setDelegate {
            if (sendBtn.visibility==View.VISIBLE)input.setText("")
        }
        // The clock is set and then stopped so it stays idle until the response arrives;
        // resultCallback then sets 0 and starts it.
        clockView.setTime(60)
        clockView.stop()
        findViewById<View>(R.id.close_btn).setOnClickListener {
            closePage()
        }

        //皮肤

        findViewById<ColorLinearLayout>(R.id.layout_root).setBg("bg_feihua")
        tip.setBg(CSInfo("bg_feihua_light",borderColorName = "banLine",borderWidth = 1))

        findViewById<ColorLinearLayout>(R.id.banBottom).setBg("bg_feihua_light")
        input.setBg("bg_feihua_input",dp(3))
        sendBtn.setBg(CSInfo("button_send_green").radius(dp(3)))
        findViewById<ColorView>(R.id.bottomHidden).setBg("bg_feihua_light")

        val data = MyHttpParams()
        MyHttp().get("api/other/feihua231008.aspx",data,-1L,callback = resultCallback)
        // Posted to the main queue so the focus request runs after the first layout.
        ThreadTool.postMain(0) {
            input.requestFocus()
        }
    }
    /**
     * The keyword and its pool of lines: the keyword marks the title, the teacher opens with the
     * first pool line and the clock starts. With no keyword or no lines the page closes.
     */
    val resultCallback= object : MyHttpCallback {
        override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
            // The response can arrive after the page has finished, so views are not touched then.
            if (isFinishing) return
            loadingDialog.dismiss()
            try {
                // A non-OK status is rethrown so one catch handles it, and the toast then shows
                // statusMsg itself. For example, an OK status with an empty "mingjus" throws "no
                // key", shows the generic text and closes the page.
                if (statusMsg != MyHttp.OK) throw JSONException(statusMsg)
                val json = JSONObject(responseString)
                val arr = json.getJSONArray("mingjus")
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    list.add(FeihuaEntity().apply {
                        nameStr = SpannableString(o.optStringAvoidNull("nameStr"))
                        author = o.optStringAvoidNull("author")
                        source = o.optStringAvoidNull("source")
                        shiNid = o.optStringAvoidNull("shiIDnew")
                        wordNid = o.optStringAvoidNull("idnew")
                    })
                }
                lastMessage = json.optStringAvoidNull("key")
                if (lastMessage.isEmpty() || list.isEmpty()) throw JSONException("no key")
            } catch (e: JSONException) {
                mylog(e)
                Ctoast.show(if (statusMsg == MyHttp.OK) "网络异常，稍候重试" else statusMsg)
                finish()
                return
            }
            titleText.text = StringTool.getSpanColorText("飞花令 · $lastMessage", lastMessage, ColorTool.getNowColor("red"))
            sendNextPending()
            clockView.setTime(0)
            clockView.start()
        }
    }

    /**
     * With hints on, the first pool line that starts with the typed text is offered in the tip;
     * tapping it sends it.
     */
    fun showTip(typed: String) {
        // Both the typed text and each pool line go through StringTool.saveChinese before the
        // prefix test, so matching uses that form, not the raw text.
        val typedText = StringTool.saveChinese(typed)
        selectedItem = if (tipBtn.isSelected && typedText.isNotEmpty()) {
            list.firstOrNull { StringTool.saveChinese(it.nameStr.toString()).startsWith(typedText) }
        } else null
        tip.text = selectedItem?.nameStr?.let { StringTool.getSpanColorText(it.toString(), lastMessage, ColorTool.getNowColor("red")) }
        tip.visibility = if (selectedItem == null) View.GONE else View.VISIBLE
        updateTipUi()
    }




    override fun onBackPressed() {
        super.onBackPressed()
        closePage()
    }
    @SuppressLint("SetTextI18n")
    fun submitInput(){
        // The entry is captured first because input.setText("") below fires showTip(""), which
        // resets selectedItem to null.
        val entity = selectedItem
        if (entity==null){
            sendMessage(input.text.toString().trim(), false)
        }else{
            replyCount++
            totalCount++
            clockView.setTime(0)
            // Clearing the input also re-runs showTip, leaving no hint selected.
            input.setText("")
            entity.feihuaType=0
            entity.key=lastMessage
            adapter.list.add(entity)
            adapter.notifyDataSetChanged()
            list.remove(entity)
            ShareResultActivity.list.add(ShareResultEntity().apply { this.message=entity.nameStr.toString()
                this.resultType=2
            })
            // The teacher's reply is delayed 500 ms after the player's line.
            ThreadTool.postMain(500){
                sendNextPending()
            }
            tip.visibility=View.GONE
        }
        // The tip may have just been hidden, so the notice bar is placed again.
        updateTipUi()
    }

    /**
     * Returning true consumes the editor action, so every IME action submits.
     */
    val editorActionListener= TextView.OnEditorActionListener { _, _, _ ->
        submitInput()
        true
    }
    fun scrollToEnd(){
        // Posted so the jump happens after the adapter change is laid out.
        ThreadTool.postMain(0) {
            recyclerView.scrollToPosition(adapter.list.size - 1)
        }
    }
    fun resetScroll(){
        // Nothing to do once the last entry shows, so the jump's own layout pass ends the loop.
        if (adapter.list.isEmpty() || (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == adapter.list.size - 1) return
        ThreadTool.postMain(0) {
            recyclerView.smoothScrollToPosition(adapter.list.size - 1)
        }
        // An instant jump 500 ms later covers a smooth scroll that stops short.
        ThreadTool.postMain(500) {
            recyclerView.scrollToPosition(adapter.list.size - 1)
        }
    }
    fun sendMessage(msg:String,onlyForLocal:Boolean){
        val lastMessage2=lastMessage
        // Three conditions must hold: the keyword has loaded, saveChinese leaves something of msg,
        // and msg is not just the keyword. Typing only the keyword posts nothing.
        if(lastMessage2!=""&&StringTool.saveChinese(msg).isNotEmpty()&&msg!=lastMessage2){
            input.setText("")
            val entity= FeihuaEntity().apply {
                nameStr=StringTool.getSpanColorText(msg,lastMessage2,ColorTool.getNowColor("red"))
                feihuaType=0
                key=lastMessage2
            }
            adapter.list.add(entity)
            adapter.notifyDataSetChanged()
            // The loop walks downward so removeAt never shifts an index still to be visited. It
            // removes every pool copy of the typed line so the teacher cannot post it later.
            for (i in list.size - 1 downTo 0) {
                if (StringTool.saveChinese(list[i].nameStr.toString()) == StringTool.saveChinese(msg)) {
                    list.removeAt(i)
                }
            }
            ShareResultActivity.list.add(ShareResultEntity().apply { this.message=entity.nameStr.toString()
                this.resultType=2
            })

            // Local messages are shown and recorded but not counted, and they get no teacher
            // reply.
            if (onlyForLocal)return


            totalCount++
            if (!msg.contains(lastMessage2)){
                ThreadTool.postMain(500) {
                    sendNextPending()
                }
            }else{
                replyCount++
                ThreadTool.postMain(500) {
                    sendNextPending()
                }
                clockView.setTime(0)
            }
        }
    }
    fun sendNextPending(){
        // Until showTip offers a new line, the next submit goes down the typed-text path.
        selectedItem=null
        if (list.size==0){
            scrollToEnd()
            return
        }
        // Teacher lines get type 1 here; player lines get 0 in both send paths.
        val entity=list[0].apply { this.feihuaType=1 }
        entity.key=lastMessage
        adapter.list.add(entity)
        adapter.notifyDataSetChanged()
        list.removeAt(0)
        recyclerView.scrollToPosition(adapter.list.size - 1)

        ShareResultActivity.list.add(ShareResultEntity().apply { this.message=entity.nameStr.toString()
            this.resultType=1
        })
        // If this line emptied the pool, the view scrolls to the end once more after layout.
        if (list.size==0){
            scrollToEnd()
        }
    }

    override fun onStart() {
        super.onStart()
        mylog("search onStart")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the clock that resultCallback started.
        clockView.stop()
    }
    override fun reloadColor() {
        ImmersionBar.with(this).apply {
            statusBarColorInt(ColorTool.getNowColor("bg_feihua"))
            statusBarDarkFont(!ColorTool.isDarkMode())
            navigationBarColorInt(ColorTool.getNowColor("bg_feihua"))
            init()
        }
        clockView.setMCircleColor(ColorTool.getNowColor("black"))
        clockView.setMHColor(ColorTool.getNowColor("black"))
        clockView.setMSColor(ColorTool.getNowColor("black"))
        // The textCursorDrawable setter exists only from API 29, hence the version check. The
        // cursor is drawn 2dp wide in the theme's black.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)input.textCursorDrawable=GradientDrawable().apply {
            setColor(ColorTool.getNowColor("black"))
            setSize(dp(2),0)
        }
    }

    fun updateTipUi() {
        if (tip.visibility == View.VISIBLE) {
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                // Above a visible tip, the bar sits 45dp plus the tip's height and bottom margin
                // from the bottom. For example, a 40px tip with an 8px margin on a 3x screen gives
                // 135 + 40 + 8 = 183px; without the tip it is a flat 60dp.
                setMargins(0, 0, 0, (dp(45) + tip.height + ((tip.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)))
            }
        } else {
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(0, 0, 0, dp(60))
            }
        }

        // The icon and label colours and text follow the hint toggle, so they change with every
        // tap on tipBtn.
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
