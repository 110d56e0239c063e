/*
 * Runs a poetry-chain game in which the player types a line that must start with the current key
 * character and the server answers with a line that starts with the player's last character.
 * onCreate wires the views and sends a first request with an empty character. responseCallback
 * shows the reply, refills the hint list items and sets the next key through startJielong. Typed
 * input goes through appendMessage, and a chosen hint goes through submitInput; both request the
 * next reply after 500 ms. Every shown line is also added to the static ShareResultActivity.list,
 * which onCreate clears and closePage hands to the share page once a round has been played.
 */
package com.zenvovel.gwd.ui.discover.jielong

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.discover.feihua.FeihuaEntity
import com.zenvovel.gwd.ui.share_result.ShareResultActivity
import com.zenvovel.gwd.ui.share_result.ShareResultEntity
import com.zenvovel.gwd.unit.ClockView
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
 * The touch listeners on the list and on the input return false without calling performClick, so
 * the accessibility lint is suppressed for the class.
 */
@SuppressLint("ClickableViewAccessibility")
class JielongActivity : BaseActivity() {
    lateinit var titleView : ScalableTextView
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: JielongAdapter
    lateinit var loadingDialog: LoadingDialog
    lateinit var input : ScalableEditText
    lateinit var sendBtn : ScalableTextView
    lateinit var tip : ScalableTextView
    lateinit var tipBtn : ImageView
    /**
     * The hint line matching the typed text, set by showTip. While it is non-null, submitInput
     * sends it instead of the typed text.
     */
    var lastEntity : FeihuaEntity? = null
    lateinit var clockView : ClockView
    lateinit var tipNoticeBar : LinearLayout
    lateinit var tipNoticeIcon : ColorImageView
    lateinit var tipNoticeLabel : ScalableTextView
    /**
     * Counts correct links made through submitInput or appendMessage.
     */
    var matchCount = 0
    var isActive = false
    /**
     * Counts the player's turns; closePage leaves directly only while it is zero.
     */
    var roundCount = 0
    /** The character the next line must start with; the title shows it. Empty: no game running. */
    var key = ""
        set(value) {
            field = value
            // For key 月 the title reads 诗句接龙 · 接「月」, with the key passed to getSpanColorText as
            // the part to color red.
            titleView.text = if (value.isEmpty()) "诗句接龙" else StringTool.getSpanColorText("诗句接龙 · 接「$value」", value, ColorTool.getNowColor("red"))
        }
    /**
     * Hint lines from the last successful reply; each reply replaces them, and submitInput removes
     * the one it uses.
     */
    val items = arrayListOf<FeihuaEntity>()
    /**
     * The character last sent to the server, quoted in the give-up message.
     */
    var lastMessage = ""

    /**
     * Places the hint-state bar above the tip when the tip shows and colors it by the hint switch;
     * call it after the tip's visibility or the switch changes.
     */
    fun updateTipNotice(){
        if(tip.visibility==View.VISIBLE){
            // The bottom margin is 45 units plus the tip's height and bottom margin. With
            // dp(1) at 3, a tip 120 tall and a margin of 30, it is 135+120+30 = 285. A tip
            // without margin params adds 0. The cast needs the bar's parent to be a FrameLayout.
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(
                    0,0,0, dp(45)+tip.height+((tip.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                )
            }
        }else{
            // With no tip showing, the margin is a fixed 45+15 units. With dp(1) at 3, that
            // is 180.
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(
                0,0,0,dp(45)+dp(15)
                )
            }
        }

        if(tipBtn.isSelected){
            tipNoticeIcon.setTintColorName("btnPrimary")
            tipNoticeLabel.setTextColorName("black")

            tipNoticeLabel.text = "输入提示已开启"
        }else{
            tipNoticeIcon.setTintColorName("chaodaiTag")
            tipNoticeLabel.setTextColorName("black999")

            tipNoticeLabel.text = "输入提示已关闭"
        }
    }

