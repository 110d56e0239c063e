/*
 * Sends messages from the native side to the Flutter side through the channel returned by
 * FlutterMainActivity.pageChannel?.get(). Each method builds a payload (a plain value or a
 * JSONObject), wraps it with an action name in FlutterMsg, converts it with toMsg() and sends it.
 * The sending always happens on the main thread, either through ThreadTool.postMain or through
 * withContext(Dispatchers.Main). When the channel is absent at send time the message is dropped
 * and only a log line is written. Only send and sendSuspend pass Flutter's reply on, as a string;
 * the other methods ignore it.
 */
package local.z.androidshared.flutter_stuff

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import local.z.androidshared.asyncCallback
import local.z.androidshared.mylog
import local.z.androidshared.data.entity.FlutterMsg
import local.z.androidshared.enums.CategoryMain
import local.z.androidshared.enums.CategorySub
import local.z.androidshared.tools.SharePreferenceTool
import local.z.androidshared.tools.ThreadTool

import org.json.JSONObject

/**
 * 向Flutter发送消息
 * */
object AppToFlutter {


    /**
     * 通用发送消息
     * @param primaryAction 一级功能区分
     * @param secondaryAction 二级功能区分
     * @param anyOrJson 任意参数或者是Json
     * */
    fun send(primaryAction: String, secondaryAction: String = "", anyOrJson: Any? = null,
        callBack: ((value: String) -> Unit)? = null
){
        // The channel is checked inside the posted block, so its state when the block runs decides
        // the outcome, not its state when send was called.
        ThreadTool.postMain {//在此切主线程
            if (FlutterMainActivity.pageChannel?.get() != null) {
                //通用
                val data = FlutterMsg(primaryAction,secondaryAction,anyOrJson )
                val msg=data.toMsg()

                //发送
                FlutterMainActivity.pageChannel?.get()?.send(msg ){
                    // A null reply becomes "", so callBack only ever receives a non-null string.
                    callBack?.invoke(it ?: "")
                }
            } else {
                mylog("信道丢失请检查 primaryAction:${primaryAction} secondaryAction:${secondaryAction}")
                // callBack still gets "" when the channel is missing, so a caller waiting on it is
                // not left without an answer.
                callBack?.invoke("")
            }
        }
    }

    /**
     * @param keyStr:给Flutter的前缀口令
     * @param categoryMain:给Flutter的首页的主要分类，枚举
     * @param categorySub:给Flutter的首页的子分类，枚举
     * */
    fun switchHomePage(keyStr:String,categoryMain:CategoryMain,categorySub:CategorySub) {
        // The JSON is built on the caller's thread; only the channel check and the send are
        // posted.
        val jsonObject=JSONObject()
        jsonObject.put("keyStr",keyStr)
        // The intValue of each enum is sent, not its name.
        jsonObject.put("categoryMain",categoryMain.intValue)
        jsonObject.put("categorySub",categorySub.intValue)

        mylog("AppToFlutter switchHomePage keyStr:$keyStr categoryMain:$categoryMain categorySub:$categorySub")

        //to flutter
        ThreadTool.postMain(500L) {
            // This check runs after the 500 ms delay given to postMain above, so a channel that
            // appears within that time is still used.
            if (FlutterMainActivity.pageChannel?.get() != null) {
                //通用
                val data = FlutterMsg("switchHomePage", anyOrJson = jsonObject )
                val msg=data.toMsg()
                //发送
                FlutterMainActivity.pageChannel?.get()?.send(msg){ }
            } else {
                mylog("信道丢失请检查 switchHomePage")
            }
        }
    }

