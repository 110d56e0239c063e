/*
 * Hosts the app's main screen: four bottom tab buttons, each switching to a lazily created
 * fragment (home, columns, discover, user) that is shown or hidden inside one container. Startup
 * runs in order: onCreate builds the buttons, onStart posts initApp once the root view is ready,
 * and onResume's resumeDo clears firstLaunch so later starts skip it. The currentTab field is
 * shared by setFragment, updateButtonSelection, reloadColor and the saved-state bundle. The
 * activity also handles the double back-press exit, the avatar pick-then-crop flow, deep-link
 * intents and channel recommendations for the home pager.
 */
package com.zenvovel.gwd;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import local.z.androidshared.libs.myhttp.MyHttp;
import local.z.androidshared.libs.myhttp.MyHttpParams;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import local.z.androidshared.tools.ThreadTool;
import local.z.androidshared.tools.SharePreferenceTool;
import local.z.androidshared.tools.DisplayTool;

import com.zenvovel.gwd.ui.main.HomeFragment;
import com.zenvovel.gwd.ui.main.DiscoverFragment;
import com.zenvovel.gwd.ui.main.ChannelTool;
import com.zenvovel.gwd.ui.main.ColsFragment;
import com.zenvovel.gwd.ui.main.UserFragment;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zenvovel.gwd.ui.main.home_childs.HomeChildView;
import com.zenvovel.gwd.ui.main.home_childs.HomeHistoryView;
import com.zenvovel.gwd.unit.MainBtn;
import com.zenvovel.gwd.unit.zpager.ZPager;
import com.zenvovel.gwd.unit.zpager.ZTab;
import com.zenvovel.gwd.unit.zpager.ZView;
import com.zenvovel.gwd.data.entity_db.ChannelEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;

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
import java.util.TimerTask;

import local.z.androidshared.tools.ColorTool;

import local.z.androidshared.player.PlayModule;
import local.z.androidshared.ConstShared;
import local.z.androidshared.Shared;
import local.z.androidshared.push.PushHelper;
import local.z.androidshared.tools.AppTool;
import local.z.androidshared.unit.BaseActivity;
import local.z.androidshared.unit.BaseFragment;
import local.z.androidshared.unit.Ctoast;
import local.z.androidshared.unit.Toasts;

import static local.z.androidshared.GlobalFunKt.mylog;

public final class MainActivity extends BaseActivity {

    /**
     * Held weakly so this static does not keep a destroyed activity in memory; set on each
     * onCreate, so it points at the newest instance.
     */
    public static WeakReference<MainActivity> mainActivityRef;
    /** An item to open at start (MainActivityHelper.checkUri): its id, and its type (0 poem, 1 famous, 2 book, 3 author). */
    public static String toId = "";
    public static int toType = -1;
    /** Set once the once-per-process part of initApp has run. */
    public static boolean initialized;
    /** Whether poem rows show the author's picture (pref show_author_icon). */
    public static boolean showAuthorIcon = true;
    /**
     * True for 2000 ms after a first back press; a second press inside that window leaves the app.
     */
    public boolean exitPending;
    /**
     * Visible only in debug builds, as onCreate sets.
     */
    public TextView debugLabel;
    /**
     * The four tab fragments are created on first use in setFragment and then reused, so each tab
     * keeps its state between switches.
     */
    public HomeFragment homeFragment;
    public ColsFragment menuFragment;
    public DiscoverFragment imageFragment;
    public UserFragment mineFragment;
    /**
     * Index 0 to 3 of the selected tab, used to index tabButtons and MainBtn.tabViewIds, and saved
     * under "choose" across recreation.
     */
    public int currentTab;
    /**
     * When true, resumeDo does nothing, so firstLaunch also stays true.
     */
    public boolean resumeBlocked;
    /**
     * The hint dialog from the first back press; shrunk on the second press.
     */
    public AlertDialog exitDialog;
    /**
     * Runs the task that clears exitPending on its own background thread.
     */
    public final Timer timer = new Timer();
    /**
     * Filled in tab order by onCreate, so position i holds the button for tab i.
     */
    public final ArrayList tabButtons = new ArrayList();
    /**
     * Cleared by the first resumeDo; while true, onStart schedules initApp.
     */
    public boolean firstLaunch = true;

