/*
 * Routes the main screen's launch intent to a detail, search, list or user page, then decides when
 * the splash ad may show. checkUri is the entry point: it tries a jump target stored in
 * MainActivity's static fields, then the intent's "toId" or "nid" extras, then the intent's data
 * URI through addPageFromUrl, and finally the last browsed item through pullHistory. Each of these
 * reports whether a page was pushed, and that result sets the ad delay. The ad check then compares
 * the time since the last splash ad with ADContext.limitCpSeconds, and clears ADContext.coldStart
 * two seconds after that check runs.
 */
package com.zenvovel.gwd

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import local.z.androidshared.ConstShared.Category
import local.z.androidshared.ConstShared.Subclass
import local.z.androidshared.Shared
import local.z.androidshared.context.ad.ADContext
import local.z.androidshared.mylog
import local.z.androidshared.pay.RewardActivity
import local.z.androidshared.tools.ActTool
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.CommonTool
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.StringTool
import local.z.androidshared.tools.ThreadTool
import local.z.androidshared.ui.SearchActivity
import local.z.androidshared.ui.browse.BrowseAuthorActivity
import local.z.androidshared.ui.browse.BrowseBookActivity
import local.z.androidshared.ui.browse.BrowseBookChapterActivity
import local.z.androidshared.ui.browse.BrowseFamousActivity
import local.z.androidshared.ui.browse.BrowsePoemActivity
import local.z.androidshared.ui.special.SpecialActivity
import local.z.androidshared.user.User

object MainActivityHelper {

    // 第三方APP跳入的意图
    fun checkUri(main:MainActivity,intent: Intent?) {

        // Logs every extra key and value on the intent; a null intent or null extras iterate an
        // empty set, so nothing is logged.
        for (k in intent?.extras?.keySet()?: mutableSetOf()) {
            mylog("checkUri:$k ${intent?.extras?.get(k)}")
        }

        // Becomes true once any source pushes a page. That delays the ad by one second and stops
        // the saved history from being reopened.
        var needSplash = false


        // The static target takes priority over the intent and is opened at once, without the 200
        // ms post used elsewhere.
        if (MainActivity.toId.isNotEmpty() && MainActivity.toId.length > 0) {
            mylog("checkUri MainActivity.toId:" + MainActivity.toId)
            needSplash = true
            val b = bundleOf("nid" to MainActivity.toId)
            // Maps the type to a page, for example toType 2 with toId "123" opens
            // BrowseBookActivity with nid "123". Any other value opens nothing, but needSplash
            // stays true.
            when (MainActivity.toType) {
                0 -> {
                    //古诗
                    ActTool.add(main, BrowsePoemActivity::class.java, b)
                }
                1 -> {
                    //名句
                    ActTool.add(main, BrowseFamousActivity::class.java, b)
                }
                2 -> {
                    //古籍
                    ActTool.add(main, BrowseBookActivity::class.java,b)
                }
                3 -> {
                    //作者
                    ActTool.add(main, BrowseAuthorActivity::class.java, b)
                }

            }
            //会清零
            MainActivity.toId = ""
            // Resetting both fields keeps a later call from reopening the same target; -1 matches
            // the default used when reading "toType" from an intent.
            MainActivity.toType = -1
        } else if (intent != null) {
            val id = intent.getStringExtra("toId")
            mylog("checkUri intent:$id")
            var toType = intent.getIntExtra("toType", -1)

            if (id != null) {
                needSplash = true
                val b = bundleOf("nid" to id)
                // The 200 ms post lets the main activity finish its current work before a page is
                // stacked on top of it.
                ThreadTool.postMain(200) {
                    when (toType) {
                        0 -> {
                            //古诗
                            ActTool.add(main, BrowsePoemActivity::class.java, b)
                        }
                        1 -> {
                            //名句
                            ActTool.add(main, BrowseFamousActivity::class.java, b)
                        }
                        2 -> {
                            //古籍
                            ActTool.add(main, BrowseBookActivity::class.java,b)
                        }
                        3 -> {
                            //作者
                            ActTool.add(main, BrowseAuthorActivity::class.java, b)
                        }

                    }
                }
            } else {
                // A bare "nid" extra carries no type, so it is forced to 1 and always opens
                // BrowseFamousActivity.
                toType = 1
                val nid = intent.getStringExtra("nid")
                if (nid != null) {
                    needSplash = true
                    val b = bundleOf("nid" to nid)
                    ThreadTool.postMain(200) {
                        when (toType) {
                            0 -> {
                                //古诗
                                ActTool.add(main, BrowsePoemActivity::class.java, b)
                            }
                            1 -> {
                                //名句
                                ActTool.add(main, BrowseFamousActivity::class.java, b)
                            }
                            2 -> {
                                //古籍
                                ActTool.add(main, BrowseBookActivity::class.java,b)
                            }
                            3 -> {
                                //作者
                                ActTool.add(main, BrowseAuthorActivity::class.java, b)
                            }

                        }
                    }
                } else {
                    // The URL result only ever raises needSplash; a false return leaves it false.
                    val second = addPageFromUrl(main,intent)
                    if (second)
                        needSplash = true
                }
            }
        }

        // The || short-circuits, so pullHistory runs only when nothing else opened a page. When a
        // jump did happen, the saved browse_id and browse_type stay in preferences.
        needSplash = needSplash || pullHistory(main)

        // 闪屏
        val adDelay = if (needSplash)1000L else 0L
        // With a page pushed, the ad waits 1000 ms so it lands on top of that page; otherwise the
        // ad check runs at the next main-thread turn.
        mylog("AD FIRST OPEN delay:$adDelay")
        mylog("需要展示开屏")
        ThreadTool.postMain(adDelay) {
            // 距上次开屏广告的秒数
            val interval = CommonTool.getNow() - SharePreferenceTool.getInt("prevadtime", -1)
            mylog("广告 冷启动间隔：${interval}s")
            // With no saved "prevadtime" the default of -1 makes the interval one more than the
            // current time value.
            if (interval > ADContext.limitCpSeconds) {
                // The ad starts only after the VIP state is refreshed, and only if an activity is
                // in front at that moment.
                User.pullVip {
                    val topActivity = AppTool.topActivity
                    if (topActivity != null) {
                        mylog("AD 开始展示启动广告")
                        // A fresh ADContext replaces any earlier one in Shared.adC before it is
                        // bound to the top activity and started with "main".
                        Shared.adC = ADContext()
                        Shared.adC!!.activity = topActivity
                        Shared.adC!!.start("main")
                    }
                }
            } else {
                mylog("广告 冷启动间隔短 拦截")
                // When the interval is too short, a pending "adcutoff" flag opens RewardActivity
                // once; the flag is removed so it fires only one time.
                if (SharePreferenceTool.getBool("adcutoff", false)) {
                    ActTool.add(AppTool.topActivity, RewardActivity::class.java)
                    SharePreferenceTool.remove("adcutoff")
                }
            }
            // coldStart stays true for 2000 ms after the ad decision, whichever branch ran.
            ThreadTool.postMain(2000) {
                ADContext.coldStart = false
            }
        }



    }


