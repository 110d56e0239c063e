/*
 * Static helpers for time, URL host rewriting and screen-size checks. replaceHost uses getHost to
 * pull the first dot-separated label after the scheme and then splices a suffix onto it.
 */
package local.z.androidshared.tools;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static local.z.androidshared.GlobalFunKt.mylog;

public final class CommonTool {
  public static final CommonTool INSTANCE = new CommonTool();
  private CommonTool() {    }
  public static int  getNow(){
    // Whole seconds since the epoch; the int cast holds only while the value stays below
    // 2,147,483,647.
    return  (int) (getNowMill()/1000);
  }

  public static String getHost(@NotNull String url) {
    Intrinsics.checkNotNullParameter(url, "url");
    if (url.contains(".")){
      String  label = url.replace("http://","").replace("https://","").split("\\.")[0];
      int   number = -1;
      try {
        number = Integer.parseInt(label);
      } catch (NumberFormatException e)    { //using default result
      }
      if (number==-1){
        return label;
      }
    }
    return "";
  }

  public static boolean isPad(@NotNull Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    // Large and xlarge screen layouts both count as a pad.
    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static boolean isSameData(long nowTime, @Nullable Long lastTime){
    // A null lastTime returns false. Otherwise both times are compared as calendar days in the
    // default time zone, using era, year and day of year.
    if (lastTime==null)return false;
      try {
      Date nowDate = new Date(nowTime);
      Date  lastDate= new Date(lastTime);
      Calendar nowCal = Calendar.getInstance();
      Calendar  lastCal = Calendar.getInstance();//使用日历类
      nowCal.setTime(nowDate);
      lastCal.setTime(lastDate);
      boolean  same = nowCal.get(Calendar.ERA) == lastCal.get(Calendar.ERA) &&
              nowCal.get(Calendar.YEAR) == lastCal.get(Calendar.YEAR) &&
              nowCal.get(Calendar.DAY_OF_YEAR) == lastCal.get(Calendar.DAY_OF_YEAR);
     return same;
    } catch (Exception e) {
      mylog(e);
      return false;
    }
  }

  public static String replaceHost(@NotNull String url, @NotNull String addStr) {
    Intrinsics.checkNotNullParameter(url, "url");
    Intrinsics.checkNotNullParameter(addStr, "addStr");
    if (url.contains(".")&& url.contains("//")){
      String  head = url.substring(0, url.indexOf("//")+2);
    String  tail = url.substring(url.indexOf(".")+1);
    return head+getHost(url)+addStr+"."+tail;
    }
    return url;
  }
 
  public static final long getNowMill() {
    return System.currentTimeMillis();
  }

}
