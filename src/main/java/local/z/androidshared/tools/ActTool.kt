/*
 * Keeps named integer codes and starts or finishes activities through explicit intents, then
 * applies a matching enter or exit transition from the shared anim resources. add and start launch
 * a target class with optional extras, and close finishes the caller. Each method calls
 * overridePendingTransition right after startActivity or finish, because the platform applies that
 * override to the transition just started.
 */
package local.z.androidshared.tools

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import local.z.androidshared.R
import local.z.androidshared.mylog

object ActTool {
    /**
     * Codes in different groups share numbers: left and famousPageMainYi are both 11, and bottom
     * and cipai are both 14. Any when on these values therefore matches the number, not the name.
     */
    const val none = -1
    const val poem = 0
    const val famous = 1
    const val book = 2
    const val author = 3
    const val fanyi = 4
    const val shangxi = 5
    const val bookChapter = 6
    const val ziliao = 7
    const val special = 8
    const val home = 9
    const val collection = 10
    const val left = 11
    const val right = 22
    const val bottom = 14
    const val top = 13
    const val zoomin = 15
    const val zoomout = 16
    const val update = 17

    const val famousPageMainShang = 12
    const val famousPageMainYi = 11
    const val cipai = 14
    const val famousPoem = 13
    const val bookFanyi = 12
    const val bookShangxi = 13

    const val search = 36
    const val imageOnly = 37
    const val history = 40
    const val anchor = 41
    const val  noteback = 1111
    const val inApp = 1112

    /**
     * @param animIndex 默认动画
     */
    fun add(activity: Activity?, cls: Class<*>, fromBundle: Bundle? = null, animIndex: Int = left, forResult: Boolean = false, requestCode: Int = 0, finish: Boolean = false) {

        // A null activity is only logged and ignored, so callers may pass a nullable reference
        // without checking it.
        if (activity == null) {
            mylog("ActTool add activity null return")
            return
        }
        val intent = Intent()
        intent.setClass(activity, cls)
        if (fromBundle != null) {
            intent.putExtras(fromBundle)
        }
        // requestCode only matters on this path, where the result comes back to the caller's
        // onActivityResult.
        if (forResult) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            activity.startActivity(intent)
        }
        // 进入、退出动画的资源id
        when(animIndex){
            // Only left, right, top and zoomin have enter animations here; bottom, zoomout and
            // every other code fall to act_none, so the new screen appears without motion.
            left-> activity.overridePendingTransition(R.anim.act_left_in, R.anim.act_none)
            right-> activity.overridePendingTransition(R.anim.act_right_in, R.anim.act_none)
            top-> activity.overridePendingTransition(R.anim.act_top_in, R.anim.act_none)
            zoomin-> activity.overridePendingTransition(R.anim.act_zoom_in, R.anim.act_none)
            else-> activity.overridePendingTransition(R.anim.act_none, R.anim.act_none)
        }

        // With finish, the caller is removed from the back stack, so going back from the new
        // screen skips it.
        if (finish) {
            activity.finish()
        }
    }

    fun close(activity: Activity, animate: Int) {
        // finish runs first so the override below applies to this exit; only left, right and
        // bottom slide out, and any other code closes with act_none.
        activity.finish()
        // 进入、退出动画的资源id
        when(animate){
            left-> activity.overridePendingTransition(R.anim.act_none, R.anim.act_left_out)
            right-> activity.overridePendingTransition(R.anim.act_none, R.anim.act_right_out)
            bottom-> activity.overridePendingTransition(R.anim.act_none, R.anim.act_bottom_out)
            else-> activity.overridePendingTransition(R.anim.act_none, R.anim.act_none)
        }
    }

    /**
     * Replaces the caller: it starts cls with optional extras, animates only for left or right,
     * and always finishes the caller, unlike add, where finishing is optional and a result path
     * exists.
     */
    fun start(activity: Activity?, cls: Class<*>, fromBundle: Bundle?, animate: Int) {
        if (activity == null) return
        val intent = Intent()
        intent.setClass(activity, cls)
        if (fromBundle != null) {
            intent.putExtras(fromBundle)
        }
        activity.startActivity(intent)
        // 进入、退出动画的资源id
        when(animate){
            left-> activity.overridePendingTransition(R.anim.act_left_in, R.anim.act_none)
            right-> activity.overridePendingTransition(R.anim.act_right_in, R.anim.act_none)
            else-> activity.overridePendingTransition(R.anim.act_none, R.anim.act_none)
        }
        activity.finish()
    }
}
