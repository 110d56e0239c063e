/*
 * A base page view that is also a LifecycleOwner and ViewModelStoreOwner, so page content can
 * observe lifecycle-aware data and keep ViewModels scoped to the page. Window attach drives the
 * lifecycle to RESUMED, detach moves it to STOPPED, and destory ends it. setRegistry must be
 * called before the first attach, and channel must be set before then because both callbacks log
 * it. Subclasses fill the empty hooks: onCreated runs after inflation, onCreatedView runs on every
 * attach, and getCont takes an append flag.
 */
package com.zenvovel.gwd.unit.bviewpager

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import com.zenvovel.gwd.data.entity_db.ChannelEntity

import local.z.androidshared.mylog

open class BView : ConstraintLayout,LifecycleOwner,ViewModelStoreOwner{

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * This is an empty hook for subclasses, with append defaulting to false.
     */
    open fun getCont(append: Boolean=false){

    }

    open fun onCreated(){

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onCreated runs only when the view is inflated from XML, since it is called from
        // onFinishInflate.
        onCreated()
    }

    open fun onCreatedView(){}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // onCreatedView runs on every attach, so a page that is unlinked and re-added calls it
        // again.
        onCreatedView()
        mylog("BView add name:${channel.id}")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        mylog("BView remove name:${channel.id}")
    }

    fun removeFromParent() {
        // This does nothing when the view is detached, and it removes the view only when the
        // parent is a ViewGroup.
        if (parent != null) {
            (parent as? ViewGroup)?.removeView(this)
        }
    }

    fun destory() {
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }


    /**
     * binding base
     */
    lateinit var channel: ChannelEntity

    /**
     * base info
     */
    var index=1    // 节奏控制
    var maxPage=1  // 最大页数

    /**
     * life cycle
     */
    private lateinit var mRegistry:LifecycleRegistry

    /**
     * This creates a registry for the given owner starting at CREATED; it must run before any
     * lifecycle event or getLifecycle call because mRegistry is lateinit.
     */
    fun setRegistry(arg:LifecycleOwner){
        mRegistry = LifecycleRegistry(arg)
        mRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun getLifecycle(): Lifecycle {
        return mRegistry
    }

    override fun getViewModelStore(): ViewModelStore {
        // The store is created on the first request and the same instance is returned after that.
        if (mViewModelStore == null) {
            synchronized(this) {
                mViewModelStore = ViewModelStore()
            }
        }
        return mViewModelStore!!
    }

    private var mViewModelStore: ViewModelStore? = null


}
