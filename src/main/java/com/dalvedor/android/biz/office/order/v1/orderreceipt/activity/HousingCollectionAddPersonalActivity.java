/*
 * Lets the user pick one personal account from a list fetched for a company and returns it to the
 * caller as an activity result. initData reads the company key and any earlier selection, then
 * loadData starts the fetch. markSelected flags each fetched item as enabled or pre-selected
 * before the list is stored in allPersonals and shown. The debounced search box filters
 * allPersonals into the adapter, while taps and confirmation read and change the select flags on
 * those same shared objects, so a choice survives any filter.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.app.Activity;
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
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.HousingCollectionAddPersonalAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.HousingCollectionPersonal;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HousingCollectionAddPersonalActivity extends BizActivity implements View.OnClickListener {

    private EditText searchInput;
    private SwipeRefreshLayout refreshLayout;

    private List<HousingCollectionPersonal> allPersonals; // 所有数据
    private HousingCollectionAddPersonalAdapter adapter;
    /**
     * Rebuilt on every search; only filterPersonals writes it.
     */
    private List<HousingCollectionPersonal> filteredPersonals; // 筛选后的数据
    private List<HousingCollectionPersonal> selectedList; // 已选中的列表
    private String companyPk;
    /**
     * Used both for the earlier selection passed in and for the returned result, so a previous
     * result can be passed straight back in.
     */
    public static final String SELECT_RESULT_KEY = "SELECT_PERSONAL_RESULT";


    @Override
    public int getLayoutId() {
        setImmersiveStatusBar(this, true, ContextCompat.getColor(this, R.color.color_base_bg3));
        return R.layout.biz_office_activity_housing_collection_add_personal;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        searchInput = findViewById(R.id.et_search_keyword);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);

        RecyclerView orderRv = findViewById(R.id.rv_order_personal_list);
        orderRv.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new HousingCollectionAddPersonalAdapter();
        orderRv.setAdapter(adapter);

    }

    @Override
    public void initData() {

        // Read under a literal key that callers must match; any other key leaves companyPk null
        // for the request.
        companyPk = getIntent().getStringExtra("EXTRA_PK_COMPANY");
        // selectedList is only read by markSelected to match user keys, and markSelected skips it
        // when null.
        selectedList = (List<HousingCollectionPersonal>) SerializableUtils.deepCopy(
                getIntent().getSerializableExtra(SELECT_RESULT_KEY));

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
        // 个人只能单选
        HousingCollectionPersonal personal = this.adapter.getItem(position);
        assert personal != null;

        // Disabled rows ignore taps. Flags are cleared on every loaded item, not just rows visible
        // under the current filter, and the whole list is redrawn because the row that lost its
        // mark may be anywhere.
        if (personal.isEnable()) {
            for (HousingCollectionPersonal p : allPersonals) {
                p.setSelect(false);
            }
            personal.setSelect(true);
            this.adapter.notifyDataSetChanged();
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
        // filtering runs there and observeOn returns the result before the adapter is touched.
        RxTextView.textChanges(searchInput)
                .debounce(400, TimeUnit.MILLISECONDS)
                .skip(1)
                .flatMap(this::filterPersonals)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<HousingCollectionPersonal>>() {
                    @Override
                    public void onSuccess(List<HousingCollectionPersonal> list) {

                        // A blank keyword matches every item, so an empty result with blank text
                        // means nothing is loaded. getData().clear() does not notify by itself,
                        // which is why the refresh below runs on every path.
                        if (list.size() > 0) {
                            adapter.setList((Collection) list);
                        } else {

                            if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                                adapter.setList((Collection) allPersonals);
                            } else {
                                adapter.getData().clear();
                                showToast("暂无搜索结果");
                            }

                        }

                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private ObservableSource filterPersonals(CharSequence textContent) throws Exception {
        String keywords = textContent.toString().trim();
        filteredPersonals = new ArrayList<>();
        if (allPersonals != null) {
            for (HousingCollectionPersonal personal : allPersonals) {
                // Case-sensitive substring test of the trimmed keyword on name or email; for
                // example " ab" becomes "ab" and matches "xaby" but not "XABY".
                if (personal.getUserName().contains(keywords)
                        || personal.getEmail().contains(keywords)) {
                    filteredPersonals.add(personal);
                }
            }
        }

        // A new list instance is returned on every call, so a previous result is never modified.
        return Observable.just(filteredPersonals);
    }


    private void loadData() {
        // Posting defers the spinner and fetch to the view's message queue; this method is also
        // the pull-to-refresh listener.
        refreshLayout.post(this::startRefresh);
    }

    private void startRefresh() {
        refreshLayout.setRefreshing(true);
        fetchPersonals();
    }

    private void fetchPersonals() {


        OrderRepository.getInstance(mContext)
                .getUserVipHouseBusinessStatus(companyPk)
                .map(this::markSelected)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<HousingCollectionPersonal>>() {

                    @Override
                    public void onSuccess(List<HousingCollectionPersonal> list) {

                        if (list.size() > 0) {
                            // Pull-to-refresh is turned off only after a non-empty list, so an
                            // empty or failed load can still be retried by pulling.
                            refreshLayout.setEnabled(false);
                        }

                        // Replacing the list drops flags set by taps on the previous one;
                        // markSelected re-applies only the launch-time selection.
                        allPersonals = list;
                        adapter.setList((Collection) allPersonals);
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
     * An item is enabled unless its end time counts as permanent, and is pre-selected when its
     * user key equals that of any earlier selection; with earlier key k2 and items k1, k2, k3,
     * only k2 is marked, even if disabled.
     */
    private List<HousingCollectionPersonal> markSelected(List<HousingCollectionPersonal> list) {

        for (HousingCollectionPersonal personal : list) {

            // 设置可用
            personal.setEnable(!ExpiryDateUtils.isPermanent(personal.getEndTime()));

            // 标记已选中
            if (selectedList != null) {
                for (HousingCollectionPersonal selected : selectedList) {
                    if (personal.getPKUser().equals(selected.getPKUser())) {
                        personal.setSelect(true);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Does nothing before the first successful load. It checks only the select flag over
     * allPersonals, so a disabled pre-selected item is still returned; with nothing selected a
     * toast shows and the screen stays open.
     */
    private void confirmSelection() {

        if (allPersonals == null) {
            return;
        }

        List<HousingCollectionPersonal> result = new ArrayList<>();

        for (HousingCollectionPersonal personal : allPersonals) {
            if (personal.isSelect()) {
                result.add(personal);
            }
        }

        if (result.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra(SELECT_RESULT_KEY, (Serializable) result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showToast("请选择个人账户");
        }

    }
}
