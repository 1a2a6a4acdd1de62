/*
 * Shows a company's mobile users as a selectable list and returns the ones ticked, marking users
 * chosen before as already selected. The users are fetched once through `OrderRepository`, and
 * each is marked enabled or selected before display. The search box filters that same loaded list.
 * Selection is stored on the user objects themselves, so ticks made in a filtered view still show
 * up when `confirmSelection` scans the full list.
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
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.MobileDalvedorAddPersonalAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MobileDalvedorPersonal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 添加移动用户页面
 */

public class MobileDalvedorAddPersonalActivity extends BizActivity implements View.OnClickListener {
    public static final String SELECT_PERSONAL_RESULT_KEY = "SELECT_PERSONAL_RESULT";

    private String companyId;
    /**
     * Defaults to 19; it is passed to the adapter and picks which list the server returns.
     */
    private int versionType; //当前版本

    private List<MobileDalvedorPersonal> selectedPersonals; //已经选择的人集合
    private List<MobileDalvedorPersonal> personals;
    private List<MobileDalvedorPersonal> filteredPersonals;

    private SwipeRefreshLayout refreshLayout;
    private EditText searchInput;
    private MobileDalvedorAddPersonalAdapter personalAdapter;

    @Override
    public int getLayoutId() {
        // Also styles the status bar, since `getLayoutId` is where this runs.
        setImmersiveStatusBar(this, true, ContextCompat.getColor(this, R.color.color_base_bg3));

        return R.layout.biz_office_activity_housing_collection_add_personal;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        searchInput = findViewById(R.id.et_search_keyword);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        RecyclerView rv = findViewById(R.id.rv_order_personal_list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        personalAdapter = new MobileDalvedorAddPersonalAdapter();
        rv.setAdapter(personalAdapter);
    }

    @Override
    public void initData() {
        companyId = getIntent().getStringExtra("EXTRA_PK_COMPANY");
        versionType = getIntent().getIntExtra("KEY_VERSION_TYPE", 19);
        // Users chosen on an earlier visit; may be null, which `markPersonalStates` allows for.
        selectedPersonals = (List<MobileDalvedorPersonal>) SerializableUtils.deserialize(getIntent().getSerializableExtra(SELECT_PERSONAL_RESULT_KEY));

        personalAdapter.setProductId(versionType);
        // Posting to the refresh layout shows the spinner once the view can display it.
        scheduleInitialLoad();
    }

    @Override
    public void initEvent() {
        // Pulling to refresh reloads the whole list, until a non-empty load turns pulling off.
        refreshLayout.setOnRefreshListener(this::scheduleInitialLoad);
        personalAdapter.setOnItemClickListener((adapter, view, position) -> onPersonalClicked(adapter,view,position));
        findViewById(R.id.btn_confirm_choose).setOnClickListener(this);

        // 搜索效果
        bindSearch();
    }

    private void onPersonalClicked(BaseQuickAdapter adapter, View view, int position) {
        MobileDalvedorPersonal personal = personalAdapter.getItem(position);
        assert personal != null;
        // Disabled users ignore taps; a tap toggles the flag on the shared object and redraws only
        // that row.
        if (personal.isEnable()) {
            personal.setSelect(!personal.isSelect());
            personalAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_confirm_choose) {
            confirmSelection();

        }
    }

    //基于RxJava实现的搜索效果
    private void bindSearch() {
        // Each keystroke waits 400 ms of quiet, and `skip(1)` drops the first settled value.
        // Filtering runs off the main thread, results are handled on it, and the subscription ends
        // at DESTROY. An empty query matches everyone because every string contains "".
        RxTextView.textChanges(searchInput)
                .debounce(400, TimeUnit.MILLISECONDS)
                .skip(1)
                .flatMap(this::filterPersonals)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<MobileDalvedorPersonal>>() {
                    @Override
                    public void onSuccess(List<MobileDalvedorPersonal> newDatas) {
                        // An empty result with an empty query only happens when no users are
                        // loaded.
                        if (newDatas.size() > 0) {
                            //有搜索结果则显示搜索结果
                            personalAdapter.setList((Collection) newDatas);

                        } else {
                            if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                                //输入为空时，显示已加载好的所有人员数据
                                personalAdapter.setList((Collection) personals);

                            } else {
                                //输入不为空，但搜索结果为空时，移除已添加好的adapter数据
                                //注意：不能将已加载好的数据push到personals,否则造成数据异常
                                personalAdapter.getData().clear();
                                showToast("暂无搜索结果");
                            }
                        }

                        // Needed after the in-place clear above, which does not notify the adapter
                        // itself.
                        personalAdapter.notifyDataSetChanged();
                    }
                });
    }

    private io.reactivex.ObservableSource filterPersonals(CharSequence keyword) throws Exception {
        String searchKey = keyword.toString().trim();
        filteredPersonals = new ArrayList<>();

        if (personals != null) {
            for (MobileDalvedorPersonal person : personals) {
                // Matching is a case-sensitive substring test on name or email. A new list is
                // filled and returned on every search.
                if (person.getUserName().contains(searchKey) || person.getEmail().contains(searchKey)) {
                    filteredPersonals.add(person);
                }
            }
        }

        // Emits the new list once, for `flatMap` to pass on.
        return io.reactivex.Observable.just(filteredPersonals);
    }

    private void scheduleInitialLoad() {
        // Running through `post` defers the refresh until the layout has processed the message
        // queue, so the spinner can show.
        refreshLayout.post(this::beginRefresh);
    }

    private void beginRefresh() {
        refreshLayout.setRefreshing(true);
        loadPersonals();
    }

    //加载移动用户
    private void loadPersonals() {
        // Version 19 asks the server for kind 1 users and any other version for kind 2; each
        // result passes through `markPersonalStates` before it reaches the screen.
        OrderRepository.getInstance(mContext)
                .getMobileUserBusinessStatus(companyId, versionType == 19 ? 1 : 2)
                .map(this::markPersonalStates)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<MobileDalvedorPersonal>>() {
                    @Override
                    public void onSuccess(List<MobileDalvedorPersonal> resultPersonals) {
                        if (resultPersonals.size() > 0) {
                            refreshLayout.setEnabled(false);
                        }
                        // Kept as the full list that search filters and confirmation scans.
                        personals = resultPersonals;
                        personalAdapter.setList((Collection) personals);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // The spinner stops whether the load succeeded or failed.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private List<MobileDalvedorPersonal> markPersonalStates(List<MobileDalvedorPersonal> resultPersonals) {
        for (MobileDalvedorPersonal person : resultPersonals) {
            // Users with a permanent end time cannot be picked; the rest are enabled.
            person.setEnable(!ExpiryDateUtils.isPermanent(person.getEndTime()));
            if (selectedPersonals == null) {
                continue;
            }
            for (MobileDalvedorPersonal selectedPerson : selectedPersonals) {
                // Earlier picks are matched by user key, so an earlier pick shows as selected
                // after a reload.
                if (person.getPKUser().equals(selectedPerson.getPKUser())) {
                    person.setSelect(true);
                }
            }
        }
        return resultPersonals;
    }

    //确认选择用户
    private void confirmSelection() {
        // Does nothing before the first successful load.
        if (personals == null) {
            return;
        }
        // Scans the full list, not the adapter, so picks hidden by the current search are still
        // returned; earlier picks absent from this load are dropped.
        List<MobileDalvedorPersonal> selectPersonalList = new ArrayList<>();
        for (MobileDalvedorPersonal person : personals) {
            if (person.isSelect()) {
                selectPersonalList.add(person);
            }
        }
        // At least one user must be ticked; otherwise the screen stays open with a toast.
        if (selectPersonalList.size() > 0) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(SELECT_PERSONAL_RESULT_KEY, (Serializable) selectPersonalList);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            showToast("请选择人员");
        }
    }

}
