/*
 * Lets the user pick one or several entries keyed by company department from a list fetched for a
 * company, and returns them as an activity result. createIntent packs the company key, any earlier
 * selection and the single-choice flag, and initData unpacks them before loadData starts the
 * fetch. markSelected flags each fetched item as enabled or pre-selected before it is stored in
 * allStores and shown. Search filters allStores into the adapter, while taps change select flags
 * on those same shared objects, so choices survive any filter. Confirming returns only enabled,
 * selected entries.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository;
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.HousingCollectionAddStoreAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.HousingCollectionStore;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HousingCollectionAddStoreActivity extends BizActivity implements View.OnClickListener {

    private EditText searchInput;
    private SwipeRefreshLayout refreshLayout;

    private List<HousingCollectionStore> allStores; // 所有数据
    private HousingCollectionAddStoreAdapter adapter;
    /**
     * Rebuilt on every search; only filterStores writes it.
     */
    private List<HousingCollectionStore> filteredStores; // 筛选后的数据
    private List<HousingCollectionStore> selectedList; // 已选中的列表
    private String companyPk;
    /**
     * false means multiple choice; set once from the intent in initData.
     */
    private boolean singleSelected = false;

    /**
     * Key for both the earlier selection passed in and the returned result, so a previous result
     * can be passed straight back in.
     */
    public static final String SELECT_RESULT_KEY = "SELECT_STORE_RESULT";

    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    private static final String EXTRA_IS_SINGLE_SELECTED = "extraIsSingleSelected";

    /**
     * Opens in multiple-choice mode.
     */
    public static Intent createIntent(Context context, String pkCompany,
                                      List<HousingCollectionStore> selectedList) {
        return createIntent(context, pkCompany, selectedList, false);
    }

    public static Intent createIntent(Context context, String pkCompany,
                                      List<HousingCollectionStore> selectedList,
                                      boolean isSingleSelected) {
        Intent intent = new Intent(context, HousingCollectionAddStoreActivity.class);
        intent.putExtra(EXTRA_PK_COMPANY, pkCompany);
        // Cast to Serializable, so the list passed must be serializable at runtime for the intent
        // to carry it.
        intent.putExtra(HousingCollectionAddStoreActivity.SELECT_RESULT_KEY,
                (Serializable) selectedList);
        intent.putExtra(EXTRA_IS_SINGLE_SELECTED, isSingleSelected);
        return intent;
    }


    @Override
    public int getLayoutId() {
        setImmersiveStatusBar(this, true, ContextCompat.getColor(this, R.color.color_base_bg3));
        return R.layout.biz_office_activity_housing_collection_add_store;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        searchInput = findViewById(R.id.et_search_keyword);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);

        RecyclerView orderRv = findViewById(R.id.rv_order_store_list);
        orderRv.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new HousingCollectionAddStoreAdapter();
        orderRv.setAdapter(adapter);

    }

    @Override
    public void initData() {

        companyPk = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        // selectedList is only read by markSelected to match department keys, and markSelected
        // skips it when null.
        selectedList = (List<HousingCollectionStore>) SerializableUtils.deepCopy(
                getIntent().getSerializableExtra(HousingCollectionAddStoreActivity.SELECT_RESULT_KEY));
        singleSelected = getIntent().getBooleanExtra(EXTRA_IS_SINGLE_SELECTED, false);

        loadData();
    }

    @Override
    public void initEvent() {

        refreshLayout.setOnRefreshListener(this::loadData);

        adapter.setOnItemClickListener(this::onItemClick);

        findViewById(R.id.btn_confirm_choose).setOnClickListener(this);

        bindSearch();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        HousingCollectionStore store = this.adapter.getItem(position);
        assert store != null;

        // Disabled rows ignore taps. Single mode clears every loaded entry, including rows hidden
        // by the filter, then redraws all rows because the old mark may be anywhere. Multiple mode
        // flips only the tapped flag, false to true and back on a second tap, and redraws just
        // that row.
        if (store.isEnable()) {
            if (singleSelected) {
                // 单选
                for (HousingCollectionStore s : allStores) {
                    s.setSelect(false);
                }
                store.setSelect(true);
                this.adapter.notifyDataSetChanged();
            } else {
                // 多选
                store.setSelect(!store.isSelect());
                this.adapter.notifyItemChanged(position);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm_choose) {
            confirmSelection();
        }
    }

    private void bindSearch() {
        // Text waits for a 400 ms pause, and skip(1) drops the first debounced value, normally the
        // text already present when binding starts. debounce emits off the main thread, so
        // filtering runs there and observeOn returns the result before the adapter is touched; the
        // subscription ends on destroy.
        RxTextView.textChanges(searchInput)
                .debounce(400, TimeUnit.MILLISECONDS)
                .skip(1)
                .flatMap(this::filterStores)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<HousingCollectionStore>>() {
                    @Override
                    public void onSuccess(List<HousingCollectionStore> list) {

                        // A blank keyword matches every entry, so an empty result with blank text
                        // means nothing is loaded. With a keyword the list is emptied and a toast
                        // shown; getData().clear() does not notify by itself, which is why the
                        // refresh below runs on every path.
                        if (list.size() > 0) {
                            adapter.setList((Collection) list);
                        } else {

                            if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                                adapter.setList((Collection) allStores);
                            } else {
                                adapter.getData().clear();
                                showToast("暂无搜索结果");
                            }

                        }

                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * This is a case-sensitive substring match of the trimmed keyword on the department name only.
     * A blank keyword matches all stores. A new list is returned on every call.
     */
    private ObservableSource filterStores(CharSequence textContent) throws Exception {
        String keywords = textContent.toString().trim();
        filteredStores = new ArrayList<>();
        if (allStores != null) {
            for (HousingCollectionStore store : allStores) {
                if (store.getDepartmentName().contains(keywords)) {
                    filteredStores.add(store);
                }
            }
        }

        return Observable.just(filteredStores);
    }


    private void loadData() {
        // Posting defers the spinner and fetch to the view's message queue; this method is also
        // the pull-to-refresh listener.
        refreshLayout.post(this::startRefresh);
    }

    private void startRefresh() {
        refreshLayout.setRefreshing(true);
        fetchStores();
    }

    private void fetchStores() {

        // markSelected runs in map before observeOn, so entries are flagged before they reach the
        // main thread.
        OrderRepository.getInstance(mContext)
                .getCompanyDepartmentVipHouseBusinessStatus(companyPk)
                .map(this::markSelected)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<HousingCollectionStore>>() {

                    @Override
                    public void onSuccess(List<HousingCollectionStore> list) {

                        if (list.size() > 0) {
                            // Pull-to-refresh is turned off only after a non-empty list, so an
                            // empty or failed load can still be retried by pulling.
                            refreshLayout.setEnabled(false);
                        }

                        // Replacing the list drops flags set by taps on the previous one;
                        // markSelected re-applies only the launch-time selection.
                        allStores = list;
                        adapter.setList((Collection) allStores);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }


    /**
     * An entry is enabled unless its end time counts as permanent, and is pre-selected when its
     * department key equals that of any earlier selection. With earlier keys d1 and d3 and entries
     * d1, d2, d3, entries d1 and d3 are marked, even if disabled.
     */
    private List<HousingCollectionStore> markSelected(List<HousingCollectionStore> list) {

        for (HousingCollectionStore store : list) {

            // 设置可用
            store.setEnable(!ExpiryDateUtils.isPermanent(store.getEndTime()));

            // 标记已选中
            if (selectedList != null) {
                for (HousingCollectionStore selected : selectedList) {
                    if (store.getPKCompanyDepartment().equals(selected.getPKCompanyDepartment())) {
                        store.setSelect(true);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Does nothing before the first successful load. It scans allStores rather than the filtered
     * view, so selections hidden by a search still count.
     */
    private void confirmSelection() {

        if (allStores == null) {
            return;
        }

        List<HousingCollectionStore> result = new ArrayList<>();

        for (HousingCollectionStore store : allStores) {
            // Requiring the enabled flag drops disabled pre-selections: with pre-selected A
            // enabled and B disabled, the result holds only A.
            if (store.isEnable() && store.isSelect()) {
                result.add(store);
            }
        }

        // With nothing left a toast shows and the screen stays open; otherwise the list goes back
        // under SELECT_RESULT_KEY and the activity finishes.
        if (result.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra(SELECT_RESULT_KEY, (Serializable) result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showToast("请选择门店");
        }
    }
}
