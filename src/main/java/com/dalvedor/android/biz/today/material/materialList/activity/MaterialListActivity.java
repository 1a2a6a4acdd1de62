/*
 * Shows a paged, searchable list of materials: a tap opens a detail screen, and a long press opens
 * a popup that pins or unpins the item. refresh resets to page 1, increments requestSeq, captures
 * the search text and posts a fetch. fetchData sends keyword, page and pageSize, and passes each
 * response from the current request generation to handleData. handleData replaces the list while
 * the swipe spinner is showing and appends otherwise, then advances pageIndex. Load-more calls
 * fetchData again with that pageIndex, and a successful pin change runs refresh so the list
 * reloads from the top.
 */
package com.dalvedor.android.biz.today.material.materialList.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.material.api.MaterialApiService;
import com.dalvedor.android.biz.today.material.materialDetail.activity.MaterialDetailActivity;
import com.dalvedor.android.biz.today.material.materialList.adapter.MaterialListAdapter;
import com.dalvedor.android.biz.today.material.materialList.model.MaterialList;
import com.dalvedor.android.biz.today.material.materialList.model.MaterialListData;
import com.dalvedor.android.biz.today.material.materialList.popup.ActionPopup;
import com.dalvedor.android.biz.widget.ClearEditText;
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MaterialListActivity extends BizActivity {

    /**
     * Holds createIntent, the way other screens build the intent that launches this activity.
     */
    public static final Companion Companion = new Companion();

    private MaterialListAdapter adapter;
    /**
     * Single-entry long-press menu shown for items whose isTop is not 1.
     */
    private final List<String> topPopupItemList = CollectionsKt.listOf("置顶");
    /**
     * Single-entry long-press menu shown for items whose isTop equals 1.
     */
    private final List<String> notTopPopupItemList = CollectionsKt.listOf("取消置顶");

    /**
     * Next page to request. It starts at 1, refresh resets it to 1, and handleData advances it
     * only after a full page arrives.
     */
    private int pageIndex = 1;
    /**
     * Sent as the requested page length and also used by handleData as the threshold for whether
     * more pages may exist.
     */
    private int pageSize = 10;
    // Incremented on every refresh; responses of earlier requests are ignored.
    private int requestSeq;
    // Keyword taken from the search field by the last refresh and used for every page of that list.
    private String searchKeyword = "";

    /**
     * These static forwarders let the anonymous and inner classes below call the private instance
     * methods.
     */
    private static void refreshActivity(MaterialListActivity activity) {
        activity.refresh();
    }


    private static void handleDataStatic(MaterialListActivity activity, MaterialList data) {
        activity.handleData(data);
    }

    private static void setTopStatic(MaterialListActivity activity, String MaterialID, boolean isCancel) {
        activity.setTop(MaterialID, isCancel);
    }


    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_material_list;
    }


    /**
     * initEvent registers listeners on adapter, so it depends on the adapter created here already
     * existing.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvMaterialList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MaterialListAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initEvent() {
        MaterialListActivity activity = this;
        ((ClearEditText) findViewById(R.id.mEtSearch)).setOnEditorActionListener((v, actionId, event) -> {
            // 3 is the IME search action
            if (actionId == 3) {
                refresh();
                KeyboardUtils.hideKeyboard((Context) activity, (ClearEditText) findViewById(R.id.mEtSearch));
            }
            // Returning true consumes every editor action, not only the search action.
            return true;
        });
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout))
                .setOnRefreshListener(() -> refresh());
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new EmptyClickListener());

        // The tapped row's id, name and url are passed to the detail screen's intent builder.
        adapter.setOnItemClickListener((OnItemClickListener) (adAdapter, view, position) -> {
            MaterialListData item = (MaterialListData) adapter.getItem(position);
            startActivity(MaterialDetailActivity.Companion.createIntent(activity, item.getMaterialID(), item.getMaterialName(), item.getMaterialUrl()));
        });
        // The popup's menu is chosen from the item's isTop value at the moment of the long press.
        adapter.setOnItemLongClickListener((OnItemLongClickListener) (baseAdapter, v, position) -> {
            final ActionPopup actionPopup = new ActionPopup(v.getContext());
            actionPopup.setCancelable(false);
            MaterialListData item = (MaterialListData) adapter.getItem(position);
            actionPopup.show(
                    (View) v,
                    position,
                    0.0F,
                    0.0F,
                    item.isTop() == 1
                            ? activity.notTopPopupItemList
                            : activity.topPopupItemList,
                    new ActionPopup.ActionPopupListener() {
                        @Override
                        public void onItemClick(View v, int pos, int menu) {
                            MaterialListData item = (MaterialListData) adapter.getItem(pos);
                            // The item is looked up again by the popup's position. Any non-zero
                            // isTop sends a cancel request, and zero sends a pin request.
                            boolean isCancel = item.isTop() != 0;
                            setTopStatic(activity, item.getMaterialID(), isCancel);
                        }

                        @Override
                        public boolean onPopupShow(View v, View it, int type) {
                            return true;
                        }

                    });
            // The listener reports the long click as not handled.
            return false;
        });
        // Each load-more fetches the page that handleData left in pageIndex, using the keyword of
        // the last refresh.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> fetchData());

    }


    /**
     * The first load does not go through refresh, so the spinner is off and handleData appends
     * into the empty adapter. requestSeq stays 0 and the keyword stays empty.
     */
    @Override
    public void initData() {
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        fetchData();
    }

    private final void fetchData() {
        Map map = (Map) (new LinkedHashMap());
        // The keyword is the one taken by the last refresh, so text typed but not yet searched is
        // not used by load-more pages.
        map.put("keyword", searchKeyword);
        map.put("page", pageIndex);
        map.put("pageSize", pageSize);
        // The generation is captured at request time. Example: page 3 is in flight with seq 0,
        // then the user searches, so requestSeq becomes 1 and the page 3 reply is dropped.
        final int seq = requestSeq;
        MaterialApiService.Companion.getInstance(getMContext())
                .getMaterialList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((Observer) (new RespHandler<MaterialList>() {

                    @Override
                    public void onSuccess(MaterialList result) {
                        if (seq != requestSeq) return;
                        Intrinsics.checkNotNullParameter(result, "data");
                        handleDataStatic(MaterialListActivity.this, result);
                        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // A stale failure is also ignored, so it cannot stop the spinner or toast
                        // during a newer refresh.
                        if (seq != requestSeq) return;
                        Intrinsics.checkNotNullParameter(e, "e");
                        showToast(e.getMessage());
                        ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
                        // loadMoreFail is only signalled when a load-more was actually pending,
                        // not for a failed refresh.
                        if (adapter.getLoadMoreModule().isLoading()) {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                }));
    }


    /**
     * pageIndex, requestSeq and the keyword are updated synchronously, so any response arriving
     * after this point is already treated as stale.
     */
    private final void refresh() {
        pageIndex = 1;
        requestSeq++;
        searchKeyword = String.valueOf(((ClearEditText) findViewById(R.id.mEtSearch)).getText());
        ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout))
                .post((() -> {
                    ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                    ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(true);
                    fetchData();
                }));
    }


    private final void handleData(MaterialList result) {
        // The spinner state is the only thing that tells a refresh's first page apart from a
        // load-more page.
        if (((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).isRefreshing()) {
            adapter.setList(result);
            ((RecyclerView) findViewById(R.id.mRvMaterialList)).scrollToPosition(0);
            ((DalvedorSwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout)).setRefreshing(false);
        } else {
            adapter.addData(result);
        }

        // A full page suggests more may exist. With pageSize 10, a reply of 10 items completes the
        // load and moves pageIndex from 2 to 3. A reply of 7 ends loading and leaves pageIndex
        // unchanged.
        if (result.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
            pageIndex++;
        } else {
            adapter.getLoadMoreModule().loadMoreEnd(false);
        }

        // The check looks at the adapter's whole list after merging, so an empty later page does
        // not show the empty state while earlier items remain.
        if (!adapter.getData().isEmpty()) {
            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
        } else {
            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        }

    }

    /**
     * Sends MaterialID and IsCancel. On success it toasts and refreshes from page 1 so the new pin
     * order is loaded. On failure it only toasts and leaves the list as it is.
     */
    private final void setTop(String MaterialID, boolean isCancel) {
        Map map = (Map) (new LinkedHashMap());
        map.put("MaterialID", MaterialID);
        map.put("IsCancel", isCancel);
        MaterialApiService.Companion.getInstance(getMContext()).setTop(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer) this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((Observer) (new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object resp) {
                        Intrinsics.checkNotNullParameter(resp, "data");
                        showToast("操作成功");
                        refreshActivity(MaterialListActivity.this);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        showToast(e.getMessage());
                    }

                }));
    }


    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Adapts the empty-layout click to the Kotlin Function1 type that LoadingView accepts. The int
     * argument is ignored and every click runs refresh.
     */
    private final class EmptyClickListener extends Lambda implements Function1 {
        EmptyClickListener() {
            super(1);
        }

        public final void onEmptyClick(int it) {
            refreshActivity(MaterialListActivity.this);
        }

        @Override
        public Object invoke(Object value) {
            // The argument is unboxed through Number, and Unit is returned to satisfy the Kotlin
            // function contract.
            this.onEmptyClick(((Number) value).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds an explicit intent with no extras. The screen needs no arguments, because it
         * reads its search text and paging state itself.
         */
        public final Intent createIntent(Context context) {
            return new Intent(context, MaterialListActivity.class);
        }
    }


}
