/*
 * ZView is a color-aware frame layout that serves as its own lifecycle owner and ViewModel store
 * owner, so observers and ViewModels can be scoped to one paged view. setRegistry must run first,
 * because the lifecycle registry is lateinit and is used on attach, detach and destroy. Attaching
 * to a window moves the lifecycle to resumed and then calls onCreatedView. Detaching moves it back
 * to stopped. destory sends the destroy event and clears the ViewModels.
 */
package com.zenvovel.gwd.unit.zpager

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.zenvovel.gwd.data.entity_db.ChannelEntity
import local.z.androidshared.mylog
import local.z.androidshared.unit.ui_colorsize_base.ui.ColorFrameLayout

open class ZView : ColorFrameLayout, LifecycleOwner, ViewModelStoreOwner {
    private var mViewModelStore: ViewModelStore? = null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    open fun onCreated() {
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        onCreated()
    }

    open fun onCreatedView() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Events are sent in this order so the state goes from CREATED to STARTED to RESUMED
        // before subclasses run onCreatedView.
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        onCreatedView()
        // channel must be set before the view is attached or detached, or this read throws.
        mylog("BView add name:" + channel.id)
    }

    open fun reselected() {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        mylog("BView remove name:" + channel.id)
    }

    fun removeFromParent() {
        if (this.parent != null) {
            val vg = this.parent as? ViewGroup
            // A parent that is not a ViewGroup is left as it is.
            vg?.removeView(this)
        }
    }

    fun destory() {
        mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // The store exists only if viewModelStore has been read.
        mViewModelStore?.clear()
    }

    open fun getCont() {
    }

    private lateinit var mRegistry: LifecycleRegistry
    fun setRegistry(arg: LifecycleOwner) {
        mRegistry = LifecycleRegistry(arg)
        // The registry reports to the given owner and starts at CREATED until the view is
        // attached.
        mRegistry.currentState = Lifecycle.State.CREATED
    }

    override val lifecycle: Lifecycle
        get() = mRegistry

    override val viewModelStore: ViewModelStore
        get() {
            // The store is created on first access and returned again on later reads.
            if (mViewModelStore == null) {
                synchronized(this) {
                    mViewModelStore = ViewModelStore()
                }
            }
            return mViewModelStore!!
        }

    lateinit var channel: ChannelEntity
    var index = 1
    var maxPage = 1
}
