/*
 * Runs the phone-number one-click sign-in through PhoneNumberAuthHelper. initSDK must run first:
 * it creates the helper with vkey and starts an environment check, which sets isInitSuccess when
 * the result code is "600024". setupSDK then saves the theme JSON. If the check has passed, it
 * installs the token listener and opens the page; if not, it installs a listener that runs the
 * check again and re-enters setupSDK. openSDKPage styles the page from jsonData and requests the
 * token. Results go to Flutter and LoginManager through UserChannel, and release closes the page
 * and detaches the listener.
 */
package local.z.androidshared.context

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import local.z.androidshared.R
import local.z.androidshared.Shared
import local.z.androidshared.getRealDp
import local.z.androidshared.isDebug
import local.z.androidshared.mylog
import local.z.androidshared.channels.UserChannel
import local.z.androidshared.user.LoginManager
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.ShapeMaker
import org.json.JSONObject

object ALIOneClick {

    /**
     * Set to true only when an environment check returns "600024". Nothing here sets it back to
     * false.
     */
    var isInitSuccess = false

    /**
     * Stays null until initSDK runs. setupSDK then treats the SDK as unusable and reports a launch
     * failure.
     */
    private var authHelper: PhoneNumberAuthHelper? = null

    /**
     * 秘钥 vkey
     */
    var vkey: String = ""

    /**
     * Theme colors and agreement URLs from Flutter or LoginManager, read by openSDKPage. The page is not shown
     * while this is null.
     */
    var jsonData: JSONObject? = null

    /**
     * Removing the listener stops later SDK callbacks from reaching the old one. The next setupSDK
     * installs a new listener.
     */
    fun release() {
        authHelper?.quitLoginPage()
        authHelper?.setAuthListener(null)
    }

