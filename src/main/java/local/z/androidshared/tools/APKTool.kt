/*
 * Sends the user to the device maker's app store page for this app, asks the Honor store for its
 * latest version code, reads manifest meta-data and opens a downloaded APK in the system
 * installer. Store jumps are chosen from Build.MANUFACTURER and posted to the main thread, and
 * each starts its intent from AppTool.topActivity. checkMarket blocks its calling thread on a
 * latch until the store's callback arrives, then returns the version it saw or 0.
 */
package local.z.androidshared.tools

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import local.z.androidshared.ConstShared
import local.z.androidshared.Shared
import local.z.androidshared.mylog
import updateexec.MultipleExecutor
import updatelog.UpdateLog
import updatesdk.ResponseInfo
import updatesdk.UpdateCallback
import updatesdk.UpdateSDKImpl
import java.io.File
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ThreadPoolExecutor

class APKTool {
    companion object {

        /**
         * Pins the intent to the vivo store package and opens this app's details page.
         */
        private fun gotoVivoMarket() {
            val localIntent = Intent()
            localIntent.action = "android.intent.action.VIEW"
            val uri = "vivomarket://details?id=" + ConstShared.applicationId +
                    "&th_name=self_update&th_update_delay=1"
            localIntent.data = Uri.parse(uri)
            localIntent.setPackage("com.bbk.appstore")
            localIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK)
            // Nothing opens while no screen of the app is in front.
            AppTool.topActivity
                ?.startActivity(localIntent)
        }

