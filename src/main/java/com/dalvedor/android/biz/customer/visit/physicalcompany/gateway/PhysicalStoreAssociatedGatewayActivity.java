/*
 * Shows a list of company gateway records handed over in the launching Intent, and opens a
 * company's details when a row is tapped. Callers build the Intent through Companion.createIntent,
 * which stores the list as a Serializable extra. initData reads the list back under the same key
 * and fills the adapter. initView must run before initEvent and initData, because both use the
 * adapter it creates. Data that cannot be loaded ends the screen with a toast instead of an empty
 * list.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.gateway;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.CompanyGateway;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public final class PhysicalStoreAssociatedGatewayActivity extends BizActivity {

    /**
     * createIntent and initData both use this key, so changing it in one place only means the list
     * is never found.
     */
    private static final String EXTRA_COMPANY_GATEWAY_LIST = "extraCompanyGatewayList";

    public static final Companion Companion = new Companion();

    private PhysicalStoreAssociatedGatewayAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_physical_store_associated_gateway;
    }

    @Override
    public void initView(Bundle stateInstance, View root) {
        RecyclerView recyclerView = findViewById(R.id.mRvPhysicalStoreAssociatedGateway);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        adapter = new PhysicalStoreAssociatedGatewayAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initEvent() {
        // The click callback supplies the row position, so getItem returns the tapped record. That
        // record's pkCompany and company name are passed to the details screen.
        adapter.setOnItemClickListener((OnItemClickListener) (quickAdapter, view, position) -> {
            CompanyGateway companyGateway = adapter.getItem(position);
            Launcher.navigation(CompanyDetailsLauncher.class).startActivity(getMContext(), companyGateway.getPkCompany(), companyGateway.getCompany());
        });
    }

    @Override
    public void initData() {
        // Any exception thrown while reading, casting or applying the extra lands in the catch,
        // which logs it, shows a toast and closes the screen.
        try {
            List<CompanyGateway> companyGatewayList = (List<CompanyGateway>) SerializableUtils.cast(getIntent().getSerializableExtra(EXTRA_COMPANY_GATEWAY_LIST));
            adapter.setList((Collection<CompanyGateway>) companyGatewayList);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("数据错误");
            finish();
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public final Intent createIntent(@NonNull Context context, @NonNull List<CompanyGateway> companyGatewayList) {
            Intent intent = new Intent(context, PhysicalStoreAssociatedGatewayActivity.class);
            // The cast throws ClassCastException if the given List implementation is not
            // Serializable.
            intent.putExtra(EXTRA_COMPANY_GATEWAY_LIST, (Serializable) companyGatewayList);
            return intent;
        }
    }
}
