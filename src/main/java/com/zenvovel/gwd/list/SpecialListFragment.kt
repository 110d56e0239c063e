/*
 * Shows a single-page list backed by SpecialListModel, with pull-to-refresh and load-more switched
 * off. getCont asks the model to fetch by key. Results come back through two observers. The list
 * observer replaces all rows. A status other than "OK" replaces the rows with one EmptyEntity that
 * carries the message. initPage fetches whenever the table holds only such placeholder rows, so an
 * error row leads to a new fetch on the next resume.
 */
package com.zenvovel.gwd.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenvovel.gwd.MainActivity
import com.zenvovel.gwd.R

import local.z.androidshared.ColorNameShared
import local.z.androidshared.data.entity.EmptyEntity
import local.z.androidshared.data_model.SpecialListModel
import local.z.androidshared.libs.table.TableDelegate
import local.z.androidshared.libs.table.TableManager
import local.z.androidshared.tools.MyColor
import local.z.androidshared.tools.MyLog
import local.z.androidshared.ui.AllAdapter
import local.z.androidshared.unit.BaseListFragment
import local.z.androidshared.unit.LoadingView

/**
 *
 *
 * 特集列表
 */
class SpecialListFragment : BaseListFragment(), TableDelegate {
    /**
     * Nullable and set in onCreateView. Calls made through ?. before that do nothing.
     */
    var loadingView: LoadingView? = null
    lateinit var model: SpecialListModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = ViewModelProvider(this)[SpecialListModel::class.java]

        // Every delivery replaces the rows entirely. Nothing is appended, whatever the index.
        model.list.observe(this) {
            tableManager?.adapter?.list?.clear()
            tableManager?.adapter?.list?.addAll(it)
            reset()
        }

        model.netStatus.observe(this) {
            // The loading view is hidden first, so the error row drawn into the table is what the
            // user sees.
            loadingView?.showCont()
            if (it != "OK") {

                tableManager?.adapter?.list?.clear()
                // The status message becomes a single placeholder row with height 100.
                val empty = EmptyEntity().apply {
                    nameStr = it
                    height = 100
                }
                tableManager?.adapter?.list?.add(empty)
                tableManager?.adapter?.refreshUI()

            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        //视图
        val view = inflater.inflate(R.layout.list_fragment, null)
        loadingView = view.findViewById<LoadingView>(R.id.loading_view)
        loadingView!!.type = 2
        loadingView!!.setListener {
            // Retry passes true once past page 1, but getCont ignores that flag and fetches by
            // key.
            getCont(index > 1)
        }

        val main = activity as MainActivity
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        val listView = view.findViewById<RecyclerView>(R.id.listView)
        tableManager = TableManager(main, refreshLayout, listView, AllAdapter(main))
        tableManager!!.delegate = this
        // With both off, paging only changes through onIndexClick or toReset.
        tableManager!!.swipeRefreshLayout.isEnabled = false
        tableManager!!.isLoadMoreEnabled = false
        initColor(view, false)

        return view
    }

    override fun onResume() {
        super.onResume()
        initPage()
    }

    override fun initPage() {
        // all returns true on an empty list, so an empty table is also fetched. A table holding
        // only the error row is fetched again too.
        if (tableManager?.adapter?.list?.all { it is EmptyEntity } == true) {
            loadingView?.showLoad()
            getCont(false)
        } else {
            loadingView?.showCont()
        }
    }

    override fun initColor(v: View?, withRefresh: Boolean) {
        if (v == null) return
        v.findViewById<ConstraintLayout>(R.id.listRoot)?.setBackgroundColor(
            MyColor.getNowColor(ColorNameShared.background.name)
        )
        v.findViewById<LoadingView>(R.id.loading_view)?.setBackgroundColor(
            MyColor.getNowColor(ColorNameShared.background.name)
        )

        tableManager?.swipeRefreshLayout?.setColorSchemeColors(MyColor.getNowColor(ColorNameShared.swipeLoading.name))
        tableManager?.swipeRefreshLayout?.setProgressBackgroundColorSchemeColor(MyColor.getNowColor(ColorNameShared.ban.name))
        if (withRefresh) tableManager?.adapter?.refreshUI()
    }

    override fun tableMore() {
        index++
        getCont(true)
    }

    override fun tableRefresh() {
        index = 1
        getCont(false)
    }

    override fun tableDown() {
    }

    override fun tableUp() {
    }

    override fun onIndexClick(pageNum:Int) {
        // Jumps straight to the chosen page. For example, pageNum 3 sets index to 3 before the
        // fetch.
        index = pageNum
        tableManager?.autoRefresh()
        getCont(false)
    }

    override fun toReset() {
        index = 1
        tableManager?.stopScroll()
        tableManager?.autoRefresh()
        getCont(false)
    }

    fun reset() {
        // Reads the model's own value, not the adapter rows. A value never posted (null) counts as
        // empty.
        if (model.list.value.isNullOrEmpty()) {
            loadingView?.showNothing()
        } else {
            loadingView?.showCont()
        }
        tableManager?.refreshUI()
    }


    override fun getCont(append: Boolean) {
        // Logs the class name and key first. The fetched data then reaches this fragment only
        // through the model's list and netStatus observers.
        MyLog.log("${this::class.java.simpleName} get $key")
        model.asynGetNormal(key)
    }

}
