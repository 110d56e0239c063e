/*
 * Static and singleton helpers shared across the app: project checks against ConstShared's project
 * name, colour math, context unwrapping, FileProvider sharing, directory setup, thread checks,
 * random numbers, view removal and status-bar appearance. initAllDir fills ConstShared's directory
 * and share-image paths from the context's files and cache folders, so any code reading those
 * paths relies on it having run first. The static fields are computed once when the class loads;
 * isGsw in particular captures ConstShared's project name at that moment and does not follow later
 * changes. Some helpers are static and others are reached through INSTANCE.
 */
package local.z.androidshared.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.core.content.FileProvider;


import java.io.File;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import local.z.androidshared.ConstShared;
import local.z.androidshared.enums.ProjectName;

import org.jetbrains.annotations.NotNull;

import static local.z.androidshared.GlobalFunKt.mylog;

public final class AppTool {
  public static final AppTool INSTANCE = new AppTool();
  private AppTool() {}

  /** Kotlin reads these as properties: AppTool.isGsw, AppTool.isHanWang, AppTool.dp, AppTool.topActivity. */
  public static final boolean isGsw = isGsw();
  /**
   * Computed once at class load; Build.MANUFACTURER does not change while the app runs.
   */
  public static final boolean isHanWang = isHanWang();
  /**
   * Pixel count for one dp, taken from DisplayTool.dpToPx the first time AppTool is loaded.
   */
  public static final int dp = DisplayTool.dpToPx(1);
  /** The resumed Activity, kept by Shared's lifecycle callbacks. */
  public static Activity topActivity;

  /** A Hanvon (汉王) e-ink reader, whose pages leave out the colour pictures. */
  public static boolean isHanWang() {
    // Lowercasing with Locale.ENGLISH keeps the match from depending on the device language, for
    // example a locale whose case rules map "I" to a dotless i.
    return Build.MANUFACTURER.toLowerCase(java.util.Locale.ENGLISH).contains("hanvon");
  }

  public static void log(String msg) {
    mylog(msg);
  }

  /**
   * Each channel is mixed linearly: ratio 0 gives fromColor and ratio 1 gives toColor. Channels are
   * truncated, so black and white at 0.5 give 127 per channel, from 127.5 cut down.
   */
  public final int blendARGB(int fromColor, int toColor, float ratio) {
    // ratio is not clamped, so callers must keep it within 0..1 for each channel to stay within
    // 0..255.
    float inverseRatio = 1 - ratio;
    float a = Color.alpha(fromColor) * inverseRatio;
    float r = Color.red(fromColor) * inverseRatio;
    float g = Color.green(fromColor) * inverseRatio;
    float b = Color.blue(fromColor) * inverseRatio;
    a += Color.alpha(toColor) * ratio;
    r +=     Color.red(toColor) * ratio;
    g +=     Color.green(toColor) * ratio;
    b +=    Color.blue(toColor) * ratio;
    return Color.argb((int) a, (int) r, (int) g, (int) b);
  }

  /**
   * Keeps red, green and blue and replaces only alpha: 0xFF112233 with alpha 128 gives 0x80112233.
   */
  public final int colorToInt(int color, int alpha){
    int  r=Color.red(color);
    int  g=Color.green(color);
    int  b=Color.blue(color);
    return Color.argb(alpha,r,g,b);
  }

  /**
   * Walks down the base contexts of wrappers until it reaches an Activity. A base that is neither
   * an Activity nor a ContextWrapper ends the walk with null.
   */
  public final Activity getActivity(Context context) {
    if (context == null) {return null;
    } else if (context instanceof Activity) {
      return (Activity) context;
    } else if (context instanceof ContextWrapper) {
      return getActivity(((ContextWrapper) context).getBaseContext());
    }
    return null;
  }

