/*
 * Runs a server search for the text in the box and lists the matches in four groups: poems, famous
 * lines, authors and books, in that order. The base onCreate calls getCont before this class has
 * found the search bar, so the first real search is the getCont call at the end of this onCreate.
 * The keyboard's search key and the search button run it again. Each search goes through load,
 * which clears the column and then replaces the loading cover with the results, an empty notice or
 * an error.
 */
package local.z.androidshared.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import local.z.androidshared.ColorShared
import local.z.androidshared.R
import local.z.androidshared.data.entity.BookEntity
import local.z.androidshared.data.entity.FamousEntity
import local.z.androidshared.data.entity.PoemEntity
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.optStringAvoidNull
import local.z.androidshared.ui.browse.BrowseAuthorActivity
import local.z.androidshared.ui.browse.BrowseBookActivity
import local.z.androidshared.ui.browse.BrowseFamousActivity
import local.z.androidshared.ui.browse.BrowsePoemActivity

/**
 * Search (extra searchKey fills the box and searches at once): the poems, famous lines, authors
 * and books that hold the key, each opened by a tap.
 */
class SearchActivity : BrowseActivity() {
    /**
     * The base onCreate inflates this layout, so it must contain the base's ids (browse_root,
     * content, loading_view, backBtn) as well as searchBar and searchBtn.
     */
    override val layoutId = R.layout.activity_search
    lateinit var searchBar: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchBar = findViewById(R.id.searchBar)
        searchBar.setText(intent.getStringExtra("searchKey") ?: "")
        // Only the keyboard's search action is consumed, by returning true; any other action
        // returns false and gets the default handling.
        searchBar.setOnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) getCont()
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        findViewById<TextView>(R.id.searchBtn).setOnClickListener { getCont() }
        getCont()
    }

    override fun getCont() {
        // onCreate of the base asks before the box exists.
        if (!this::searchBar.isInitialized) return
        // A key that is empty after trimming, such as "   ", clears the column and shows it as
        // content without sending a request.
        val key = searchBar.text.toString().trim()
        if (key.isEmpty()) {
            content.removeAllViews()
            loadingView.showCont()
            return
        }
        val p = MyHttpParams()
        p.put("value", key)
        // A group's bold header is added only when its array has entries. If any of the four keys
        // is missing, getJSONArray throws JSONException, which load catches and shows as an error.
        load("api/search231008.aspx", p) { json ->
            val poems = json.getJSONArray("gushiwens")
            if (poems.length() > 0) addText("诗文", 16, ColorShared.Name.black666.name, true)
            for (i in 0 until poems.length()) {
                val poem = PoemEntity().apply { fillByJson(poems.getJSONObject(i)) }
                // For example, a poem row reads name, two spaces, 〔dynasty〕 and then author.
                addText("${poem.nameStr}  〔${poem.chaodai}〕${poem.author}", 16) { open(BrowsePoemActivity::class.java, poem.newId) }
            }
            val lines = json.getJSONArray("mingjus")
            if (lines.length() > 0) addText("名句", 16, ColorShared.Name.black666.name, true)
            for (i in 0 until lines.length()) {
                val famous = FamousEntity().apply { fillByJson(lines.getJSONObject(i)) }
                addText(famous.nameStr, 16) { open(BrowseFamousActivity::class.java, famous.newId) }
            }
            val authors = json.getJSONArray("authors")
            if (authors.length() > 0) addText("作者", 16, ColorShared.Name.black666.name, true)
            for (i in 0 until authors.length()) {
                // Authors are read straight from the JSON, not through an entity, and their screen
                // id comes from "idnew".
                val author = authors.getJSONObject(i)
                addText(author.optStringAvoidNull("nameStr"), 16) {
                    open(BrowseAuthorActivity::class.java, author.optStringAvoidNull("idnew"))
                }
            }
            val books = json.getJSONArray("books")
            if (books.length() > 0) addText("古籍", 16, ColorShared.Name.black666.name, true)
            for (i in 0 until books.length()) {
                val book = BookEntity().apply { fillByJson(books.getJSONObject(i)) }
                addText("《${book.nameStr}》", 16) { open(BrowseBookActivity::class.java, book.newId) }
            }
        }
    }
}
