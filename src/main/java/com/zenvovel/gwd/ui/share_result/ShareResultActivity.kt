/*
 * Shows the result card after a word game: the companion action builds the title and notice from
 * the shared list, opens this page and closes the game. onCreate reads those extras and renders
 * every ShareResultAdapter row straight into a LinearLayout, not a recycling list. The type,
 * expected to be 0 to 3, indexes both the game classes and the titles, and it picks the background
 * in reloadColor. Buttons close the page, return to the main screen, replay the same game or go
 * back one step.
 */
package com.zenvovel.gwd.ui.share_result

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.discover.chengyu.ChengyuActivity
import com.zenvovel.gwd.ui.discover.feihua.FeihuaActivity
import com.zenvovel.gwd.ui.discover.jielong.JielongActivity
import java.text.SimpleDateFormat
import java.util.Date
import local.z.androidshared.dp
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorConstraintLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorLinearLayout
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorScrollView
import local.z.androidshared.unit.ui_elements.ScalableTextView

class ShareResultActivity : BaseActivity()  {

    /**
     * Only onCreate assigns it, from the extras.
     */
    var type = 0
        private set
    private var pageTitle = ""
    private var notice = ""

    private lateinit var icon: ImageView
    private lateinit var rootView: ColorConstraintLayout
    private lateinit var shareArea: ColorScrollView

    private lateinit var listView: LinearLayout




    companion object{
        /**
         * Shared by all instances; action counts its entries to build the notice.
         */
        val list = arrayListOf<ShareResultEntity>()
        var redKey = ""

        /** The games by type (0 feihua, 1 jielong, 2 chengyu, 3 kao) and their titles. */
        private val games = arrayOf(FeihuaActivity::class.java.name, JielongActivity::class.java.name,
            ChengyuActivity::class.java.name, "com.zenvovel.gwd.ui.discover.kao.KaoActivity")
        private val titles = arrayOf("飞花令", "诗句接龙", "成语接龙", "古诗考")

        /**
         * Opens the share page for the finished game act of this type, over list, and closes the
         * game. The notice counts the player's lines, or for the quiz the right answers.
         */
        fun action(act: Activity, type: Int) {
            val bundle = Bundle()
            // A type outside 0 to 3 makes this throw ArrayIndexOutOfBoundsException before
            // anything opens.
            bundle.putString("title", titles[type])
            // For the quiz, a right answer is a done entry with an empty correctString, e.g. 7
            // such of 10 entries gives "答对 7 / 10 题"; for the other games, 5 CHAT_RIGHT entries
            // gives "共 5 回合".
            bundle.putString("notice", if (type == 3) {
                "答对 ${list.count { it.isDone && it.correctString.isEmpty() }} / ${list.size} 题"
            } else {
                "共 ${list.count { it.resultType == ShareResultEntity.CHAT_RIGHT }} 回合"
            })
            bundle.putInt("type", type)
            ActTool.add(act, ShareResultActivity::class.java, bundle, ActTool.zoomin, finish = true)
        }
    }

