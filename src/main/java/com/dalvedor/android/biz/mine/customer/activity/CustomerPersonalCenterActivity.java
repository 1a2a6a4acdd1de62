/*
 * Shows the signed-in user's favorited or remarked stores as a paged, pull-to-refresh list, and
 * lets the user open a store, edit its note or drop it from the list. initData picks the mode and
 * posts the first refreshData. refreshData resets to page 1 and bumps requestSeq, then loadStores
 * fetches the current pageIndex and hands the reply to showStores or showLoadError on the main
 * thread. The more button on a row opens CustomerDataOperationDialog, whose action passes through
 * a confirm prompt to cancelFavorite or deleteNote. A CustomerChangedEvent from the event bus
 * triggers a full refresh, and the subscription is dropped in onDestroy.
 */
package com.dalvedor.android.biz.mine.customer.activity;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle3.android.ActivityEvent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.customer.api.router.MapStoreDetailsLauncher;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.customer.adapter.CustomerPersonalCenterAdapter;
import com.dalvedor.android.biz.mine.customer.dialog.CustomerDataOperationDialog;
import com.dalvedor.android.biz.mine.customer.event.CustomerChangedEvent;
import com.dalvedor.android.biz.mine.customer.model.FavoriteRealCompanyStore;
import com.dalvedor.android.biz.mine.customer.remote.CustomerRepository;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.Launcher;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心 - 收藏客户/备注客户
 */
public class CustomerPersonalCenterActivity extends BizActivity {


    // 收藏客户
    private static final int TYPE_FAVORITE = 0x11;
    // 备注客户
    private static final int TYPE_REMARK = 0x12;
    // 发送给跳转界面的key
    private static final String EXTRA_PAGE_TYPE = "pageType";

    private TitleBar titleBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;

    private CustomerPersonalCenterAdapter adapter;

    // 页码
    private int pageIndex = 1;
    // Incremented on every refresh; responses of earlier requests are ignored.
    private int requestSeq;
    // 收藏或备注类型
    private int pageType = TYPE_FAVORITE;

    // 当前登陆的user id
    private int userId;

