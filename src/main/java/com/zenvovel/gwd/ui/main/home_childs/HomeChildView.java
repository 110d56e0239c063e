package com.zenvovel.gwd.ui.main.home_childs;

import actions.DelayedAction;
import actions.LoadingRetryListener;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.concurrent.futures.MapUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.FamousCallback;
import callbacks.PoemCallback;
import callbacks.RecommendOptions;
import callbacks.ResultAction;

import checks.Checks;

import childview.ListObserver;
import childview.ScrollListener;
import childview.SimpleDecoration;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.MainActivity;
import com.zenvovel.gwd.R;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.push.service.AppContext;

import core.AppLog;
import core.AppState;
import core.ChannelType;
import core.Config;
import core.SpecialChannels;
import core.Subclass;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import links.ActionRouter;

import listeners.TableItemListener;

import local.z.androidshared.unit.LoadingView;

import model.ChildListModel;

import net.HttpRequest;
import net.Params;

import observers.ObserverAction;
import observers.ObserverWrapper;

import pager.BaseChildView;

import parse.JsonCallback;
import parse.LocalLists;

import receiver.RefreshUiListener;
import receiver.RefreshUiReceiver;

import refs.BoolRef;

import shared.SharedCompanion;

import table.TableDelegate;
import table.TableManager;

import tasks.RefreshTask;

import text.TextUtil;

import theme.ColorBgConfig;

import tools.MainHandler;
import tools.Prefs;

/**
 * One channel page of the home list. The channel type decides the loading style, the request sent,
 * whether load-more applies and whether a periodic refresh task is posted.
 */
public final class HomeChildView extends BaseChildView implements TableDelegate, RefreshUiListener {
    public LoadingView loadingView;
    public ChildListModel model;
    public TableManager tableManager;
    public RefreshUiReceiver rmr;
    public boolean special;
    public SimpleDecoration simpleDecoration;
    public String listenKey;