    //从链接打开
    fun addPageFromUrl(main:MainActivity,intent: Intent?): Boolean {
        // Returns true whenever the intent has a data URI that has a "to" parameter, even when the
        // value matches no branch or a branch opens nothing. It returns false when the URI is
        // absent, "to" is missing, or a search URI lacks "str".
        var needSplash = false
        val uri: Uri? = intent?.data
        mylog("dealUrlJump one :$uri")
        if (uri != null) {
            mylog("dealUrlJump two:$uri")
            // Records the current time in App.instance.prevCloseTime for every URI, before any
            // parameter is checked.
            App.instance.prevCloseTime = CommonTool.getNow()
            // The return inside the elvis exits the whole method with false, skipping the
            // needSplash = true below.
            when (uri.getQueryParameter("to") ?: return false) {

                "search" -> {
                    // Unlike the detail branches, a missing "str" here ends the method with false
                    // instead of just opening nothing.
                    val key = uri.getQueryParameter("str") ?: return false
                    val bundle = Bundle()
                    bundle.putString("searchKey", key)
                    ThreadTool.postMain(200) {
                        ActTool.add(AppTool.topActivity, SearchActivity::class.java, bundle)
                    }
                }
                "user" -> {
                    ThreadTool.postMain(200) {
                        main.setFragment(3)
                    }
                }

                "shiwen" -> {
                    // isUriNotEmpty guards the read below. If "str" is missing or empty, nothing
                    // opens, yet the method still returns true.
                    if (StringTool.isUriNotEmpty(uri, "str")) {
                        val nid = uri.getQueryParameter("str")
                        val bundle = bundleOf("nid" to nid)
                        ThreadTool.postMain(200) {
                            ActTool.add(main, BrowsePoemActivity::class.java, bundle)
                        }
                    }
                }

                "mingju" -> {
                    if (StringTool.isUriNotEmpty(uri, "str")) {
                        val nid = uri.getQueryParameter("str")
                        val bundle = bundleOf("nid" to nid)
                        ThreadTool.postMain(200) {
                            ActTool.add(main, BrowseFamousActivity::class.java, bundle)
                        }
                    }
                }

                "author" -> {
                    if (StringTool.isUriNotEmpty(uri, "str")) {
                        val nid = uri.getQueryParameter("str")
                        val bundle = bundleOf("nid" to nid)
                        ThreadTool.postMain(200) {
                            ActTool.add(main, BrowseAuthorActivity::class.java, bundle)
                        }
                    }
                }

                "guwen" -> {
                    if (StringTool.isUriNotEmpty(uri, "str")) {
                        val nid = uri.getQueryParameter("str")
                        // The book page gets an extra "type" of 2 besides nid; the other detail
                        // pages get only nid.
                        val bundle = bundleOf("nid" to nid,
                            "type" to 2)
                        ThreadTool.postMain(200) {
                            ActTool.add(main, BrowseBookActivity::class.java, bundle)
                        }
                    }
                }

                "mingjus" -> {
                    // Only the first non-empty parameter counts, in the order tstr, astr, cstr,
                    // xstr. For example, astr=X with cstr=Y opens the famous-quote list for author
                    // X. With none set, targetClass stays Undefined and no page opens.
                    var xStr = "不限"
                    var targetClass = Subclass.Undefined
                    if (StringTool.isUriNotEmpty(uri, "tstr")) {
                        xStr = uri.getQueryParameter("tstr")?:""
                        targetClass = Subclass.Leixing
                    } else if (StringTool.isUriNotEmpty(uri, "astr")) {
                        xStr = uri.getQueryParameter("astr")?:""
                        targetClass = Subclass.Author
                    } else if (StringTool.isUriNotEmpty(uri, "cstr")) {
                        xStr = uri.getQueryParameter("cstr")?:""
                        targetClass = Subclass.Chaodai
                    } else if (StringTool.isUriNotEmpty(uri, "xstr")) {
                        xStr = uri.getQueryParameter("xstr")?:""
                        targetClass = Subclass.Xingshi
                    }
                    if (targetClass != Subclass.Undefined) {
                        ThreadTool.postMain(200) {
                            SpecialActivity.addPage(xStr, Category.Famous, targetClass)
                        }
                    }
                }
                "shiwens" -> {
                    // Same parameter order as "mingjus", but for poems, and a tstr value can route
                    // to a special page instead of a type list.
                    var xStr = "不限"
                    var targetClass = Subclass.Undefined
                    if (StringTool.isUriNotEmpty(uri, "tstr")) {
                        xStr = uri.getQueryParameter("tstr")?:""
                        // When AppTool.isSpecial accepts the tstr value, a Special page opens in
                        // place of the ordinary type list.
                        if (AppTool.isSpecial(xStr)) {
                            needSplash = true
                            ThreadTool.postMain(200) {
                                SpecialActivity.addPage(xStr, Category.Poem, Subclass.Special)
                            }
                        }
                        // needSplash is still false here unless the special branch just set it, so
                        // the ordinary type list is skipped exactly when the special page was
                        // queued.
                        if (!needSplash)
                            targetClass = Subclass.Leixing
                    } else if (StringTool.isUriNotEmpty(uri, "astr")) {
                        xStr = uri.getQueryParameter("astr")?:""
                        targetClass = Subclass.Author
                    } else if (StringTool.isUriNotEmpty(uri, "cstr")) {
                        xStr = uri.getQueryParameter("cstr")?:""
                        targetClass = Subclass.Chaodai
                    } else if (StringTool.isUriNotEmpty(uri, "xstr")) {
                        xStr = uri.getQueryParameter("xstr")?:""
                        targetClass = Subclass.Xingshi
                    }
                    if (targetClass != Subclass.Undefined) {
                        ThreadTool.postMain(200) {
                            SpecialActivity.addPage(xStr, Category.Poem, targetClass)
                        }
                    }
                }

            }
            // Reached for any "to" value, matched or not.
            needSplash = true
        }
        return needSplash
    }