    public static Intent newIntent(Context context, int pageType) {
        Intent intent = new Intent(context, CustomerPersonalCenterActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_customer_personal_center;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {

        titleBar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CustomerPersonalCenterAdapter();
        recyclerView.setAdapter(adapter);

        loadingView = findViewById(R.id.loading_view);
        loadingView.setEmptyDataContent("暂无收藏，快去添加一个吧～");
    }

    /**
     * Wires the user entry points: pull-down and empty-view taps go to refreshData, reaching the
     * list end calls loadStores for the next page, and the activity subscribes to the event bus,
     * which onDestroy undoes.
     */
    @Override
    public void initEvent() {

        // 下拉刷新
        refreshLayout.setOnRefreshListener(this::refreshData);
        // item点击
        adapter.setOnItemClickListener((OnItemClickListener) this::openStoreDetails);
        // item 子view 点击
        adapter.setOnItemChildClickListener((OnItemChildClickListener) this::onItemChildClick);
        // 添加上拉加载
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadStores);
        // empty click
        loadingView.setOnEmptyLayoutClickListener(this::onEmptyClick);
        // event bus
        EventBusUtils.register(this);
    }

    /**
     * 打开门店明细
     */
    private void openStoreDetails(BaseQuickAdapter adapter, View view, int position) {
        // Looks the row up by position in the activity's own adapter field, not through the
        // listener's adapter parameter.
        FavoriteRealCompanyStore data = this.adapter.getItem(position);
        assert data != null;
        // Navigation happens only when Launcher.check() returns true; otherwise the tap does
        // nothing.
        if (Launcher.check()) {
            Launcher.navigation(MapStoreDetailsLauncher.class)
                    .startActivity(mContext, data.getPKRealCompanyStore());
        }
    }

    /**
     * item 点击响应
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The adapter registers only iv_more_setting as a child click view, so this is the single
        // child action handled.
        if (view.getId() == R.id.iv_more_setting) {

            FavoriteRealCompanyStore data = this.adapter.getItem(position);
            assert data != null;

            // The same text labels the dialog button and fills the confirm prompt, e.g. favorites
            // mode gives 取消收藏 and then 确定要取消收藏吗？.
            String actionText = pageType == TYPE_FAVORITE ? "取消收藏" : "删除备注";
            CustomerDataOperationDialog dialog = new CustomerDataOperationDialog(this);
            dialog.setStoreName(data.getStoreName());
            // Both callbacks capture this row's data and its adapter position at the time the menu
            // opened.
            dialog.setNoteListener(() -> openNoteInformation(data));
            dialog.setActionButton(actionText, () -> showConfirmDialog(actionText, data, position));
            dialog.show();
        }
    }

    private void openNoteInformation(FavoriteRealCompanyStore data) {
        startActivity(CustomerNoteInformationActivity.newIntent(mContext,
                data.getStoreRemark(), data.getPKRealCompanyStore()));
    }

    /**
     * 双重检查，取消收藏或删除备注
     */
    private void showConfirmDialog(String actionText, FavoriteRealCompanyStore data, int position) {

        // The negative button has no listener, so it only closes the prompt; only the positive
        // button reaches onConfirmAction.
        new AlertDialog.Builder(this)
                .setMessage(String.format("确定要%s吗？", actionText))
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", (dialog, which) -> onConfirmAction(data, position, dialog, which))
                .show();
    }

    /**
     * Dispatches on pageType, so one confirm path either removes a favorite or clears a remark for
     * the same store key.
     */
    private void onConfirmAction(FavoriteRealCompanyStore data, int position, DialogInterface dialog, int which) {
        if (pageType == TYPE_FAVORITE) {
            cancelFavorite(data.getPKRealCompanyStore(), position);
        } else {
            deleteNote(data.getPKRealCompanyStore(), position);
        }
    }

    /**
     * Returns Unit.INSTANCE because the empty-layout listener is a Kotlin function type; the
     * Integer argument is ignored and a tap reloads from page 1.
     */
    private Unit onEmptyClick(Integer integer) {
        refreshData();
        return Unit.INSTANCE;
    }

    @Override
    public void initData() {

        // Read before the first request, since every repository call in this class sends userId.
        userId = UserCache.getUserID(mContext);

        // Only 0 or a missing extra selects favorites; any other value selects remarks and sets
        // the matching title.
        int type = getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0);
        if (type == 0) {
            titleBar.setTitleText("收藏客户");
            pageType = TYPE_FAVORITE;
        } else {
            titleBar.setTitleText("备注客户");
            pageType = TYPE_REMARK;
        }

        // Posting defers the first load to the view's message queue, so it runs after initData
        // returns rather than during setup.
        refreshLayout.post(this::refreshData);
    }

    /**
     * Resets paging and increments requestSeq so any in-flight refresh or load-more reply is
     * dropped on arrival; the spinner turned on here is also how showStores tells a refresh from a
     * load-more.
     */
    private void refreshData() {

        // Hides any empty or error page left by the previous load so the list and spinner are
        // visible again.
        loadingView.hide();

        pageIndex = 1;
        requestSeq++;
        refreshLayout.setRefreshing(true);

        loadStores();
    }

