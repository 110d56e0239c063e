/*
 * Lists rows for one pager page, for the channel it was given. The rows come from the recommend
 * feed, from poems, famous lines or books filtered by the channel, or from a local special list.
 * getCont picks the source from the channel and the page index, and the rows and network status
 * arrive through HomeListModel's LiveData. The observers set in onCreated replace or append rows
 * and call reset, which updates the loading view and the no-more footer. TableManager calls back
 * into tableRefresh and tableMore for pull-to-refresh and load-more. onCreated must run first,
 * because the model, loading-view and table-manager getters throw until it sets them.
 */
package com.zenvovel.gwd.ui.main.home_childs;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.R;
import com.zenvovel.gwd.data_model.HomeListModel;
import com.zenvovel.gwd.data_repository.RepositoryHomeList;
import com.zenvovel.gwd.unit.zpager.ZView;

import java.util.List;

import kotlin.Unit;

import local.z.androidshared.ConstShared;
import local.z.androidshared.ConstantsNav;
import local.z.androidshared.GlobalFunKt;
import local.z.androidshared.Shared;
import local.z.androidshared.context.receivers.UIMsgReceiver;
import local.z.androidshared.data.entity.ListEntity;
import local.z.androidshared.data_repository.RepositorySpecialList;
import local.z.androidshared.datacenter.AsyncCallback;
import local.z.androidshared.datacenter.AsyncPackage;
import local.z.androidshared.libs.myhttp.MyHttpParams;
import local.z.androidshared.libs.table.TableDelegate;
import local.z.androidshared.libs.table.TableManager;
import local.z.androidshared.tools.SharePreferenceTool;
import local.z.androidshared.tools.ThreadTool;
import local.z.androidshared.ui.AllAdapter;
import local.z.androidshared.unit.BaseActivitySharedS2;
import local.z.androidshared.unit.LoadingView;
import local.z.androidshared.unit.ui_colorsize_base.CSInfo;

public final class HomeChildView extends ZView implements TableDelegate, UIMsgReceiver.KeyRefreshUI {
    public LoadingView loadingView;
    public HomeListModel model;
    public TableManager tableManager;
    /**
     * Listens for local "refresh_ui_key" broadcasts; it is made in onCreatedView and then reused.
     */
    public UIMsgReceiver rmr;
    /**
     * True when the channel name is in ConstantsNav's special list; getCont then reads local data
     * instead of the network.
     */
    public boolean special;
    /**
     * Empty until set, so until then callRefreshUI matches only an empty broadcast key.
     */
    public String listenKey;