    public HomeChildView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Application application = AppState.application;
        this.simpleDecoration = new SimpleDecoration(AppContext.get().getResources().getDimensionPixelSize(R.dimen.recyclerview_divider_width));
        this.listenKey = "";
    }

    @Override
    public final void loadMore() {
        // Advances to the next page before fetching, so getCont requests the new index.
        setIndex(getIndex() + 1);
        getCont();
    }

    @Override
    public final void release() {
        super.release();
        // The receiver exists only after initData has run. This unregister pairs with the
        // registration there.
        RefreshUiReceiver receiver = this.rmr;
        if (receiver != null) {
            Application application = AppState.application;
            LocalBroadcastManager.getInstance(AppContext.get()).unregisterReceiver(receiver);
        }
    }

    @Override
    public final void refresh() {
        setIndex(1);
        getCont();
    }

    @Override
    public final void initView() {
        setRegistry(this);
        setModel((ChildListModel) new ViewModelProvider(this).get(ChildListModel.class));
        LiveData listData = getModel().listData;
        ListObserver listObserver = new ListObserver(this);
        listData.observe(this, new ObserverWrapper(3, listObserver));
        LiveData recommendData = getModel().recommendData;
        ObserverAction recommendObserver = new ObserverAction(2, this);
        recommendData.observe(this, new ObserverWrapper(3, recommendObserver));
        View findViewById = findViewById(R.id.loading_view);
        Checks.checkValue(findViewById, "findViewById(R.id.loading_view)");
        setLoadingView((LoadingView) findViewById);
        getLoadingView().setCsInfo(new ColorBgConfig("background", 0.0f, null, 0, 0.0f, 0, 0, 0, 0, false, 1022));
        getLoadingView().setType(0);
        getLoadingView().setListener(new LoadingRetryListener(10, this));
        findViewById(R.id.month).setVisibility(8);
        // Without a live main activity the table manager stays unset. Any later getTableManager
        // call then throws.
        MainActivity mainActivity = (MainActivity) MainActivity.stateHolder.activityRef().get();
        if (mainActivity == null) {
            return;
        }
        View findViewById2 = findViewById(R.id.refreshLayout);
        Checks.checkValue(findViewById2, "findViewById(R.id.refreshLayout)");
        View findViewById3 = findViewById(R.id.listView);
        Checks.checkValue(findViewById3, "findViewById(R.id.listView)");
        RecyclerView view = (RecyclerView) findViewById3;
        setTableManager(new TableManager(mainActivity, findViewById2, view));
        TableManager tableManager = getTableManager();
        TableManager tableManager2 = getTableManager();
        // The item listener holds the table manager only weakly.
        WeakReference weakReference = new WeakReference<>(tableManager2);
        TableItemListener listener = new TableItemListener(mainActivity, weakReference);
        tableManager.getClass();
        tableManager.listener = listener;
        getTableManager().delegate = this;
        getTableManager().recyclerView.addOnScrollListener(new ScrollListener(this));
    }

    @Override
    public final void handleAction(int position, String msg, String url) {
        ActionRouter.route(msg, url);
    }

    @Override
    public final void onItemEvent(int position, int value, String info) {
    }

    @Override
    public final void initData() {
        String type = getChannel().type;
        int poemType = 2;
        if (Checks.areEqual(type, "Poem")) {
            // Compact mode uses loading style 1 for poems instead of 2.
            getLoadingView().setType(AppState.compactMode ? 1 : poemType);
        } else if (Checks.areEqual(type, "Famous")) {
            getLoadingView().setType(2);
        } else if (Checks.areEqual(type, "Book")) {
            getLoadingView().setType(5);
        } else {
            getLoadingView().setType(0);
        }
        if (Checks.areEqual(getChannel().type, "Book")) {
            getTableManager().canLoadMore = false;
        }
        // Special channels are filled from local lists in getCont and never hit the network.
        if (SpecialChannels.names.contains(getChannel().name)) {
            this.special = true;
        }
        // Load-more starts disabled for every channel type.
        getTableManager().canLoadMore = false;
        // The receiver is created once and reused, but it is registered again on each initData
        // call.
        if (this.rmr == null) {
            RefreshUiReceiver receiver = new RefreshUiReceiver();
            this.rmr = receiver;
            receiver.listener = this;
        }
        Application application = AppState.application;
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.get());
        RefreshUiReceiver receiver2 = this.rmr;
        Checks.checkNotNull(receiver2);
        localBroadcastManager.registerReceiver(receiver2, new IntentFilter("refresh_ui_key"));
    }

    @Override
    public void getCont() {
        // For the recommend feed (Undefined type), stores the fetch time in seconds.
        // overTimeReloadCheck compares against this value.
        if (AppLog.channelType(getChannel().type) == ChannelType.Undefined) {
            Object prefs = Prefs.instance;
            Prefs.putInt((int) (System.currentTimeMillis() / 1000), "recommendleave");
        }
        // Pages start at 1. A zero or negative index is reset to 1.
        if (getIndex() <= 0) {
            setIndex(1);
        }
        if (this.special) {
            // Returns before scheduleRefresh, so local lists never get a refresh task.
            getModel().listData.postValue(LocalLists.load(getChannel().name));
            return;
        }
        String type = getChannel().type;
        if (Checks.areEqual(type, "Poem")) {
            Params params = new Params();
            params.put("page", getIndex());
            String filterType = getChannel().filterType;
            // At most one filter key is set per request. An unknown filterType sends only the
            // page.
            if (Checks.areEqual(filterType, "Leixing")) {
                params.put("tstr", getChannel().name);
            } else if (Checks.areEqual(filterType, "Chaodai")) {
                params.put("cstr", getChannel().name);
            } else if (Checks.areEqual(filterType, "Author")) {
                params.put("astr", getChannel().name);
            } else if (Checks.areEqual(filterType, "Xingshi")) {
                params.put("xstr", getChannel().name);
            }
            Subclass subclass = AppLog.subclassOf(getChannel().filterType);
            String filterName = getChannel().name;
            int index = getIndex();
            ChildListModel model = getModel();
            Checks.checkParam(subclass, "subclass");
            Checks.checkParam(filterName, "filterName");
            Checks.checkParam(model, "model");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "首页诗文");
            App app = App.instance;
            MobclickAgent.onEvent(SharedCompanion.appContext(), "mbrowse", hashMap);
            BoolRef byAuthor = new BoolRef();
            ConcurrentHashMap values = params.map;
            String filterValue;
            // Reads the filter back from params in the same precedence. byAuthor is true only for
            // an author filter, and "不限" is used when no filter key exists.
            if (values.containsKey("tstr")) {
                filterValue = String.valueOf(values.get("tstr"));
            } else if (values.containsKey("cstr")) {
                filterValue = String.valueOf(values.get("cstr"));
            } else if (values.containsKey("astr")) {
                filterValue = String.valueOf(values.get("astr"));
                byAuthor.value = true;
            } else {
                filterValue = values.containsKey("xstr") ? String.valueOf(values.get("xstr")) : "不限";
            }
            // The trimmed value is discarded.
            TextUtil.trim(filterValue).toString();
            HttpRequest.fetch(new HttpRequest(), "api/shiwen/Default240104.aspx", params, 0L, false, null, false,
                    new PoemCallback(subclass, filterName, index, byAuthor, model), 60);
        } else if (Checks.areEqual(type, "Famous")) {
            Params params = new Params();
            params.put("page", getIndex());
            String filterType = getChannel().filterType;
            if (Checks.areEqual(filterType, "Leixing")) {
                params.put("tstr", getChannel().name);
            } else if (Checks.areEqual(filterType, "Chaodai")) {
                params.put("cstr", getChannel().name);
            } else if (Checks.areEqual(filterType, "Author")) {
                params.put("astr", getChannel().name);
            } else if (Checks.areEqual(filterType, "Xingshi")) {
                params.put("xstr", getChannel().name);
            }
            Subclass subclass = AppLog.subclassOf(getChannel().filterType);
            String filterName = getChannel().name;
            int index = getIndex();
            ChildListModel model = getModel();
            Checks.checkParam(subclass, "subclass");
            Checks.checkParam(filterName, "filterName");
            Checks.checkParam(model, "model");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "首页名句");
            App app = App.instance;
            MobclickAgent.onEvent(SharedCompanion.appContext(), "mbrowse", hashMap);
            HttpRequest.fetch(new HttpRequest(), "api/mingju/Default231008.aspx", params, 0L, false, null, false,
                    new FamousCallback(subclass, filterName, index, model), 60);
        } else if (Checks.areEqual(type, "Book")) {
            String newId = getChannel().newId;
            ChildListModel model = getModel();
            Checks.checkParam(newId, "newId");
            Checks.checkParam(model, "model");
            // Book requests send only the id and no page number.
            HashMap hashMap = MapUtil.mapOf("type", "首页古籍");
            App app = App.instance;
            MobclickAgent.onEvent(SharedCompanion.appContext(), "mbrowse", hashMap);
            ResultAction action = new ResultAction(0, model);
            Params params = new Params();
            params.put("id", newId);
            HttpRequest.fetch(new HttpRequest(), "api/guwen/book231008.aspx", params, 0L, false, null, false,
                    new JsonCallback(false, false, action), 60);
        } else {
            int index = getIndex();
            ResultAction callback = new ResultAction(1, this);
            HashMap hashMap = MapUtil.mapOf("type", "首页推荐");
            App app = App.instance;
            MobclickAgent.onEvent(SharedCompanion.appContext(), "mbrowse", hashMap);
            Params paramMap = new Params();
            paramMap.put("page", index);
            HttpRequest request = new HttpRequest();
            Config.instance.getClass();
            // Recommend requests go to the configured endpoint with default recommend options. The
            // callback is wrapped in a DelayedAction.
            HttpRequest.fetch(request, Config.recommendApi, paramMap, 0L, false, RecommendOptions.DEFAULT, false, new DelayedAction(1, callback), 44);
        }
        // Runs for every network-backed type. scheduleRefresh itself skips the Undefined and Book
        // types.
        scheduleRefresh(true);
    }

    public final String getListenKey() {
        return this.listenKey;
    }

    public final LoadingView getLoadingView() {
        LoadingView loadingView = this.loadingView;
        if (loadingView != null) {
            return loadingView;
        }
        Checks.uninitialized("loadingView");
        throw null;
    }

    public final ChildListModel getModel() {
        ChildListModel model = this.model;
        if (model != null) {
            return model;
        }
        Checks.uninitialized("model");
        throw null;
    }

    public final RefreshUiReceiver getRmr() {
        return this.rmr;
    }

    public final SimpleDecoration getSimpleDecoration() {
        return this.simpleDecoration;
    }

    public final TableManager getTableManager() {
        TableManager tableManager = this.tableManager;
        if (tableManager != null) {
            return tableManager;
        }
        Checks.uninitialized("tableManager");
        throw null;
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void reload() {
        // Unlike refresh, this clears the existing rows and table state before fetching page 1.
        setIndex(1);
        getTableManager().clearData();
        getTableManager().resetState();
        getCont();
    }

    @Override
    public final void onItemSelected(int position) {
    }

    // Reloads the list when the recommend channel was left longer than the allowed time.
    public final void overTimeReloadCheck() {
        // Limits are in seconds: 60 in debug builds, otherwise 7200 (2 hours).
        int limit = AppState.debug ? 60 : 7200;
        long currentTimeMillis = System.currentTimeMillis();
        long millis = 1000;
        int now = (int) (currentTimeMillis / millis);
        Object prefs = Prefs.instance;
        // A missing timestamp defaults to now, giving 0 and no reload. Example: left at 1000, now
        // 8300, so elapsed is 7300 > 7200 and the list reloads.
        int elapsed = now - Prefs.getInt("recommendleave", (int) (System.currentTimeMillis() / millis));
        AppLog.log("recommend 时间差: " + elapsed + "秒");
        if (elapsed > limit) {
            reload();
            AppLog.log("recommend overTimeReloadCheck!!!!!!!!!!!!!!!!");
        }
    }

    @Override
    public final void handleLongAction(int position, String msg, String url) {
        ActionRouter.routeLong(msg, url);
    }

    @Override
    public final void onRefreshUi(String key) {
        StringBuilder sb = new StringBuilder("xxxxxxxxxxx:");
        sb.append(this.listenKey);
        sb.append("  key:");
        sb.append(key);
        AppLog.log(sb.toString());
        // Reads the field directly because getTableManager throws when it is unset. Only a
        // broadcast whose key equals listenKey redraws the list.
        if (this.tableManager != null && Checks.areEqual(this.listenKey, key)) {
            getTableManager().getAdapter().notifyDataSetChanged();
        }
    }

    public final void scheduleRefresh(boolean enabled) {
        // The recommend feed and book channels never get a refresh task.
        if (AppLog.channelType(getChannel().type) == ChannelType.Undefined || AppLog.channelType(getChannel().type) == ChannelType.Book) {
            return;
        }
        Handler handler = MainHandler.handler;
        // A zero delay still queues the task on the main handler, so it runs after the current
        // message finishes.
        MainHandler.postDelayed(0L, new RefreshTask(this, enabled, 2));
    }

    public final void setListenKey(String listenKey) {
        Checks.checkParam(listenKey, "<set-?>");
        this.listenKey = listenKey;
    }

    public final void setLoadingView(LoadingView loadingView) {
        Checks.checkParam(loadingView, "<set-?>");
        this.loadingView = loadingView;
    }

    public final void setModel(ChildListModel model) {
        Checks.checkParam(model, "<set-?>");
        this.model = model;
    }

    public final void setRmr(RefreshUiReceiver rmr) {
        this.rmr = rmr;
    }

    public final void setSimpleDecoration(SimpleDecoration simpleDecoration) {
        Checks.checkParam(simpleDecoration, "<set-?>");
        this.simpleDecoration = simpleDecoration;
    }

    public final void setSpecial(boolean special) {
        this.special = special;
    }

    public final void setTableManager(TableManager tableManager) {
        Checks.checkParam(tableManager, "<set-?>");
        this.tableManager = tableManager;
    }
}
