package com.zenvovel.gwd.ui.discover.jielong

import watcher.SearchTextWatcher
import task.EntityRunnable
import net.HttpRequest
import net.RequestParams
import delegates.ValueDelegate
import page.EditorActionListener
import page.LayoutListener
import page.PageRunnable
import entity.JielongEntity
import game.JielongAdapter
import game.JielongCallback
import game.JielongClickListener
import game.JielongRunnable
import game.JielongTouchListener
import game.KeyRunnable
import util.DrawableTool
import util.Prefs
import util.TextTool
import util.ThreadTool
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
import com.gyf.immersionbar.ImmersionBar
import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.share_result.ShareResultActivity
import com.zenvovel.gwd.unit.ClockView
import color.ColorBgConfig
import color.ColorRes
import tool.AppTool
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.LoadingDialog
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorImageView
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorView
import local.z.androidshared.unit.ui_elements.ScalableEditText
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * Touch listeners are set on the list and the input without performClick handling.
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
    var lastEntity : JielongEntity? = null
    lateinit var clockView : ClockView
    lateinit var tipNoticeBar : LinearLayout
    lateinit var tipNoticeIcon : ColorImageView
    lateinit var tipNoticeLabel : ScalableTextView
    /**
     * matchCount counts correct links. roundCount counts every scored submission, and closePage
     * reads it.
     */
    var matchCount = 0
    var isActive = false
    var roundCount = 0
    val key by ValueDelegate(2, "", this)
    val items = arrayListOf<JielongEntity>()
    var lastMessage = ""

    val keyboardCallback = JielongCallback(this, 1)

    fun updateTipNotice(){
        if(tip.visibility==View.VISIBLE){
            // The bottom margin is 45 units plus the tip's height and bottom margin. With
            // AppTool.dp at 3, a tip 120 tall and a margin of 30, it is 135+120+30 = 285. A tip
            // without margin params adds 0. The cast needs the bar's parent to be a FrameLayout.
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(
                    0,0,0, AppTool.dp*45+tip.height+((tip.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                )
            }
        }else{
            // With no tip showing, the margin is a fixed 45+15 units. With AppTool.dp at 3, that
            // is 180.
            tipNoticeBar.layoutParams = (tipNoticeBar.layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(
                0,0,0,AppTool.dp*45+AppTool.dp*15
                )
            }
        }

        if(tipBtn.isSelected){
            tipNoticeIcon.tintColorName = "btnPrimary"
            tipNoticeLabel.setTextColorName("black")

            tipNoticeLabel.text = "输入提示已开启"
        }else{
            tipNoticeIcon.tintColorName = "chaodaiTag"
            tipNoticeLabel.setTextColorName("black999")

            tipNoticeLabel.text = "输入提示已关闭"
        }
    }

    fun submitInput(){
        // A non-null lastEntity is accepted as the next link. Anything else goes in as a plain
        // user message.
        lastEntity.also {
            if(null!=it){
               //正确的接龙
                matchCount++
                roundCount++
                clockView.setTime(0)
                input.setText("")

                // Accepted links reuse type 0, the same type as user messages. appendSpannable
                // entries use type 1.
                it.type = 0
                it.nameStr = TextTool.colorText(
                    ColorRes.getColor("red", ColorRes.alpha, ColorRes.theme),
                    it.nameStr.toString(),
                )
                adapter.list.add(it)
                adapter.notifyDataSetChanged()
                items.remove(it)
                ShareResultActivity.list.add(ShareItem().apply {
                    // toString() drops the red span, so the share list keeps only plain text.
                    text = it.nameStr.toString()
                    type = 2
                })
                ThreadTool.postDelayed(
                    500,
                    EntityRunnable(5, this, it)
                )
                // Hide the tip before updateTipNotice runs, since that method picks the bottom
                // margin from the tip's visibility.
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
        // KeyRunnable is posted at 0 ms and JielongRunnable at 500 ms, so the key step is queued
        // to run first.
        ThreadTool.postDelayed(
            0,
            KeyRunnable(this, startKey, 1)
        )

        ThreadTool.postDelayed(500,
            JielongRunnable(this, 8)
        )
    }

    val responseCallback = JielongCallback(this, 0)

    val editorActionListener = EditorActionListener(this, 2)

    fun requestJielong(newKey: String) {
        val requestParams = RequestParams().apply {
            put("hanzi", newKey)
        }
        HttpRequest().request(
            "api/other/jielong231008.aspx",
            requestParams,
            -1,
            callback = responseCallback
        )
    }

    fun appendMessage(msg: String, forceRed: String, silent: Boolean) {
        if (key == "") return
        // Blank input and input equal to the key add nothing and leave the input text as it is.
        if (TextTool.filterText(msg).isEmpty() || msg == key) return
        input.setText("")
        JielongEntity().apply {
            type = 0
            // A non-empty forceRed colours only that part. Otherwise the whole message turns red
            // when it starts with the key.
            nameStr = if (forceRed.isEmpty()) {
                if (msg.first().toString() == this@JielongActivity.key) {
                    TextTool.colorText(
                        ColorRes.getColor("red", ColorRes.alpha, ColorRes.theme),
                        msg,
                    )
                } else {
                    SpannableString(msg)
                }
            } else {
                TextTool.colorPart(
                    msg,
                    forceRed,
                    ColorRes.getColor("red", ColorRes.alpha, ColorRes.theme),
                )
            }
        }.also {
            adapter.list.add(it)
            adapter.notifyDataSetChanged()

            ShareResultActivity.list.add(ShareItem().apply {
                text = it.nameStr.toString()
                type = 2
            })
        }

        // A silent message is shown and shared, but it is not scored, timed or counted as a round.
        if (silent) return

        //automatch
        roundCount++
        TextTool.filterText(msg).also { testMsg ->
            if (testMsg.isEmpty()) {
                //错误的接龙
                ThreadTool.postDelayed(
                    500,
                    JielongRunnable(this, 9)
                )
                return
            }
            // The match test uses the filtered text, unlike the colouring above, which tests the
            // first character of the raw message.
            if (testMsg.first().toString() == key){
                matchCount++
                ThreadTool.postDelayed(
                    500,
                    KeyRunnable(this, msg, 2)
                )
                clockView.setTime(0)
            }else{
                ThreadTool.postDelayed(500,
                    JielongRunnable(this, 10)
                )
            }
        }
    }

    fun appendSpannable(span: SpannableString) {
        JielongEntity().apply {
            nameStr = span
            // Reply entries are type 1 and are bound to the current key when they are added.
            type = 1
            bindKey(this@JielongActivity.key)
        }.also {
            adapter.list.add(it)
            adapter.notifyDataSetChanged()
            recyclerView.scrollToPosition(adapter.list.size - 1)

            ShareResultActivity.list.add(ShareItem().apply {
                text = it.nameStr.toString()
                type = 1
            })
        }
    }

    override fun closePage() {
        // Leave at once only when no round has been played; otherwise the exit goes through
        // PageRunnable.
        if(roundCount==0){
            finish()
            overridePendingTransition(
                R.anim.stay,
                R.anim.bottom_out
            )
        }else{
            ThreadTool.postDelayed(
                0,
                PageRunnable(this, false, 1)
            )
        }
    }

    override fun keyboardHide() {
        super.keyboardHide()
        findViewById<View>(R.id.bottomHidden).visibility = View.GONE
    }

    override fun keyboardShow() {
        super.keyboardShow()
        findViewById<ColorView>(R.id.bottomHidden).also {
            it.visibility = View.VISIBLE
            // The cast needs bottomHidden to sit in a LinearLayout.
            it.layoutParams = (it.layoutParams as LinearLayout.LayoutParams)
                .apply {
                    setMargins(
                        0, 0, 0, AppTool.dp * 47
                    )
                }
        }
        // Scroll only when there is at least one item; an empty list would give position -1.
        if(adapter.itemCount-1>=0) recyclerView.scrollToPosition(adapter.itemCount-1)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closePage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jielong)
        lockDragClose()
        setWhenTouchHideKeyboard(false)

        loadingDialog = LoadingDialog(this)
        loadingDialog.show()

        titleView = findViewById(R.id.title)

        recyclerView = findViewById(R.id.recyclerview)
        recyclerView.setOnTouchListener(JielongTouchListener(this, 0))
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, 2))
        LinearLayoutManager(this).also {
            it.orientation = LinearLayoutManager.VERTICAL
            recyclerView.layoutManager = it
        }
        adapter = JielongAdapter(this)
        recyclerView.adapter = adapter

        input = findViewById(R.id.input)
        input.setOnEditorActionListener(editorActionListener)
        input.setOnTouchListener(JielongTouchListener(this, 1))
        input.addTextChangedListener(SearchTextWatcher(4, this))
        sendBtn = findViewById(R.id.btn_compose_zhouzhuan)
        sendBtn.setOnClickListener(JielongClickListener(this, 0))

        tip = findViewById(R.id.tip)
        tip.visibility = View.GONE
        tip.setOnClickListener(JielongClickListener(this, 1))

        tipBtn = findViewById(R.id.tip_switch)

        // The tip switch defaults to on. When off, it is drawn at 0.4 alpha.
        tipBtn.isSelected = Prefs.getBoolean("jielongtip", true)
        tipBtn.alpha = if(tipBtn.isSelected){
            1f
        }else{
            0.4f
        }
        tipBtn.setOnClickListener(JielongClickListener(this, 2))

        tipNoticeBar = findViewById(R.id.tip_notice_area)
        tipNoticeIcon = findViewById(R.id.tip_notice_icon)
        tipNoticeLabel = findViewById(R.id.tip_notice_label)

        clockView = findViewById(R.id.clockView)
        clockView.setDelegate(JielongRunnable(this, 4))
        // Shows 60 without counting down; the clock is reset to 0 on each correct link.
        clockView.setTime(60)
        clockView.stop()

        findViewById<View>(R.id.back).setOnClickListener(JielongClickListener(this, 3))

        findViewById<ColorLinearLayout>(R.id.layout_root).setBg("bg_jielong")
        tip.applyBg(
            ColorBgConfig(
                "bg_jielong_light",
                stroke = "banLine",
                strokeDp = 1
            )
        )
        findViewById<ColorLinearLayout>(R.id.banBottom).setBg("bg_jielong_light")
        val corner = AppTool.dp * 3
        input.setBgWithRadius("bg_feihua_input", corner)
        val sendBg = ColorBgConfig("button_send_green")
        sendBg.roundCorner(corner)
        sendBtn.applyButtonBg(sendBg)
        findViewById<ColorView>(R.id.bottomHidden).setBg("bg_jielong_light")
        // The first request sends an empty hanzi, made before JielongRunnable 2 is posted.
        requestJielong("")

        ThreadTool.postDelayed(
            0,
            JielongRunnable(this, 2)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        clockView.stop()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        AppTool.log("search onStart")
    }

    override fun reloadColor() {
        ImmersionBar.with(this).apply {
            statusBarColorInt(ColorRes.getColor("bg_jielong", ColorRes.alpha, ColorRes.theme))
            // Use a dark status bar font only when the current colour theme is not dark.
            statusBarDarkFont(!ColorRes.isCurrentDark())
            navigationBarColorInt(ColorRes.getColor("bg_jielong", ColorRes.alpha, ColorRes.theme))
        }.init()

        clockView.setMCircleColor(ColorRes.getColor("black", ColorRes.alpha, ColorRes.theme))
        clockView.setMHColor(ColorRes.getColor("black", ColorRes.alpha, ColorRes.theme))
        clockView.setMSColor(ColorRes.getColor("black", ColorRes.alpha, ColorRes.theme))
        // textCursorDrawable can only be set from API 29 (Q) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) input.textCursorDrawable = DrawableTool.cursor("black")
    }
}
