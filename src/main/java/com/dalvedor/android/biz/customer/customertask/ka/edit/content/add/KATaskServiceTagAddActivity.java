/*
 * Screen that lets the user pick customer services, grouped under service tags, for the company
 * key passed in the intent, and hands the picks back to its caller. initData reads the extras,
 * shows the loading state and requests the tag list. On the io thread, markSelectedServices ticks
 * each service whose ID matches one the caller passed in; handleServiceTagData then fills the
 * adapter on the main thread. The title-bar menu runs save, which returns every ticked service as
 * the result. serviceTagAdapter must exist before data arrives or save runs, since both throw
 * while it is null.
 */
package com.dalvedor.android.biz.customer.customertask.ka.edit.content.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit;
import com.dalvedor.android.biz.customer.customertask.ka.api.KATaskApiService;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KATaskServiceTagAddActivity extends BizActivity {
    /**
     * Key for both the incoming preselected services and the outgoing result; initData and save
     * repeat this literal, so changing it means changing them too.
     */
    public static final String EXTRA_CUSTOMER_SERVICE_LIST = "extraCustomerServiceList";
    private static final String EXTRA_PK_COMPANY = "extraPKCompany";
    /**
     * Assigned in initView; the helpers throw an uninitialized-property error if it is read before
     * that.
     */
    private KATaskServiceTagAddAdapter serviceTagAdapter;
    /**
     * Services the caller already chose; when it is null, nothing is pre-ticked.
     */
    private List<KATaskEdit.Task.CustomerService> customerServices;
    /**
     * Company key sent with the service request; empty when the extra is missing.
     */
    private String pkCompany = "";
    public static final Companion Companion = new Companion(null);

    /** Companion.createIntent, as Kotlin callers reach it. */
    public static Intent createIntent(Context context, String pkCompany, List<KATaskEdit.Task.CustomerService> list) {
        return Companion.createIntent(context, pkCompany, list);
    }

    /**
     * Static bridges like this one route the listener lambdas and the Rx callback into the private
     * methods.
     */
    public static final void onMenuClick(KATaskServiceTagAddActivity it) {
        it.save();
    }

    // Marks the services that were passed in by the caller as already selected.
    private static final List<KATaskServiceTag> markSelectedServices(KATaskServiceTagAddActivity it, List<KATaskServiceTag> it2) {
        // Fails fast with a NullPointerException on a null list.
        it2.getClass();
        if (it.customerServices != null) {
            for (KATaskServiceTag serviceTag : it2) {
                for (KATaskEdit.Task.CustomerService service : serviceTag.getServicesList()) {
                    List<KATaskEdit.Task.CustomerService> list = it.customerServices;
                    Intrinsics.checkNotNull(list);
                    for (KATaskEdit.Task.CustomerService customerService : list) {
                        // Matching is by service ID. The inner break stops at the first match, and
                        // a service listed under several tags is ticked under each. Matches only
                        // set the flag, so a service the server already marks as selected stays
                        // selected.
                        if (service.getCustomerServiceID() == customerService.getCustomerServiceID()) {
                            service.setSelect(true);
                            break;
                        }
                    }
                }
            }
        }
        // The same list is returned, with its items changed in place.
        return it2;
    }

    public static final void onServiceTagsLoaded(KATaskServiceTagAddActivity it, List it2) {
        it.handleServiceTagData(it2);
    }

    public static final void onEmptyRetry(KATaskServiceTagAddActivity it) {
        it.getServiceTagData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_ka_task_service_tag_add;
    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvServiceTag);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(getMContext()));
        this.serviceTagAdapter = new KATaskServiceTagAddAdapter();
        KATaskServiceTagAddAdapter it = this.serviceTagAdapter;
        if (it == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdServiceTag");
            it = null;
        }
        recyclerView.setAdapter((RecyclerView.Adapter) it);
    }

    @Override
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            onMenuClick(this);
            return Unit.INSTANCE;
        });
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(i -> {
            // A tap on the empty-data layout re-runs the whole request.
            onEmptyRetry(this);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        // A missing company extra falls back to an empty key, and the request still goes out with
        // it.
        String stringExtra = getIntent().getStringExtra(EXTRA_PK_COMPANY);
        if (stringExtra == null) {
            stringExtra = "";
        }
        this.pkCompany = stringExtra;
        // Reads the preselected list under the same literal key that createIntent and save use.
        this.customerServices = (List) SerializableUtils.cast(getIntent().getSerializableExtra("extraCustomerServiceList"));
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        getServiceTagData();
    }

    private final void getServiceTagData() {
        // map sits before observeOn, so markSelectedServices runs on the io thread and only the
        // RespHandler callbacks run on the main thread. bindUntilEvent disposes the subscription
        // on DESTROY, so no callback touches the views afterwards.
        KATaskApiService.Companion.getInstance(getMContext())
                .getCustomerServiceList(pkCompany)
                .map(it -> markSelectedServices(KATaskServiceTagAddActivity.this, it))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<KATaskServiceTag>>() {
                    @Override
                    public void onSuccess(List<KATaskServiceTag> data) {
                        Intrinsics.checkParameterIsNotNull(data, "data");
                        onServiceTagsLoaded(KATaskServiceTagAddActivity.this, data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // On failure the menu text is left unset; the error state shows and the
                        // message appears as a toast.
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        ((LoadingView) KATaskServiceTagAddActivity.this.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
                        KATaskServiceTagAddActivity.this.showToast(e.getMessage());
                    }
                });
    }

    private final void handleServiceTagData(List<KATaskServiceTag> list) {
        KATaskServiceTagAddAdapter kATaskServiceTagAddAdapter = this.serviceTagAdapter;
        KATaskServiceTagAddAdapter serviceTagAddAdapter = null;
        if (kATaskServiceTagAddAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdServiceTag");
            kATaskServiceTagAddAdapter = null;
        }
        // setList replaces the adapter's contents, and emptiness is then judged from the adapter's
        // own data.
        kATaskServiceTagAddAdapter.setList((Collection) list);

        KATaskServiceTagAddAdapter kATaskServiceTagAddAdapter2 = this.serviceTagAdapter;
        if (kATaskServiceTagAddAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdServiceTag");
        } else {
            serviceTagAddAdapter = kATaskServiceTagAddAdapter2;
        }

        // Only a non-empty list sets the save menu text and hides the loading view. An empty list
        // shows the empty state, and tapping it retries.
        if (serviceTagAddAdapter.getData().isEmpty()) {
            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        } else {
            ((TitleBar) findViewById(R.id.mTitleBar)).setMenuText("保存");
            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
        }
    }

    private final void save() {
        List selectedTags = new ArrayList();
        KATaskServiceTagAddAdapter adapter = this.serviceTagAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdServiceTag");
            adapter = null;
        }

        // Collects ticked services across every tag in adapter order, so an ID ticked under two
        // tags appears twice. With nothing ticked, an empty list is still returned with RESULT_OK.
        for (KATaskServiceTag taga : adapter.getData()) {
            for (KATaskEdit.Task.CustomerService customerService : taga.getServicesList()) {
                if (customerService.isSelect()) {
                    selectedTags.add(customerService);
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra("extraCustomerServiceList", (Serializable) selectedTags);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    @Override
    public void _$_clearFindViewByIdCache() {
    }
    public static final class Companion {
        private Companion() {
        }

        public final Intent createIntent(Context context, String pkCompany, List<KATaskEdit.Task.CustomerService> list) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(pkCompany, "pkCompany");
            Intent intent = new Intent(context, KATaskServiceTagAddActivity.class);
            intent.putExtra(KATaskServiceTagAddActivity.EXTRA_PK_COMPANY, pkCompany);
            // A null list omits the extra, so the screen receives no preselected services.
            if (list != null) {
                intent.putExtra(KATaskServiceTagAddActivity.EXTRA_CUSTOMER_SERVICE_LIST, (Serializable) list);
            }
            return intent;
        }

        /**
         * Lets the outer class build its single Companion instance through the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
