/*
 * Base screen whose closePage leaves through ActTool in its left direction; subclasses may
 * override it.
 */
package local.z.androidshared.unit

import androidx.fragment.app.FragmentActivity
import local.z.androidshared.tools.ActTool

/**
 * 共享库页面的基类。
 */
open class BaseActivitySharedS2 : FragmentActivity() {

    /** 关闭本页（向右滑出） */
    open fun closePage() {
        ActTool.close(this, ActTool.left)
    }
}