    //上次浏览条目
    fun pullHistory(main:MainActivity):Boolean {
        // Reopens the item saved under browse_id and browse_type, and returns true when both
        // values are present.
        var needSplash = true
        val id = SharePreferenceTool.getString("browse_id")
        val type = SharePreferenceTool.getInt("browse_type", -1)
        // Both keys are cleared before the check, so a saved item is reopened at most once, even
        // if its values are unusable.
        SharePreferenceTool.remove("browse_id")
        SharePreferenceTool.remove("browse_type")
        // An empty id or a missing type (-1) returns false and opens nothing. A present type
        // outside 0–3 and 6 returns true but opens nothing.
        if (id.isNotEmpty() && type != -1) {
            // Type 6 is the only case that passes the key "id" instead of "nid", and it opens the
            // chapter page.
            if (type == 6) { //古籍目录
                val b = bundleOf("id" to id)
                ThreadTool.postMain(200) {
                    ActTool.add(main, BrowseBookChapterActivity::class.java,b)
                }
            } else {
                val b = bundleOf("nid" to id)
                ThreadTool.postMain(200) {
                    when (type) {
                        0 -> {
                            //古诗
                            ActTool.add(main, BrowsePoemActivity::class.java,b)
                        }
                        1 -> {
                            //名句
                            ActTool.add(main, BrowseFamousActivity::class.java,b)
                        }
                        2 -> {
                            //古籍
                            ActTool.add(main, BrowseBookActivity::class.java,b)
                        }
                        3 -> {
                            //作者
                            ActTool.add(main, BrowseAuthorActivity::class.java,b)
                        }
                    }
                }
            }
        } else {
            // Reporting false lets checkUri show the ad without the one-second delay.
            needSplash = false
        }
        return needSplash
    }



}
