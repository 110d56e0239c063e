/*
 * Hands a local image, or a link, to the WeChat and QQ sharing helpers, or hands one or more files
 * to the system share sheet. For an image share, onShareClick resolves the path, falling back to
 * ConstShared.SHARE_IMG. It then checks the extension and that the file exists, copies the file
 * into ConstShared.DIR_CACHE, and passes the copy's path to the helper picked by ShareWay.
 * sendShareToSystem keeps only the paths that exist and picks a MIME type from DownloadType. It
 * then shares either the single file or a zip of all of them through a FileProvider URI and a
 * chooser started from AppTool.topActivity.
 */
package local.z.androidshared.tools

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import local.z.androidshared.ConstShared
import local.z.androidshared.context.QQBase
import local.z.androidshared.context.WXBase
import local.z.androidshared.enums.DownloadType
import local.z.androidshared.enums.ShareWay
import local.z.androidshared.mylog
import local.z.androidshared.unit.Ctoast.show as toast
import java.io.File
import java.util.ArrayList

fun fileExists(path: String): Boolean = File(path).exists()

object ShareTool {

    fun onShareClick(
        activity: Activity,
        shareWay: ShareWay,
        isShareUrl: Boolean,
        shareImgPath: String,
        title: String,
        message:String,
        shareUrl: String
    ) {
        // Stays empty when isShareUrl is true, so the link senders below receive an empty image
        // path.
        var newShareImagePath = "" ;
        if(!isShareUrl) {
            // With an empty shareImgPath, ConstShared.SHARE_IMG is shared instead.
            newShareImagePath = if (shareImgPath.isEmpty()) ConstShared.SHARE_IMG else shareImgPath
            mylog("分享 click:$shareWay shareImgPath:$shareImgPath newShareImagePath:$newShareImagePath")

            //文件头部拷贝一份给第三方，防止图片不存在，或者不可读
            val shareImgObj = File(newShareImagePath)
            val fileType = FileTool.getFileExtension(newShareImagePath)
            // An empty extension ends the share with a toast, before anything is copied.
            if (fileType.isEmpty()) {
                toast("分享文件路径错误")
                return;
            }
            //文件不存在
            if (!shareImgObj.exists()) {
                toast("分享文件不存在")
                return;
            }
            // The copy keeps the source extension, so a ".png" source gives a temp name ending in
            // ".png".
            val tempShareFileName = DESTool.generateRandom(4) + CommonTool.getNowMill() + "." + fileType
            val tempShareFilePath = ConstShared.DIR_CACHE + tempShareFileName
            mylog("分享文件路径:$shareImgPath 准备分享临时文件:$tempShareFilePath")
            try {
                // Overwrite is on, so an existing file with the same name is replaced. A failed
                // copy shows the exception message, if it has one, and aborts the share.
                shareImgObj.copyTo(File(tempShareFilePath), true);
            } catch (ex: Exception) {
                ex.localizedMessage?. let {err->
                    toast(err)
                }
                return;
            }
            // The senders get the cache copy, not the caller's file.
            newShareImagePath = tempShareFilePath
        }

        when (shareWay) {
            // The two WeChat branches differ only in the boolean passed second to sendWeixin.
            ShareWay.wechat -> {
                WXBase.sendWeixin(activity, false, isShareUrl,newShareImagePath, title, message, shareUrl)
            }

            ShareWay.wechatFriends -> {
                WXBase.sendWeixin(activity, true,isShareUrl, newShareImagePath, title, message, shareUrl)
            }

            ShareWay.qq -> {
                // Dispatchers.Main queues the coroutine, so onShareClick returns before the QQ
                // send starts.
                CoroutineScope(Dispatchers.Main).launch {
                    QQBase.sendQQ(activity, isShareUrl,newShareImagePath, title, message, shareUrl);
                }
            }

            ShareWay.qqZone -> {
                CoroutineScope(Dispatchers.Main).launch {
                    QQBase.sendQzone(activity, isShareUrl,newShareImagePath, title, message, shareUrl);
                }
            }
        }
    }


    //提交filePaths到分享系统
    fun sendShareToSystem(downloadType: DownloadType, nameStr: String, sharePaths: List<String>) {
        mylog("sendShareToSystem $downloadType nameStr:$nameStr sharePaths:$sharePaths")
        val shareFilePaths: MutableList<String> = ArrayList();
        // Missing paths are dropped without notice, and the remaining paths keep their order.
        sharePaths.forEach { path0 ->
            if (fileExists(path0)) {
                shareFilePaths.add(path0);
            }
        }
        if (shareFilePaths.isEmpty()) {
            toast("分享文件不存在")
            return;
        }
        // Pdf and image types do not depend on the file count. For other types, one file gives
        // "audio/mp3" and two or more give "application/zip".
        val shareType = when (downloadType) {
            DownloadType.pdf -> "application/pdf"
            DownloadType.image -> "image/*"
            else -> if (shareFilePaths.size == 1) "audio/mp3" else "application/zip"
        }
        mylog("分享type:$shareType")
        // If no screen of the app is in front, nothing is shared and nothing is shown.
        AppTool.topActivity?.let { activity ->
            val shareIntent: Intent = Intent(Intent.ACTION_SEND)
            // The authority is the package name plus ".fileprovider", so a provider with that
            // authority must exist and cover the file, or getUriForFile throws.
            if (shareFilePaths.size == 1) {
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        activity,
                        "${activity.packageName}.fileprovider",
                        File(shareFilePaths.first())
                    )
                )
            } else {
                // The zip is named after nameStr; for example, "poems" gives "poems.zip" in
                // DIR_CACHE_DOWNLOAD_DIR.
                val zipFilePath =
                    "${ConstShared.DIR_CACHE_DOWNLOAD_DIR}${(nameStr)}.zip"
                //准备删除zip缓存文件
                val zipfile = File(zipFilePath)
                // A zip left from an earlier share under the same name is removed before a new one
                // is written.
                if (zipfile.exists()) {
                    zipfile.delete()
                }
                mylog("组成zip文件:$zipFilePath")
                ZipTool.zipMultipleFiles(shareFilePaths, zipFilePath)
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        activity,
                        "${activity.packageName}.fileprovider",
                        File(zipFilePath)
                    )
                )
            }
            shareIntent.type = shareType;
            // Without the read grant, the receiving app could not open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 创建一个新的 Intent，设置为选择器
            activity.startActivity(Intent.createChooser(shareIntent, nameStr))
        }
    }
}