  /**
   * Returns null when file is null or missing. Otherwise it builds a content URI under the
   * authority "<applicationId>.fileprovider", which must match a provider declared in the
   * manifest; FileProvider throws IllegalArgumentException for a file outside that provider's
   * paths. Read access goes to one of two fixed packages chosen by isWx.
   */
  public static String getFileUri(Context context, File file, boolean isWx) {
    
    if (file == null) {return null;
    } else if (!file.exists()) {return null;
    } else {
      String  applicationId = ConstShared.INSTANCE.getApplicationId();
      Uri uri = FileProvider.getUriForFile(context, applicationId + ".fileprovider", file);
      context.grantUriPermission(isWx ? "com.tencent.mm" : "com.tencent.mqq",uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      return uri.toString();
    }
  }

  public final void initAllDir(Context context) {
    ConstShared  shared = ConstShared.INSTANCE;
    // Every stored directory ends with "/" so the later "+ name/" concatenations form valid paths.
    shared.setDIR_APP(context.getFilesDir().getAbsolutePath() + "/");
    shared.setDIR_CACHE(context.getCacheDir().getAbsolutePath() + '/');
    shared.setDIR_CACHE_DOWNLOAD_DIR(context.getCacheDir().getAbsolutePath() + "/download/");
    File oldMp3Dir = new File((shared.getDIR_APP() + "mp3/"));
    // File.delete removes a directory only when it is empty and just returns false otherwise.
    if (oldMp3Dir.exists()) {      oldMp3Dir.delete();    }
    File downloadDir = new File(shared.getDIR_CACHE_DOWNLOAD_DIR());
    // mkdir is enough here because getCacheDir has already created the parent cache folder.
    if (!downloadDir.exists() || downloadDir.isDirectory() != true) {      downloadDir.mkdir();    }
    // The share image lives inside the download cache folder, so it sits with the other cached
    // files.
    shared.setSHARE_IMG(shared.getDIR_CACHE_DOWNLOAD_DIR()+"shareTmp.png");
    //字体目录
    String  dirFont = (shared.getDIR_APP() + "fonts/");
    // The same pattern repeats for fonts, mp3 cache, images and widget: create the folder if it is
    // missing or not a directory, then store its path in ConstShared.
    File fontDir = new File(dirFont);
    if (!fontDir.exists() || fontDir.isDirectory() != true) {
      mylog("CreateDir:" + dirFont);
      fontDir.mkdir();
    }
    shared.setDIR_FONT(dirFont);
    //MP3缓存目录
    String dirMp3 = (shared.getDIR_APP() + "cachemp3/");
    File mp3Dir = new File(dirMp3);
    if (!mp3Dir.exists() || mp3Dir.isDirectory() != true) {
      mylog("CreateDir:" + dirMp3);
      mp3Dir.mkdir();
    }
    shared.setDIR_MP3(dirMp3);
    String dirImage = (shared.getDIR_APP() + "cacheimages/");
    File imageDir = new File(dirImage);
    if (!imageDir.exists() || imageDir.isDirectory() != true) {
      mylog("CreateDir:" + dirImage);
      imageDir.mkdir();
    }
    shared.setDIR_IMAGE(dirImage);
    String dirWidget = (shared.getDIR_APP() + "widget/");
    File widgetDir = new File(dirWidget);
    if (!widgetDir.exists() || widgetDir.isDirectory() != true) {
      mylog("CreateDir:" + dirWidget);
      widgetDir.mkdir();
    }
    shared.setDIR_WIDGET(dirWidget);
    mylog("root dir:" + shared.getDIR_APP());
    mylog("font dir:" + shared.getDIR_FONT());
    mylog("mp3 dir:" + shared.getDIR_MP3());
    mylog("image dir:" + shared.getDIR_IMAGE());
    mylog("widget dir:" + ConstShared.INSTANCE.getDIR_WIDGET());
  }

  public static boolean isAsyncThread() {
    // XOR with true negates the check, so this is true on any thread other than the main one,
    // including threads without a Looper, where myLooper returns null.
    return Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper()) ^ true;
  }

  public final boolean isEmulator() {
    boolean result;
    // Only brand "generic" or model "sdk" or "google_sdk" count; any device matching none of these
    // returns false.
    if (!Build.BRAND.equals("generic")) {
      String  model = Build.MODEL;
      result = model.equals("sdk") || model.equals("google_sdk");
    } else {
      result = true;
    }

    return result;
  }

  public static boolean isGsw() {
    ConstShared  shared = ConstShared.INSTANCE;
    ProjectName  projectName = shared.getProjectName();
    return projectName == ProjectName.gushiwen;
  }

  public static boolean isGwd() {
    return ConstShared.INSTANCE.getProjectName() == ProjectName.zenvovel;
  }