    public static WeakReference<MainActivity> getInstance() {
        return mainActivityRef;
    }

    /**
     * Runs app-wide startup once per process, guarded by initialized and
     * Downloader.started. The part from setFragment onward runs on every call, so calling it twice
     * repeats the tab switch, the image list request, the deep link handling and the note pulls.
     */
    public static final void initApp(MainActivity mainActivity) {
        // Throws NullPointerException right away if mainActivity is null.
        mainActivity.getClass();
        App app = App.instance;
        if (!initialized) {
            initialized = true;
            SharePreferenceTool prefs = SharePreferenceTool.INSTANCE;
            // A value of -1 means the key has never been stored.
            if (prefs.getInt("vipblock24", -1) == -1) {
                mylog("KEY_VIPBLOCK24 \u521d\u59cb\u5316");
            } else {
                // Logs the hours left as (stored seconds minus current epoch seconds) / 3600.0;
                // for example, a stored value 7200 s ahead of now logs 2.0.
                mylog(
                        "KEY_VIPBLOCK24 \u65f6\u95f4\u5269\u4f59:" + (prefs.getInt(
                                "vipblock24", 0) - (int) (System.currentTimeMillis() / 1000)) / 3600.0 + "\u5c0f\u65f6");
                // Saving 8 here makes the check below take its i > 7 branch whenever vipblock24 is
                // set.
                prefs.save("unlimit", 8);
            }
            int i = prefs.getInt("unlimit", 0);
            // With i at most 7 the log shows 7 - i; for example, i = 3 logs 4.
            if (i <= 7) {
                mylog("APP INFO:\u65e0\u9650\u5236\u4f7f\u7528\u5269\u4f59:" + (7 - i));
            } else {
                mylog("APP INFO:\u65e0\u9650\u5236\u4f7f\u7528\u5df2\u8fc7\u671f");
            }
            mylog("APP INFO:\u4f7f\u7528APP\u5df2" + i + "\u5929");
            Application application = App.instance;
            // Read once per process, so a later change to the preference takes effect only in a
            // new process.
            showAuthorIcon = prefs.getBool("show_author_icon", true);
            try {
                PackageManager packageManager = application.getPackageManager();
                ConstShared appInfo = ConstShared.INSTANCE;
                PackageInfo packageInfo = packageManager.getPackageInfo(ConstShared.getApplicationId(), 0);
                Intrinsics.checkNotNullExpressionValue(packageInfo,
                        "Shared.instance.packageM\u2026tShared.applicationId, 0)");
                // API 28 and up report a long version code, which is cast to int; older versions
                // use the int versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    appInfo.setLocalIntVersion((int) packageInfo.getLongVersionCode());
                } else {
                    appInfo.setLocalIntVersion(packageInfo.versionCode);
                }
                String versionName = packageInfo.versionName;
                Intrinsics.checkNotNullExpressionValue(versionName, "info.versionName");
                appInfo.setVersionName(versionName);
                mylog("versionName:" + versionName + "  versionCode:" + appInfo.getLocalIntVersion());
            } catch (PackageManager.NameNotFoundException e) {
                mylog(e);
                mylog("did not found versionCode");
            }
            Application umengApplication = App.instance;
            // The app key and channel come from the manifest's UMENG_APPKEY / UMENG_CHANNEL meta-data.
            UMConfigure.init(umengApplication, UMConfigure.DEVICE_TYPE_PHONE, "");
            // Debug builds turn on SDK logging; release builds let the analytics SDK catch
            // uncaught exceptions.
            if (Shared.INSTANCE.isDebug()) {
                UMConfigure.setLogEnabled(true);
            } else {
                MobclickAgent.setCatchUncaughtExceptions(true);
            }
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            // Sets the analytics session-continue interval to 30000 ms.
            MobclickAgent.setSessionContinueMillis(30000L);
            UMConfigure.setProcessEvent(true);
            mylog("CHANNEL:" + UMUtils.getChannel(umengApplication));
        }
        // Separate from initialized, so the update check runs once per process.
        if (!Downloader.started) {
            Downloader.started = true;
            // The downloaded package is placed in the app cache directory as napp.apk.
            Downloader.filePath = new File(app.getCacheDir(), "napp.apk").getPath();
            MyHttpParams requestParams = new MyHttpParams();
            String versionPath = "version" + Downloader.getVersionKey() + ".aspx";
            // Debug builds ask for the test version document in place of the normal one.
            if (Shared.INSTANCE.isDebug()) {
                versionPath = "versiontest" + Downloader.getVersionKey() + ".aspx";
            }
            new MyHttp().get(versionPath, requestParams, -1L, false, null, Downloader.callback);
        }
        PlayModule.INSTANCE.fill();
        String manufacturer = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
        // Locale.ENGLISH keeps the lowercase result independent of the device language.
        String lowerCase = manufacturer.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        // In the main process push setup runs on a new thread; in any other process it runs on the
        // calling thread.
        if (UMUtils.isMainProgress(app)) {
            new Thread(() -> PushHelper.INSTANCE.init(app, lowerCase)).start();
        } else {
            PushHelper.INSTANCE.init(app, lowerCase);
        }
        mylog("manufacture:".concat(lowerCase));
        mainActivity.setFragment(mainActivity.currentTab);
        // The view is cast only if it really is a MainBtn; otherwise selection is skipped.
        View tabView = mainActivity.findViewById(MainBtn.tabViewIds[mainActivity.currentTab]);
        if (!(tabView instanceof MainBtn)) {
            tabView = null;
        }
        MainBtn mainBtn = (MainBtn) tabView;
        if (mainBtn != null) {
            mainBtn.setSelected(true);
        }
        // Opens an item named by the launch intent's data, if it has one.
        MainActivityHelper.INSTANCE.checkUri(mainActivity, mainActivity.getIntent());
    }

    @Override
    public final void closePage() {
        mylog("\u9000\u51fa\u6fc0\u6d3b");
        // A second back press while the hint is showing sends the app to the home screen.
        if (this.exitPending) {
            Dialog dialog = this.exitDialog;
            Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper());
            WindowManager.LayoutParams attributes = null;
            // Shrinks the hint dialog's window to 1×1 pixels; each step is skipped if the dialog
            // or window is null.
            Window window = dialog != null ? dialog.getWindow() : null;
            if (window != null) {
                attributes = window.getAttributes();
            }
            if (attributes != null) {
                attributes.width = 1;
            }
            if (attributes != null) {
                attributes.height = 1;
            }
            if (dialog != null && (window = dialog.getWindow()) != null) {
                window.setAttributes(attributes);
            }
            // Starts the launcher's home screen so the app moves to the background without
            // finishing.
            try {
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.addCategory("android.intent.category.DEFAULT");
                startActivity(intent);
                return;
            } catch (Exception unused) {
                finish();
                App app = App.instance;
                app.exit();
                return;
            }
        }
        this.exitPending = true;
        this.exitDialog = Toasts.show("\u518d\u6309\u4e00\u6b21\u5207\u6362\u5230\u684c\u9762", 0, 14);
        // The task runs off the main thread and only clears the flag.
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000L);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri uri;
        CropImage.ActivityResult cropResult;
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // path is computed only for the log line below.
        if (intent != null && (uri = intent.getData()) != null) {
            path = uri.getPath();
        }
        mylog("MainActivity requestCode:" + requestCode + " dataPath:" + path);
        // A result for request 101 carrying an image uri starts the crop step; its result comes
        // back as request 203.
        if (requestCode == 101 && intent != null && intent.getData() != null) {
            Uri imageUri = intent.getData();
            // Options force a 1:1 crop with auto zoom and no flips.
            CropImageOptions cropOptions = new CropImageOptions();
            cropOptions.horizontalFlip = false;
            cropOptions.verticalFlip = false;
            cropOptions.ratioX = 1;
            cropOptions.ratioY = 1;
            cropOptions.fixedRatio = true;
            cropOptions.autoZoom = true;
            cropOptions.validate();
            cropOptions.validate();
            Intent cropIntent = new Intent();
            cropIntent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            // The extras use the key strings the crop activity reads: the source uri and options
            // go in a bundle under CROP_IMAGE_EXTRA_BUNDLE.
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
            cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(cropIntent, 203);
            return;
        }
        // Any other request code except the crop result is ignored.
        if (requestCode != 203) {
            return;
        }
        if (intent != null) {
            cropResult = (CropImage.ActivityResult) intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        } else {
            cropResult = null;
        }
        // The cropped image is read back from the file path of the result uri.
        Uri croppedUri = cropResult.uri;
        Intrinsics.checkNotNullExpressionValue(croppedUri, "result.uri");
        String croppedPath = croppedUri.getPath();
        Intrinsics.checkNotNull(croppedPath);
        Bitmap avatar = BitmapFactory.decodeFile(croppedPath);
        try {
            File file = new File(ConstShared.INSTANCE.getAvatarPath());
            // Any old avatar file is deleted, then the file is written again.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // If decoding returned null, nothing is compressed and the avatar file is left
                // empty.
                if (avatar != null) {
                    // JPEG at quality 100, closed in finally even if compressing throws.
                    avatar.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            SharePreferenceTool prefs = SharePreferenceTool.INSTANCE;
            // Stores the save time in milliseconds under "faceupload".
            prefs.save("faceupload", System.currentTimeMillis());
            UserFragment mineFragment = this.mineFragment;
            if (mineFragment != null) {
                local.z.androidshared.user_center.UserShareView userView = mineFragment.getUserView();
                if (userView != null) {
                    // Reloads the avatar on the mine tab only if that fragment and its user view
                    // have been created.
                    userView.refresh();
                }
            }
        } catch (SecurityException unused) {
            // A SecurityException shows a toast; an IOException is rethrown unchanged through
            // sneakyThrow.
            Ctoast.show("\u4fdd\u5b58\u5934\u50cf"
                    + "\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458");
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back presses go through the same two-press exit logic.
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
        // API 30 and up lay out into the display cutout in all cases; API 28 and 29 only on short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            Intrinsics.checkNotNullExpressionValue(attributes, "window.attributes");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            } else {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            getWindow().setAttributes(attributes);
        }
        if (bundle != null) {
            // Restores the tab saved by onSaveInstanceState, default 0.
            this.currentTab = bundle.getInt("choose", 0);
            bundle.remove("android:support:fragments");
        }
        // Published before the layout is built, so getInstance returns this instance from here on.
        WeakReference<MainActivity> weakReference = new WeakReference<>(this);
        mainActivityRef = weakReference;
        AppTool.topActivity = this;

        setContentView(2131427383);
        View debugView = findViewById(2131231144);
        Intrinsics.checkNotNullExpressionValue(debugView, "findViewById(R.id.debugLabel)");
        TextView textView = (TextView) debugView;
        this.debugLabel = textView;
        // The label shows only in debug builds.
        textView.setVisibility(Shared.INSTANCE.isDebug() ? View.VISIBLE : View.GONE);

        // Each button receives its index, title and selected/unselected icons from the MainBtn
        // arrays at the same index.
        for (int i = 0; i < 4; i++) {
            View tabView = findViewById(MainBtn.tabViewIds[i]);
            Intrinsics.checkNotNullExpressionValue(tabView, "findViewById(MainBtn.btns[i])");
            MainBtn mainBtn = (MainBtn) tabView;
            mainBtn.setPos(i);
            mainBtn.getTitleLabel().setText(MainBtn.tabTitles[i]);
            mainBtn.setImgUnSelectedId(MainBtn.unselectedIconRes[i]);
            mainBtn.setImgSelectedId(MainBtn.selectedIconRes[i]);
            // A click switches to the button's tab first, so updateButtonSelection sees the new
            // currentTab.
            mainBtn.setOnClickListener(v -> {
                setFragment(mainBtn.getPos());
                updateButtonSelection();
            });
            this.tabButtons.add(mainBtn);
        }
        // Marks the button for currentTab (0 or the restored tab) as selected.
        updateButtonSelection();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without data only produce the log line.
        Uri data = intent != null ? intent.getData() : null;
        if (data != null) {
            Handler handler = ThreadTool.INSTANCE.getHandler();
            // Selection is refreshed 1000 ms later, after checkUri below has already run.
            handler.postDelayed(this::updateButtonSelection, 1000L);
            MainActivityHelper.INSTANCE.checkUri(this, intent);
        }
        mylog("onNewIntent");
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
        // Saved under "choose" so onCreate can restore the tab.
        bundle.putInt("choose", this.currentTab);
        bundle.remove("android:support:fragments");
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // After the first resumeDo this returns at once; while resumeBlocked stays set, each
        // onStart schedules initApp again.
        if (!this.firstLaunch) {
            return;
        }
        View rootView = findViewById(2131231388);
        // View.post runs initApp on the main thread after the root view is attached, which lets it
        // find the tab views.
        rootView.post(() -> initApp(this));
    }

    @Override
    public final void reloadColor() {
        // Tab 3 uses "transparent" as the first color and the other tabs use "ban"; the second
        // color is "ban" in both cases. Relies on currentTab already being updated by setFragment.
        if (this.currentTab != 3) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            Intrinsics.checkNotNullExpressionValue(immersionBar, "this");
            ColorTool colorRes = ColorTool.INSTANCE;
            int banColor = colorRes.getNowColor("ban", colorRes.getOffsetMain(), colorRes.getOffsetSub());
            immersionBar.statusBarColorInt(banColor);
            immersionBar.statusBarDarkFont(!colorRes.isDarkMode());
            int navigationColor = colorRes.getNowColor("ban", colorRes.getOffsetMain(), colorRes.getOffsetSub());
            immersionBar.navigationBarColorInt(navigationColor);
            immersionBar.init();
        } else {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            Intrinsics.checkNotNullExpressionValue(immersionBar, "this");
            ColorTool colorRes = ColorTool.INSTANCE;
            int transparentColor = colorRes.getNowColor("transparent", colorRes.getOffsetMain(), colorRes.getOffsetSub());
            immersionBar.statusBarColorInt(transparentColor);
            immersionBar.statusBarDarkFont(!colorRes.isDarkMode());
            int navigationColor = colorRes.getNowColor("ban", colorRes.getOffsetMain(), colorRes.getOffsetSub());
            immersionBar.navigationBarColorInt(navigationColor);
            immersionBar.init();
        }
        // After the bar colors, the user tab's gradient and every home page's list are refreshed
        // so they take up the current colors.
        UserFragment mineFragment = this.mineFragment;
        if (mineFragment != null) {
            mineFragment.setGradientBg();
        }
        HomeFragment homeFragment = this.homeFragment;
        if (homeFragment != null) {
            ZPager zPager = homeFragment.getMyPager();
            if (zPager != null) {
                for (ZView storePage : zPager.getStorePages()) {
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
        // The first resume keeps browse_id and browse_type; every later one removes them.
        if (!this.firstLaunch) {
            SharePreferenceTool prefs = SharePreferenceTool.INSTANCE;
            prefs.remove("browse_id");
            prefs.remove("browse_type");
        }
        this.firstLaunch = false;
    }

    public final void recommendChannel(String nameStr, ConstShared.Category channelCategory, ConstShared.Subclass channelSubclass, String newId, boolean isRemote) {
        Intrinsics.checkNotNullParameter(nameStr, "nameStr");
        Intrinsics.checkNotNullParameter(channelCategory, "category");
        Intrinsics.checkNotNullParameter(channelSubclass, "subclass");
        Intrinsics.checkNotNullParameter(newId, "newId");
        // Only locked channels are checked for a match.
        Iterable channels = (Iterable) ZTab.channelList.get();
        ArrayList lockedChannels = new ArrayList();
        for (Object channel : channels) {
            if (((ChannelEntity) channel).isLocked()) {
                lockedChannels.add(channel);
            }
        }
        Iterator it = lockedChannels.iterator();
        while (it.hasNext()) {
            ChannelEntity channelItem = (ChannelEntity) it.next();
            // A locked channel with the same name, category name and subclass name means nothing
            // is added.
            if (Intrinsics.areEqual(nameStr, channelItem.getNameStr()) && Intrinsics.areEqual(channelCategory.name(), channelItem.getCategoryStr()) && Intrinsics.areEqual(channelSubclass.name(), channelItem.getSubclassStr())) {
                return;
            }
        }
        SharePreferenceTool prefs = SharePreferenceTool.INSTANCE;
        // The "channelrecommend" preference, default true, turns recommendations off when false.
        if (!prefs.getBool("channelrecommend", true)) {
            return;
        }
        // The channel is added unlocked, after the tabs, and the home tabs are built again.
        ThreadTool.INSTANCE.post(0L, () -> {
            // The new entry's tab position is the current list size, so with 5 channels it gets
            // position 5 and goes to the end; it is saved off the main thread.
            new ChannelEntity(nameStr, channelCategory.name(), channelSubclass.name(), ZTab.channelList.get().size(), false, newId).save(false);
            // The list is read again and renumbered 0 to n-1 so positions have no gaps before the
            // tabs are rebuilt on the main thread.
            List<ChannelEntity> data = ChannelTool.INSTANCE.listChannel();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setTabPosition(i);
            }
            ThreadTool.INSTANCE.postMain(0L, () -> {
                ZTab.Companion.setTabs(data);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    public final void postRefresh() {
        Handler handler = ThreadTool.INSTANCE.getHandler();
        // A zero delay still defers the refresh until the handler's queue reaches it.
        handler.postDelayed(this::refreshHomeTables, 0L);
    }

    /**
     * Unlike reloadColor, only HomeChildView pages are refreshed; history pages are left alone.
     */
    public final void refreshHomeTables() {
        HomeFragment homeFragment = this.homeFragment;
        if (homeFragment != null) {
            ZPager zPager = homeFragment.getMyPager();
            if (zPager != null) {
                for (ZView storePage : zPager.getStorePages()) {
                    if (storePage instanceof HomeChildView) {
                        ((HomeChildView) storePage).getTableManager().getAdapter().refresh();
                    }
                }
            }
        }
    }

    public final void resetStorePages() {
        HomeFragment homeFragment = this.homeFragment;
        if (homeFragment != null) {
            // Any open finder popup is dismissed before the pages are reset.
            Reference<PopupWindow> reference = Shared.INSTANCE.getNowFinder();
            if (reference != null) {
                PopupWindow presenter = reference.get();
                if (presenter != null) {
                    presenter.dismiss();
                }
            }
            ZPager zPager = homeFragment.getMyPager();
            if (zPager != null) {
                // Each store page gets index 1 and then getCont is called on it.
                for (ZView storePage : zPager.getStorePages()) {
                    storePage.setIndex(1);
                    storePage.getCont();
                }
            }
        }
    }

    public final void updateButtonSelection() {
        for (MainBtn mainBtn : (ArrayList<MainBtn>) this.tabButtons) {
            // Selects only the button at currentTab; currentTab must be 0 to 3, or get throws
            // IndexOutOfBoundsException.
            mainBtn.setSelected(Intrinsics.areEqual(mainBtn, this.tabButtons.get(this.currentTab)));
        }
    }

    public final void setFragment(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
        // Set before reloadColor at the end, which reads it.
        this.currentTab = tab;
        BaseFragment tabFragment = null;
        // Tab 0, 1 and 3 fragments are created once; any tab outside 0 to 3 leaves tabFragment
        // null, so an empty transaction is committed.
        if (tab == 0) {
            if (this.homeFragment == null) {
                this.homeFragment = new HomeFragment();
            }
            tabFragment = this.homeFragment;
        } else if (tab != 1) {
            if (tab == 2) {
                if (this.imageFragment == null) {
                    this.imageFragment = new DiscoverFragment();
                }
                DiscoverFragment imageFragment = this.imageFragment;
                Intrinsics.checkNotNull(imageFragment);
                mylog("getimggggggggggg");
                // Same page-2 request as DiscoverFragment.getImg; its answer refreshes the cover.
                imageFragment.getImg();
                tabFragment = imageFragment;
            } else if (tab == 3) {
                if (this.mineFragment == null) {
                    this.mineFragment = new UserFragment();
                }
                tabFragment = this.mineFragment;
            }
        } else {
            if (this.menuFragment == null) {
                this.menuFragment = new ColsFragment();
            }
            tabFragment = this.menuFragment;
        }
        if (tabFragment != null) {
            // An already added fragment is shown and every other one hidden; a new one is added to
            // the container after all existing ones are hidden.
            if (getSupportFragmentManager().getFragments().contains(tabFragment)) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
                for (Fragment fragment : fragments) {
                    if (!Intrinsics.areEqual(fragment, tabFragment)) {
                        transaction.hide(fragment);
                    } else {
                        transaction.show(fragment);
                    }
                }
            } else {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                Intrinsics.checkNotNullExpressionValue(fragments, "supportFragmentManager.fragments");
                Iterator<Fragment> it = fragments.iterator();
                while (it.hasNext()) {
                    transaction.hide(it.next());
                }
                transaction.add(2131231419, tabFragment);
                transaction.show(tabFragment);
            }
        }
        // Allows the commit even after the state has been saved; the change may then be lost if
        // the activity is recreated.
        transaction.commitAllowingStateLoss();
        // Only tab 1 runs the slide-in of the right menu.
        if (tab == 1) {
            if (!(tabFragment instanceof ColsFragment)) {
                tabFragment = null;
            }
            ColsFragment colsFragment = (ColsFragment) tabFragment;
            if (colsFragment != null && colsFragment.getActivity() != null) {
                colsFragment.setRightMenuAnimating(false);
                // Removing the pending hide first leaves only one hide scheduled, 2000 ms
                // from this switch.
                colsFragment.cancelTimeOutJob();
                colsFragment.beginJob();
                FragmentActivity activity = colsFragment.getActivity();
                if (activity != null) {
                    int screenWidth = DisplayTool.screenWidth(activity);
                    if (colsFragment.getActivity() != null) {
                        colsFragment.setRightMenuAnimating(true);
                        colsFragment.getRightMenu().clearAnimation();
                        // The menu's x moves from the screen width to the screen width minus the
                        // menu width over 200 ms; for example, 1080 and a 300 px menu give 1080 to
                        // 780.
                        ValueAnimator slideAnimator = ValueAnimator.ofInt(screenWidth, screenWidth - colsFragment.getRightMenu().getWidth());
                        Intrinsics.checkNotNullExpressionValue(slideAnimator, "ofInt(screenWidth, screenWidth - rightMenu.width)");
                        slideAnimator.setDuration(200L);
                        slideAnimator.addUpdateListener(animator -> colsFragment.getRightMenu().setX((Integer) animator.getAnimatedValue()));
                        slideAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The animating flag stays true only until the slide ends.
                                colsFragment.setRightMenuAnimating(false);
                            }
                        });
                        slideAnimator.start();
                    }
                }
            }
        }
        // Runs after the switch so the bar colors match the new tab.
        reloadColor();
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the exception is thrown as is and the return type is
        // never reached.
        throw (T) thrown;
    }
}
