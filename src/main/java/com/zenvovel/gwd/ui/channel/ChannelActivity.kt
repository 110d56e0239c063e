package com.zenvovel.gwd.ui.channel

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenvovel.gwd.App
import com.zenvovel.gwd.Constants
import com.zenvovel.gwd.R
import com.zenvovel.gwd.data.entity_db.ChannelEntity
import com.zenvovel.gwd.ui.main.ChannelTool
import com.zenvovel.gwd.ui.main.HomeFragment
import com.zenvovel.gwd.unit.zpager.ZTab
import local.z.androidshared.ColorShared
import local.z.androidshared.listener.OnBlockClickListener
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.unit.BaseActivity
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorImageView
import java.lang.ref.WeakReference

/**
 * Edits the home tab's channels: the fixed ones (足迹, 推荐) and the locked ones above the
 * "推荐栏目" title, the unlocked ones below it. On close the order and lock state are stored in the
 * `channel` table and the home tab strip is reloaded.
 */
class ChannelActivity : BaseActivity() {

    companion object {
        private var instance: WeakReference<ChannelActivity>? = null

        fun getInstance(): WeakReference<ChannelActivity>? = instance
    }

    lateinit var mAdapter: ChannelAdapter
    /** Set by ChannelSearchActivity when it wrote its choices into the list. */
    var lockBack = false
    var prepareAddList = mutableListOf<ChannelEntity>()
    var prepareRemoveList = mutableListOf<ChannelEntity>()
    private var gotoTab: ChannelEntity? = null
    private var changed = false
    private var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = WeakReference(this)
        setContentView(R.layout.activity_channel)

        mAdapter = ChannelAdapter(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = mAdapter.list.getOrNull(position)?.spanSize ?: 1
            }
        }
        recyclerView.adapter = mAdapter
        // Locked, removable channels are reordered by dragging them while editing.
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(rv: RecyclerView, holder: RecyclerView.ViewHolder): Int {
                val pos = holder.bindingAdapterPosition
                return if (mAdapter.isEditing && holder is ChannelAdapter.ChannelHolder && pos > mAdapter.fixedSize && pos <= mAdapter.lockedSize)
                    makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
                else 0
            }

            override fun onMove(rv: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val to = target.bindingAdapterPosition
                if (to <= mAdapter.fixedSize || to > mAdapter.lockedSize) return false
                mAdapter.itemMove(holder.bindingAdapterPosition, to)
                return true
            }

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}
        }).attachToRecyclerView(recyclerView)

        findViewById<ColorImageView>(R.id.closeBtn).apply {
            setTintColorName(ColorShared.Name.black.name)
            setOnClickListener(object : OnBlockClickListener() {
                override fun onBlockClick(view: View) {
                    closePage()
                }
            })
        }

        ThreadTool.post {
            val locked = ChannelTool.listChannel().filter { it.isLocked }
            val unlocked = App.db.channelDao().listUnLocked()
            ThreadTool.postMain {
                val list = mutableListOf<ChannelBean>()
                list.add(ChannelBean("我的栏目", 4, R.layout.adapter_channel_title, true, entity = null))
                locked.forEach {
                    list.add(ChannelBean(it.nameStr, 1, R.layout.adapter_channel, true, entity = it))
                }
                mAdapter.fixedSize = 2
                mAdapter.lockedSize = list.size - 1
                list.add(ChannelBean("推荐栏目", 4, R.layout.adapter_channel_title, false, entity = null))
                unlocked.forEach {
                    list.add(ChannelBean(it.nameStr, 1, R.layout.adapter_channel, false, entity = it))
                }
                mAdapter.list = list
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (lockBack) {
            lockBack = false
            resortByToLock()
        }
    }

    /**
     * After a channel search the rows marked toLock go above the second title and the others
     * below it; locked rows beyond Constants.channelMaxSize stay unlocked.
     */
    private fun resortByToLock() {
        val rows = mAdapter.list.filter { it.entity != null }
        val fixed = rows.take(mAdapter.fixedSize)
        val toLock = rows.drop(mAdapter.fixedSize).filter { it.toLock }
            .take(Constants.channelMaxSize - mAdapter.fixedSize)
        val rest = rows.drop(mAdapter.fixedSize).filter { it !in toLock }
        toLock.forEach { it.isLocked = true }
        rest.forEach { it.isLocked = false; it.toLock = false }
        val list = mutableListOf<ChannelBean>()
        list.add(mAdapter.list.first())
        list.addAll(fixed)
        list.addAll(toLock)
        mAdapter.lockedSize = list.size - 1
        list.add(mAdapter.list.first { it.entity == null && it !== mAdapter.list.first() })
        list.addAll(rest)
        mAdapter.list = list
        mAdapter.notifyDataSetChanged()
        setChanged(true)
    }

    /** Index of the row showing the same channel (name, category and subclass), or -1. */
    fun findTheSame(entity: ChannelEntity, list: List<ChannelBean>): Int = list.indexOfFirst {
        it.entity?.let { e -> e.nameStr == entity.nameStr && e.categoryStr == entity.categoryStr && e.subclassStr == entity.subclassStr } ?: false
    }

    fun setGotoTab(entity: ChannelEntity) {
        gotoTab = entity
    }

    fun setChanged(changed: Boolean) {
        this.changed = changed
    }

    override fun onBackPressed() {
        closePage()
    }

    /**
     * Stores the channels below the fixed ones with their list position and lock state, then
     * reloads the home tabs and opens the tab that was tapped (or keeps the current one).
     */
    override fun closePage() {
        if (closed) return
        closed = true
        val rows = if (changed) mAdapter.list.drop(1 + mAdapter.fixedSize).mapNotNull { bean ->
            bean.entity?.also { it.isLocked = bean.toLock }
        } else listOf()
        val goto = gotoTab
        ThreadTool.post {
            rows.forEachIndexed { i, entity ->
                entity.position = i
                entity.save()
            }
            val data = ChannelTool.listChannel()
            data.forEachIndexed { i, it -> it.tabPosition = i }
            ThreadTool.postMain {
                ZTab.setTabs(data)
                // Pages of channels that are gone would stay where they were laid out.
                HomeFragment.instance.get()?.myPager?.apply {
                    storePages.filter { ZTab.getTabPosition(it.channel) == -1 }.forEach { uninstallPage(it.channel) }
                }
                HomeFragment.instance.get()?.myTab?.apply {
                    current = if (goto != null) ZTab.getTabPosition(goto) else current
                }
            }
        }
        ActTool.close(this, ActTool.bottom)
    }
}
