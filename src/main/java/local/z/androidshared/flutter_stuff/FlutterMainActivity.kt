/*
 * Hosts the Flutter UI in one activity that reuses a cached engine and connects native work to
 * Flutter. On creation it publishes itself through a weak companion reference, passes the launch
 * intent (and later ones from onNewIntent) to FlutterMainActivityHelper, asks for notification
 * permission and starts a main-looper poll of the input method height that forwards changes to
 * AppToFlutter; onDestroy stops the poll and clears the reference. onActivityResult hands QQ login
 * and share results to the Tencent SDK and takes a picked avatar through cropping to a saved JPEG.
 * The companion builds the startup JSON for Flutter, moving legacy preferences across and deleting
 * some once sent.
 */
package local.z.androidshared.flutter_stuff

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.tencent.tauth.Tencent
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.BasicMessageChannel
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.Locale
import local.androidshared.AppShared
import local.z.androidshared.ConstShared
import local.androidshared.FlutterMainActivityHelper
import local.z.androidshared.channels.UserChannel
import local.z.androidshared.context.QQBase
import com.theartofdev.edmodo.cropper.CropImage
import local.z.androidshared.mylog
import local.z.androidshared.toast
import local.z.androidshared.tools.AppTool
import local.z.androidshared.tools.ColorTool
import local.z.androidshared.tools.CommonTool
import local.z.androidshared.tools.DisplayTool
import local.z.androidshared.tools.FontTool
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.SystemTool
import local.z.androidshared.user.User
import org.json.JSONObject

