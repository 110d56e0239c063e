/*
 * Checks runtime permissions. When one is missing, it asks the Flutter side to show a dialog that
 * either requests the permission or opens app settings. A stored preference flag can short-circuit
 * the write-storage check. Per-permission preference keys decide which dialog is shown.
 */
package local.z.androidshared.tools

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import local.z.androidshared.flutter_stuff.AppToFlutter
import org.json.JSONException

object PermissionTool {
    const val requestCodeWriteStorage = 333
    const val KEY_WRITE_STORAGE = "keywritestorage"


    /**
     * Display names for the dialog text; a permission not in this map shows as "null", because
     * toString is called on the missing value.
     */
    private val permissionPairs: Map<String, String> = mapOf(
            Manifest.permission.RECORD_AUDIO to "麦克风",
            Manifest.permission.CAMERA to "相机"
    )

    fun checkFakeByWriteStorage(msg:String, description:String, activity: Activity, permission: String): Boolean{
        AppTool.isMainThread()
        // A true KEY_WRITE_STORAGE preference reports granted without asking the system.
        if(SharePreferenceTool.getBool(KEY_WRITE_STORAGE,false)){
            return true
        }
        val grantResult = activity.checkSelfPermission(permission)
        return grantResult == PackageManager.PERMISSION_GRANTED
    }


    @Throws(JSONException::class)
    fun check(msg:String, description:String, activity: Activity, permission: String, isCheck:Boolean): Boolean{
        AppTool.isMainThread()
        val grantResult = activity.checkSelfPermission(permission)
        return if(grantResult == PackageManager.PERMISSION_GRANTED){
            true
        }else{
            // When isCheck is false, the permission is only checked and no dialog opens; either
            // way a missing permission returns false.
            if(isCheck){
                // A string "1" stored under the permission name sets the boolean
                // "<permission>explain" flag, which then stays set.
                if(SharePreferenceTool.getString(permission)=="1"){
                    SharePreferenceTool.save(permission+"explain",true)
                }
                val explain = SharePreferenceTool.getBool("${permission}explain",false)
                // shouldShowRequestPermissionRationale is also false before the first request, so
                // the settings dialog needs the explain flag as well.
                val isPermanentlyDenied= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                if(explain && isPermanentlyDenied){
                    AppToFlutter.openSimpleDialog("权限申请",
                            "${msg}功能需要[${permissionPairs[permission].toString()}]权限才能${description}，这需要在[权限]中心开启。",
                            "openAppSetting","true",null,"去开启")
                }else{

                    // Passes the permission name so the receiver can request it directly.
                    AppToFlutter.openSimpleDialog("权限申请",
                            "${msg}功能需要[${permissionPairs[permission].toString()}]权限才能${description}，现在开启。",
                            "permission",permission,null,"开启")
                }
            }
            false
        }

    }


}