    public HomeChildView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.listenKey = "";
    }

    /** A home page for one channel; HomeFragment sets its channel before it is shown. */
    public static HomeChildView createView(Context context) {
        // Inflated with no parent, so layout params from the XML root apply only once a parent
        // takes the view.
        return (HomeChildView) LayoutInflater.from(context).inflate(R.layout.view_home_child, null);
    }

    @Override
    public final void tableMore() {
        // Any index above 1 makes the list observer append, so the next page extends the rows.
        setIndex(getIndex() + 1);
        getCont();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UIMsgReceiver receiver = this.rmr;
        if (receiver != null) {
            // Only unregisters; rmr stays set, and onCreatedView registers it again.
            LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(receiver);
        }
    }

    @Override
    public final void tableRefresh() {
        // Page 1 makes the list observer clear the old rows when the new ones arrive, so they stay
        // visible until then.
        setIndex(1);
        getCont();
    }

    @Override
    public final void tableUp() {
    }

    @Override
    public final void tableDown() {
    }

    @Override
    public final void onCreated() {
        setRegistry(this);
        // The model is scoped to this view, and the observers below are bound to the view's
        // lifecycle.
        setModel(new ViewModelProvider(this).get(HomeListModel.class));
        getModel().getList().observe(this, list -> {
            // Page 1 replaces the rows, a later page is appended to them.
            if (getIndex() <= 1) {
                getTableManager().getAdapter().getList().clear();
            }
            getTableManager().getAdapter().getList().addAll(list);
            reset();
        });
        getModel().getNetStatus().observe(this, status -> {
            // Any status other than "OK" stops both spinners and shows the status as the error
            // text; the rows stay as they were.
            if (!"OK".equals(status)) {
                getTableManager().stopRefresh();
                getTableManager().stopLoadMore();
                getLoadingView().showWrong(status);
            }
        });
        View findViewById = findViewById(R.id.loading_view);
        setLoadingView((LoadingView) findViewById);
        getLoadingView().setCsInfo(new CSInfo("background", 0.0f, null, 0, 0.0f, 0, 0, 0, 0, false));
        getLoadingView().setType(0);
        getLoadingView().setListener(() -> {
            // Retry fetches the page that failed.
            getLoadingView().showLoad();
            getCont();
            return Unit.INSTANCE;
        });
        findViewById(R.id.month).setVisibility(View.GONE);
        // The page is inflated in the main activity (HomeFragment's inflater), which the table's
        // cells open their screens from. Without it the table manager stays unset.
        BaseActivitySharedS2 mainActivity = getContext() instanceof BaseActivitySharedS2 ? (BaseActivitySharedS2) getContext() : null;
        if (mainActivity == null) {
            return;
        }
        View findViewById2 = findViewById(R.id.refreshLayout);
        View findViewById3 = findViewById(R.id.listView);
        RecyclerView view = (RecyclerView) findViewById3;
        setTableManager(new TableManager(mainActivity, (SwipeRefreshLayout) findViewById2, view, new AllAdapter(mainActivity)));
        getTableManager().setDelegate(this);
    }

    @Override
    public final void onCreatedView() {
        String type = getChannel().getCategoryStr();
        int poemType = 2;
        if (type.equals("Poem")) {
            // Simple mode uses loading style 1 for poems instead of 2.
            getLoadingView().setType(Shared.INSTANCE.isSimpleMode() ? 1 : poemType);
        } else if (type.equals("Famous")) {
            getLoadingView().setType(2);
        } else if (type.equals("Book")) {
            getLoadingView().setType(5);
        } else {
            getLoadingView().setType(0);
        }
        if (getChannel().getCategoryStr().equals("Book")) {
            // Books come in one request by newId with no page number, so load-more is turned off.
            getTableManager().setLoadMoreEnabled(false);
        }
        // Special channels are filled from local lists in getCont and never hit the network, so
        // they have no further pages.
        if (ConstantsNav.INSTANCE.getSpecialArr().contains(getChannel().getNameStr())) {
            this.special = true;
            getTableManager().setLoadMoreEnabled(false);
        }
        // The receiver is created once and reused, but it is registered again on each attach.
        if (this.rmr == null) {
            UIMsgReceiver receiver = new UIMsgReceiver();
            this.rmr = receiver;
            receiver.setHost(this);
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.getInstance());
        UIMsgReceiver receiver2 = this.rmr;
        // Registered on each onCreatedView and dropped in onDetachedFromWindow, so each attach
        // pairs with one detach.
        localBroadcastManager.registerReceiver(receiver2, new IntentFilter("refresh_ui_key"));
    }

    /** Loads the page when it is first shown; a page that already has rows keeps them. */
    public final void initPage() {
        // An empty adapter is the only sign of a first show here.
        if (getTableManager().getAdapter().getList().isEmpty()) {
            getLoadingView().showLoad();
            getCont();
        } else {
            getLoadingView().showCont();
        }
    }

    /** Tapping the selected tab again goes back to the top and reloads page 1. */
    @Override
    public final void reselected() {
        setIndex(1);
        getTableManager().stopScroll();
        getTableManager().getRecyclerView().scrollToPosition(0);
        // The refresh spinner shows while getCont fetches page 1.
        getTableManager().autoRefresh();
        getCont();
    }

    /**
     * Runs after each delivered list: it shows content or the empty state, stops the spinners,
     * then sets the footer.
     */
    public final void reset() {
        if (!getTableManager().getAdapter().getList().isEmpty()) {
            getLoadingView().showCont();
        } else {
            getLoadingView().showNothing();
        }
        getTableManager().stopRefresh();
        getTableManager().stopLoadMore();
        getTableManager().refreshUI();
        // The recommend feed knows its page count; filter pages know whether a next page exists.
        if (getChannel().getCategory() == ConstShared.Category.Undefined) {
            // Example: with maxPage 5, page 5 shows "no more" and page 3 keeps load-more open.
            if (getIndex() >= getModel().getMaxPage()) {
                getTableManager().showNoMore();
            } else {
                getTableManager().resetNoMore();
            }
        } else if (getModel().getHasNextPage()) {
            getTableManager().resetNoMore();
        } else {
            getTableManager().showNoMore();
        }
    }

    @Override
    public void getCont() {
        if (getChannel().getCategory() == ConstShared.Category.Undefined) {
            // Each recommend load saves the time in seconds; overTimeReloadCheck measures from it.
            SharePreferenceTool.INSTANCE.save("recommendleave", (int) (System.currentTimeMillis() / 1000));
        }
        // An index of 0 or below is treated as page 1.
        if (getIndex() <= 0) {
            setIndex(1);
        }
        if (this.special) {
            // Returns before scheduleRefresh, so local lists never get a refresh task. The list is
            // fetched off the main thread.
            String name = getChannel().getNameStr();
            ThreadTool.INSTANCE.post(0L, () -> {
                getModel().getList().postValue(RepositorySpecialList.INSTANCE.getSpecialNormal(name));
                return Unit.INSTANCE;
            });
            return;
        }
        String type = getChannel().getCategoryStr();
        if (type.equals("Poem")) {
            // Sends the page plus one filter key chosen by the subclass; an unknown subclass sends
            // only the page.
            MyHttpParams params = new MyHttpParams();
            params.put("page", getIndex());
            String filterType = getChannel().getSubclassStr();
            if (filterType.equals("Leixing")) {
                params.put("tstr", getChannel().getNameStr());
            } else if (filterType.equals("Chaodai")) {
                params.put("cstr", getChannel().getNameStr());
            } else if (filterType.equals("Author")) {
                params.put("astr", getChannel().getNameStr());
            } else if (filterType.equals("Xingshi")) {
                params.put("xstr", getChannel().getNameStr());
            }
            ConstShared.Subclass subclass = getChannel().getSubclass();
            String filterName = getChannel().getNameStr();
            int index = getIndex();
            HomeListModel model = getModel();
            RepositoryHomeList.INSTANCE.getPoem(subclass, filterName, index, params, model);
        } else if (type.equals("Famous")) {
            MyHttpParams params = new MyHttpParams();
            params.put("page", getIndex());
            String filterType = getChannel().getSubclassStr();
            if (filterType.equals("Leixing")) {
                params.put("tstr", getChannel().getNameStr());
            } else if (filterType.equals("Chaodai")) {
                params.put("cstr", getChannel().getNameStr());
            } else if (filterType.equals("Author")) {
                params.put("astr", getChannel().getNameStr());
            } else if (filterType.equals("Xingshi")) {
                params.put("xstr", getChannel().getNameStr());
            }
            ConstShared.Subclass subclass = getChannel().getSubclass();
            String filterName = getChannel().getNameStr();
            int index = getIndex();
            HomeListModel model = getModel();
            RepositoryHomeList.INSTANCE.getFamous(subclass, filterName, index, params, model);
        } else if (type.equals("Book")) {
            String newId = getChannel().getNewId();
            HomeListModel model = getModel();
            RepositoryHomeList.INSTANCE.getBook(newId, model);
        } else {
            int index = getIndex();
            HomeListModel model = getModel();
            // The recommend feed reports its page count with the list.
            RepositoryHomeList.INSTANCE.getHome(index, new AsyncCallback() {
                @Override
                public void onAsyncCallback(AsyncPackage.PageNumber result) {
                    model.setMaxPage(result.getSumPage());
                    // A double cast to hand the result list to the observer as ListEntity rows,
                    // unchecked.
                    model.getList().postValue((List<ListEntity>) (List<?>) result.getList());
                }

                @Override
                public void onStatusChanged(String status) {
                    // Non-"OK" statuses reach the netStatus observer in onCreated.
                    model.getNetStatus().postValue(status);
                }
            });
        }
        // For channels that use it, the spinner is started on the main thread; see
        // scheduleRefresh.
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
        throw new IllegalStateException("lateinit property loadingView has not been initialized");
    }

    public final HomeListModel getModel() {
        HomeListModel model = this.model;
        if (model != null) {
            return model;
        }
        throw new IllegalStateException("lateinit property model has not been initialized");
    }

    public final UIMsgReceiver getRmr() {
        return this.rmr;
    }

    public final TableManager getTableManager() {
        TableManager tableManager = this.tableManager;
        if (tableManager != null) {
            return tableManager;
        }
        throw new IllegalStateException("lateinit property tableManager has not been initialized");
    }

    public final void reload() {
        setIndex(1);
        // Unlike tableRefresh, the rows are cleared at once, so the list is empty until page 1
        // arrives.
        getTableManager().getAdapter().getList().clear();
        getTableManager().refreshUI();
        getTableManager().resetNoMore();
        getCont();
    }

    // Reloads the list when the recommend channel was left longer than the allowed time.
    public final void overTimeReloadCheck() {
        // Seconds: 60 in debug builds, otherwise 7200 (two hours).
        int limit = Shared.INSTANCE.isDebug() ? 60 : 7200;
        long currentTimeMillis = System.currentTimeMillis();
        long millis = 1000;
        int now = (int) (currentTimeMillis / millis);
        // With no saved time the default is now, so elapsed is 0 and nothing reloads. Example:
        // saved 1000, now 8300 gives 7300 > 7200, so the page reloads.
        int elapsed = now - SharePreferenceTool.INSTANCE.getInt("recommendleave", (int) (System.currentTimeMillis() / millis));
        GlobalFunKt.mylog("recommend 时间差: " + elapsed + "秒");
        if (elapsed > limit) {
            reload();
            GlobalFunKt.mylog("recommend overTimeReloadCheck!!!!!!!!!!!!!!!!");
        }
    }

    @Override
    public final void callRefreshUI(String key) {
        StringBuilder sb = new StringBuilder("xxxxxxxxxxx:");
        sb.append(this.listenKey);
        sb.append("  key:");
        sb.append(key);
        GlobalFunKt.mylog(sb.toString());
        // Reads the field rather than the getter, which would throw if a broadcast came before
        // onCreated set the table manager or if it was never set.
        if (this.tableManager != null && this.listenKey.equals(key)) {
            getTableManager().getAdapter().notifyDataSetChanged();
        }
    }

    public final void scheduleRefresh(boolean enabled) {
        // Recommend and Book channels get no refresh spinner.
        if (getChannel().getCategory() == ConstShared.Category.Undefined || getChannel().getCategory() == ConstShared.Category.Book) {
            return;
        }
        // Posted to the main thread because autoRefresh works on views.
        ThreadTool.INSTANCE.postMain(0L, () -> {
            if (enabled) {
                getTableManager().autoRefresh();
            }
            return Unit.INSTANCE;
        });
    }

    public final void setListenKey(String listenKey) {
        this.listenKey = listenKey;
    }

    public final void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public final void setModel(HomeListModel model) {
        this.model = model;
    }

    public final void setRmr(UIMsgReceiver rmr) {
        this.rmr = rmr;
    }

    public final void setSpecial(boolean special) {
        this.special = special;
    }

    public final void setTableManager(TableManager tableManager) {
        this.tableManager = tableManager;
    }
}