    fun setupSDK(context: Context, jsonData: JSONObject?) {

        // Stored before any check, so even a failed setup leaves the JSON in place for a later
        // openSDKPage.
        this.jsonData = jsonData

        val authHelper = this.authHelper

        // Reaches both Flutter and LoginManager through UserChannel.sendLaunchFail, because
        // initSDK has not created the helper.
        if (authHelper==null) {
            mylog("ALIOneClick authHelper null")
            UserChannel.sendLaunchFail()
            return
        }

        if (isInitSuccess) {
            // setAuthListener replaces the listener installed by initSDK or by an earlier
            // setupSDK, so only this one receives the token results.
            authHelper.setAuthListener(object : TokenResultListener {
                override fun onTokenSuccess(s: String?) {
                    mylog("ALIOneClick 获取token成功2：", s ?: "")
                    try {
                    val tokenRet = TokenRet.fromJson(s)
                    val code = tokenRet.code
                    // "600001" is reported as a launch success and the page stays open. "600000"
                    // hands its token on and then closes the page. Any other code, or a parse
                    // exception, is only logged.
                    if ("600001" == code) {
                        mylog("xxxxxx 唤起授权页成功：$s")
                        UserChannel.sendLaunchSuccess()
                    } else if ("600000" == code) {
                        mylog("xxxxxx 获取token成功0：$s")
                        UserChannel.sendOneClickAccessToken(tokenRet.token)
                        release()
                    }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onTokenFailed(s: String?) {
                    mylog("Ali一键登录失败 msg: $s")
                    // The loading indicator is hidden before the result is parsed, so it
                    // disappears even when parsing throws.
                    ALIOneClick.authHelper!!.hideLoginLoading()
                    try {
                        val tokenRet = TokenRet.fromJson(s)
                        val code = tokenRet.code
                        // "700000" only closes the page. Any other failure code also reports a
                        // launch failure to Flutter and LoginManager.
                        if ("700000" == code) {
                            release()
                        } else {
                            release()
                            UserChannel.sendLaunchFail()
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })

            mylog("ALIOneClick 初始化成功，直接调起页面")

            // The page opens on Shared.getInstance(), not on the context passed in.
            openSDKPage(Shared.getInstance()!!)

        } else {
            mylog("ALIOneClick authHelper init false")
            // The check has not passed yet. This listener waits for "600024", sets the flag, and
            // calls setupSDK once more, which then takes the branch above. The recursion ends
            // there because the flag is already true.
            this.authHelper!!.setAuthListener(object : TokenResultListener {


                override fun onTokenSuccess(s: String?) {
                    try {
                        val tokenRet = TokenRet.fromJson(s)
                        if ("600024" == tokenRet.code) {
                            mylog("xxxxxx 环境检查成功：$s")
                            isInitSuccess = true
                            setupSDK(context, jsonData)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onTokenFailed(arg0: String?) {
                   // Any failed check is reported as a launch failure, and the flag stays false.
                   UserChannel.sendLaunchFail()
                }
            })
            // Its result arrives in the listener just installed, not in the one from initSDK.
            authHelper.checkEnvAvailable(2)

        }
    }

    /**
     * 创建认证实例并检查当前终端环境
     */
    fun initSDK() {
        // Order matters: the helper is created with its listener, then given vkey, then checked.
        // vkey must be set before this runs. A failed check is ignored, so isInitSuccess stays
        // false and setupSDK checks again.
        mylog("Ali一键登录初始化")
        val listener: TokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(ret: String?) {
                mylog("Ali一键登录初始化结果:", ret ?: "")
                try {
                    val tokenRet = TokenRet.fromJson(ret)
                    if ("600024" == tokenRet.code) {
                        mylog("xxxxxx 环境检查成功：$ret")
                        isInitSuccess = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(ret: String?) {

            }
        }
        authHelper = PhoneNumberAuthHelper.getInstance(Shared.getInstance(), listener);
        val authHelper = this.authHelper!!
        //调试模式下输出详细日志
        authHelper.reporter.setLoggerEnable(isDebug())
        authHelper.setAuthSDKInfo(vkey)
        //校验当前终端是否支持号码认证
        authHelper.checkEnvAvailable(2);
        mylog("ALIOneClick setupSDK version:${PhoneNumberAuthHelper.getVersion()} key:${vkey}")
    }


    /**
     * The click listener is reinstalled on each call. When jsonData is null the whole block is
     * skipped: no page opens and nothing is reported to Flutter.
     */
    fun openSDKPage(context: Context) {

        authHelper?.setUIClickListener { code: String?, eventContext: Context?, jsonObj: String? ->
            handleAuthUiEvent(
                code, eventContext, jsonObj
            )
        }

        jsonData?.let {

            // Each color key must hold a string that Color.parseColor accepts, such as "#RRGGBB".
            // A missing key gives an empty string, and parseColor throws on it.
            val colorCard = Color.parseColor(it.optString("card"))
            val colorBlack = Color.parseColor(it.optString("black"))
            val colorBtnPrimaryBg = Color.parseColor(it.optString("btnPrimaryBg"))
            val isDark = it.optBoolean("isDark")


            // When authHelper is null, the whole builder chain evaluates to null and no config is
            // applied.
            val baseBuilder = authHelper?.let { auth ->
                AuthUIConfig.Builder().setNavHidden(false).setNavColor(colorCard)
                    .setNavTextColor(colorBlack).setNavText("一键登录").setNavReturnImgDrawable(
                        context.resources.getDrawable(if (isDark) R.drawable.nav_return_white else R.drawable.nav_return_black)
                    ).setStatusBarColor(colorCard).setLogoImgDrawable(
                        context.resources.getDrawable(if (isDark) R.drawable.logo_white else R.drawable.logo_black)
                    ).setNumberColor(colorBlack).setLogoWidth(30.getRealDp().toInt()).setLogoHeight(30.getRealDp().toInt()).setLogoOffsetY(10.getRealDp().toInt())
                    .setPageBackgroundDrawable(ShapeMaker.createShape(colorCard))
                    .setLogBtnBackgroundDrawable(
                        ShapeMaker.createShape(colorBtnPrimaryBg, (if (AppTool.isGsw)8f else 30f).getRealDp())
                    ).setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .setAppPrivacyOne("《用户协议》", it.optString("url_agreement"))
                    .setAppPrivacyTwo("《隐私政策》", it.optString("url_privacy"))
                    .setLogBtnToastHidden(true)

            }?.setPrivacyAlertIsNeedShow(true) //是否隐私协议自动弹窗
                ?.setPrivacyAlertIsNeedAutoLogin(true) //协议勾选后是否自动登录
                ?.setPrivacyAlertAlignment(Gravity.CENTER) //弹窗的位置
                ?.setPrivacyAlertBackgroundColor(colorCard) //弹窗的背景颜色
                ?.setPrivacyAlertMaskAlpha(0.1f) //弹窗的蒙层透明度
                ?.setPrivacyAlertWidth(300) //弹窗的宽度
                ?.setPrivacyAlertHeight(210) //弹窗的高度
                ?.setPrivacyAlertCornerRadiusArray(intArrayOf(10, 10, 10, 10)) //弹窗的拐角弧度
                ?.setPrivacyAlertTitleTextSize(18) //弹窗标题的字体大小
                ?.setPrivacyAlertTitleColor(colorBlack) //弹窗标题的字体颜色
                ?.setPrivacyAlertContentTextSize(16) //弹窗内容的字体大小
                ?.setPrivacyAlertCloseImagDrawable(context.resources.getDrawable(R.drawable.close_black)) //弹窗关闭按钮图片
                ?.setPrivacyAlertCloseScaleType(ImageView.ScaleType.CENTER_INSIDE) //弹窗关闭按钮图片缩放方式
                ?.setPrivacyAlertCloseImgWidth(20) //弹窗关闭按钮的宽度
                ?.setPrivacyAlertCloseImgHeight(20) //弹窗关闭按钮的高度
                ?.setPrivacyAlertContentBaseColor(colorBlack) //弹窗内容的基准文字颜色
                ?.setPrivacyAlertContentHorizontalMargin(20) //弹窗内容的水平边距
                ?.setPrivacyAlertContentAlignment(Gravity.CENTER) //弹窗内容的对齐方式
                ?.setPrivacyAlertContentVerticalMargin(15) //弹窗内容的垂直边距
                ?.setPrivacyAlertBtnTextColor(Color.WHITE) //弹窗按钮的文字颜色
                ?.setPrivacyAlertBtnTextSize(17) //弹窗按钮的文字大小
                ?.setPrivacyAlertBtnWidth(260) //弹窗按钮的宽度
                ?.setPrivacyAlertBtnHeigth(44) //弹窗按钮的高度
                ?.setPrivacyAlertBtnVerticalMargin(0) //弹窗按钮的垂直边距
                ?.setPrivacyAlertBtnBackgroundImgDrawable(ShapeMaker.createShape(colorBtnPrimaryBg, (if (AppTool.isGsw)8f else 30f).getRealDp())) //弹窗按钮的背景
                ?.setPrivacyAlertEntryAnimation("in_activity") //入场动画
                ?.setPrivacyAlertExitAnimation("out_activity") //出场动画
                ?.setWebNavColor(colorCard) //协议页导航栏的颜色
                ?.setWebViewStatusBarColor(colorCard) //协议页顶部颜色
                ?.setWebNavTextColor(colorBlack) //协议页导航栏的文字颜色
                ?.setWebNavReturnImgDrawable(context.resources.getDrawable(R.drawable.nav_return_black)) //协议页导航栏的返回按钮样式
                ?.create()
            ?.let {
                // The config must be set before getLoginToken so the page opens with this look.
                authHelper?.setAuthUIConfig(it)

            }

            // Closing the page is then done by this object through release, in handleAuthUiEvent
            // and in the token listeners.
            authHelper?.userControlAuthPageCancel()

            authHelper?.expandAuthPageCheckedScope(true)

            //开始页面方式拉起授权页
            authHelper?.getLoginToken(context, 1800);

        }
    }

    /**
     * Every handled code closes the page, and "700001" then offers the other sign-in ways (LoginManager). Other codes
     * are ignored.
     */
    private fun handleAuthUiEvent(code: String?, context: Context?, jsonObj: String?) {
        when (code) {
            "700000" -> {
                mylog("click ${"点击返回"}")
                release()
            }
            "700010", "700011" -> {
                mylog("click ${"拉屏幕边缘返回或点击按钮返回"}")
                release()
            }
            "700001" -> {//切换到其他方式
                mylog("click ${"切换到其它方式"}")
                release()
                // Falls back to the native sign-in on the top activity. When AppTool.topActivity
                // is null, the page still closes but no other sign-in opens.
                AppTool.topActivity?.let { LoginManager.launchLogin(it) }
            }
        }
    }
}