    /**
     * Fetches page pageIndex for the current mode; serves both the first page after refreshData
     * and each load-more.
     */
    private void loadStores() {

        String accessPath = (pageType == TYPE_FAVORITE)
                ? "FanxunPeople/GetFavoriteRealCompanyStores"
                : "FanxunPeople/GetRemarkRealCompanyStores";

        // The repository result is a map keyed by the requested model classes; the single class
        // added here is the key read back in onSuccess.
        List types = new ArrayList<>(1);
        types.add(FavoriteRealCompanyStore.class);
        final int seq = requestSeq;

        // Work runs on the io scheduler and results arrive on the main thread;
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
        // callback touches its views afterwards.
        CustomerRepository.getInstance(mContext)
                .loadPageMapped(accessPath, userId, pageIndex, types)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Map>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Map>() {
                    @Override
                    public void onSuccess(Map map) {
                        // A stale reply is discarded, e.g. one sent with seq 3 arriving after a
                        // refresh moved requestSeq to 4 leaves the list untouched.
                        if (seq != requestSeq) return;
                        showStores((List) SerializableUtils.cast((java.io.Serializable) map.get(types.get(0))));
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (seq != requestSeq) return;
                        showLoadError(e);
                    }
                });
    }

    /**
     * Merges one page into the list. A running refresh spinner means page 1, so the list is
     * replaced and scrolled to the top; otherwise the page is appended after the existing rows.
     */
    private void showStores(List<FavoriteRealCompanyStore> list) {

        if (list != null) {
            if (refreshLayout.isRefreshing()) {
                adapter.setList((Collection<FavoriteRealCompanyStore>) list);
                recyclerView.scrollToPosition(0);
                refreshLayout.setRefreshing(false);
            } else {
                adapter.addData((Collection<FavoriteRealCompanyStore>) list);
            }

            // A page of 20 or more counts as full: load-more stays open and pageIndex advances. A
            // shorter page ends paging, and loadMoreEnd hides its footer while fewer than 10 rows
            // are loaded. E.g. a first page of 7 shows no footer; pages of 20 then 5 give 25 rows
            // and a visible end footer.
            if (list.size() >= 20) { // 满20条还有下页，否则就是没有更多了
                adapter.getLoadMoreModule().loadMoreComplete();
                pageIndex++;
            } else {
                adapter.getLoadMoreModule().loadMoreEnd(adapter.getData().size() < 10);
            }

            // Emptiness is judged on all loaded rows, not this page, so an empty later page keeps
            // the list shown.
            if (!adapter.getData().isEmpty()) {
                loadingView.hide();
            } else {
                // 没有更多数据了, 展示emptyView
                loadingView.showType(LoadingView.EMPTY_DATA);
            }

        } else {
            // A null list ends whichever load is pending: it stops the refresh spinner, or it
            // marks the load-more footer as failed.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            } else {
                adapter.getLoadMoreModule().loadMoreFail();
            }
            showToast("请求数据错误");
        }
    }

    /**
     * Stops the pending refresh or load-more the same way as a null list; the full error page
     * appears only when no rows are loaded, so a failed load-more keeps the existing rows visible.
     */
    private void showLoadError(ApiException e) {

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
        }

        if (adapter.getData().isEmpty()) {
            // 错误加载页
            loadingView.showType(LoadingView.ERROR);
        }

        showToast(e.getMessage());
    }

    /**
     * 取消收藏客户
     *
     * @param pkStore  customer pk
     * @param position removed position
     */
    private void cancelFavorite(String pkStore, int position) {

        // On ret 200 the row at the position captured when the menu opened is removed; any other
        // ret leaves the list as it is and shows no message.
        CustomerRepository.getInstance(mContext)
                .updateFavorite(pkStore, userId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<JsonObject>() {

                    @Override
                    public void onStart() {
                        // Shows the loading indicator for the length of the request; onFinish
                        // hides it.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JsonObject jo) {
                        try {
                            if (jo.get("ret").getAsInt() == 200) {
                                if (adapter != null) {
                                    adapter.removeAt(position);
                                }
                                showToast("已取消收藏");
                            }
                        } catch (JsonIOException t) {
                            // Raised while reading the response body; the list is left unchanged.
                            showToast("数据错误");
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    /**
     * 删除客户备注
     *
     * @param pkStore  customer pk
     * @param position removed position
     */
    private void deleteNote(String pkStore, int position) {

        // Clears the remark by sending an empty string. On ret 200 the row is removed, and once no
        // rows remain the empty page is shown, because no refresh follows.
        CustomerRepository.getInstance(mContext)
                .updateRemark(pkStore, userId, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<JsonObject>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<JsonObject>() {

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JsonObject jo) {
                        try {
                            if (jo.get("ret").getAsInt() == 200) {
                                showToast("备注已删除");
                                if (adapter != null) {
                                    adapter.removeAt(position);
                                    if (adapter.getData().size() == 0) {
                                        loadingView.showType(LoadingView.EMPTY_DATA);
                                    }
                                }
                            }
                        } catch (JsonIOException t) {
                            showToast("数据错误");
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    /**
     * event bus, 收到事件后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomerChangedEvent event) {
        // Delivered on the main thread per the subscription mode; any CustomerChangedEvent,
        // whatever it holds, reloads from page 1.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initEvent; without it the destroyed activity would stay
        // subscribed to the bus.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
