/*
 * Screen that lists a company's micro-station stores, lets the user toggle stores on or off,
 * filter them by department name, and return the chosen ones. Stores chosen earlier arrive in the
 * launching intent under the same extra key used for the result, and loadStores marks them
 * selected by comparing department keys. allStores holds the full loaded list and is shared by the
 * search filter and the confirm step. Filtered lists hold the same store objects, so a toggle made
 * while filtering still counts when confirming.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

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
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.MicroStationAddStoreAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MicroStationStore;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MicroStationAddStoreActivity extends BizActivity implements View.OnClickListener {

    /**
     * This key is used both to read the incoming selection and to write the result.
     * HousingCollectionOrderActivity reads its result with the same literal.
     */
    public static final String SELECT_STORE_RESULT_EXTRA = "SELECT_STORE_RESULT";

    @Override
    public int getLayoutId() {
        // The status bar is styled here because getLayoutId is called while the screen is being
        // set up.
        setImmersiveStatusBar(this, true, ContextCompat.getColor(this, R.color.color_base_bg3));
        return R.layout.biz_office_activity_housing_collection_add_store;
    }

    private EditText searchInput;
    private SwipeRefreshLayout refreshLayout;
    private MicroStationAddStoreAdapter adapter;

    /**
     * allStores is the full list from the server, selectedStores is the incoming selection (it can
     * be null), and matchedStores is the latest search result.
     */
    private List<MicroStationStore> allStores;
    private List<MicroStationStore> selectedStores;
    private List<MicroStationStore> matchedStores;

    private String companyPk;

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        searchInput = findViewById(R.id.et_search_keyword);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = findViewById(R.id.rv_order_store_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MicroStationAddStoreAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        companyPk = getIntent().getStringExtra("EXTRA_PK_COMPANY");

        selectedStores = (List) SerializableUtils.deserialize(getIntent().getSerializableExtra(SELECT_STORE_RESULT_EXTRA));

        refreshStores();
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(() -> refreshStores());
        // The lambda's adapter parameter hides the field of the same name; toggleStoreSelection
        // works on the field through this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> toggleStoreSelection(adapter, view, position));

        findViewById(R.id.btn_confirm_choose).setOnClickListener(this);

        bindSearch();
    }

    /**
     * Flips the flag on the shared store object and redraws only that row. confirmSelection later
     * reads the same flag from allStores.
     */
    private void toggleStoreSelection(BaseQuickAdapter adapter, View view, int position) {
        MicroStationStore store = this.adapter.getItem(position);
        assert store != null;
        store.setSelect(!store.isSelect());
        this.adapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm_choose) {
            confirmSelection();
        }
    }

    private void bindSearch() {
        // Each keystroke waits 400 ms of quiet before filtering. skip(1) drops the first debounced
        // value, which is the text present when binding starts. debounce emits on RxJava's
        // computation scheduler, so the filtering runs off the main thread until observeOn.
        RxTextView.textChanges(searchInput)
                .debounce(400, TimeUnit.MILLISECONDS)
                .skip(1)
                .flatMap(new Function<CharSequence, ObservableSource<List<MicroStationStore>>>() {
                    @Override
                    public ObservableSource<List<MicroStationStore>> apply(CharSequence charSequence) throws Exception {
                        String keyword = charSequence.toString().trim();
                        matchedStores = new ArrayList<>();
                        if (allStores != null) {
                            for (MicroStationStore store : allStores) {
                                // String.contains("") is true, so an empty keyword matches every
                                // store.
                                if (store.getDepartmentName().contains(keyword)) {
                                    matchedStores.add(store);
                                }
                            }
                        }

                        return Observable.just(matchedStores);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<MicroStationStore>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<MicroStationStore>>() {
                    @Override
                    public void onSuccess(List<MicroStationStore> stores) {
                        // Shows matches if there are any. If there are none and the box is empty
                        // (no stores loaded), it shows allStores. Otherwise it empties the
                        // adapter's data in place and shows a no-results toast.
                        if (stores.size() > 0) {
                            adapter.setList((Collection) stores);
                        } else if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                            adapter.setList((Collection) allStores);
                        } else {
                            adapter.getData().clear();
                            showToast("暂无搜索结果");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void refreshStores() {
        // Posts to the view's message queue, so the spinner starts on a later main-thread pass.
        // This path is used both on first load and on pull-to-refresh.
        refreshLayout.post(() -> startRefresh());
    }

    private void startRefresh() {
        refreshLayout.setRefreshing(true);
        loadStores();
    }

    private void loadStores() {
        OrderRepository.getInstance(mContext).getWeizhanMiniProgramBusinessStatus(companyPk)
                .map(new Function<List<MicroStationStore>, List<MicroStationStore>>() {
                    @Override
                    public List<MicroStationStore> apply(List<MicroStationStore> allStores) throws Exception {
                        // Runs on the io thread before delivery. A store is marked selected if its
                        // department key equals that of any store in the incoming selection. When
                        // there was no incoming selection, nothing is marked.
                        for (MicroStationStore store : allStores) {
                            if (selectedStores != null) {
                                for (MicroStationStore selectedStore : selectedStores) {
                                    if (store.getPKCompanyDepartment().equals(selectedStore.getPKCompanyDepartment())) {
                                        store.setSelect(true);
                                    }
                                }
                            }

                        }
                        return allStores;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<MicroStationStore>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<MicroStationStore>>() {
                    @Override
                    public void onSuccess(List<MicroStationStore> stores) {
                        // After a non-empty load, pull-to-refresh is turned off. An empty result
                        // leaves it on so the user can pull again.
                        if (stores.size() > 0) {
                            refreshLayout.setEnabled(false);
                        }
                        allStores = stores;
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
     * Does nothing until a load has set allStores. The selection is gathered from the full list,
     * not the filtered one, so stores hidden by the search still count.
     */
    private void confirmSelection() {
        if (allStores == null) {
            return;
        }

        List<MicroStationStore> selectedStores = new ArrayList<>();
        for (MicroStationStore store : allStores) {
            if (store.isSelect()) {
                selectedStores.add(store);
            }
        }
        if (selectedStores.size() > 0) {
            Intent intent = new Intent();
            // The ArrayList is passed as a Serializable. The receiving screen turns it back into a
            // List through SerializableUtils.
            intent.putExtra(SELECT_STORE_RESULT_EXTRA, (Serializable) selectedStores);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // With nothing selected, the screen stays open and asks the user to pick a store.
            showToast("请选择门店");
        }
    }
}
