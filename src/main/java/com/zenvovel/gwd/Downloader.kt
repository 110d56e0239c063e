/*
 * Handles the reply to the version check. A JSON answer whose versionCode is higher than the
 * installed version and that carries a url starts a background download to filePath. A download
 * that succeeds is handed to the system installer on the main thread. filePath is read when the
 * reply is handled, so it has to be set before then.
 */
package com.zenvovel.gwd

import local.z.androidshared.ConstShared
import local.z.androidshared.libs.myhttp.MyHttpCallback
import local.z.androidshared.libs.myhttp.MyHttpDownloader
import local.z.androidshared.mylog
import local.z.androidshared.tools.APKTool
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.ThreadTool
import org.json.JSONException
import org.json.JSONObject

/**
 * 版本检查：MainActivity.initApp 请求 version{key}.aspx，回答的 versionCode 比本机新且带下载地址时，
 * 把安装包下载到 filePath（缓存目录的 napp.apk），再交给系统安装程序（APKTool.installAPK）。
 */
object Downloader {
    /** 本进程已发出版本检查 */
    @JvmField
    var started = false

    /**
     * Copied into path when a newer version is seen, so changing it later does not affect a
     * download that is already queued.
     */
    @JvmField
    var filePath = ""

    /** 版本检查地址中的 key（偏好 versionkey，默认为空） */
    @JvmStatic
    fun getVersionKey(): String = SharePreferenceTool.getString("versionkey")

    @JvmField
    val callback = object : MyHttpCallback {
        override fun httpDone(responseString: String, statusMsg: String, dataSource: MyHttpCallback.DataSource) {
            // Any status other than OK, including a failed request, ends here without parsing.
            if (statusMsg != "OK") return
            try {
                val obj = JSONObject(responseString)
                // optInt and optString give defaults for missing keys, so a reply without
                // versionCode or url never starts a download.
                val newCode = obj.optInt("versionCode")
                val url = obj.optString("url")
                mylog("version check: ${obj.optString("versionName")} ($newCode), local ${ConstShared.localIntVersion}")
                if (newCode > ConstShared.localIntVersion && url.isNotEmpty()) {
                    val path = filePath
                    ThreadTool.post {
                        // Runs off the main thread. When ok is false the file is not installed and
                        // nothing retries.
                        val ok = MyHttpDownloader.downloadWithScope(url, path, true, 0)
                        mylog("napp download ${if (ok) "saved" else "failed"}: $path")
                        // 下载完成后交给系统安装程序
                        if (ok) ThreadTool.postMain { APKTool.installAPK(path) }
                    }
                }
            } catch (e: JSONException) {
                // Malformed JSON is only logged; no download starts.
                mylog(e)
            }
        }
    }
}
