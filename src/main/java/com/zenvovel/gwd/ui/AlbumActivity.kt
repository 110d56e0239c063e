/*
 * Shows a full-screen pager of zoomable images with a caption, a page counter and share actions.
 * onCreate reads the page count from the "allNum" extra and builds a placeholder entity and a
 * PhotoPage (photo view plus spinner) for each page. It then overwrites those slots with entries
 * from the shared DiscoverFragment.list and starts each image loading. items and photoViews stay
 * index-aligned, one slot per page, and share reads the caption at currentIndex.
 */
package com.zenvovel.gwd.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.zenvovel.gwd.R
import com.zenvovel.gwd.ui.main.DiscoverFragment
import com.gyf.immersionbar.ImmersionBar

import local.z.androidshared.data.entity.WordImageEntity
import local.z.androidshared.mylog
import local.z.androidshared.unit.JuhuaView
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.photoview.PhotoView
import local.z.androidshared.unit.ui_elements.ScalableTextView

class AlbumActivity : BaseActivity() {

    lateinit var viewPager: ViewPager
    /**
     * Parallel to photoViews: index i in both lists is page i, and both hold exactly totalNum
     * entries once the creation loop ends.
     */
    val items = ArrayList<WordImageEntity>()
    val photoViews = ArrayList<PhotoPage>()
    /**
     * Falls back to 1 when the intent has no extras or no "allNum" key; for example, allNum 5
     * yields five placeholder items and five pages.
     */
    var totalNum = 1
    lateinit var imgLabel: ScalableTextView
    lateinit var pageCounter: ScalableTextView
    /**
     * Read by share to choose the caption; an index past the end of items shares an empty string
     * instead of failing.
     */
    var currentIndex = 0
    val loadedMarks = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        val bundle = this.intent.extras
        if (bundle != null) {

            totalNum = (bundle.getInt("allNum", 1))
        }

        // one placeholder item and one photo page per image
        for (i in 1..totalNum) {
            val item = WordImageEntity()
            items.add(item)

            var pView = PhotoPage(this, this)
            pView.pView = PhotoView(pView.context)
            pView.pView.scaleType = ImageView.ScaleType.FIT_CENTER
            // The photo starts hidden while the centered spinner below sits over the page.
            pView.pView.visibility = View.GONE
            pView.pView.isAlbumMode = true
            // -1 is MATCH_PARENT, so the photo fills its page in both directions.
            pView.pView.layoutParams = FrameLayout.LayoutParams(-1, -1)
            pView.addView(pView.pView)
            // Long-press shares the same caption as the share button, and returning true consumes
            // the gesture.
            pView.pView.setOnLongClickListener { share(); true }
            pView.juhuaView = JuhuaView(pView.context)
            // small loading spinner centered over the photo
            val params = FrameLayout.LayoutParams(70, 70)
            params.gravity = Gravity.CENTER
            pView.juhuaView.layoutParams = params
            pView.addView(pView.juhuaView)
            photoViews.add(pView)
        }



        viewPager = findViewById(R.id.viewPager)

        viewPager.addOnPageChangeListener(AlbumPageChangeListener(this))


        val pagerAdapter = AlbumPagerAdapter(this)
        viewPager.adapter = pagerAdapter


        findViewById<View>(R.id.img_back).setOnClickListener { closePage() }

        imgLabel = findViewById(R.id.img_description)

        pageCounter = findViewById(R.id.page_num)
        // The counter starts on the first page whatever totalNum is.
        pageCounter.text = "1/$totalNum"

        findViewById<View>(R.id.img_share).setOnClickListener { share() }


        // When the shared list is null, every page keeps its blank placeholder and the caption
        // label is left unset.
        val imageList = DiscoverFragment.list
        if (imageList != null) {
            val size = imageList.size
            for (i in 0 until size) {
                // Entries replace placeholders by index; the image URL is built from each entry's
                // picIdout before loading starts.
                items[i] = imageList[i]
                photoViews[i].url = "https://ziyuan.zenvovel.net/mingjuImg/${items[i].picIdout}.jpg"
                photoViews[i].loadImage()

                mylog("AlbumActivity list:${photoViews[i].url}")
            }

            imgLabel.text = items.first().imgString
            loadedMarks.add(2)
        }



    }

    /**
     * Status and navigation bars stay black with light icons whatever the app theme is.
     */
    override fun reloadColor() {
        val bar = ImmersionBar.with(this)

        bar.statusBarColorInt(Color.parseColor("#000000"))
        bar.statusBarDarkFont(false)
        bar.navigationBarColorInt(Color.parseColor("#000000"))
        bar.init()
    }

    /** 分享当前图片的文字 */
    fun share() {
        val send = android.content.Intent(android.content.Intent.ACTION_SEND)
        send.type = "text/plain"
        send.putExtra(android.content.Intent.EXTRA_TEXT, items.getOrNull(currentIndex)?.imgString ?: "")
        startActivity(android.content.Intent.createChooser(send, "分享"))
    }

    
}