  /**
   * The continuation is ignored and a boxed Boolean is returned. kotlinx.coroutines names its
   * shared Default and IO pool threads "DefaultDispatcher-worker-N", so a match cannot tell those
   * two dispatchers apart.
   */
  public final Object isIOCoroutine(Continuation $completion) {
    String  threadName = Thread.currentThread().getName();

    Intrinsics.checkNotNullExpressionValue(threadName, "getName(...)");
    return threadName.contains("worker");
  }

  /**
   * True only when the current thread's name is exactly "main".
   */
  public final Object isMainCoroutine(Continuation $completion) {
   return Intrinsics.areEqual(Thread.currentThread().getName(), "main");
  }

  public static boolean isMainThread() {
    return Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
  }

  public final boolean isMiuiWidgetSupported(@NotNull Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    // Asks the content provider through ContentResolver.call. A missing provider throws and is
    // caught, and a null Bundle falls through, so both cases return false.
    Uri contentUri = Uri.parse("content://com.miui.personalassistant.widget.external");
    try {
      ContentResolver resolver = context.getContentResolver();
      Bundle result = resolver.call(contentUri, "isMiuiWidgetSupported", (String)null, (Bundle)null);
      if (result != null) return result.getBoolean("isMiuiWidgetSupported");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  public static boolean isShixue() {
    return ConstShared.INSTANCE.getProjectName() == ProjectName.shixue;
  }

  /**
   * Exact, case-sensitive membership in a fixed list of fourteen collection titles; extra spaces
   * or variant wording give false.
   */
  public static boolean isSpecial(@NotNull String arg) {
    Intrinsics.checkNotNullParameter(arg, "arg");
    List list =     java.util.Arrays.asList (new String[]{
      "楚辞",
      "初中古诗",
      "高中古诗",
      "古诗三百首",
      "诗经",
      "古诗十九首",
      "宋词三百首",
      "唐诗三百首",
      "小学古诗",
      "乐府",
      "古文观止",
      "小学文言文",
      "初中文言文",
      "高中文言文"
    });
    return list.contains(arg);
  }

  /**
   * Both bounds are inclusive, and min > max gives -1. Rounding halves the chance of the ends: for
   * 1..3, draws in [1,1.5) give 1, [1.5,2.5) give 2, and [2.5,3) give 3.
   */
  public static int randomInt(final int min, final int max) {
    if (min > max) {return -1;
    } else if (min == max) {
      return min;
    } else {
      return (int) Math.round(Math.random() * (double)(max - min) + (double)min);
    }
  }

  /**
   * Does nothing for a null view or for a parent that is not a ViewGroup.
   */
  public final void removeFromParent(View view) {
    ViewParent parent;
    if (view != null) {
      parent = view.getParent();
    } else {
      parent = null;
    }

    ViewGroup group = parent instanceof ViewGroup ? (ViewGroup)parent : null;
    if (group != null) {
      group.removeView(view);
    }

  }

  public final void setStatusBarTextColor(@NotNull Activity activity, boolean dark) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Window window = activity.getWindow();
    Intrinsics.checkNotNullExpressionValue(window, "getWindow(...)");
    setStatusBarTextColor(window, dark);
  }

  public final void setStatusBarTextColor(@NotNull Window window, boolean dark) {
    Intrinsics.checkNotNullParameter(window, "window");
    View decorView = window.getDecorView();
    Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
    // On API 30 and above, APPEARANCE_LIGHT_STATUS_BARS gives dark status-bar icons, so dark=true
    // sets that bit and dark=false clears it by passing 0 with the same mask.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      WindowInsetsController insetsController;
      if (dark) {
        insetsController = window.getInsetsController();
        if (insetsController != null) {
          insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
      } else {
        insetsController = window.getInsetsController();
        if (insetsController != null) {
          insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        }
      }
    } else if (dark) {
      // Below API 30, setSystemUiVisibility replaces the whole flag set at once, so any other
      // visibility flags set earlier are overwritten.
      decorView.setSystemUiVisibility(9216);
    } else {
      decorView.setSystemUiVisibility(1280);
    }

  }

  public final void testGet() {

  }

  public final void testPushPage() { }

  public final void testURL() {
  }
}
