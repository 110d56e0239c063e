/*
 * Sends web-page links or images to WeChat chats or Moments through the WeChat open SDK. A lazily
 * created, registered API object serves the version check and sendWeixin, which first checks that
 * WeChat is installed. Links get the launcher icon as thumbnail. Images get a 150×150 thumbnail
 * decoded from the same local file, and on newer WeChat versions that file is passed as a
 * FileProvider URI rather than a raw path. isFriend picks the Timeline scene, otherwise Session.
 */
package local.z.androidshared.context

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import local.z.androidshared.Shared
import local.z.androidshared.ConstShared
import local.z.androidshared.R
import local.z.androidshared.mylog
import local.z.androidshared.unit.Ctoast.show as toast
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.StringTool

object WXBase {

    // minimum WeChat version that accepts FileProvider URIs
    fun checkVersionValid(): Boolean{
        // Compares the installed WeChat's reported API level against a fixed threshold; reading
        // mWeixin here triggers its lazy creation.
        return mWeixin.wxAppSupportAPI >= 0x27000D00
    }


    /**
     * Created and registered with the app id once, on first use, with the context from
     * Shared.getInstance().
     */
    val mWeixin by lazy {
        val iwxapi = WXAPIFactory.createWXAPI(
            Shared.getInstance(),
            ConstShared.weixinId, true
        )
        iwxapi.registerApp(ConstShared.weixinId)
        iwxapi
    }



    fun sendWeixin(activity: Activity, isFriend:Boolean, isUrl:Boolean, shareImgPath:String="",shareTitle:String,shareTxt:String, shareUrl:String) {

        if(! mWeixin.isWXAppInstalled ){
            toast("微信未安装")
            return
        }

        if (isUrl) {
            val webPage = WXWebpageObject().apply {
                webpageUrl = shareUrl
            }
            val msg = WXMediaMessage(webPage).apply {
                title = shareTitle
                description = shareTxt
                // The launcher icon is decoded only to fill thumbData and is recycled once its
                // bytes are stored.
                val thumbBitmap = BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher)
                thumbData = StringTool.bmpToByteArray(thumbBitmap, true)
                thumbBitmap.recycle()
            }
            val req = SendMessageToWX.Req().apply {
                // The current time in milliseconds serves as the transaction id; image requests
                // prefix it with "img".
                transaction = System.currentTimeMillis().toString()
                message = msg
                scene = if (isFriend) {
                    SendMessageToWX.Req.WXSceneTimeline
                } else {
                    SendMessageToWX.Req.WXSceneSession
                }
            }
            mWeixin.sendReq(req)

        } else {
            // 初始化一个 WXImageObject 对象
            val imgObj = WXImageObject()

            // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
            val msg = WXMediaMessage()
            msg.mediaObject = imgObj

            if (checkVersionValid()) {
                // * 处理 fileprovider 机制
                val sp = if(shareImgPath.isEmpty()){ ConstShared.SHARE_IMG }else {shareImgPath}
                val file = File(sp)
                mylog("share file:", sp)
                // A null URI aborts the share with a toast before any request is built.
                val providerFileUri = AppTool.getFileUri(activity,file,true)
                if (providerFileUri != null) {
                    mylog("fileprovider:${providerFileUri}")
                    imgObj.setImagePath(providerFileUri)
                } else
                {
                    toast("分享图片生成失败")
                    return
                }

            } else {
                imgObj.setImagePath(if(shareImgPath.isEmpty()){ ConstShared.SHARE_IMG }else {shareImgPath})
            }

            // The full image is decoded again from the path to make the thumbnail; a null result,
            // from a missing or undecodable file, aborts with a toast.
            val bmp = BitmapFactory.decodeFile(if(shareImgPath.isEmpty()){ ConstShared.SHARE_IMG }else {shareImgPath})
            if(bmp == null){
                toast("分享图片生成失败")
                return
            }
            // Scaled to a fixed 150×150 regardless of aspect ratio, after which the full-size
            // bitmap is recycled.
            val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
            bmp.recycle()
            msg.thumbData = StringTool.bmpToByteArray(thumbBmp, true)

            val req = SendMessageToWX.Req()
            req.transaction = "img" + System.currentTimeMillis()
            req.message = msg
            //发送到微信平台的会话时，此参数应设置成 SendMessageToWX.Req.WXSceneSession。
            //发送到微信平台的朋友圈时,此参数应设置成 SendMessageToWX.Req.WXSceneTimeline
            req.scene =
                if (isFriend) {
                    SendMessageToWX.Req.WXSceneTimeline
                } else {
                    SendMessageToWX.Req.WXSceneSession
                }

            mylog("发给微信")
            mWeixin.sendReq(req)


        }
    }
}