    //切主线程发送，等待回调结果
    suspend fun sendSuspend(primaryAction: String?, secondaryAction: String? = "", anyOrJson: Any? = null):Any?{
        // The coroutine switches to the main thread for the send, and the value of this block
        // becomes the method's result.
        return withContext(Dispatchers.Main) {
            // Both branches hand callBack a success result: Flutter's reply, or "" when the reply
            // is null or the channel is missing.
            asyncCallback { callBack ->
                if (FlutterMainActivity.pageChannel?.get() != null) {
                    //通用
                    val data = FlutterMsg(primaryAction,secondaryAction,anyOrJson )
                    val msg=data.toMsg()

                    //发送
                    FlutterMainActivity.pageChannel?.get()?.send(msg){
                        callBack(Result.success(it ?: ""))
                    }
                } else {
                    mylog("信道丢失请检查 primaryAction:${primaryAction} secondaryAction:${secondaryAction}")
                    callBack(Result.success(""))
                }
            }
        }
    }

    fun openPage(pageName:String,jsonObject: JSONObject?=null) {
        // The payload has the shape {"pageName": name, "data": object}, and "data" is left out
        // entirely when jsonObject is null.
        val json=JSONObject()
        json.put("pageName",pageName)
        if(jsonObject!=null) {
            json.put("data",jsonObject)
        }
        ThreadTool.postMain {
            mylog("AppToFlutter openPage:$pageName jsonObject:$jsonObject")

            if (FlutterMainActivity.pageChannel?.get() != null) {
                //通用
                val data = FlutterMsg("openPage", anyOrJson = json )
                val msg=data.toMsg()
                //发送
                FlutterMainActivity.pageChannel?.get()?.send(msg){ }
            } else {
                mylog("信道丢失请检查 openPage")
            }
        }
    }

    fun openSimpleDialog(titleStr:String,message:String,valueKey:String,value:String,cancelStr:String?=null,confirmStr:String?=null) {
        val json=JSONObject()
        json.put("titleStr",titleStr)
        json.put("message",message)
        // The key is chosen by the caller, so a valueKey of "message" or "titleStr" replaces the
        // entry put just above.
        json.put(valueKey,value)
        // The button labels are only added when non-null, so the Flutter side finds these keys
        // absent rather than set to null.
        if(cancelStr!=null) {
            json.put("cancelStr",cancelStr)
        }
        if(confirmStr!=null) {
            json.put("confirmStr",confirmStr)
        }
        ThreadTool.postMain {
            if (FlutterMainActivity.pageChannel?.get() != null) {
                //通用
                val data = FlutterMsg("openSimpleDialog", anyOrJson = json )
                val msg=data.toMsg()
                //发送
                FlutterMainActivity.pageChannel?.get()?.send(msg){ }
            } else {
                mylog("信道丢失请检查 openSimpleDialog")
            }
        }
    }

    //切主线程发送键盘高度
    fun sendKeyboardHeight(keyboardHeight: Int){
        ThreadTool.postMain {

            if (FlutterMainActivity.pageChannel?.get() != null) {
                //通用
                val json=JSONObject().apply {
                    // The height is passed through as given, with no unit conversion.
                    put("height",keyboardHeight)
                }
                val data = FlutterMsg("keyboardHeight", anyOrJson = json)
                val msg=data.toMsg()

                //发送
                FlutterMainActivity.pageChannel?.get()?.send(msg){ }
            } else {
                mylog("信道丢失请检查 sendDeviceToken")
            }
        }
    }

    //切主线程发送deviceToken
    fun sendDeviceToken(){
        ThreadTool.postMain {

            if (FlutterMainActivity.pageChannel?.get() != null) {
                //通用
                val json=JSONObject().apply {
                    // The token is read from preferences when the posted block runs, so whatever
                    // value is stored at that moment is the one sent.
                    put("deviceToken", SharePreferenceTool.getString("deviceToken"))
                }
                val data = FlutterMsg("deviceToken", anyOrJson = json)
                val msg=data.toMsg()

                //发送
                FlutterMainActivity.pageChannel?.get()?.send(msg){ }
            } else {
                mylog("信道丢失请检查 sendDeviceToken")
            }
        }
    }

}
