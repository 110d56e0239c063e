package local.z.androidshared.push;

import android.app.Application;
import android.content.Context;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.entity.UMessage;

import local.z.androidshared.ConstShared;
import local.z.androidshared.flutter_stuff.AppToFlutter;
import local.z.androidshared.tools.SharePreferenceTool;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import java.util.Map;

import static local.z.androidshared.GlobalFunKt.mylog;

/**
 * 推送配置相关
 */
public final class PushHelper {
  /**
   * Singleton. isMiInit is a static flag, so every holder of INSTANCE sees the same value.
   */
  public static final PushHelper INSTANCE = new PushHelper();
  private PushHelper() {    }

  private static boolean isMiInit = false;
  public final boolean isMiInit() {    return isMiInit;  }
  public final void setMiInit(boolean b) {      isMiInit = b;    }

  /**
   * 初始化Push
   */
  public final  void  init(final Context context,String manufacturer){
    mylog  ("开始初始化UMENG PUSH "+manufacturer);
    ConstShared  shared = ConstShared.INSTANCE;
    // The channel is stored before registerAll runs, because registerAll picks the vendor
    // registration from PUSH_CHANNEL.
    shared.setPUSH_CHANNEL(manufacturer);
    final PushAgent  mPushAgent = PushAgent.getInstance(context);
    mPushAgent.setResourcePackageName(shared.getApplicationId());
    mPushAgent.setDisplayNotificationNumber(0);
    // On success the token is saved under "deviceToken" before Flutter is notified. On failure a
    // log line is the only result, and nothing here retries.
    mPushAgent.register(new IUmengRegisterCallback() {
      @Override
      public void onSuccess(String s) {
        mylog  ("umengPush deviceToken --> "+s);
        SharePreferenceTool.INSTANCE.save("deviceToken",s);
        AppToFlutter.INSTANCE.sendDeviceToken();
      }

      @Override
      public void onFailure(String s, String s2) {
       mylog ("umengPush register failure："+("--> code:"+s+",desc:"+s2));
      }
    });
    mPushAgent.setMessageHandler (new UmengMessageHandler() {
      // Default notification handling runs first. This override only adds logging of the extras.
      public void dealWithNotificationMessage(Context context, UMessage uMessage) {        super.dealWithNotificationMessage(context, uMessage);
        mylog("umengPush "+"dealWithNotificationMessage");
        if (uMessage!=null){
          Map<String,String>  extra = uMessage.extra;
          for ( Map.Entry<String,String> entry : extra.entrySet()) {
            mylog("umengPush receiveMsg:"+(entry.getKey()+" value:"+ entry.getValue()));
          }
        }
      }
    });
    mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
      public void openActivity(Context context, UMessage msg) {        super.openActivity(context, msg);
        mylog("umengPush openActivity:" + msg);
      }
      public void dealWithCustomAction(Context context, UMessage msg) {        super.dealWithCustomAction(context, msg);
        mylog("umengPush dealWithCustomAction");
      }

     public void launchApp(Context context, UMessage uMessage) {
        super.launchApp(context, uMessage);
        mylog("umengPush launchApp:" + uMessage);
        String idStr  = uMessage!=null&&uMessage.extra!=null?uMessage.extra.get("idStr"):null;
      }
    });
    // Vendor channels are registered only after the agent and its handlers are configured.
    registerAll(context);
  }


  public final void  registerAll(Context context){
    ConstShared  shared = ConstShared.INSTANCE;
    String  push  = shared.getPUSH_CHANNEL();
    // Matching is exact and case-sensitive. A null channel throws NullPointerException in the
    // string switch. "meizu" and any unlisted value register no vendor channel.
    switch(push){
      case "vivo":
        mylog  ("umengPush VivoRegister register");
        VivoRegister.register(context);
        break;
      case "xiaomi":
      // Both brands share the same registrar with the configured id and key.
      case "redmi":
         mylog ("umengPush XiaomiPush register mid:"+shared.getPUSH_MI_ID());
        MiPushRegistar.register(context, shared.getPUSH_MI_ID(), shared.getPUSH_MI_KEY(),false);
        break;
      case "huawei":
          mylog  ("umengPush HuaWeiRegister register");
          // Huawei and Honor need the Application itself, so any other Context type throws
          // ClassCastException here.
          HuaWeiRegister.register((Application) context);
        break;
      case "meizu":
        break;
      case "oppo":
        mylog  ("umengPush OppoPush register");
        OppoRegister.register (context,shared.getPUSH_OPPO_KEY(),shared.getPUSH_OPPO_SECRET());
        break;
      case  "honor":
        mylog  ("umengPush HonorRegister register");
        HonorRegister.register((Application) context);
        break;
    }
  }


}
