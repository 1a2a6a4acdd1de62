/*
 * Lets the user pick stores for a mini-program order and hands the choice back to the caller.
 * initData reads the company, the stores already in the order and the ids of stores awaiting
 * payment, then starts a load. markStoreStates tags each fetched store as enabled, waiting payment
 * or selected before the adapter shows it. Taps toggle the select flag on the store objects
 * themselves, and typed keywords filter allStores after a pause, so a selection survives
 * filtering. Confirming gathers the selected stores from allStores and finishes with them under
 * SELECT_RESULT_KEY.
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
import com.dalvedor.android.biz.office.order.v1.helper.ExpiryDateUtils;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.MicroStationAddStoreAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MicroStationStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmallProgramAddStoreActivity extends BizActivity implements View.OnClickListener {
    /**
     * 小程序接口返回的全部门店
     */
    private List<MicroStationStore> allStores;
    private MicroStationAddStoreAdapter adapter;
    private String companyId;
    /**
     * Store ids passed in as awaiting payment; markStoreStates enables these stores even when
     * their service has expired. Null when the caller sends none.
     */
    private String[] selectedStoreIds;

    private EditText searchInput;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Result of the latest search; it holds the same store objects as allStores, so toggling a
     * filtered row changes the store that confirmSelection reads.
     */
    private List<MicroStationStore> filteredStores;
    /**
     * 订单中选择门店数据
     */
    private List<MicroStationStore> selectedStores;
    /**
     * Extra key used in both directions: the caller sends the order's current stores under it, and
     * confirmSelection returns the chosen stores under it.
     */
    public static final String SELECT_RESULT_KEY = "SELECT_STORE_RESULT";

    @Override
    public int getLayoutId() {
        setImmersiveStatusBar(this, true, ContextCompat.getColor(this, R.color.color_base_bg3));
        return R.layout.biz_office_activity_housing_collection_add_store;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        searchInput = findViewById(R.id.et_search_keyword);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        RecyclerView storeList = findViewById(R.id.rv_order_store_list);
        storeList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MicroStationAddStoreAdapter();
        storeList.setAdapter(adapter);
    }


    @Override
    public void initData() {
        companyId = getIntent().getStringExtra("EXTRA_PK_COMPANY");
        selectedStores = (List<MicroStationStore>) SerializableUtils.cast(
                getIntent().getSerializableExtra(SELECT_RESULT_KEY));
        // This extra may be absent; markStoreStates skips the awaiting-payment step when
        // selectedStoreIds is null, and preselects nothing when selectedStores is null.
        selectedStoreIds = getIntent().getStringArrayExtra("EXTRA_KEY_PK_STORE");
        requestRefresh();
    }


    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::requestRefresh);
        adapter.setOnItemClickListener(this::onStoreItemClick);
        findViewById(R.id.btn_confirm_choose).setOnClickListener(this);
        bindSearchInput();
    }

    private void onStoreItemClick(BaseQuickAdapter adapter, View view, int position) {
        // this.adapter is the field; the parameter of the same name is not used.
        MicroStationStore item = (MicroStationStore) this.adapter.getItem(position);
        assert item != null;
        // Disabled stores ignore taps. Only the tapped row is redrawn.
        if (item.isEnable()) {
            item.setSelect(!item.isSelect());
            this.adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm_choose) {
            confirmSelection();
        }
    }

    /**
     * 输入框监听
     */
    private void bindSearchInput() {
        // textChanges emits the current text once on subscription, and skip(1) drops that
        // emission, so the first search runs only after the user types. debounce waits for 400 ms
        // without changes and emits off the main thread, hence observeOn before the adapter is
        // touched.
        RxTextView.textChanges(searchInput)
                .debounce(400, TimeUnit.MILLISECONDS)
                .skip(1)
                .flatMap(this::filterStores)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<MicroStationStore>>() {
                    @Override
                    public void onSuccess(List<MicroStationStore> t) {
                        // A blank key matches every store, so an empty result with blank text
                        // means nothing is loaded; that case falls back to allStores.
                        if (t.size() > 0) {
                            adapter.setList((Collection) t);
                        } else {
                            if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                                adapter.setList((Collection) allStores);
                            } else {
                                // A keyword that matches nothing empties the shown list and tells
                                // the user.
                                adapter.getData().clear();
                                showToast("暂无搜索结果");
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private io.reactivex.ObservableSource filterStores(CharSequence charSequence) throws Exception {
        String key = charSequence.toString().trim();
        // filteredStores is a new list on every search. A blank key matches every store, since
        // contains("") is true. A null allStores gives an empty result.
        filteredStores = new ArrayList<>();
        if (allStores != null) {
            for (MicroStationStore store : allStores) {
                if (store.getDepartmentName().contains(key)) {
                    filteredStores.add(store);
                }
            }
        }
        return io.reactivex.Observable.just(filteredStores);
    }

    private void requestRefresh() {
        // Posting queues beginRefresh on the main thread behind the current setup pass, for both
        // the first load from initData and for swipe gestures.
        refreshLayout.post(this::beginRefresh);
    }

    private void beginRefresh() {
        refreshLayout.setRefreshing(true);
        loadStores();
    }

    private void loadStores() {
        // markStoreStates runs before observeOn, so off the main thread, and changes the fetched
        // stores in place before they reach the adapter.
        OrderRepository.getInstance(mContext)
                .getWeizhanMiniProgramBusinessStatus(companyId)
                .map(this::markStoreStates)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<MicroStationStore>>() {
                    @Override
                    public void onSuccess(List<MicroStationStore> data) {
                        // 看门店数量是否大于0 大于0则禁用下拉刷新
                        if (data.size() > 0) {
                            refreshLayout.setEnabled(false);
                        }
                        // allStores is replaced wholesale, so later searches and confirmSelection
                        // see only the latest fetch.
                        allStores = data;
                        adapter.setList((Collection) allStores);
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        showToast(ex.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Clears the spinner after either outcome.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * 给从小程序后台获取的门店添加状态
     * 包括是否是待付款状态，是否可用，是否被选中
     */
    private List<MicroStationStore> markStoreStates(List<MicroStationStore> data) {
        // Example: with ids [A], store A is enabled even if its weizhan end time has passed,
        // because it is waiting payment, while an expired store B is disabled. A store whose
        // department key matches one in selectedStores starts selected, whether enabled or not.
        for (MicroStationStore store : data) {
            if (selectedStoreIds != null) {
                for (String pkStore : selectedStoreIds) {
                    if (pkStore.equals(store.getPKCompanyDepartment())) {
                        store.setWaitPayStatus(true);
                        store.setEnable(true);
                    }
                }
            }
            // Stores not waiting payment are enabled only while getWeizhanEndTime is not expired.
            if (!store.isWaitPayStatus()) {
                store.setEnable(ExpiryDateUtils.isNotExpired(store.getWeizhanEndTime()));
            }
            // 判断该门店是否已经添加到当前订单中
            if (selectedStores != null) {
                for (MicroStationStore temp : selectedStores) {
                    if (store.getPKCompanyDepartment().equals(temp.getPKCompanyDepartment())) {
                        store.setSelect(true);
                    }
                }
            }
        }
        return data;
    }

    private void confirmSelection() {
        // Nothing is returned before the first successful load.
        if (allStores == null) {
            return;
        }
        List<MicroStationStore> list = new ArrayList<>();
        // Scans allStores rather than the filtered list, so stores selected before a search are
        // included.
        for (MicroStationStore store : allStores) {
            if (store.isSelect()) {
                list.add(store);
            }
        }
        if (list.size() > 0) {
            Intent intent = new Intent();
            // An ArrayList is Serializable, so the cast holds; the caller reads the list back with
            // the same key.
            intent.putExtra(SELECT_RESULT_KEY, (Serializable) list);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // With no store selected the activity stays open.
            showToast("请选择门店");
        }
    }

}
