package com.zenvovel.gwd;

import state.StateHolder;

import util.FileUtil;
import util.PullTask;

import deeplink.DeepLink;

import store.RemoteStore;

import actions.ActivityAction;
import actions.ChannelRecommendTask;
import actions.ClockTickTask;
import actions.DelayedAction;
import actions.MainTasks;
import actions.RemoteAgent;
import actions.TabClickListener;
import actions.WindowHelper;

import flags.AppFlags;

import http.RequestParams;
import http.HttpRequest;

import kotlin.jvm.internal.Intrinsics;

import page.PageCloser;

import common.MainHandler;
import common.Prefs;
import common.ScreenUtil;

import fragments.HomeFragment;
import fragments.ImageFragment;
import fragments.MenuAnimListener;
import fragments.MenuFragment;
import fragments.MenuUpdateListener;
import fragments.MineFragment;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zenvovel.gwd.ui.main.home_childs.HomeChildView;
import com.zenvovel.gwd.ui.main.home_childs.HomeHistoryView;
import com.zenvovel.gwd.unit.MainBtn;
import com.zenvovel.gwd.unit.zpager.ZPager;
import com.zenvovel.gwd.unit.zpager.ZTab;
import com.gyf.immersionbar.f_2;
import com.gyf.immersionbar.l_2;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.xiaomi.push.service.t0_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import config.ConfigKey;

import theme.ColorRes;

import local.z.androidshared.player.PlayModule;
import local.z.androidshared.unit.BaseActivity;
import local.z.androidshared.unit.BaseFragment;
import local.z.androidshared.unit.Toasts;

import remote.RemoteConfig;

import image.ImageStore;

import core.AppConfig;
import core.AppGlobals;
import core.AppInfo;
import core.AppLog;
import core.AppTasks;
import core.ChannelCategory;
import core.ChannelSubclass;
import core.StartupIdleHandler;

import channel.ChannelItem;

import pages.StorePage;

import delegate.PrefDelegate;

import presenter.Presenter;

import update.Downloader;

import crop.CropOptions;
import crop.CropResult;

import vendor.VendorSetup;

/**
 * Main screen with four tabs (0 home, 1 menu, 2 image, 3 mine). Back presses are routed through
 * closePage, and the selected tab index is saved under "choose" so it survives recreation.
 */
public final class MainActivity extends BaseActivity implements PageCloser {

    public static final StateHolder stateHolder = new StateHolder(16, 0);
    public static WeakReference mainActivityRef;
    public static String pendingText = "";
    public static int pendingTabIndex = -1;
    public boolean exitPending;
    public TextView debugLabel;
    public HomeFragment homeFragment;
    public MenuFragment menuFragment;
    public ImageFragment imageFragment;
    public MineFragment mineFragment;
    public int currentTab;
    public boolean resumeBlocked;
    public AlertDialog exitDialog;
    public final Timer timer = new Timer();
    public final ArrayList tabButtons = new ArrayList();
    public boolean firstLaunch = true;

