/*
 * Fetches one list of records from LogApiService when the screen's data is loaded, and shows it in
 * a RecyclerView with no refresh and no paging. The request runs on the IO scheduler, and its
 * reply reaches the adapter on the main thread.
 */
package com.dalvedor.android.biz.mine.setting.log;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.setting.log.api.LogApiService;
import com.dalvedor.android.biz.mine.setting.log.model.DalvedorBusinessInfo;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 业务日志 (debug tools): each colleague's recording switch, last call sync, last login and app version.
 */
public final class BusinessLogActivity extends BizActivity {
    private final BusinessLogAdapter adapter = new BusinessLogAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_business_log;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView list = findViewById(R.id.mRvBusinessLog);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so a late
        // reply does not touch the views of a finished screen.
        LogApiService.Companion.getInstance(mContext).getDalvedorBusinessInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<DalvedorBusinessInfo>>() {
                    @Override
                    public void onStart() {
                        // The loading indicator opens on subscribe and is dismissed on both the
                        // success path and the failure path.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(List<DalvedorBusinessInfo> data) {
                        dismissLoading();
                        // setList replaces all rows with the reply.
                        adapter.setList(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        // Only the error message is shown, and the list keeps whatever it held
                        // before.
                        showToast(e.getMessage());
                    }
                });
    }
}