        private fun gotoOppoMarket() {
            val localIntent = Intent()
            localIntent.action = "android.intent.action.VIEW"
            val uri =
                "market://details?id=" + ConstShared.applicationId +
                        "&caller=" + ConstShared.applicationId + "&atd=true"
            localIntent.data = Uri.parse(uri)

            val packageManager = Shared.getInstance()!!.packageManager
            try {
                val info = packageManager.getPackageInfo("com.oppo.market", 0)
                if (info?.applicationInfo?.enabled == true) {
                    localIntent.setPackage("com.oppo.market")
                }
            } catch (e: Exception) {
                // 没有oppo市场时再找heytap市场
                try {
                    val info = packageManager.getPackageInfo("com.heytap.market", 0)
                    if (info?.applicationInfo?.enabled == true) {
                        localIntent.setPackage("com.heytap.market")
                    }
                } catch (e2: Exception) {
                }
            }
            localIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK)
            AppTool.topActivity
                ?.startActivityForResult(localIntent, 1)
        }

        /**
         * Unlike the other jumps, this intent sets no activity flags.
         */
        private fun gotoHonorMarket() {
            val localIntent = Intent()
            localIntent.action = "android.intent.action.VIEW"
            val uri = "market://details?id=" + ConstShared.applicationId
            localIntent.data = Uri.parse(uri)
            localIntent.setPackage("com.hihonor.appmarket")
            AppTool.topActivity
                ?.startActivity(localIntent)
        }

        private fun gotoDefaultMarket() {
            val uri = Uri.parse("market://details?id=" + ConstShared.applicationId)
            val localIntent = Intent()
            localIntent.action = "android.intent.action.VIEW"
            localIntent.data = uri
            localIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK)
            AppTool.topActivity
                ?.startActivity(localIntent)
        }


        /**
         * 按手机厂商跳转应用市场
         */
        fun gotoMarket() {
            // Locale.ENGLISH keeps lowercasing stable under locales such as Turkish, so "OPPO"
            // still matches "oppo". Any other maker, for example "samsung", only logs.
            val brand = Build.MANUFACTURER.lowercase(Locale.ENGLISH)
            when (brand) {
                "vivo" -> {
                    ThreadTool.postMain { gotoVivoMarket() }
                }

                "oppo" -> {
                    ThreadTool.postMain { gotoOppoMarket() }
                }

                "honor" -> {
                    ThreadTool.postMain { gotoHonorMarket() }
                }

                "xiaomi", "redmi" -> {
                    ThreadTool.postMain { gotoDefaultMarket() }
                }
                else -> {
                    mylog("APKTool gotoMarket 厂商market未入选:$brand")
                }
            }
        }

        /**
         * 荣耀手机从应用市场查询最新版本号，查不到或其他厂商返回0
         */
        suspend fun checkMarket(): Int {
            // Stays 0 unless the Honor store reports a numeric versionCode; a non-numeric one also
            // gives 0.
            var versionMarket = 0
            val brand = Build.MANUFACTURER.lowercase(Locale.ENGLISH)
            if (brand == "honor") {
                // The store answers through a callback on another thread, and the latch lets this
                // function wait for that answer before returning its value.
                val countDownLatch = CountDownLatch(1)
                val context = Shared.getInstance()!!
                val callback = UpdateCallback {
                    mylog("APKTool market responseInfo:$it")
                    it?.versionCode?.let { v -> versionMarket = v.toIntOrNull() ?: 0 }
                    countDownLatch.countDown()
                }
                UpdateLog.info("UpdateSDKImpl",
                    "checkUpdateFromAppMarket " + 160018301 + ", open")
                // When no usable context exists, the callback is called directly with
                // ResponseInfo(2), which counts the latch down so await does not hang.
                if (context != null && context.applicationContext != null) {
                    // 在线程池中查询，并按排队情况调整核心线程数
                    val task = Runnable { UpdateSDKImpl.checkUpdate(context, callback) }
                    // After queuing the task, the pool's core size grows to maxCoreSize while
                    // tasks are pending and all core threads are busy, and returns to coreSize
                    // once fewer than coreSize threads are active. For example, coreSize 2, two
                    // active threads and one pending task raise the core size to maxCoreSize.
                    var coreSize = MultipleExecutor.coreSize
                    val executor: ThreadPoolExecutor = MultipleExecutor.executor
                    executor.execute(task)
                    val corePoolSize = executor.corePoolSize
                    val activeCount = executor.activeCount
                    if (MultipleExecutor.pendingTasks.size > 0 && activeCount >= coreSize) {
                        coreSize = MultipleExecutor.maxCoreSize
                        if (coreSize != corePoolSize) {
                            executor.corePoolSize = coreSize
                            UpdateLog.debug("MultipleExecutor", "setCorePoolSize :$coreSize")
                        }
                    } else if (coreSize != corePoolSize && activeCount < coreSize) {
                        executor.corePoolSize = coreSize
                        UpdateLog.debug("MultipleExecutor", "setCorePoolSize :$coreSize")
                    }
                } else {
                    UpdateLog.warn("UpdateSDKImpl", "context is invalid")
                    callback.onCall(ResponseInfo(2))
                }
                // Blocks the thread running this coroutine until countDown, since nothing here
                // suspends.
                countDownLatch.await()
            } else {
                mylog("APKTool checkMarket 厂商market未入选:$brand")
            }
            return versionMarket
        }

        /**
         * 读取manifest中meta-data的值，读不到时返回空字符串
         */
        fun getManifestValue(attrName: String): String {
            // Returns "" when the key is absent or the package has no meta-data bundle; a missing
            // bundle throws NullPointerException, which the second catch turns into "".
            return try {
                val appInfo = Shared.getInstance()!!.packageManager
                    .getApplicationInfo(Shared.getInstance()!!.packageName,
                        PackageManager.GET_META_DATA)
                mylog("getManifestValue:${appInfo.metaData.getString(attrName)}")
                appInfo.metaData.getString(attrName) ?: return ""
            } catch (e: PackageManager.NameNotFoundException) {
                mylog("did not found versionCode")
                ""
            } catch (e: NullPointerException) {
                mylog(e)
                ""
            }
        }

        /**
         * 安装apk
         */
        fun installAPK(localPath: String) {
            val resultFile = File(localPath)

            if (!resultFile.exists()) {
                mylog("安装包文件不存在")
                return
            }
            mylog("filepath=$resultFile")
            val intent = Intent("android.intent.action.VIEW")


            // The authority must equal applicationId + ".fileprovider" to match the declared
            // FileProvider, and the grant flags let the installer read the content URI.
            val uri =
                FileProvider.getUriForFile(Shared.getInstance()!!,
                    ConstShared.applicationId + ".fileprovider", resultFile)
            mylog("URI=$uri")
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // addFlags keeps the grant flags set above, whereas another setFlags here would
            // replace them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // Nothing is launched while no screen of the app is in front.
            AppTool.topActivity?.startActivity(intent)
        }
    }
}