    /**
     * Runs app-wide startup once per process, guarded by appConfig.initialized and
     * Downloader.started. The part from switchTab onward runs on every call, so calling it twice
     * repeats the tab switch, the image list request, the deep link handling and the note pulls.
     */
    public static final void initApp(MainActivity mainActivity) {
        mainActivity.getClass();
        App app = App.instance;
        AppConfig appConfig = StateHolder.get();
        if (!appConfig.initialized) {
            // The flag is set before the work, so a later call skips this block even if a step
            // below throws.
            appConfig.initialized = true;
            Object prefs = Prefs.instance;
            // -1 means "vipblock24" was never written. Otherwise it holds an epoch time in
            // seconds, and the remaining hours are (stored - now) / 3600.0; a value 7200 s ahead
            // logs 2.0.
            if (Prefs.getInt("vipblock24", -1) == -1) {
                AppLog.info("KEY_VIPBLOCK24 \u521d\u59cb\u5316");
            } else {
                AppLog.info(
                        "KEY_VIPBLOCK24 \u65f6\u95f4\u5269\u4f59:" + (Prefs.getInt(
                                "vipblock24", 0) - (int) (System.currentTimeMillis() / 1000)) / 3600.0 + "\u5c0f\u65f6");
                // Writes 8 to "unlimit", which is above the 7 checked below, so the expired branch
                // is taken whenever a "vipblock24" value exists.
                Prefs.put(8, "unlimit");
            }
            int i = Prefs.getInt("unlimit", 0);
            // Remaining count is 7 - i; for example, i = 3 logs 4. Any value above 7 logs the
            // expired message instead.
            if (i <= 7) {
                FileUtil.logCount("APP INFO:\u65e0\u9650\u5236\u4f7f\u7528\u5269\u4f59:", 7 - i);
            } else {
                AppLog.info("APP INFO:\u65e0\u9650\u5236\u4f7f\u7528\u5df2\u8fc7\u671f");
            }
            AppLog.info("APP INFO:\u4f7f\u7528APP\u5df2" + i + "\u5929");
            Application application = AppGlobals.application;
            AppGlobals.showAuthorIcon = Prefs.getBoolean("show_author_icon", true);
            try {
                PackageManager packageManager = t0_2.n().getPackageManager();
                AppInfo.instance.getClass();
                PackageInfo packageInfo = packageManager.getPackageInfo(AppInfo.applicationId, 0);
                Intrinsics.checkNotNullExpressionValue(packageInfo,
                        "Shared.instance.packageM\u2026tShared.applicationId, 0)");
                // getLongVersionCode exists only from API 28. The int cast keeps just the low 32
                // bits of the long code.
                if (Build.VERSION.SDK_INT >= 28) {
                    AppInfo.versionCode = (int) packageInfo.getLongVersionCode();
                } else {
                    AppInfo.versionCode = packageInfo.versionCode;
                }
                String str = packageInfo.versionName;
                Intrinsics.checkNotNullExpressionValue(str, "info.versionName");
                AppInfo.versionName = str;
                AppLog.info("versionName:" + str + "  versionCode:" + AppInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                AppLog.error(e);
                AppLog.info("did not found versionCode");
            }
            Application application2 = AppGlobals.application;
            Application umengApplication = t0_2.n();
            AppInfo.instance.getClass();
            UMConfigure.init(umengApplication, 1, AppInfo.umengAppKey);
            // Debug builds get SDK logging; only non-debug builds let the analytics SDK catch
            // uncaught exceptions.
            if (AppGlobals.debug) {
                UMConfigure.setLogEnabled(true);
            } else {
                MobclickAgent.setCatchUncaughtExceptions(true);
            }
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            // Returning to the app within 30000 ms (30 s) counts as the same analytics session.
            MobclickAgent.setSessionContinueMillis(30000L);
            UMConfigure.setProcessEvent(true);
            AppConfig appConfig2 = AppConfig.instance;
            FileUtil.logValue("CHANNEL:", t0_2.o().channel);
            RemoteStore remoteStore = RemoteConfig.store;
            // The startup task is posted here only when remote config is disabled.
            if (!RemoteConfig.isEnabled()) {
                Handler handler = MainHandler.handler;
                MainHandler.post(0L, AppTasks.startupTask);
            }
        }
        if (!Downloader.started) {
            // Set before the request is sent, so the version check goes out at most once per
            // process.
            Downloader.started = true;
            AppInfo appInfo = AppInfo.instance;
            appInfo.getClass();
            Downloader.filePath = FileUtil.resolveFile(AppInfo.cacheDir, "napp.apk");
            RequestParams requestParams = new RequestParams();
            ConfigKey[] configKeyArr = AppInfo.configKeys;
            ConfigKey configKey = configKeyArr[0];
            PrefDelegate prefDelegate = AppInfo.versionKeyDelegate;
            String strE =
                    androidx.concurrent.futures.a_2.E("version", (String) prefDelegate.getValue(appInfo, configKey), ".aspx");
            // Debug builds use the "versiontest" prefix instead of "version", with the same key
            // value and ".aspx" suffix.
            if (AppGlobals.debug) {
                strE = androidx.concurrent.futures.a_2
                        .E("versiontest", (String) prefDelegate.getValue(appInfo, configKeyArr[0]), ".aspx");
            }
            HttpRequest.send(new HttpRequest(), strE, requestParams, -1L, false, null, false, Downloader.callback, 56);
        }
        PlayModule.INSTANCE.fill();
        App app2 = App.instance;
        App app3 = StateHolder.get();
        String str2 = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(str2, "MANUFACTURER");
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
        // Lowercasing with Locale.ENGLISH keeps manufacturer names stable whatever the device
        // locale; the Turkish dotted/dotless i would otherwise change the result.
        String lowerCase = str2.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        // In the main process the vendor work runs on a new thread. Other processes call
        // VendorSetup directly on the current thread.
        if (UMUtils.isMainProgress(app3)) {
            new Thread(new androidx.constraintlayout.helper.widget.a_2(7, lowerCase)).start();
        } else {
            Application application3 = AppGlobals.application;
            VendorSetup.setup(t0_2.n(), lowerCase);
        }
        AppLog.info("manufacture:".concat(lowerCase));
        mainActivity.switchTab(mainActivity.currentTab);
        View viewFindViewById = mainActivity.findViewById(MainBtn.tabViewIds[mainActivity.currentTab]);
        // The id may resolve to another view type; a non-MainBtn is treated as absent, and the
        // selection step is skipped.
        if (!(viewFindViewById instanceof MainBtn)) {
            viewFindViewById = null;
        }
        MainBtn mainBtn = (MainBtn) viewFindViewById;
        if (mainBtn != null) {
            mainBtn.setSelected(true);
        }
        RequestParams requestParams2 = new RequestParams();
        // Same page-2 image list request as switching to tab 2; here the result is delivered to
        // the activity instead of the fragment.
        requestParams2.put("page", 2);
        HttpRequest httpRequest = new HttpRequest();
        AppInfo.instance.getClass();
        HttpRequest.send(httpRequest, AppInfo.imageListUrl, requestParams2, -1L, false, null,
                false, new DelayedAction(0, mainActivity), 56);
        DeepLink.handle(mainActivity, mainActivity.getIntent());
        Object prefs2 = Prefs.instance;
        // Note and poem sheet pulls happen only when the user enabled "pullnote" (default false)
        // and remote config reports ready.
        if (Prefs.getBoolean("pullnote", false)) {
            RemoteStore remoteStore2 = RemoteConfig.store;
            if (RemoteConfig.isReady()) {
                RemoteAgent remoteAgent = RemoteAgent.note;
                AppLog.info("RemoteNoteAgent pull");
                Handler handler2 = MainHandler.handler;
                MainHandler.post(0L, new PullTask(true, false, remoteAgent, 1));
                RemoteAgent remoteAgent2 = RemoteAgent.poem;
                AppLog.info("RemotePoemSheetAgent pull");
                MainHandler.post(0L, new PullTask(true, false, remoteAgent2, 2));
            }
        }
    }

    @Override
    public final void closePage() {
        AppLog.info("\u9000\u51fa\u6fc0\u6d3b");
        // A second back press while the hint is showing sends the app to the home screen.
        if (this.exitPending) {
            Dialog dialog = this.exitDialog;
            Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
            WindowManager.LayoutParams attributes = null;
            Window window = dialog != null ? dialog.getWindow() : null;
            if (window != null) {
                attributes = window.getAttributes();
            }
            if (attributes != null) {
                // Shrinks the hint dialog's window to 1x1 px so it does not stay visible over the
                // home screen.
                attributes.width = 1;
            }
            if (attributes != null) {
                attributes.height = 1;
            }
            if (dialog != null && (window = dialog.getWindow()) != null) {
                window.setAttributes(attributes);
            }
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.addCategory("android.intent.category.DEFAULT");
                // Sends the task to the background instead of finishing it.
                startActivity(intent);
                return;
            } catch (Exception unused) {
                finish();
                App app = App.instance;
                StateHolder.get();
                Application application = AppGlobals.application;
                t0_2.l();
                return;
            }
        }
        // First press only arms the exit. The timer task is scheduled 2000 ms later; a second
        // press before then takes the branch above.
        this.exitPending = true;
        this.exitDialog = Toasts.show("\u518d\u6309\u4e00\u6b21\u5207\u6362\u5230\u684c\u9762", 0, 14);
        this.timer.schedule(new ClockTickTask(this, 0), 2000L);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        Uri uri;
        CropResult cropResult;
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK; cancelled or failed results are ignored.
        if (i2 != -1) {
            return;
        }
        String path = null;
        if (intent != null && (uri = intent.getData()) != null) {
            path = uri.getPath();
        }
        AppLog.info("MainActivity requestCode:" + i + " dataPath:" + path);
        // 101 carries a picked image. It is forwarded to the cropper with a fixed 1:1 ratio, and
        // the cropped result comes back under request code 203.
        if (i == 101 && intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            CropOptions cropOptions = new CropOptions();
            cropOptions.horizontalFlip = false;
            cropOptions.verticalFlip = false;
            cropOptions.ratioX = 1;
            cropOptions.ratioY = 1;
            cropOptions.fixedRatio = true;
            cropOptions.autoZoom = true;
            cropOptions.validate();
            cropOptions.validate();
            Intent intent2 = new Intent();
            intent2.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", data);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
            intent2.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent2, 203);
            return;
        }
        if (i != 203) {
            return;
        }
        if (intent != null) {
            cropResult = (CropResult) intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        } else {
            cropResult = null;
        }
        Uri uri2 = cropResult.uri;
        Intrinsics.checkNotNullExpressionValue(uri2, "result.uri");
        String path2 = uri2.getPath();
        Intrinsics.checkNotNull(path2);
        Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(path2);
        try {
            // An existing avatar file is deleted first, then rewritten as JPEG at quality 100.
            File file = new File(ImageStore.avatarPath);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            if (bitmapDecodeFile != null) {
                bitmapDecodeFile.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            Object prefs = Prefs.instance;
            // Stores the save time in milliseconds under "faceupload".
            Prefs.put(System.currentTimeMillis(), "faceupload");
            MineFragment mineFragment = this.mineFragment;
            if (mineFragment != null) {
                ImageStore imageStore = mineFragment.imageStore;
                if (imageStore != null) {
                    // Reloads the avatar on the mine tab only if that fragment and its image store
                    // have been created.
                    imageStore.reload();
                }
            }
        } catch (SecurityException unused) {
            Handler handler = MainHandler.handler;
            FileUtil.toast("\u4fdd\u5b58\u5934\u50cf"
                    + "\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458", 5, 0L);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onBackPressed() {
        closePage();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Launched again from the launcher while a task already exists: close this duplicate.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent != null ? intent.getAction() : null;
            if (intent != null && intent.hasCategory("android.intent.category.LAUNCHER") && Intrinsics.areEqual("android.intent.action.MAIN", action)) {
                finish();
                return;
            }
        }
        // Display cutout attributes exist only from API 28. API 30+ and API 28–29 each use their
        // own helper.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            Intrinsics.checkNotNullExpressionValue(attributes, "window.attributes");
            if (Build.VERSION.SDK_INT >= 30) {
                WindowHelper.applyCutoutModeApi30(attributes);
            } else {
                WindowHelper.applyCutoutModeApi28(attributes);
            }
            getWindow().setAttributes(attributes);
        }
        if (bundle != null) {
            // Restores the tab saved by onSaveInstanceState; 0 (home) when absent.
            this.currentTab = bundle.getInt("choose", 0);
            bundle.remove("android:support:fragments");
        }
        StateHolder holder = stateHolder;
        WeakReference weakReference = new WeakReference(this);
        // stateHolder is created with mode 16, which stores the reference in mainActivityRef. Any
        // other mode stores it on HomeFragment instead.
        if (holder.mode != 16) {
            HomeFragment.activityRef = weakReference;
        } else {
            mainActivityRef = weakReference;
        }
        AppFlags.finished = false;
        AppGlobals.mainActivity = this;
        App app = App.instance;
        StateHolder.get();
        AppGlobals.currentActivity = this;

        setContentView(2131427383);
        View viewFindViewById = findViewById(2131231144);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(R.id.debugLabel)");
        TextView textView = (TextView) viewFindViewById;
        this.debugLabel = textView;
        // 0 is View.VISIBLE and 8 is View.GONE; the label shows only in debug builds.
        textView.setVisibility(AppGlobals.debug ? 0 : 8);

        Handler handler = MainHandler.handler;
        MainHandler.post(0L, MainTasks.STARTUP);
        int[] iArr = MainBtn.unselectedIconRes;
        // Exactly four tab buttons. The MainBtn id, title and icon arrays need at least four
        // entries, and tabButtons ends up indexed by tab number, which updateButtonSelection
        // relies on.
        for (int i = 0; i < 4; i++) {
            View viewFindViewById2 = findViewById(MainBtn.tabViewIds[i]);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(MainBtn.btns[i])");
            MainBtn mainBtn = (MainBtn) viewFindViewById2;
            mainBtn.setPos(i);
            mainBtn.getTitleLabel().setText(MainBtn.tabTitles[i]);
            mainBtn.setImgUnSelectedId(MainBtn.unselectedIconRes[i]);
            mainBtn.setImgSelectedId(MainBtn.selectedIconRes[i]);
            mainBtn.setOnClickListener(new TabClickListener(0, mainBtn, this));
            this.tabButtons.add(mainBtn);
        }
        updateButtonSelection();

        AppConfig appConfig = AppConfig.instance;
        AppConfig configRef = t0_2.o();
        // The idle handler runs once the main looper's queue drains, after the work queued during
        // creation.
        Looper.myQueue().addIdleHandler(new StartupIdleHandler(configRef));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        App app = App.instance;
        StateHolder.get();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent != null ? intent.getData() : null;
        // Deep links are handled only for intents that carry data; the extra action runs 1000 ms
        // later.
        if (data != null) {
            Handler handler = MainHandler.handler;
            MainHandler.post(1000L, new ActivityAction(this, 1));
            DeepLink.handle(this, intent);
        }
        AppLog.info("onNewIntent");
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumeDo();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outState");
        bundle.putInt("choose", this.currentTab);
        bundle.remove("android:support:fragments");
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Only until the first onResume clears firstLaunch. Posting to the view defers the work
        // until after that view is attached and laid out.
        if (!this.firstLaunch) {
            return;
        }
        View viewFindViewById = findViewById(2131231388);
        viewFindViewById.post(new androidx.constraintlayout.helper.widget.a_2(9, this));
    }

