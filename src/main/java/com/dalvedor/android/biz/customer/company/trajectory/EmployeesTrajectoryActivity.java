/*
 * Lists employee trajectories for one company, identified by the pkCompany string carried in the
 * launching Intent. initView wires a vertical RecyclerView to EmployeesTrajectoryAdapter, and
 * initData reads the key and starts the first load. getData fetches the list and switches the
 * LoadingView between loading, empty, error and hidden states. Tapping the empty layout reruns the
 * same request.
 */
package com.dalvedor.android.biz.customer.company.trajectory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.company.api.CompanyApiService;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.List;

public final class EmployeesTrajectoryActivity extends BizActivity {

    /**
     * Holder for createIntent, so callers can build the launch Intent without knowing the extra
     * key.
     */
    public static final Companion Companion = new Companion();

    private static final String EXTRA_PK_COMPANY = "extraPkCompany";

    private EmployeesTrajectoryAdapter adapter;
    /**
     * Replaced in initData and never null after that, since a missing extra falls back to an empty
     * string.
     */
    private String pkCompany = "";

    @Override public int getLayoutId() {
        return R.layout.biz_customer_activity_employees_trajectory;
    }

    @Override public void initView(Bundle bundle, View view) {
        RecyclerView recyclerView = findViewById(R.id.mRvEmployeesTrajectory);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        adapter = new EmployeesTrajectoryAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override public void initEvent() {
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
            // onEmptyLayoutClick ignores the status, so every click reruns getData with the
            // current pkCompany.
            public Unit invoke(Integer status) {
                onEmptyLayoutClick(status.intValue());
                return Unit.INSTANCE;
            }

            public final void onEmptyLayoutClick(int status) {
                EmployeesTrajectoryActivity.this.getData();
            }
        });
    }

    @Override public void initData() {
        pkCompany = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        // getStringExtra returns null when the extra is absent, for example if the screen was
        // started without createIntent.
        if (pkCompany == null) {
            pkCompany = "";
        }
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        getData();
    }

    private final void getData() {
        // Runs the request on the IO scheduler and delivers results on the main thread, so the
        // callbacks can touch views. The subscription is disposed when the activity is destroyed.
        CompanyApiService.Companion.getInstance(getMContext()).getEmployeesTrajectoryList(pkCompany)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<EmployeesTrajectory>>() {
                    @Override
                    public void onSuccess(List<EmployeesTrajectory> data) {
                        // The adapter list is replaced before the empty check, so a retry that
                        // returns nothing also clears rows shown earlier.
                        adapter.setList((Collection) data);
                        if (data.isEmpty()) {
                            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                        } else {
                            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                        showToast(e.getMessage());
                    }
                });
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String pkCompany) {
            Intent intent = new Intent(context, EmployeesTrajectoryActivity.class);
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany);
            return intent;
        }
    }

    /**
     * Nothing to clear, because views here are looked up with findViewById on each use.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
    }

}
