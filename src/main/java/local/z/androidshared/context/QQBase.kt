/*
 * Wraps the Tencent QQ SDK to share to QQ chats and Qzone and to handle QQ login results. One
 * lazily built Tencent instance backs both share functions. Each share function first checks that
 * QQ is installed, then fills a Bundle whose keys depend on whether a link card or an image is
 * shared, and hands it to the SDK with the shared share listener. That listener only logs, plus a
 * toast on success. The login listener pulls the access token out of the JSON response and
 * forwards it through UserChannel.
 */
package local.z.androidshared.context

import android.app.Activity
import android.os.Bundle
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import local.z.androidshared.Shared
import local.z.androidshared.ConstShared
import local.z.androidshared.mylog
import local.z.androidshared.unit.Ctoast.show as toast
import local.z.androidshared.channels.UserChannel
import org.json.JSONObject

object QQBase {

     /**
      * Built on first access, so the SDK is created only when a share, install check or login
      * first touches it; the permission flag is set right after creation.
      */
     val mTencent by lazy {
         val instance = Tencent.createInstance(ConstShared.qqId, Shared.getInstance(), ConstShared.applicationId + ".fileprovider")
         Tencent.setIsPermissionGranted(true)
         instance
     }


     /**
      * Shared by every share call in this object; only onComplete shows anything to the user,
      * while the other callbacks just log.
      */
     val myQQShareListener = object:IUiListener{
        override fun onCancel() {
            mylog("share cancel")
        }

        override fun onComplete(response: Any?) {
            toast("分享成功")
           mylog("share ok")
        }

        override fun onError(error: UiError?) {
            error?.let {
                mylog("分享失败: code:${it.errorCode}, msg:${it.errorMessage}, detail:${it.errorDetail}")
            }
            mylog("share error")
        }

        override fun onWarning(warning: Int) {
           mylog("share warning:$warning")
        }
    }

    /**
     * Returns early with a toast when QQ is missing. Otherwise isIcon picks a link share, carrying
     * title, summary, target URL and the remote logo, or an image share of a local file.
     */
    suspend fun sendQQ(activity:Activity,isIcon:Boolean,imagePath:String="",title:String,summary:String,url:String){

       if( !mTencent.isQQInstalled(Shared.getInstance())){
           toast("QQ未安装")
           return
       }

        val shareLogo: String
        // The logo is always a URL resolved from the share-logo suffix, never a local file.
        val js = ConstShared.resolveUrl(ConstShared.URL_SHARE_LOGO_SUFFIX)
       mylog("share logo:",js )
       shareLogo = js

        if(isIcon) {
            // link share with title, summary and logo
            val params =Bundle()
            params.putString("title", title)
            params.putString("targetUrl", url)
            params.putString("summary", summary)
            params.putString("imageUrl",shareLogo)
            params.putString("appName", ConstShared.projectName.nameCN)
            params.putInt("req_type", 1)
            mTencent.shareToQQ(activity,params, myQQShareListener)
        }else {
            // image-only share from a local file
            val params = Bundle()
            // The let block only picks the path: an empty imagePath falls back to
            // ConstShared.SHARE_IMG.
            params.putString("imageLocalUrl", let {
                if (imagePath.isNullOrEmpty()) {
                    ConstShared.SHARE_IMG
                } else {
                    imagePath
                }
            })
            params.putString("appName", ConstShared.projectName.nameCN)
            params.putInt("req_type", 5);
            mTencent.shareToQQ(activity, params, myQQShareListener)
        }

    }

    /**
     * Same install check and logo as sendQQ, but Qzone takes images as a string list. The link
     * branch goes through shareToQzone, the image branch through publishToQzone with the chosen
     * local path or the default image.
     */
    suspend fun sendQzone(activity:Activity,isIcon:Boolean,imagePath:String="",title:String,summary:String,url:String){

        if( !mTencent.isQQInstalled(Shared.getInstance())){
            toast("QQ未安装")
            return
        }

        val shareLogo: String
        shareLogo = ConstShared.resolveUrl(ConstShared.URL_SHARE_LOGO_SUFFIX)


        if(isIcon){
            val params = Bundle()
            params.putString("title", title)
            params.putString("summary", summary)
            params.putString("targetUrl", url)

            val imageUrls = arrayListOf(shareLogo)


            params.putStringArrayList("imageUrl", imageUrls)

            mTencent.shareToQzone(activity, params, myQQShareListener)

        }else{

            val params = Bundle()
            params.putInt("req_type", 3)
            params.putString("title", title)
            params.putString("summary", summary)
            params.putString("targetUrl", url)
            val imageUrls = arrayListOf(
                    if (imagePath.isNullOrEmpty()) {
                        ConstShared.SHARE_IMG
                    } else {
                        imagePath
                    }
                    )

            params.putStringArrayList("imageUrl", imageUrls)

            mTencent.publishToQzone(activity, params, myQQShareListener)

        }

    }

    val myQQLoginListener = object:IUiListener{
        override fun onCancel() {
            mylog("qq request cancel")
        }

        override fun onComplete(response: Any?) {
            mylog("qq login complete")
            try {
                // The response must be a JSONObject holding both openid and access_token; a wrong
                // type or a missing key lands in the catch and shows an error toast instead of
                // sending any token.
                val json = (response as JSONObject)
                val openId = json.getString("openid")
                mylog("qq openId:${openId}")
                val token = json.getString("access_token")
                UserChannel.sendQQAccessToken(token)
                mylog("qq request complete")
            }catch (e:Exception){
                toast("认证出错,请联系管理员")
            }

        }

        override fun onError(error: UiError?) {
            error?.let {
                // A null error shows nothing; otherwise the message is toasted and the full
                // details logged.
                toast("认证出错,请联系管理员:${it.errorMessage}")
                mylog("qq request error code:${it.errorCode}, msg:${it.errorMessage}, detail:${it.errorDetail}")
            }
        }

        override fun onWarning(warning: Int) {
            mylog("qq request onWarning:${warning}")
        }

    }

}
