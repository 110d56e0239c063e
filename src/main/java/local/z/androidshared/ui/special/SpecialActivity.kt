/*
 * Shows one filter's list in two ways. A Special subclass loads through SpecialListModel, and its
 * observer rebuilds the column. Every other subclass is fetched page by page through the base
 * load, and the remaining pages come from a "加载更多" row. Every getCont, including a retry from the
 * error cover, records the visit first and then starts again at page 1.
 */
package local.z.androidshared.ui.special

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import local.z.androidshared.ColorShared
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.FamousEntity
import local.z.androidshared.data.entity.PoemEntity
import local.z.androidshared.data_model.SpecialListModel
import local.z.androidshared.getCategory
import local.z.androidshared.getSubclass
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.AppTool
import local.z.androidshared.ui.BrowseActivity
import local.z.androidshared.ui.browse.BrowseBookChapterActivity
import local.z.androidshared.ui.browse.BrowseFamousActivity
import local.z.androidshared.ui.browse.BrowsePoemActivity
import local.z.androidshared.unit.ui_elements.ScalableTextView

/**
 * The list of one filter (extras name, category, subclass): the poems or famous lines of a type,
 * author, dynasty or form, page by page, or a special topic's list (subclass Special). A tap opens
 * the item; the visit is kept in the history table as a special page.
 */
class SpecialActivity : BrowseActivity() {
    /**
     * name, category and subclass come from the extras that addPage writes.
     */
    var name = ""
    var category = ConstShared.Category.Poem
    var subclass = ConstShared.Subclass.Undefined
    /**
     * The next page to fetch. getCont resets it to 1, and the more-row increments it.
     */
    var page = 1
    lateinit var model: SpecialListModel
    /**
     * The current "加载更多" row, kept so it can be removed before the next page is appended.
     */
    private var moreBtn: ScalableTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate because the base onCreate calls getCont, which
        // needs them.
        name = intent.getStringExtra("name") ?: ""
        category = getCategory(intent.getStringExtra("category") ?: "")
        subclass = getSubclass(intent.getStringExtra("subclass") ?: "")
        // ViewModelProvider returns the same model for this activity across configuration changes.
        model = ViewModelProvider(this)[SpecialListModel::class.java]
        // LiveData delivers only once the screen is started, after super.onCreate has set content
        // and loadingView. Each delivery clears and redraws the title and every entry.
        model.list.observe(this) { list ->
            content.removeAllViews()
            addText(name, 20, bold = true)
            list.forEach {
                // Every element must be a SpecialEntity, or this cast throws.
                val entity = it as SpecialEntity
                addText("${entity.nameStr}  ${entity.sub}", 16) {
                    // Book entries open a chapter under "id". All other categories open as a poem.
                    if (entity.category == ConstShared.Category.Book) {
                        open(BrowseBookChapterActivity::class.java, entity.newId, "id")
                    } else {
                        open(BrowsePoemActivity::class.java, entity.newId)
                    }
                }
            }
            if (list.isEmpty()) loadingView.showNothing() else loadingView.showCont()
        }
        // Any status other than "OK" shows the error cover with that text.
        model.netStatus.observe(this) { if (it != "OK") loadingView.showWrong(it) }
        // Called last, so the extras and observers are ready before the base's getCont runs.
        super.onCreate(savedInstanceState)
    }

    override fun getCont() {
        // The history row is found by name, category and subclass, so each distinct filter keeps
        // one row.
        record(ConstShared.Category.Special, { it.getSpecialOne(name, category.name, subclass.name) }) {
            nameStr = name
            filterName = name
            spCategory = category.name
            subclassName = subclass.name
        }
        // Resetting here means a retry from the error cover refetches from page 1, even after
        // later pages.
        page = 1
        if (subclass == ConstShared.Subclass.Special) {
            loadingView.showLoad()
            model.asynGetNormal(name)
        } else {
            getPage()
        }
    }

    /** Fetches page `page` of the filter; page 1 clears the list. */
    private fun getPage() {
        // Besides page, the subclass decides which parameter carries name. Undefined sends only
        // page, and Special never gets here because getCont handles it.
        val p = MyHttpParams()
        p.put("page", page)
        when (subclass) {
            ConstShared.Subclass.Leixing -> p.put("tstr", name)
            ConstShared.Subclass.Author -> p.put("astr", name)
            ConstShared.Subclass.Chaodai -> p.put("cstr", name)
            ConstShared.Subclass.Xingshi -> p.put("xstr", name)
            else -> {}
        }
        // Famous lines and poems come from different endpoints, and their answers are read under
        // "mingjus" and "gushiwens" respectively.
        val url = if (category == ConstShared.Category.Famous) "api/mingju/Default231008.aspx" else "api/shiwen/Default231008.aspx"
        // The more-row is removed before the request, so it stays gone if the page fails.
        moreBtn?.let { content.removeView(it) }
        // Only page 1 clears the column and shows the loading cover. Later pages append below the
        // existing rows.
        load(url, p, page == 1) { json ->
            if (page == 1) addText(name, 20, bold = true)
            if (category == ConstShared.Category.Famous) {
                val array = json.getJSONArray("mingjus")
                for (i in 0 until array.length()) {
                    val famous = FamousEntity().apply { fillByJson(array.getJSONObject(i)) }
                    addText("${famous.nameStr}\n——${famous.author}《${famous.source}》", 16) {
                        open(BrowseFamousActivity::class.java, famous.newId)
                    }
                }
            } else {
                val array = json.getJSONArray("gushiwens")
                for (i in 0 until array.length()) {
                    val poem = PoemEntity().apply { fillByJson(array.getJSONObject(i)) }
                    addText("${poem.nameStr}  〔${poem.chaodai}〕${poem.author}", 16) {
                        open(BrowsePoemActivity::class.java, poem.newId)
                    }
                }
            }
            // A missing "nextPage" reads as false, so no more-row is added and moreBtn becomes
            // null.
            moreBtn = if (json.optBoolean("nextPage")) {
                addText("加载更多", 15, ColorShared.Name.black999.name) {
                    // Page 1 becomes 2, and getPage appends that page.
                    page++
                    getPage()
                }
            } else null
        }
    }

    companion object {
        /** Opens the list of the filter name (of category and subclass) over the top screen. */
        fun addPage(name: String, category: ConstShared.Category, subclass: ConstShared.Subclass) {
            // The enums travel by name, and SpecialActivity's onCreate turns them back with
            // getCategory and getSubclass.
            val bundle = bundleOf("name" to name, "category" to category.name, "subclass" to subclass.name)
            // Opened over AppTool.topActivity, so it works without a caller's context.
            ActTool.add(AppTool.topActivity, SpecialActivity::class.java, bundle)
        }
    }
}