    /** Back to the app's main screen, closing every page above it. */
    fun closeAll() {
        // With CLEAR_TOP plus SINGLE_TOP, a MainActivity already on the stack has every page above
        // it cleared and receives the intent itself, instead of a new instance being created.
        startActivity(Intent().setClassName(this, "com.zenvovel.gwd.MainActivity")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        finish()
    }

    /** Plays the same game again. */
    fun enterQuestion() {
        // Starts the game by class name from games, so the same type opens again.
        startActivity(Intent().setClassName(this, games[type]))
        finish()
    }

    /** Back to the list of games (Discover), which the finished game was opened from. */
    fun enterDiscoverType() {
        ActTool.close(this, ActTool.bottom)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        closePage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "分享"
        setContentView(R.layout.activity_share_result)
        // Without extras, the title and notice stay empty and the type stays 0.
        intent.extras?.let {
            pageTitle = it.getString("title","")
            notice = it.getString("notice","")
            type = it.getInt("type",0)
        }
        icon = findViewById(R.id.icon)
        rootView = findViewById(R.id.layout_root)
        shareArea = findViewById(R.id.scroll_root)
        // Eight radii, an x and a y for each of the four corners, all 20 dp.
        val iconShape = RoundRectShape(floatArrayOf(
            dp(20)*1f,dp(20)*1f,
            dp(20)*1f,dp(20)*1f,
            dp(20)*1f,dp(20)*1f,
            dp(20)*1f,dp(20)*1f
        ),null,null)
        val shapeDrawable = ShapeDrawable(iconShape)
        findViewById<View>(R.id.btnClose).setOnClickListener {
            closePage()
        }
        findViewById<View>(R.id.btnHome).setOnClickListener {
            closeAll()
        }
        findViewById<View>(R.id.btnContinue).setOnClickListener {
            enterQuestion()
        }
        findViewById<View>(R.id.btnChange).setOnClickListener {
            enterDiscoverType()
        }
        findViewById<ScalableTextView>(R.id.titleMain).text = pageTitle
        findViewById<ScalableTextView>(R.id.notice).text = notice
        // The date at the moment the card is shown, in the device's default time zone.
        findViewById<ScalableTextView>(R.id.time).text = SimpleDateFormat("yyyy/MM/dd").format(Date())
        listView = findViewById(R.id.listView)
        // The rows are the adapter's holders, laid out one under another so the card can be
        // captured whole.
        val adapter = ShareResultAdapter(this)
        // Each row is created and bound once and never recycled, so the whole list exists as real
        // views in the card.
        for (index in 0 until adapter.itemCount) {
            val holder = adapter.onCreateViewHolder(listView, adapter.getItemViewType(index))
            adapter.onBindViewHolder(holder, index)
            listView.addView(holder.itemView)
        }

    }

    override fun reloadColor(){
        var drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.bg_discover_fei)
        // Type 0, and any value not matched below, keeps the 飞花令 drawable and colour.
        var bgName = when(type){
            1-> {
                drawable = ContextCompat.getDrawable(this, R.drawable.bg_discover_jielong)
                "bg_discover_jielong"
            }
            2-> {
                drawable = ContextCompat.getDrawable(this, R.drawable.bg_discover_chengyu)
                "bg_discover_chengyu"
            }
            3-> {
                drawable = ContextCompat.getDrawable(this, R.drawable.bg_discover_kao)
                "bg_discover_kao"
            }
            else-> "bg_discover_fei"
        }
        // In the black theme, the bars and backgrounds use the bg_feihua colour for every type,
        // while the icon still follows the type.
        if (ColorTool.nowTheme == ColorTool.THEME.BLACK.intVal){
            bgName = "bg_feihua"
        }
        ImmersionBar.with(this).apply {
            statusBarColorInt(ColorTool.getNowColor(bgName))
            // Dark status-bar text is used only outside dark mode.
            statusBarDarkFont(!ColorTool.isDarkMode())
            navigationBarColorInt(ColorTool.getNowColor(bgName))
            init()
        }

        icon.setImageDrawable(drawable)
        rootView.setBg(bgName)
        shareArea.setBg(bgName)
        findViewById<ColorLinearLayout>(R.id.cont).setBg("white", dp(10))
        val btnHome = findViewById<ScalableTextView>(R.id.btnHome)
        val btnContinue = findViewById<ScalableTextView>(R.id.btnContinue)
        btnHome.setTextColorName("black")
        btnContinue.setTextColorName("btnPrimaryText")
        // Once laid out, both buttons take the wider one's width on round backgrounds.
        rootView.post {
            // Runs after layout so the widths are measured, e.g. 120 px and 90 px make both
            // buttons 120 px.
            val w = maxOf(btnHome.width, btnContinue.width)
            btnHome.width = w
            btnContinue.width = w
            btnHome.setFullRoundBg("white")
            btnContinue.setFullRoundBg("btnPrimary")
        }
    }
}