    @Override
    public final void reloadColor() {
        // Tab 3 uses "transparent" as the first color and the other tabs use "ban"; the second
        // color is "ban" in both cases. Relies on currentTab already being updated by switchTab.
        if (this.currentTab != 3) {
            f_2 immersionBar = l_2.a.a(this);
            Intrinsics.checkNotNullExpressionValue(immersionBar, "this");
            float alpha = ColorRes.alpha;
            int banColor = ColorRes.getColor("ban", ColorRes.alpha, ColorRes.colorTable);
            immersionBar.h.a = banColor;
            immersionBar.h(!ColorRes.isNightMode());
            int banColor1 = ColorRes.getColor("ban", ColorRes.alpha, ColorRes.colorTable);
            immersionBar.h.b = banColor1;
            immersionBar.d();
        } else {
            f_2 immersionBar2 = l_2.a.a(this);
            Intrinsics.checkNotNullExpressionValue(immersionBar2, "this");
            float alpha = ColorRes.alpha;
            int transparentColor = ColorRes.getColor("transparent", ColorRes.alpha, ColorRes.colorTable);
            immersionBar2.h.a = transparentColor;
            immersionBar2.h(!ColorRes.isNightMode());
            int banColor2 = ColorRes.getColor("ban", ColorRes.alpha, ColorRes.colorTable);
            immersionBar2.h.b = banColor2;
            immersionBar2.d();
        }
        // Existing fragments re-read theme colors; fragments not yet created are skipped.
        MineFragment mineFragment = this.mineFragment;
        if (mineFragment != null) {
            mineFragment.refreshTheme();
        }
        HomeFragment homeFragment = this.homeFragment;
        if (homeFragment != null) {
            ZPager zPager = homeFragment.pager;
            if (zPager != null) {
                for (StorePage storePage : zPager.getStorePages()) {
                    if (storePage instanceof HomeChildView) {
                        ((HomeChildView) storePage).getTableManager().getAdapter().refresh();
                    } else if (storePage instanceof HomeHistoryView) {
                        ((HomeHistoryView) storePage).getCenterTableAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public final void resumeDo() {
        if (this.resumeBlocked) {
            return;
        }
        // Browse ids are cleared on every resume except the first one after launch. While
        // resumeBlocked is set, nothing changes, including firstLaunch.
        if (!this.firstLaunch) {
            Object prefs = Prefs.instance;
            Prefs.remove("browse_id");
            Prefs.remove("browse_type");
        }
        this.firstLaunch = false;
    }

    /**
     * Does nothing if a selected channel already matches on name, category and subclass; the enum
     * name() values are compared with the stored strings. It also does nothing when the user
     * turned off "channelrecommend" (default on).
     */
    public final void recommendChannel(String str, ChannelCategory channelCategory, ChannelSubclass channelSubclass, String newId, boolean zIsRemote) {
        Intrinsics.checkNotNullParameter(str, "nameStr");
        Intrinsics.checkNotNullParameter(channelCategory, "category");
        Intrinsics.checkNotNullParameter(channelSubclass, "subclass");
        Intrinsics.checkNotNullParameter(newId, "newId");
        Iterable iterable = (Iterable) ZTab.channelList.get();
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            if (((ChannelItem) obj).selected) {
                arrayList.add(obj);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ChannelItem channelItem = (ChannelItem) it.next();
            if (Intrinsics.areEqual(str, channelItem.name) && Intrinsics.areEqual(channelCategory.name(), channelItem.category) && Intrinsics.areEqual(channelSubclass.name(), channelItem.subclass)) {
                return;
            }
        }
        Object prefs = Prefs.instance;
        if (!Prefs.getBoolean("channelrecommend", true)) {
            return;
        }
        Handler handler = MainHandler.handler;
        MainHandler.post(0L, new ChannelRecommendTask(str, channelCategory, channelSubclass, newId, zIsRemote, this));
    }

    /**
     * A 0 ms delay still defers the refresh until after the current main-thread message.
     */
    public final void postRefresh() {
        Handler handler = MainHandler.handler;
        MainHandler.postDelayed(0L, new ActivityAction(this, 0));
    }

    public final void refreshHomeTables() {
        HomeFragment homeFragment = this.homeFragment;
        if (homeFragment != null) {
            ZPager zPager = homeFragment.pager;
            if (zPager != null) {
                for (StorePage storePage : zPager.getStorePages()) {
                    if (storePage instanceof HomeChildView) {
                        ((HomeChildView) storePage).getTableManager().getAdapter().refresh();
                    }
                }
            }
        }
    }

    /**
     * Resets the presenter if it is still alive, then sets every home page back to index 1 and
     * reloads it.
     */
    public final void resetStorePages() {
        HomeFragment homeFragment = this.homeFragment;
        if (homeFragment != null) {
            Reference reference = AppGlobals.presenterRef;
            if (reference != null) {
                Presenter presenter = (Presenter) reference.get();
                if (presenter != null) {
                    presenter.reset();
                }
            }
            ZPager zPager = homeFragment.pager;
            if (zPager != null) {
                for (StorePage storePage : zPager.getStorePages()) {
                    storePage.setIndex(1);
                    storePage.getCont();
                }
            }
        }
    }

    /**
     * Requires currentTab to be within tabButtons, or get throws IndexOutOfBoundsException.
     */
    public final void updateButtonSelection() {
        for (MainBtn mainBtn : (ArrayList<MainBtn>) this.tabButtons) {
            mainBtn.setSelected(Intrinsics.areEqual(mainBtn, this.tabButtons.get(this.currentTab)));
        }
    }

    /**
     * Fragments are created on first use and reused afterwards. An index outside 0–3 leaves no
     * fragment to show, so only the empty commit and the recolor run. currentTab is set first
     * because reloadColor reads it.
     */
    public final void switchTab(int i) {
        FragmentTransaction fragmentTransactionBeginTransaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(fragmentTransactionBeginTransaction, "supportFragmentManager.beginTransaction()");
        this.currentTab = i;
        BaseFragment menuFragment = null;
        if (i == 0) {
            if (this.homeFragment == null) {
                this.homeFragment = new HomeFragment();
            }
            menuFragment = this.homeFragment;
        } else if (i != 1) {
            if (i == 2) {
                if (this.imageFragment == null) {
                    this.imageFragment = new ImageFragment();
                }
                ImageFragment imageFragment = this.imageFragment;
                Intrinsics.checkNotNull(imageFragment);
                AppLog.info("getimggggggggggg");
                RequestParams requestParams = new RequestParams();
                requestParams.put("page", 2);
                HttpRequest httpRequest = new HttpRequest();
                AppInfo.instance.getClass();
                HttpRequest.send(httpRequest, AppInfo.imageListUrl, requestParams, -1L, false, null,
                        false, new DelayedAction(7, imageFragment), 56);
                menuFragment = imageFragment;
            } else if (i == 3) {
                if (this.mineFragment == null) {
                    this.mineFragment = new MineFragment();
                }
                menuFragment = this.mineFragment;
                Handler handler = MainHandler.handler;
                // Tab 3 runs MainTasks.LATE 200 ms after the switch.
                MainHandler.postDelayed(200L, MainTasks.LATE);
            }
        } else {
            if (this.menuFragment == null) {
                this.menuFragment = new MenuFragment();
            }
            menuFragment = this.menuFragment;
        }
        if (menuFragment != null) {
            // An already added fragment is shown and every other one hidden. A new fragment is
            // added to the container only after all existing ones are hidden, so only one tab is
            // visible.
            if (getSupportFragmentManager().getFragments().contains(menuFragment)) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
                for (Fragment next : fragments) {
                    if (!Intrinsics.areEqual(next, menuFragment)) {
                        fragmentTransactionBeginTransaction.hide(next);
                    } else {
                        fragmentTransactionBeginTransaction.show(next);
                    }
                }
            } else {
                List<Fragment> fragments2 = getSupportFragmentManager().getFragments();
                Intrinsics.checkNotNullExpressionValue(fragments2, "supportFragmentManager.fragments");
                Iterator<Fragment> it = fragments2.iterator();
                while (it.hasNext()) {
                    fragmentTransactionBeginTransaction.hide(it.next());
                }
                fragmentTransactionBeginTransaction.add(2131231419, menuFragment);
                fragmentTransactionBeginTransaction.show(menuFragment);
            }
        }
        // Allows switching after onSaveInstanceState without an IllegalStateException; such a
        // change may be lost if the state is restored.
        fragmentTransactionBeginTransaction.commitAllowingStateLoss();
        if (i == 1) {
            if (!(menuFragment instanceof MenuFragment)) {
                menuFragment = null;
            }
            MenuFragment menuFragment2 = (MenuFragment) menuFragment;
            if (menuFragment2 != null && menuFragment2.getActivity() != null) {
                menuFragment2.menuShown = false;
                // Removing the pending hide first leaves only one hideRunnable scheduled, 2000 ms
                // from this switch.
                menuFragment2.handler.removeCallbacks(menuFragment2.hideRunnable);
                menuFragment2.handler.postDelayed(menuFragment2.hideRunnable, 2000L);
                FragmentActivity activity = menuFragment2.getActivity();
                if (activity != null) {
                    int iP = ScreenUtil.getScreenWidth(activity);
                    if (menuFragment2.getActivity() != null) {
                        menuFragment2.menuShown = true;
                        menuFragment2.getRightMenu().clearAnimation();
                        // Slides the right menu in from the screen edge over 200 ms. With a 1080
                        // px screen and a 300 px menu, the animated value goes from 1080 to 780.
                        ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt(iP, iP - menuFragment2.getRightMenu().getWidth());
                        Intrinsics.checkNotNullExpressionValue(valueAnimatorOfInt, "ofInt(screenWidth, screenWidth - rightMenu.width)");
                        valueAnimatorOfInt.setDuration(200L);
                        valueAnimatorOfInt.addUpdateListener(new MenuUpdateListener(menuFragment2, 0));
                        valueAnimatorOfInt.addListener(new MenuAnimListener(menuFragment2, 0));
                        valueAnimatorOfInt.start();
                    }
                }
            }
        }
        reloadColor();
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
