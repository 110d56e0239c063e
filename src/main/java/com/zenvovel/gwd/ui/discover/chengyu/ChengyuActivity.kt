/*
 * Runs a four-character idiom chain game against a server. Each reply supplies the server's idiom,
 * whose last character becomes key, plus a list of hint idioms. The user then types an answer, or
 * taps a matching hint, that must start with key. A valid link sends its last character back
 * through requestChengyu, and an empty reply means the user has won. Every line shown is also
 * copied into ShareResultActivity.list. closePage opens that transcript as a share page once at
 * least one answer was given. Because key stays empty until the first reply arrives, sendMessage
 * ignores all input before then.
 */
package com.zenvovel.gwd.ui.discover.chengyu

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
import local.z.androidshared.unit.Ctoast
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.LoadingDialog
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorImageView
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorView
import local.z.androidshared.unit.ui_elements.ScalableEditText
import local.z.androidshared.unit.ui_elements.ScalableTextView

import org.json.JSONException
import org.json.JSONObject

/**
 * Needed because the touch listeners in onCreate return false without calling performClick.
 */
@SuppressLint("ClickableViewAccessibility")
class ChengyuActivity : BaseActivity() {

    /**
     * Holds the chat transcript: entries with feihuaType 0 are user lines and entries with
     * feihuaType 1 are server or system lines.
     */
    lateinit var adapter: ChengyuAdapter
    lateinit var clockView: ClockView
    var tipShown = false
    /**
     * Incremented whenever a link that starts with key is accepted, whether the user typed it or
     * tapped a hint.
     */
    var roundCount = 0
    /**
     * Counts every checked submission, wrong ones included, plus hint taps; closePage uses zero to
     * decide between closing at once and opening the share page.
     */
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
     * key starts empty. sendMessage drops all input until it holds a value; the title shows it.
     */
    var key: String = ""
        set(value) {
            field = value
            // For example, key "天" gives the title "成语接龙 · 接「天」" with 天 in red. The setter writes
            // to titleView, so key must not be assigned before onCreate finds that view.
            titleView.text = if (value.isEmpty()) "成语接龙" else StringTool.getSpanColorText("成语接龙 · 接「$value」", value, ColorTool.getNowColor("red"))
        }
    /**
     * Replaced in full on each successful reply; submitInput removes a hint once it has been used,
     * so the same tip cannot be offered twice in a round.
     */
    val pendingList = ArrayList<ChengyuEntity>()
    /**
     * Chosen by showTip from pendingList. While it is non-null, submitInput sends this hint
     * instead of the typed text.
     */
    var pendingEntity: ChengyuEntity? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chengyu)
        lockDragClose()
        setWhenTouchHideKeyboard(false)
        // The transcript list is shared with the share page, so it is emptied so that each game
        // starts with a fresh record.
        ShareResultActivity.list.clear()

        loadingDialog = LoadingDialog(this)
        // Stays up until the first reply, because responseCallback dismisses it on both success
        // and failure.
        loadingDialog.show()

        titleView = findViewById(R.id.top_title)

        recyclerView = findViewById(R.id.list)
        recyclerView.setOnTouchListener { _, _ ->
            setWhenTouchHideKeyboard(true)
            false
        }

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener {
            // Pulls the list back to the last entry unless it already shows.
            val last = adapter.itemCount - 1
            // Runs after every layout pass, for example when the keyboard resizes the window, so
            // the newest message stays in view.
            if (last >= 0 && (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() != last) {
                recyclerView.scrollToPosition(last)
            }
        }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.setLayoutManager(layoutManager)

        adapter = ChengyuAdapter(this)
        recyclerView.adapter = adapter


        input = findViewById(R.id.input)
        input.setOnEditorActionListener(editorActionListener)
        input.setOnTouchListener { _, _ ->
            input.isFocusable = true
            false
        }
        // Every edit re-runs hint matching, so the tip follows the typed prefix as it changes.
        input.doAfterTextChanged { showTip(it.toString()) }


        sendBtn = findViewById(R.id.send_btn)
        sendBtn.setOnClickListener { submitInput() }

        tip = findViewById(R.id.tip)
        tip.visibility = View.GONE
        tip.setOnClickListener { submitInput() }

        tipBtn = findViewById(R.id.tipBtn)
        // The hint setting is kept under "chengyutip" and is on by default; when it is off, the
        // button is dimmed to 0.4 alpha.
        tipBtn.setSelected(SharePreferenceTool.getBool("chengyutip", true))
        tipBtn.setAlpha(if (tipBtn.isSelected) 1f else 0.4f)
        tipBtn.setOnClickListener {
            tipBtn.isSelected = !tipBtn.isSelected
            tipBtn.alpha = if (tipBtn.isSelected) 1f else 0.4f
            SharePreferenceTool.save("chengyutip", tipBtn.isSelected)
            // Re-running showTip makes the toggle show or hide the current tip at once, without
            // waiting for the next keystroke.
            showTip(input.text.toString())
        }

        tipNoticeBar = findViewById(R.id.tip_notice_area)
        tipNoticeIcon = findViewById(R.id.tip_notice_icon)
        tipNoticeLabel = findViewById(R.id.tip_notice_label)
        updateTipNotice()


        clockView = findViewById(R.id.clockView)
        clockView.setDelegate {
            // Whenever ClockView invokes this delegate, typed text is cleared, but only while the
            // send button is visible.
            if (sendBtn.visibility == View.VISIBLE) input.setText("")
        }
        clockView.setTime(60)
        // The clock stays idle until startWithKey starts it after the first reply.
        clockView.stop()



        findViewById<View>(R.id.back).setOnClickListener { closePage() }



        findViewById<ColorLinearLayout>(R.id.layout_root).setBg("bg_chengyu")

        tip.setBg((CSInfo("bg_chengyu_light", borderColorName = "banLine", borderWidth = 1)))

        findViewById<ColorLinearLayout>(R.id.banBottom).setBg("bg_chengyu_light")

        input.setBg("bg_feihua_input", 3 * dp(1))

        sendBtn.setBg((CSInfo("button_send_green").apply { radius(3 * dp(1)) }))

        findViewById<ColorView>(R.id.bottomHidden).setBg("bg_chengyu_light")


        // The opening request sends an empty character; the idiom in the reply sets the first key
        // through responseCallback.
        requestChengyu("")

        // Posting the focus request defers it until the current layout work has run.
        ThreadTool.postMain(0) { input.requestFocus() }


    }


    /**
     * Places the hint-state bar above the tip, or at a fixed offset when no tip is shown, and
     * colors it from tipBtn. It is called after every change to tip visibility or to the hint
     * setting.
     */
    fun updateTipNotice() {
        if (tip.visibility == View.VISIBLE) {
            // shift notice bar above the visible tip
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                // The bar sits above the tip. Worked example: if dp(1) is 3, the tip is 120 px
                // tall and its bottom margin is 30 px, then 135 + 120 + 30 = 285 px.
                setMargins(0, 0, 0, 45 * dp(1) + tip.height + ((tip.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0))
            }
        } else {
            // fixed offset when no tip is shown
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                // With no tip visible, the offset is a fixed 60 dp units, for example 180 px when
                // dp(1) is 3.
                setMargins(0, 0, 0, 45 * dp(1) + 15 * dp(1))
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
     * Handles two paths. When a hint is selected, it is accepted without further checks, marked
     * fully red, recorded and removed from pendingList. Otherwise the trimmed text must be exactly
     * four characters long, for example "一心一意", before sendMessage validates it against key.
     */
    fun submitInput() {
        val pending = pendingEntity
        if (pending != null) {
            roundCount++
            answerCount++
            clockView.setTime(0)
            input.setText("")
            pending.feihuaType = 0
            val pendingText = pending.nameStr.toString()
            val redStyle = ColorTool.getNowColor("red")
            pending.nameStr = StringTool.getSpanColorText(pendingText, pendingText, redStyle, false)
            adapter.list.add(pending)
            adapter.notifyDataSetChanged()
            pendingList.remove(pending)

            val shareEntity = ShareResultEntity()
            shareEntity.message = pending.nameStr.toString()
            shareEntity.resultType = 2
            ShareResultActivity.list.add(shareEntity)

            // The next request carries the idiom's last character, for example "意" from "一心一意",
            // after a 500 ms pause.
            ThreadTool.postMain(500) { requestChengyu(pendingText.takeLast(1)) }
            tip.visibility = View.GONE
        } else {
            val inputKey = input.text.toString().trim()
            if (inputKey.length != 4) {
                Ctoast.show("只接受四字成语")
                return
            }
            sendMessage(input.text.toString().trim(), "", false)
        }
        updateTipNotice()
    }

    /**
     * currentText keeps the requested character so that the win message can quote it if the server
     * has no reply idiom.
     */
    fun requestChengyu(hanzi: String) {
        currentText = hanzi
        val body = MyHttpParams()
        body.put("hanzi", hanzi)
        MyHttp().post("api/other/jielongChengyu231008.aspx", body, callback = responseCallback)


    }

    /**
     * The teacher's idiom, which starts with the asked character: its last character becomes the
     * key, and the idioms that start with it become the hints. No idiom: the teacher gives up and
     * the game ends.
     */
    val responseCallback = object : MyHttpCallback {
        override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
            // Ignores replies that arrive after the page has started closing, so no views are
            // touched after that point.
            if (isFinishing) return
            loadingDialog.dismiss()
            val reply: String
            try {
                // A non-OK status is raised as a JSONException so that it shares the parse-error
                // path; that path toasts the status text and, if the transcript is still empty,
                // closes the page.
                if (statusMsg != MyHttp.OK) throw JSONException(statusMsg)
                val json = JSONObject(responseString)
                val arr = json.getJSONArray("chengyus")
                // An empty "chengyus" array gives an empty reply, which the code below treats as
                // the server giving up. "tips" is optional, and a missing array leaves pendingList
                // empty.
                reply = if (arr.length() > 0) arr.getJSONObject(0).optStringAvoidNull("nameStr") else ""
                pendingList.clear()
                val tips = json.optJSONArray("tips")
                for (i in 0 until (tips?.length() ?: 0)) {
                    pendingList.add(ChengyuEntity().apply { nameStr = SpannableString(tips!!.getJSONObject(i).optStringAvoidNull("nameStr")) })
                }
            } catch (e: JSONException) {
                mylog(e)
                Ctoast.show(if (statusMsg == MyHttp.OK) "网络异常，稍候重试" else statusMsg)
                if (adapter.list.isEmpty()) finish()
                return
            }
            // In the win path the clock stops and key is cleared, so later input is dropped and no
            // tips are offered.
            if (reply.isEmpty()) {
                clockView.stop()
                appendMessage(SpannableString("「$currentText」字开头的成语我接不上了，你赢了！"))
                key = ""
                return
            }
            appendMessage(StringTool.getTwoSideRed(reply, ColorTool.getNowColor("red")))
            startWithKey(reply.takeLast(1))
        }
    }

    /**
     * With hints on, the first hint idiom that starts with the typed text is offered in the tip;
     * tapping it sends it as the next link.
     */
    fun showTip(typed: String) {
        // Matching uses the text returned by StringTool.saveChinese. For example, with key "意",
        // hints "意气风发" and "意味深长", and typed "意味", the tip offers "意味深长".
        val typedText = StringTool.saveChinese(typed)
        // A tip is offered only when hints are on, the filtered text is not empty and a game is in
        // progress.
        pendingEntity = if (tipBtn.isSelected && typedText.isNotEmpty() && key.isNotEmpty()) {
            pendingList.firstOrNull { it.nameStr.toString().startsWith(typedText) }
        } else null
        tip.text = pendingEntity?.nameStr
        tip.visibility = if (pendingEntity == null) View.GONE else View.VISIBLE
        updateTipNotice()
    }

    /**
     * Every editor action, whatever its kind, submits, and returning true consumes it.
     */
    val editorActionListener = TextView.OnEditorActionListener { _, _, _ ->
        submitInput()
        true
    }






    var currentText = ""




    /**
     * Drops input until a key exists, and also drops text that equals key itself. The whole idiom
     * turns red when its first character matches key, while forceRed highlights only that
     * substring. ignoreCheck records the line without scoring or validating it.
     */
    fun sendMessage(msg: String, forceRed: String, ignoreCheck: Boolean) {
        if (key=="") {

            return
        }

        if (StringTool.saveChinese(msg).isEmpty()||msg==key) {
            return
        }

        input.setText("")

        val entity = ChengyuEntity()
        entity.feihuaType = 0
        if (forceRed.isEmpty()) {
            if (msg.first().toString() == key) {
                entity.nameStr = StringTool.getSpanColorText(
                    msg,
                    msg,
                    ColorTool.getNowColor("red"),
                    false
                )
            } else {
                entity.nameStr = SpannableString(msg)
            }
        } else {
            entity.nameStr = StringTool.getSpanColorText(
                msg,
                forceRed,
                ColorTool.getNowColor("red"),
                false)
        }
        adapter.list.add(entity)
        adapter.notifyDataSetChanged()

        val shareEntity = ShareResultEntity()
        shareEntity.message = entity.nameStr.toString()
        shareEntity.resultType = 2
        ShareResultActivity.list.add(shareEntity)


        if (ignoreCheck) return

        // Counted before validation, so wrong answers also count toward answerCount.
        answerCount++
        val submitText = StringTool.saveChinese(msg)
        if (submitText.isEmpty()) {
            ThreadTool.postMain(500) { appendMessage(SpannableString("要用成语来接哦")) }

            return
        }
        // For example, key "意" and the answer "意气风发" lead to a request for "发" 500 ms later; a
        // mismatch instead gets a reminder naming key.
        if (submitText.first().toString() == key) {
            roundCount++
            ThreadTool.postMain(500) { requestChengyu(submitText.takeLast(1)) }

            clockView.setTime(0)
        } else {
            ThreadTool.postMain(500) {
                appendMessage(StringTool.getSpanColorText("要以「$key」字开头哦", key, ColorTool.getNowColor("red")))
            }

        }
    }

    fun startWithKey(startKey : String) {
        // key is set on the main thread first, and the clock starts 500 ms later.
        ThreadTool.postMain(0) { key = startKey }
        ThreadTool.postMain(500) { clockView.start() }

    }

    /**
     * Adds a system line (feihuaType 1) tagged with the current key, scrolls to it, and records it
     * in the share list as resultType 1, whereas user lines use 2.
     */
    fun appendMessage(content: SpannableString) {
        val entity = ChengyuEntity()
        entity.nameStr = content
        entity.feihuaType = 1
        entity.key = key
        adapter.list.add(entity)
        adapter.notifyDataSetChanged()
        recyclerView.scrollToPosition(adapter.list.size - 1)

        val shareEntity = ShareResultEntity()
        shareEntity.message = entity.nameStr.toString()
        shareEntity.resultType = 1
        ShareResultActivity.list.add(shareEntity)


    }

    override fun closePage() {
        // With no answers the page closes at once. Otherwise the share page opens.
        if(answerCount==0){


        finish()
        overridePendingTransition(R.anim.fade_in_alpha, R.anim.slide_out_from_bottom)
        }else{
            ThreadTool.postMain(0) {
                ShareResultActivity.redKey = "both"
                ShareResultActivity.action(this, 2)
            }
        }
    }



    override fun keyboardHide() {
        super.keyboardHide()
        findViewById<View>(R.id.bottomHidden).visibility = View.GONE
    }

    override fun keyboardShow() {
        super.keyboardShow()
        val bottomHidden = findViewById<ColorView>(R.id.bottomHidden)
        // The bottom spacer is shown only while the keyboard is up, with a 47-unit bottom margin,
        // and the list jumps to its last entry.
        bottomHidden.visibility = View.VISIBLE
        bottomHidden.layoutParams = (bottomHidden.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(0, 0, 0, 47 * dp(1))

        }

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
        // Stops the clock so it does not keep running after the page is gone.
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
        mylog("search onStart")
    }

    override fun reloadColor() {
        val bar = ImmersionBar.with(this)
        // Bars follow the game background, and dark icons are used unless dark mode is on.
        bar.statusBarColorInt(ColorTool.getNowColor("bg_chengyu"))
        bar.statusBarDarkFont(!ColorTool.isDarkMode())
        bar.navigationBarColorInt(ColorTool.getNowColor("bg_chengyu"))
        bar.init()

        clockView.setMCircleColor(
            ColorTool.getNowColor("black")
        )
        clockView.setMHColor(
            ColorTool.getNowColor("black")

        )
        clockView.setMSColor(
            ColorTool.getNowColor("black")

        )

        // Setting textCursorDrawable needs API 29, so older devices keep the default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            input.textCursorDrawable = GradientDrawable().apply {
                setColor(ColorTool.getNowColor("black"))
                setSize(dp(2), 0)
            }
        }

    }

}
