/*
 * Forwards each broadcast it receives to the one registered host. The host is held weakly, so the
 * receiver never keeps it alive, and a second setHost replaces the first. A KeyRefreshUI host gets
 * the intent's "key" extra, or an empty string when that extra is absent.
 */
package local.z.androidshared.context.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference

/**
 * 本地广播（如 "refresh_ui"）到来时让宿主刷新界面。宿主弱引用，不随接收器存活。
 * 带 "key" 的广播交给 KeyRefreshUI 宿主，由它比对自己的 key。
 */
class UIMsgReceiver : BroadcastReceiver() {
    interface BaseRefreshUI {
        fun callRefreshUI()
    }

    interface KeyRefreshUI {
        fun callRefreshUI(key: String)
    }

    private var host: WeakReference<Any>? = null

    fun setHost(host: BaseRefreshUI) {
        this.host = WeakReference(host)
    }

    fun setHost(host: KeyRefreshUI) {
        this.host = WeakReference(host)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // KeyRefreshUI is tested first, so a host implementing both interfaces gets only the keyed
        // call; an unset or collected host makes this a no-op.
        when (val h = host?.get()) {
            is KeyRefreshUI -> h.callRefreshUI(intent.getStringExtra("key") ?: "")
            is BaseRefreshUI -> h.callRefreshUI()
        }
    }
}