open class FlutterMainActivity : FlutterActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
    }

    override fun getResources(): Resources {//禁止字体大小跟随系统设置
        // Each call applies a fresh default Configuration to the shared Resources. setToDefaults
        // puts the font scale at 1, so the user's system font size never reaches native text
        // measured through these resources.
        val rsc = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        rsc.updateConfiguration(config, rsc.displayMetrics)
        return rsc
    }


    //获取荣耀键盘高度
    val keyboardHeight: Int
        get() {
            // The height comes from a hidden InputMethodManager method reached by reflection. Any
            // exception, such as the method being absent on a device, gives 0.
            val mInputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return try {
                //移除了SDK文件夹中已隐藏的API，使用反射将他们调用起来
                val mGetInputMethodWindowVisibleHeightMethod: Method =
                    InputMethodManager::class.java.getMethod("getInputMethodWindowVisibleHeight")
                // This return leaves the getter directly with the reflected value, so the try
                // expression's value is only used on the catch path.
                return mGetInputMethodWindowVisibleHeightMethod.invoke(
                    mInputMethodManager
                ) as Int
            } catch (e: Exception) {
                0
            }
        }

    /**
     * The Handler is bound to the main looper. observeHonorKeyboard schedules its polling runnable
     * here, and onDestroy clears this same handler, which is the only thing that ends the loop.
     */
    private val keyboardHandler = Handler(Looper.getMainLooper())

    /**
     * Polls on the main looper every 200 ms and reschedules itself until the activity is destroyed.
     * onChange runs on every tick even when the height is unchanged, so callers must filter
     * repeats themselves.
     */
    fun observeHonorKeyboard(onChange: (Int) -> Unit) {//特别对待荣耀手机键盘高度
        val handler = keyboardHandler
        handler.post(object : Runnable {
            override fun run() {
                val newHeight: Int = keyboardHeight
                onChange(newHeight)
                handler.postDelayed(this, 200)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mylog("onActivityResult(requestCode: $requestCode, resultCode: $resultCode, data: $data)")
        // Request codes are checked in order: the QQ share and login codes first, then the image
        // pick, then the crop result. Each branch returns so that only one of them runs.
        if (listOf(10103, 10104).contains(requestCode)) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQBase.myQQShareListener)
            return
        }
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQBase.myQQLoginListener)
            return
        }

        // A picked image with a non-null URI is handed to the cropper, locked to a 1:1 aspect
        // ratio with flipping and rotation disabled. The crop result comes back into this method
        // under code 203.
        if (requestCode == 101 && data != null && data.data != null) {
            CropImage.activity(data.data).setAllowFlipping(false).setAllowRotation(false)
                .setAspectRatio(1, 1).setMultiTouchEnabled(true)
                .start(this)
            return
        }

        if (requestCode == 203 && data != null) {
            val imageUri = CropImage.getActivityResult(data)?.uri
            // The return statements inside this inline let leave onActivityResult itself. The
            // trailing toast therefore runs only when the crop result or its URI is null.
            imageUri?.let {
                val bitmap = BitmapFactory.decodeFile(it.path!!)
                if (bitmap == null) { toast("保存头像失败，请联系管理员"); return }
                try {
                    val destFile = File(ConstShared.avatarPath)
                    if (destFile.exists()) destFile.delete()
                    // The cropped bitmap is written as a JPEG at quality 100. Flutter is told
                    // through UserChannel only after the stream has closed without throwing.
                    FileOutputStream(destFile).use { fos ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.flush()
                    }
                    UserChannel.sendChooseAvatarOK()
                    return
                } catch (e: SecurityException) {
                    toast("保存头像失败，请联系管理员")
                    return
                }
            }
            toast("保存头像失败，请联系管理员")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stored weakly so the static companion does not keep a destroyed activity alive.
        // onDestroy sets it back to null.
        instance = WeakReference(this)

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so Flutter can
        // draw edge to edge.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        mylog("FlutterMainActivity onCreate 启动")
        FlutterMainActivityHelper.checkUri(this, intent)
        // POST_NOTIFICATIONS is a runtime permission only from API 33. It is requested only when
        // it is not already granted, and the result is not read in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
            }
        }
        window.setFormat(PixelFormat.RGBA_8888)
        // Because the poll fires every tick, the last height is kept in AppShared and only
        // differences are sent. With ticks 0, 0, 300, 300 and a stored 0, Flutter receives one
        // message, 300.
        observeHonorKeyboard { newHeight ->
            if (AppShared.instance.keyboardHeight != newHeight) {
                AppShared.instance.keyboardHeight = newHeight
                AppToFlutter.sendKeyboardHeight(newHeight)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback on this handler, which includes the
        // self-rescheduling poll.
        keyboardHandler.removeCallbacksAndMessages(null)
        instance = null
    }

    override fun onNewIntent(intent: Intent) {
        val uri = intent.data
        mylog("HomeActivity onNewIntent checkUri:$intent data:$uri")
        // A link delivered to the running activity goes through the same checkUri path as the
        // launch intent in onCreate.
        FlutterMainActivityHelper.checkUri(this, intent)
    }


    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        // The engine cached under "main_engine" is reused when present. Otherwise AppShared
        // creates it, so the activity never builds an engine of its own.
        val flutterEngine: FlutterEngine? =
            FlutterEngineCache.getInstance().get("main_engine")
        if (flutterEngine != null) {
            return flutterEngine
        }
        return AppShared.instance.initFlutterEngine()
    }

    companion object {

        /**
         * Both references are weak, so static state never keeps the channel or the activity from
         * being collected.
         */
        var pageChannel: WeakReference<BasicMessageChannel<String>>? = null
        var instance: WeakReference<FlutterMainActivity>? = null
        var isEngineStart = false //检测engine是否已经启动

        var toId: String = ""
        var toType: Int = -1

        /**
         * 生成发往flutter端的platform信息
         */
        fun platformAndDirsJson(): JSONObject {
            val json = JSONObject()
            json.put("platform", "android")
            // The keys up to manufacturer are always sent. For the Shixue build the method returns
            // right after them, so none of the avatar, preference, font, theme or user data below
            // is included.
            json.put("isPad", CommonTool.isPad(AppShared.instance))
            json.put("projectName", ConstShared.projectName.name)
            json.put("fileDir", AppShared.instance.filesDir.toString())
            json.put("cacheDir", AppShared.instance.cacheDir.toString())
            json.put("screen", DisplayTool.getScreenParams())
            json.put("appVersion", ConstShared.versionName)
            json.put("appIntVersion", ConstShared.localIntVersion)
            json.put("appPackage", ConstShared.applicationId)
            json.put("phoneIsDark", SystemTool.isInNight(AppShared.instance))
            json.put(
                "disableUpdate",
                ConstShared.specialChannels.contains(AppShared.instance.channel)
            )
            json.put("manufacturer", android.os.Build.MANUFACTURER.lowercase(Locale.ENGLISH))//区分华为等厂家

            if (AppTool.isShixue()) return json

            val avatarPath =
                ConstShared.DIR_IMAGE + "avatar.jpg"
            if (File(avatarPath).exists()) {
                json.put("avatarPath", avatarPath)

                // The upload time is stored in milliseconds and sent as whole seconds, for example
                // 1700000000123 becomes 1700000000. A missing value gives -1 / 1000, which is 0 in
                // Long division. The key is removed, so later calls send 0.
                val upTime = SharePreferenceTool.getIntLong("faceupload", -1)
                json.put("userAvatarTimeSecs", upTime / 1000)
                SharePreferenceTool.remove("faceupload")
            }

            // Each legacy preference is copied. Those the native screens read (simplemode,
            // show_author_icon, channelrecommend, theme) stay; the others are removed, so they reach
            // Flutter only on the first call.
            if (SharePreferenceTool.isContains("simplemode")) {
                json.put("isSimpleMode", SharePreferenceTool.getBool("simplemode"))
            }
            if (SharePreferenceTool.isContains("personalize")) {
                json.put("isPersonalize", SharePreferenceTool.getBool("personalize", true))
                SharePreferenceTool.remove("personalize")
            }
            if (SharePreferenceTool.isContains("cachelimit")) {
                json.put("cacheLimit", SharePreferenceTool.getFloat("cachelimit", 4f))
                SharePreferenceTool.remove("cachelimit")
            }
            if (SharePreferenceTool.isContains("show_author_icon")) {
                json.put(
                    "isShowAuthorAvatarOnShiwen",
                    SharePreferenceTool.getBool("show_author_icon", false)
                )
            }
            if (SharePreferenceTool.isContains("channelrecommend")) {
                json.put("isTabRecommendGWD", SharePreferenceTool.getBool("channelrecommend", true))
            }
            if (SharePreferenceTool.isContains("screenon")) {
                json.put("screenKeepON", SharePreferenceTool.getBool("screenon", true))
                SharePreferenceTool.remove("screenon")
            }
            if (SharePreferenceTool.isContains("screerotate")) {
                json.put(
                    "screenAutoRotateMode",
                    SharePreferenceTool.getInt("screerotate", 0).toString()
                )
                SharePreferenceTool.remove("screerotate")
            }
            // privacyApproved is added only when the stored flag is true. Otherwise the key is
            // left out.
            if (SharePreferenceTool.getBool("law", false)) {
                json.put("privacyApproved", true)
            }

            val systemFontFamiliesWithoutUserPath: List<String> =
                listOf("sans-serif", "default")
            // Font data is sent when the system family is anything other than sans-serif or
            // default, or when the text scale is not 1. For example, sans-serif at scale 1.2 sends
            // fontFamily "default" with fontScale 1.2, while default at 1.0 sends nothing.
            if (!systemFontFamiliesWithoutUserPath.contains(
                    FontTool.getSystemName(FontTool.getFontIdent())
                ) || FontTool.txtScale != 1f
            ) {
                val currentFontFamily = FontTool.getSystemName(FontTool.getFontIdent())
                json.put(
                    "fontFamily",
                    if (currentFontFamily == "sans-serif") "default" else currentFontFamily
                )
                json.put("fontPath", FontTool.getFontPath(FontTool.getFontIdent()))
                json.put("fontScale", FontTool.txtScale)
            }
            // The theme block is built only when a theme preference was saved. The default passed
            // to getSavedTheme differs between the Gsw build and the others.
            if (SharePreferenceTool.getInt(
                    "theme", -1
                ) != -1
            ) {
                val themeJson = JSONObject()
                val defaultTheme =
                    if (AppTool.isGsw) ColorTool.THEME.DEFAULT else ColorTool.THEME.WHITE //不同项目的默认主题不同
                val savedTheme = ColorTool.getSavedTheme(defaultTheme.intVal)
                themeJson.put(
                    "theme",
                    when {
                        // The mapping is WHITE to "white" and BLACK to "dark"; every other saved
                        // value, including DEFAULT, becomes "light".
                        savedTheme == ColorTool.THEME.WHITE.intVal -> "white"
                        savedTheme == ColorTool.THEME.BLACK.intVal -> "dark"
                        else -> "light"
                    }
                )
                themeJson.put(
                    "phoneIsDark",
                    SystemTool.isInNight(AppShared.instance)
                )

                themeJson.put(
                    "isDarkAsPhone",
                    ColorTool.isDarkAsPhone
                )
                themeJson.put(
                    "offsetMain",
                    ColorTool.offsetMain
                )
                themeJson.put(
                    "offsetSub",
                    ColorTool.offsetSub
                )
                json.put("theme", themeJson)
            }
            // The user is handed over only when id > 0 and pwdjm is non-empty. The muser row stays
            // for the native Mine tab.
            if (User.shared.id > 0 && User.shared.pwdjm.isNotEmpty()) {
                val userJson = JSONObject()
                userJson.put("id", User.shared.id)
                userJson.put("pwd", User.shared.pwdjm)
                userJson.put("email", User.shared.email)
                userJson.put("phoneNum", User.shared.phone)
                userJson.put("nicheng", User.shared.nick)
                userJson.put("dakaNum", User.shared.daka)
                userJson.put("vipTimeSpan", User.shared.viptime)
                userJson.put("svipTimeSpan", User.shared.sviptime)
                userJson.put("upTimeSpan", User.shared.last)
                userJson.put("shebeiIsMore", User.shared.isMultiDevice)
                userJson.put("downloadNum", User.shared.downloadNum)
                json.put("user", userJson)
            }
            // The tab migration data is added only when AppShared holds one, so Flutter can treat
            // a missing key as nothing to migrate.
            if (AppShared.instance.gwdTabsMigration != null) {
                json.put("gwdTabsMigration", AppShared.instance.gwdTabsMigration)
            }

            return json
        }
    }

    /**
     * 设置屏幕常亮，无论系统设置
     */
    fun setIsAlwaysScreenOn(isAlwaysScreenOn: Boolean) {
        if (isAlwaysScreenOn) {
            mylog("设置为屏幕常亮")
            this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)//开启屏幕常亮
        } else {
            mylog("设置为屏幕不常亮")
            // setFlags with value 0 and mask FLAG_KEEP_SCREEN_ON clears only that bit and leaves
            // the other window flags unchanged.
            this.window.setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
