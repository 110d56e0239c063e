/*
 * Pages of the photo album in AlbumActivity. Each PhotoPage holds an image and a loading spinner,
 * and the pager adapter hands out the pages already built in activity.photoViews. The page
 * listener fills those pages lazily: on each selection it works out which server page covers the
 * shown photo and the next one, marks that page in loadedMarks and requests it. The reply then
 * writes items and photoViews at the matching indices and starts the image load.
 */
package com.zenvovel.gwd.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import local.z.androidshared.ConstShared
import local.z.androidshared.data.entity.WordImageEntity
import local.z.androidshared.libs.myhttp.MyHttp
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpParams
import local.z.androidshared.libs.myphoto.MyPhoto
import local.z.androidshared.mylog
import local.z.androidshared.unit.JuhuaView
import local.z.androidshared.unit.photoview.PhotoView
import org.json.JSONException
import org.json.JSONObject

/**
 * 相册的一页：图片与其上的加载圈。
 */
@SuppressLint("ViewConstructor")
class PhotoPage(context: Context, val activity: AlbumActivity) : FrameLayout(context) {
    lateinit var pView: PhotoView
    lateinit var juhuaView: JuhuaView
    var url = ""

    /**
     * Shows the picture at url and hides the spinner, so url has to be set before this is called.
     */
    fun loadImage() {
        MyPhoto.show(pView, url, -1)
        pView.visibility = View.VISIBLE
        juhuaView.visibility = View.GONE
    }
}

/** 相册的页面：AlbumActivity.photoViews */
class AlbumPagerAdapter(val activity: AlbumActivity) : PagerAdapter() {
    override fun getCount(): Int = activity.photoViews.size

    /**
     * instantiateItem returns the page view itself as the key, so an identity comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    /**
     * Pages are reused objects, so one still attached to an earlier container is detached first;
     * adding a view that already has a parent throws.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = activity.photoViews[position]
        (page.parent as? ViewGroup)?.removeView(page)
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}

/**
 * 翻页时更新说明与页码；图片按推荐流分页（每页 3 张，从第 2 页起），翻到的页与下一页未取过时向服务器取。
 */
class AlbumPageChangeListener(val activity: AlbumActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.currentIndex = position
        activity.pageCounter.text = "${position + 1}/${activity.totalNum}"
        activity.imgLabel.text = activity.items.getOrNull(position)?.imgString ?: ""
        // Covers the selected index and the next one, clipped to the last index. For example,
        // position 4 checks indices 4 and 5.
        for (i in position..minOf(position + 1, activity.totalNum - 1)) {
            // Index i lies on server page i / 3 + 2. Indices 0 to 2 map to page 2 and 3 to 5 map
            // to page 3, so index 4 requests page 3.
            val page = i / PER_PAGE + 2
            // The page is marked before the request so that a second swipe does not ask again; a
            // failed reply removes the mark so the page can be retried.
            if (!activity.loadedMarks.contains(page)) {
                activity.loadedMarks.add(page)
                loadPage(page)
            }
        }
    }

    private fun loadPage(page: Int) {
        val params = MyHttpParams()
        params.put("page", page)
        MyHttp().get(ConstShared.URL_LIST_RECOMMEND, params, -1, false, null, object : MyHttpCallback {
            override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
                if (statusMsg != "OK") {
                    activity.loadedMarks.remove(page)
                    return
                }
                try {
                    val arr = JSONObject(responseString).getJSONArray("mingjusPic")
                    // First album index covered by this page; for page 3 that is (3 - 2) * 3 = 3.
                    val first = (page - 2) * PER_PAGE
                    for (j in 0 until minOf(arr.length(), PER_PAGE)) {
                        val index = first + j
                        // Rows that fall beyond the album's size are dropped.
                        if (index >= activity.items.size) break
                        val entity = WordImageEntity()
                        entity.fillByJson(arr.getJSONObject(j))
                        // 与发现页封面相同的说明：名称(朝代 作者 藏馆)
                        entity.imgString = entity.picName + "(" + entity.picChaodai + " " + entity.picAuthor +
                                (if (entity.picCangguan.isNotEmpty()) " ${entity.picCangguan}" else "") + ")"
                        activity.items[index] = entity
                        activity.photoViews[index].url = "https://ziyuan.zenvovel.net/mingjuImg/${entity.picIdout}.jpg"
                        activity.photoViews[index].loadImage()
                        // The label set on selection came from items before they were filled, so
                        // it is refreshed here when the shown photo arrives.
                        if (index == activity.currentIndex) activity.imgLabel.text = entity.imgString
                    }
                } catch (e: JSONException) {
                    mylog(e)
                }
            }
        })
    }

    companion object {
        /** 推荐流每页的配图数（DiscoverFragment 的 allNum = (sumPage - 1) * 3） */
        const val PER_PAGE = 3
    }
}