    /**
     * Sends the chosen hint as the player's line, or the typed text through appendMessage when no
     * hint matches.
     */
    fun submitInput(){
        lastEntity.also {
            if(null!=it){
               //正确的接龙
                matchCount++
                roundCount++
                clockView.setTime(0)
                // Clearing the input reruns showTip through doAfterTextChanged, which sets
                // lastEntity back to null; the captured it is still used below.
                input.setText("")

                it.feihuaType = 0
                // The whole hint line is colored red, because it is known to start with the key.
                it.nameStr = StringTool.getSpanColorText(
                    it.nameStr.toString(),
                    it.nameStr.toString(),
                    ColorTool.getNowColor("red"),
                    false
                )
                adapter.list.add(it)
                adapter.notifyDataSetChanged()
                items.remove(it)
                ShareResultActivity.list.add(ShareResultEntity().apply {
                    message = it.nameStr.toString()
                    resultType = 2
                })
                // The next request uses the line's last Chinese character, for example 光 from
                // 床前明月光.
                ThreadTool.postMain(500) {
                    requestJielong(StringTool.saveChinese(it.nameStr.toString()).takeLast(1))
                }
                tip.setVisibility(View.GONE)
            }else{
                appendMessage(
                    input.text.toString().trim(),
                    "",
                    false
                )
            }
        }
        updateTipNotice()
    }

    fun startJielong(startKey: String){
        // The key is set at 0 ms and the clock starts at 500 ms, so the key step is queued to run
        // first.
        ThreadTool.postMain(0) {
            key = startKey
        }

        ThreadTool.postMain(500) {
            clockView.start()
        }
    }

