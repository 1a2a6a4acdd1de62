/*
 * Shows the visits fetched for a company and phone number and returns the one the user taps to the
 * screen that started it. A caller builds the launch Intent with createIntent, which writes both
 * values as extras; initData reads them back, turning a missing extra into an empty string, and
 * then calls loadVisits. The request runs on the io scheduler, delivers on the main thread and is
 * disposed when the activity is destroyed. Results fill the adapter created in initView, while the
 * LoadingView switches between loading, empty, error and hidden, and tapping the empty layout
 * repeats the request.
 */
package com.dalvedor.android.biz.customer.customertask.pre.edit.relatedvisit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customertask.pre.api.PreSaleTaskApiService;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public final class PreSaleTaskRelatedVisitActivity extends BizActivity {
    /**
     * Public because the calling screen reads the chosen visit from the result Intent under this
     * key.
     */
    public static final String EXTRA_SELECTED_VISIT = "extraSelectedVisit";
    /**
     * Its value is the key createIntent writes and initData reads.
     */
    private static final String EXTRA_PK_COMPANY = "extraPkCompany";
    private static final String EXTRA_CELLPHONE = "extraCellphone";
    public static final Companion Companion = new Companion();
    /**
     * Starts empty rather than null and is overwritten in initData, so the request never gets null
     * even when the extra is absent.
     */
    private String pkCompany = "";
    private String cellphone = "";
    /**
     * Created in initView; initEvent and loadVisits both dereference it, so initView must run
     * before either.
     */
    private PreSaleTaskRelatedVisitAdapter adapter;

    /** Companion.createIntent, as Kotlin callers reach it. */
    public static Intent createIntent(Context context, String pkCompany, String cellphone) {
        return Companion.createIntent(context, pkCompany, cellphone);
    }

    @Override()
    public int getLayoutId() {
        return R.layout.biz_customer_activity_pre_sale_task_related_visit;
    }

    @Override()
    public void initView(Bundle savedInstanceState, View contentView) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvVisit);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(this.getMContext()));
        adapter = new PreSaleTaskRelatedVisitAdapter();
        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
    }

    @Override()
    public void initEvent() {
        // Selecting a visit returns it to the caller
        adapter.setOnItemClickListener((OnItemClickListener) (adapter, view, i) -> {
            // The lambda's first parameter is also named adapter, so this.adapter is needed to
            // reach the field; the item is looked up by the tapped position in the list loadVisits
            // set.
            PreSaleTaskRelatedVisit visit = (PreSaleTaskRelatedVisit) this.adapter.getItem(i);
            Intent intent = new Intent();
            // This literal equals EXTRA_SELECTED_VISIT, the key callers read; the visit can be
            // stored only because PreSaleTaskRelatedVisit is Serializable.
            intent.putExtra("extraSelectedVisit", (Serializable) visit);
            this.setResult(Activity.RESULT_OK, intent);
            // Finishing right after setResult delivers RESULT_OK with the visit as this screen
            // closes.
            this.finish();
        });
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener((Function1<Integer, Unit>) it -> {
            // The retry reuses the pkCompany and cellphone already read in initData.
            loadVisits();
            return Unit.INSTANCE;
        });
    }

    @Override()
    public void initData() {
        String stringExtra = this.getIntent().getStringExtra("extraPkCompany");
        // getStringExtra gives null when the caller passed null or no extra at all; either case
        // becomes "".
        if (stringExtra == null) {
            stringExtra = "";
        }

        pkCompany = stringExtra;
        stringExtra = this.getIntent().getStringExtra("extraCellphone");
        if (stringExtra == null) {
            stringExtra = "";
        }

        cellphone = stringExtra;
        loadVisits();
    }

    private final void loadVisits() {
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, so the
        // handler's callbacks are not called after that point.
        PreSaleTaskApiService.Companion.getInstance(this.getMContext()).getVisitList(pkCompany, cellphone).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer) this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Observer) (new RespHandler<List<PreSaleTaskRelatedVisit>>() {
            @Override
            public void onSuccess(List<PreSaleTaskRelatedVisit> data) {
                // An empty list leaves the adapter as it was and shows the empty state; a
                // non-empty list replaces the adapter's items and hides the overlay.
                if (!data.isEmpty()) {
                    adapter.setList((Collection) data);
                    ((LoadingView) PreSaleTaskRelatedVisitActivity.this.findViewById(R.id.mLoadingView)).hide();
                } else {
                    ((LoadingView) PreSaleTaskRelatedVisitActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                }

            }

            @Override
            public void onFailure(ApiException e) {
                ((LoadingView) PreSaleTaskRelatedVisitActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                // The error state stays on screen and the exception message is also shown as a
                // toast.
                PreSaleTaskRelatedVisitActivity.this.showToast(e.getMessage());
            }
        }));
    }

    @Override()
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String pkCompany, String cellphone) {
            // Null arguments are stored as they are; initData later reads them back as "".
            Intent i = new Intent(context, PreSaleTaskRelatedVisitActivity.class);
            i.putExtra("extraPkCompany", pkCompany);
            i.putExtra("extraCellphone", cellphone);
            return i;
        }
    }
}
