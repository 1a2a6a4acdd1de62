/*
 * Shows a titled list of RegisterCompany records passed in through an Intent.
 * Companion.createIntent packs the list and the title under two private keys, and initData reads
 * them back. initView creates the adapter field, and initData and initEvent both read it, so those
 * two must run after initView. Tapping a row opens company details through the router, while
 * tapping the phone view in a row dials that company's number. Any exception while loading the
 * list shows an error toast and closes the screen.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.registercompany;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.biz.today.api.model.RegisterCompany;
import com.dalvedor.android.biz.widget.TitleBar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public final class PhysicalCompanyRegisterCompanyActivity extends BizActivity {
    /**
     * These keys are shared by createIntent and initData. Renaming one side without the other
     * leaves the extra unread.
     */
    private static final String EXTRA_REGISTER_COMPANY = "extraRegisterCompany";
    private static final String EXTRA_TITLE = "extraTitle";
    /**
     * Single shared instance through which callers reach createIntent.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Stays null until initView assigns it. Every read is guarded by Intrinsics, which throws
     * UninitializedPropertyAccessException while the field is still unset.
     */
    private PhysicalCompanyRegisterCompanyAdapter mAdPhysicalCompanyRegisterCompany;

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_physical_company_register_company;
    }

    @Override
    public void initData() {
        String stringExtra = getIntent().getStringExtra(EXTRA_TITLE);
        ((TitleBar) findViewById(R.id.mTitleBar)).setTitleText(stringExtra);
        try {
            // The cast to a generic list is unchecked, so an element of the wrong type only fails
            // later, when its row is bound.
            List<RegisterCompany> list = (List) SerializableUtils.cast(getIntent().getSerializableExtra(EXTRA_REGISTER_COMPANY));
            PhysicalCompanyRegisterCompanyAdapter adapter = this.mAdPhysicalCompanyRegisterCompany;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdPhysicalCompanyRegisterCompany");
                adapter = null;
            }
            adapter.setList(list);
        } catch (Exception e) {
            // Catches every Exception, including the uninitialized-adapter one. Any failure here
            // therefore prints the trace, shows the error toast and closes the activity.
            e.printStackTrace();
            showToast("数据错误");
            finish();
        }
    }

    @Override
    public void initView(Bundle bundle, View view) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvPhysicalCompanyAssociatedRegisterCompany);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        // Must be assigned before initData and initEvent read the field.
        this.mAdPhysicalCompanyRegisterCompany = new PhysicalCompanyRegisterCompanyAdapter();
        PhysicalCompanyRegisterCompanyAdapter physicalCompanyRegisterCompanyAdapter = this.mAdPhysicalCompanyRegisterCompany;
        if (physicalCompanyRegisterCompanyAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdPhysicalCompanyRegisterCompany");
            physicalCompanyRegisterCompanyAdapter = null;
        }
        recyclerView.setAdapter(physicalCompanyRegisterCompanyAdapter);
    }

    @Override
    public void initEvent() {
        PhysicalCompanyRegisterCompanyAdapter adapter = this.mAdPhysicalCompanyRegisterCompany;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdPhysicalCompanyRegisterCompany");
            adapter = null;
        }
        // The adapter and the activity are captured so the static handlers below can reach both
        // the row item and the context.
        PhysicalCompanyRegisterCompanyAdapter physicalCompanyRegisterCompanyAdapter = adapter;
        PhysicalCompanyRegisterCompanyActivity activity = this;
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            callCompanyCellphone(physicalCompanyRegisterCompanyAdapter, activity, baseQuickAdapter, view, position);
        });
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            openCompanyDetails(physicalCompanyRegisterCompanyAdapter, activity, baseQuickAdapter, view, position);
        });
    }

    /**
     * Fires only for views registered as child click ids. The id check limits dialing to the phone
     * text view, using the number of the row at that position.
     */
    private static final void callCompanyCellphone(PhysicalCompanyRegisterCompanyAdapter physicalCompanyRegisterCompanyAdapter, PhysicalCompanyRegisterCompanyActivity physicalCompanyRegisterCompanyActivity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intrinsics.checkNotNullParameter(physicalCompanyRegisterCompanyAdapter, "$this_apply");
        Intrinsics.checkNotNullParameter(physicalCompanyRegisterCompanyActivity, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "view");
        RegisterCompany registerCompany = physicalCompanyRegisterCompanyAdapter.getItem(position);
        if (view.getId() == R.id.mTvContactCellphone) {
            AppUtils.callPhone(physicalCompanyRegisterCompanyActivity.getMContext(), registerCompany.getCompanyCellphone());
        }
    }

    /**
     * Runs on a tap anywhere in a row. It passes the company key and name to the company-details
     * route, using the activity's context.
     */
    private static final void openCompanyDetails(PhysicalCompanyRegisterCompanyAdapter physicalCompanyRegisterCompanyAdapter, PhysicalCompanyRegisterCompanyActivity physicalCompanyRegisterCompanyActivity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intrinsics.checkNotNullParameter(physicalCompanyRegisterCompanyAdapter, "$this_apply");
        Intrinsics.checkNotNullParameter(physicalCompanyRegisterCompanyActivity, "this$0");
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "$noName_1");
        RegisterCompany registerCompany = physicalCompanyRegisterCompanyAdapter.getItem(position);
        Launcher.navigation(CompanyDetailsLauncher.class).startActivity(physicalCompanyRegisterCompanyActivity.getMContext(), registerCompany.getPkCompany(), registerCompany.getCompany());
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The list is cast to Serializable for putExtra. Passing a list type that does not
         * implement Serializable therefore throws ClassCastException here, while an ArrayList
         * works.
         */
        public final Intent createIntent(Context context, List<RegisterCompany> registerCompanyList, String title) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(registerCompanyList, "registerCompanyList");
            Intrinsics.checkNotNullParameter(title, "title");
            Intent intent = new Intent(context, PhysicalCompanyRegisterCompanyActivity.class);
            intent.putExtra(PhysicalCompanyRegisterCompanyActivity.EXTRA_REGISTER_COMPANY, (Serializable) registerCompanyList);
            intent.putExtra(PhysicalCompanyRegisterCompanyActivity.EXTRA_TITLE, title);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