    /**
     * The teacher's line, which starts with the asked character: it is shown with its first and
     * last character red and its last character becomes the key; the lines that start with that
     * character become the hints. No line: the teacher gives up and the game ends.
     */
    val responseCallback = object : MyHttpCallback {
        override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
            // A reply that arrives after the page starts closing touches no views.
            if (isFinishing) return
            loadingDialog.dismiss()
            val reply: FeihuaEntity?
            try {
                // A failed status is thrown as a JSONException, so it shares the failure path with
                // bad JSON.
                if (statusMsg != MyHttp.OK) throw JSONException(statusMsg)
                val json = JSONObject(responseString)
                val arr = json.getJSONArray("mingjus")
                // Only the first line in mingjus is used; an empty array means the teacher gives
                // up.
                reply = if (arr.length() > 0) parseLine(arr.getJSONObject(0)) else null
                // The hints are cleared only after mingjus has parsed, so a malformed reply keeps
                // the old hints.
                items.clear()
                val tips = json.optJSONArray("tips")
                // A missing tips array leaves no hints.
                for (i in 0 until (tips?.length() ?: 0)) items.add(parseLine(tips!!.getJSONObject(i)))
            } catch (e: JSONException) {
                mylog(e)
                Ctoast.show(if (statusMsg == MyHttp.OK) "网络异常，稍候重试" else statusMsg)
                // When the list is still empty, the first request failed and the page closes.
                if (adapter.list.isEmpty()) finish()
                return
            }
            if (reply == null) {
                clockView.stop()
                appendSpannable(SpannableString("「$lastMessage」字开头的诗句我接不上了，你赢了！"))
                // An empty key makes appendMessage ignore input and showTip hide the tip.
                key = ""
                return
            }
            val text = reply.nameStr.toString()
            appendSpannable(StringTool.getTwoSideRed(text, ColorTool.getNowColor("red")))
            // The last entry is the teacher line appendSpannable just added; it receives the
            // reply's author, source and ids.
            adapter.list.last().apply {
                author = reply.author
                source = reply.source
                shiNid = reply.shiNid
                wordNid = reply.wordNid
            }
            adapter.notifyDataSetChanged()
            startJielong(StringTool.saveChinese(text).takeLast(1))
        }
    }

    /**
     * Copies the reply fields with optStringAvoidNull; shiIDnew goes to shiNid and idnew to
     * wordNid.
     */
    private fun parseLine(o: JSONObject) = FeihuaEntity().apply {
        nameStr = SpannableString(o.optStringAvoidNull("nameStr"))
        author = o.optStringAvoidNull("author")
        source = o.optStringAvoidNull("source")
        shiNid = o.optStringAvoidNull("shiIDnew")
        wordNid = o.optStringAvoidNull("idnew")
    }

    val editorActionListener = TextView.OnEditorActionListener { _, _, _ ->
        submitInput()
        // Returning true consumes the keyboard action after submitting.
        true
    }

    fun requestJielong(newKey: String) {
        lastMessage = newKey
        // The character is sent as hanzi; an empty one starts a new game.
        val requestParams = MyHttpParams().apply {
            put("hanzi", newKey)
        }
        MyHttp().get(
            "api/other/jielong231008.aspx",
            requestParams,
            -1,
            callback = responseCallback
        )
    }

    /**
     * With hints on, the first hint line that starts with the typed text is offered in the tip;
     * tapping it sends it as the next link.
     */
    fun showTip(typed: String) {
        val typedText = StringTool.saveChinese(typed)
        // No hint is offered with hints off, nothing Chinese typed, or no game running. Both sides
        // are compared after saveChinese, so typing 床前 matches 床前明月光.
        lastEntity = if (tipBtn.isSelected && typedText.isNotEmpty() && key.isNotEmpty()) {
            items.firstOrNull { StringTool.saveChinese(it.nameStr.toString()).startsWith(typedText) }
        } else null
        tip.text = lastEntity?.nameStr
        tip.visibility = if (lastEntity == null) View.GONE else View.VISIBLE
        updateTipNotice()
    }

    fun appendMessage(msg: String, forceRed: String, silent: Boolean) {
        // Input is dropped while no game runs, when it has no Chinese characters, or when it is
        // just the key.
        if (key == "") return
        if (StringTool.saveChinese(msg).isEmpty() || msg == key) return
        input.setText("")
        FeihuaEntity().apply {
            feihuaType = 0
            nameStr = if (forceRed.isEmpty()) {
                // Coloring checks the raw first character of msg, while the judgment below checks
                // the first Chinese character.
                if (msg.first().toString() == this@JielongActivity.key) {
                    StringTool.getSpanColorText(
                        msg,
                        msg,
                        ColorTool.getNowColor("red"),
                        false
                    )
                } else {
                    SpannableString(msg)
                }
            } else {
                StringTool.getSpanColorText(
                    msg,
                    forceRed,
                    ColorTool.getNowColor("red"),
                    false
                )
            }
        }.also {
            adapter.list.add(it)
            adapter.notifyDataSetChanged()

            ShareResultActivity.list.add(ShareResultEntity().apply {
                message = it.nameStr.toString()
                resultType = 2
            })
        }

        // A silent call only shows the line and does not judge it or start a request.
        if (silent) return

        //automatch
        roundCount++
        StringTool.saveChinese(msg).also { testMsg ->
            if (testMsg.isEmpty()) {
                //错误的接龙
                ThreadTool.postMain(500) {
                    appendSpannable(SpannableString("要用诗句来接哦"))
                }
                return
            }
            // With key 月, the line 月落乌啼霜满天 counts and asks for a line starting with 天.
            if (testMsg.first().toString() == key){
                matchCount++
                ThreadTool.postMain(500) {
                    requestJielong(testMsg.takeLast(1))
                }
                clockView.setTime(0)
            }else{
                // On a wrong start the key stays, so the player can try again.
                ThreadTool.postMain(500) {
                    appendSpannable(StringTool.getSpanColorText("要以「$key」字开头哦", key, ColorTool.getNowColor("red")))
                }
            }
        }
    }

    /**
     * Adds a teacher or game message (feihuaType 1) tagged with the current key and scrolls to it.
     * Its share entry has resultType 1, while player lines use 2.
     */
    fun appendSpannable(span: SpannableString) {
        FeihuaEntity().apply {
            nameStr = span
            feihuaType = 1
            key = this@JielongActivity.key
        }.also {
            adapter.list.add(it)
            adapter.notifyDataSetChanged()
            recyclerView.scrollToPosition(adapter.list.size - 1)

            ShareResultActivity.list.add(ShareResultEntity().apply {
                message = it.nameStr.toString()
                resultType = 1
            })
        }
    }

    override fun closePage() {
        // Leave at once only when no round has been played; otherwise the exit opens the
        // share page.
        if(roundCount==0){
            finish()
            overridePendingTransition(
                R.anim.stay,
                R.anim.bottom_out
            )
        }else{
            ThreadTool.postMain(0) {
                ShareResultActivity.redKey = "both"
                ShareResultActivity.action(this, 1)
            }
        }
    }

    override fun keyboardHide() {
        super.keyboardHide()
        // The spacer below the input is only shown while the keyboard is up.
        findViewById<View>(R.id.bottomHidden).visibility = View.GONE
    }

    override fun keyboardShow() {
        super.keyboardShow()
        findViewById<ColorView>(R.id.bottomHidden).also {
            it.visibility = View.VISIBLE
            // The cast needs bottomHidden's parent to be a LinearLayout; the spacer gets a bottom
            // margin of 47 units.
            it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams)
                .apply {
                    setMargins(
                        0, 0, 0, dp(47)
                    )
                }
        }
        // Scrolls to the last entry only when the list has one.
        if(adapter.itemCount-1>=0) recyclerView.scrollToPosition(adapter.itemCount-1)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // closePage runs after the default back handling.
        closePage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jielong)
        lockDragClose()
        setWhenTouchHideKeyboard(false)
        // The share list is static, so it is cleared so that each game starts empty.
        ShareResultActivity.list.clear()

        loadingDialog = LoadingDialog(this)
        // Each response dismisses the dialog.
        loadingDialog.show()

        titleView = findViewById(R.id.title)

        recyclerView = findViewById(R.id.recyclerview)
        recyclerView.setOnTouchListener { _, _ ->
            setWhenTouchHideKeyboard(true)
            // Touching the list turns on hiding the keyboard on touch; returning false leaves
            // scrolling to the list.
            false
        }
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
            // Pulls the list back to the last entry unless it already shows.
            val last = adapter.itemCount - 1
            // Runs on every layout pass, including keyboard resizes.
            if (last >= 0 && (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() != last) {
                recyclerView.scrollToPosition(last)
            }
        }
        LinearLayoutManager(this).also {
            it.orientation = LinearLayoutManager.VERTICAL
            recyclerView.layoutManager = it
        }
        adapter = JielongAdapter(this)
        recyclerView.adapter = adapter

        input = findViewById(R.id.input)
        input.setOnEditorActionListener(editorActionListener)
        input.setOnTouchListener { _, _ ->
            input.isFocusable = true
            false
        }
        // Each edit reruns the hint match.
        input.doAfterTextChanged { showTip(it.toString()) }
        sendBtn = findViewById(R.id.btn_compose_zhouzhuan)
        sendBtn.setOnClickListener { submitInput() }

        tip = findViewById(R.id.tip)
        tip.visibility = View.GONE
        tip.setOnClickListener { submitInput() }

        tipBtn = findViewById(R.id.tip_switch)

        // The hint switch is stored under jielongtip and defaults to on; an alpha of 1 or 0.4
        // shows its state.
        tipBtn.isSelected = SharePreferenceTool.getBool("jielongtip", true)
        tipBtn.alpha = if(tipBtn.isSelected){
            1f
        }else{
            0.4f
        }
        tipBtn.setOnClickListener {
            tipBtn.isSelected = !tipBtn.isSelected
            tipBtn.alpha = if (tipBtn.isSelected) 1f else 0.4f
            SharePreferenceTool.save("jielongtip", tipBtn.isSelected)
            // Rerunning showTip applies the new setting to the text already typed.
            showTip(input.text.toString())
        }

        tipNoticeBar = findViewById(R.id.tip_notice_area)
        tipNoticeIcon = findViewById(R.id.tip_notice_icon)
        tipNoticeLabel = findViewById(R.id.tip_notice_label)
        updateTipNotice()

        clockView = findViewById(R.id.clockView)
        clockView.setDelegate {
            // When the clock calls its delegate, clearing the input also hides the tip through
            // showTip.
            if (sendBtn.visibility == View.VISIBLE) input.setText("")
        }
        clockView.setTime(60)
        // The clock stays stopped at 60 until startJielong starts it, 500 ms after the first key
        // is set.
        clockView.stop()

        findViewById<View>(R.id.back).setOnClickListener { closePage() }

        findViewById<ColorLinearLayout>(R.id.layout_root).setBg("bg_jielong")
        tip.setBg(
            CSInfo(
                "bg_jielong_light",
                borderColorName = "banLine",
                borderWidth = 1
            )
        )
        findViewById<ColorLinearLayout>(R.id.banBottom).setBg("bg_jielong_light")
        val corner = dp(3)
        input.setBg("bg_feihua_input", corner)
        val sendBg = CSInfo("button_send_green")
        sendBg.radius(corner)
        sendBtn.setBg(sendBg)
        findViewById<ColorView>(R.id.bottomHidden).setBg("bg_jielong_light")
        // The first request sends an empty hanzi, made before the input focus is posted.
        requestJielong("")

        ThreadTool.postMain(0) {
            input.requestFocus()
        }
    }

    /**
     * Stops the clock so that it no longer runs after the page is destroyed.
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
        mylog("search onStart")
    }

    override fun reloadColor() {
        ImmersionBar.with(this).apply {
            statusBarColorInt(ColorTool.getNowColor("bg_jielong"))
            // Dark status-bar icons are used only outside dark mode.
            statusBarDarkFont(!ColorTool.isDarkMode())
            navigationBarColorInt(ColorTool.getNowColor("bg_jielong"))
        }.init()

        clockView.setMCircleColor(ColorTool.getNowColor("black"))
        clockView.setMHColor(ColorTool.getNowColor("black"))
        clockView.setMSColor(ColorTool.getNowColor("black"))
        // textCursorDrawable needs Android Q; the cursor is 2 units wide in the current black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) input.textCursorDrawable = GradientDrawable().apply {
            setColor(ColorTool.getNowColor("black"))
            setSize(dp(2), 0)
        }
    }
}
