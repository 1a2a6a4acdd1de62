/*
 * Shows a store's visit records and lets the user open a record's details or start a new check-in.
 * A caller builds the launching intent with Companion.createIntent, which stores the visit list,
 * the real store key and the title as extras that initData reads back. initView creates the
 * adapter that initEvent and initData then use, so both rely on initView having run first. Tapping
 * a row opens that record's detail screen. The title bar menu fetches the real store's info from
 * the API and, on success, hands it to the check-in screen.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.visitrecord;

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
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.model.PhysicalCompanyStoreVisit;
import com.dalvedor.android.biz.customer.visit.api.CustomerVisitApiService;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.activity.StoreVisitRecordDetailsActivity;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.today.api.router.StoreVisitCheckLauncher;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.android.ActivityEvent;

import kotlin.Unit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * 门店拜访记录
 */
public final class StoreVisitRecordActivity extends BizActivity {

    /**
     * Exposes createIntent through a static Companion instance, so callers write
     * StoreVisitRecordActivity.Companion.createIntent(...).
     */
    public static final Companion Companion = new Companion();

    /**
     * These keys are shared by createIntent, which writes the extras, and initData, which reads
     * them, so a key change must be made in both places.
     */
    private static final String EXTRA_TITLE = "extraTitle";
    private static final String EXTRA_PK_REAL_COMPANY_STORE = "extraPkRealCompanyStore";
    private static final String EXTRA_STORE_VISIT_LIST = "extraStoreVisitList";

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_store_visit_record;
    }

    /**
     * Assigned in initView; it holds the visit list that the item click handler indexes by
     * position.
     */
    private StoreVisitRecordAdapter mAdStoreVisitRecord;

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        RecyclerView mRvStoreVisitRecord = findViewById(R.id.mRvStoreVisitRecord);
        mRvStoreVisitRecord.setLayoutManager(new LinearLayoutManager(getMContext()));
        mAdStoreVisitRecord = new StoreVisitRecordAdapter();

        mRvStoreVisitRecord.setAdapter(mAdStoreVisitRecord);
    }

    @Override
    public void initEvent() {
        TitleBar mTitleBar = findViewById(R.id.mTitleBar);
        // The listener is a Kotlin function type, so the lambda must return Unit.INSTANCE.
        mTitleBar.setOnMenuClickListener(() -> {
            getRelateStoreInfo();
            return Unit.INSTANCE;
        });
        // The cast selects which listener interface the lambda implements; position indexes the
        // list that initData set on the adapter.
        mAdStoreVisitRecord.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> {
            PhysicalCompanyStoreVisit item = mAdStoreVisitRecord.getItem(position);
            startActivity(StoreVisitRecordDetailsActivity.Companion.createIntent(getMContext(), item.getPkRealCompanyStoreVisit()));
        });
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing extra becomes an empty string, so getRelateStoreInfo always sends a non-null
        // key.
        pkRealCompanyStore = getIntent().getStringExtra(EXTRA_PK_REAL_COMPANY_STORE);
        if (pkRealCompanyStore == null) {
            pkRealCompanyStore = "";
        }
        TitleBar mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setTitleText(title);

        try {
            // The extra is read as a raw List; if the cast or setList throws, the catch shows a
            // toast and closes the screen instead of showing a broken list.
            List extra = (List) SerializableUtils.cast(getIntent().getSerializableExtra(EXTRA_STORE_VISIT_LIST));

            mAdStoreVisitRecord.setList((Collection) extra);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("数据错误");
            finish();
        }
    }


    /**
     * 真实门店主键，用于获取打卡页需要的门店信息
     */
    private String pkRealCompanyStore = "";

    private void getRelateStoreInfo() {
        // Runs the request on the IO scheduler, delivers the result on the main thread, and drops
        // callbacks once the activity is destroyed.
        CustomerVisitApiService.Companion.getInstance(getMContext())
                .getRelateStoreInfo(pkRealCompanyStore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<StoreVisitDetails>() {
                    @Override
                    public void onSuccess(StoreVisitDetails data) {
                        dismissLoading();
                        addStoreVisit(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 打卡
     *
     * @param data 真实门店信息
     */
    private void addStoreVisit(StoreVisitDetails data) {
        // Opens the check-in screen only when Launcher.check() passes; otherwise the tap does
        // nothing.
        if (Launcher.check()) {
            Launcher.navigation(StoreVisitCheckLauncher.class).startActivity(getMContext(), data, true, "");
        }
    }

    public static final class Companion {
        private Companion() {

        }

        public final Intent createIntent(Context context,
                                         List<PhysicalCompanyStoreVisit> storeVisitList,
                                         String pkRealCompanyStore,
                                         String title) {
            Intent intent = new Intent(context, StoreVisitRecordActivity.class);
            // The list is stored as a Serializable extra, so the list passed in must be a
            // Serializable implementation or this cast throws ClassCastException.
            intent.putExtra(EXTRA_STORE_VISIT_LIST, (Serializable) storeVisitList);
            intent.putExtra(EXTRA_PK_REAL_COMPANY_STORE, pkRealCompanyStore);
            intent.putExtra(EXTRA_TITLE, title);
            return intent;
        }
    }
}
