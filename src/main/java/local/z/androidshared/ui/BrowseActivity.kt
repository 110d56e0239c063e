package local.z.androidshared.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.zenvovel.gwd.App
import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.R
import local.z.androidshared.data.dao.HistoryDao
import local.z.androidshared.data.entity_db.HistoryEntity
import local.z.androidshared.dp
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.mylog
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.CommonTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.ui.browse.BrowseAuthorActivity
import local.z.androidshared.ui.browse.BrowseBookActivity
import local.z.androidshared.ui.browse.BrowseFamousActivity
import local.z.androidshared.ui.browse.BrowsePoemActivity
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.LoadingView
import local.z.androidshared.unit.ui_colorsize_base.CSInfo
import local.z.androidshared.unit.ui_elements.ScalableTextView
import org.json.JSONException
import org.json.JSONObject

/**
 * A screen of the content server's items: a back button, the item in a scrolling column and a
 * loading cover (a failure offers a retry). While it is open the item stays in the prefs
 * browse_id/browse_type, which the app reopens after a restart. Opened itself with nid and type
 * (0 poem, 1 famous line, 2 book, 3 author), it opens that item's screen instead.
 */
open class BrowseActivity : BaseActivity() {
    lateinit var content: LinearLayout
    lateinit var loadingView: LoadingView
    var nid = ""

    /** The browse_type kept for this screen; -1 keeps nothing. */
    open val browseType = -1
    open val layoutId = R.layout.activity_browse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nid = intent.getStringExtra("nid") ?: intent.getStringExtra("id") ?: ""
        if (javaClass == BrowseActivity::class.java) {
            val cls = when (intent.getIntExtra("type", -1)) {
                0 -> BrowsePoemActivity::class.java
                1 -> BrowseFamousActivity::class.java
                2 -> BrowseBookActivity::class.java
                3 -> BrowseAuthorActivity::class.java
                else -> null
            }
            if (cls != null) ActTool.add(this, cls, intent.extras)
            finish()
            return
        }
        setContentView(layoutId)
        findViewById<View>(R.id.browse_root).setBackgroundColor(CSInfo.color(ColorShared.Name.background.name))
        content = findViewById(R.id.content)
        loadingView = findViewById(R.id.loading_view)
        loadingView.setListener { getCont() }
        findViewById<View>(R.id.backBtn).setOnClickListener { closePage() }
        getCont()
    }

    /** Fetches the item and shows it. */
    open fun getCont() {}

    override fun onResume() {
        super.onResume()
        if (browseType >= 0 && nid.isNotEmpty()) {
            SharePreferenceTool.save("browse_id", nid)
            SharePreferenceTool.save("browse_type", browseType)
        }
    }

    /** GETs url and hands the answer to show, in a cleared column unless clear is false. */
    fun load(url: String, params: MyHttpParams, clear: Boolean = true, show: (JSONObject) -> Unit) {
        if (clear) loadingView.showLoad()
        MyHttp().get(url, params, callback = object : MyHttpCallback {
            override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
                if (isFinishing) return
                if (statusMsg != MyHttp.OK) {
                    loadingView.showWrong(statusMsg)
                    return
                }
                try {
                    if (clear) content.removeAllViews()
                    show(JSONObject(responseString))
                    if (content.childCount == 0) loadingView.showNothing() else loadingView.showCont()
                } catch (e: JSONException) {
                    mylog(e)
                    loadingView.showWrong()
                }
            }
        })
    }

    /** Adds a line of text to the column; a tap runs click. */
    fun addText(
        text: String, sp: Int, colorName: String = ColorShared.Name.black.name, bold: Boolean = false,
        click: (() -> Unit)? = null
    ): ScalableTextView {
        val tv = ScalableTextView(this)
        tv.text = text
        tv.setTargetSize(DisplayTool.spToPx(sp), 1.3f)
        tv.setTextColorName(if (click != null && colorName == ColorShared.Name.black.name) ColorShared.Name.link.name else colorName)
        tv.setBold(bold)
        tv.setPadding(0, dp(6), 0, dp(6))
        if (click != null) {
            tv.setOnClickListener(object : OnBlockClickListener() {
                override fun onBlockClick(view: View) = click()
            })
        }
        content.addView(tv)
        return tv
    }

    /** Opens the screen cls with id under key. */
    fun open(cls: Class<*>, id: String, key: String = "nid") {
        ActTool.add(this, cls, bundleOf(key to id))
    }

    companion object {
        /**
         * Writes a visit to the history table (足迹): the row find gives, or a new one, filled
         * and moved to now.
         */
        fun record(category: ConstShared.Category, find: (HistoryDao) -> HistoryEntity?, fill: HistoryEntity.() -> Unit) {
            ThreadTool.post {
                val dao = App.db.historyDao()
                val h = find(dao) ?: HistoryEntity(category)
                h.fill()
                h.t = CommonTool.getNow()
                dao.insertOrUpdate(h)
            }
        }
    }
}
