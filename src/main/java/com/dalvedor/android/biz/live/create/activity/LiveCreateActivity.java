/*
 * Collects a title, an optional abstract and the customers to invite, then opens LiveActivity with
 * a LiveCreateParams and no existing live, so this screen never calls the server. Picked customers
 * come back from the customer selector through onActivityResult. They become LiveCustomer rows in
 * a three-column grid and can be removed by their delete icon. The radio group shows the grid only
 * for "picked". create(), fired by the title-bar menu, validates the input, starts the live screen
 * and then finishes this one.
 */
package com.dalvedor.android.biz.live.create.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.android.BaseActivity;
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher;
import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.live.R;
import com.dalvedor.android.biz.live.create.adapter.LiveCustomerAdapter;
import com.dalvedor.android.biz.live.create.model.LiveCreateParams;
import com.dalvedor.android.biz.live.create.model.LiveCustomer;
import com.dalvedor.android.biz.live.live.config.LiveDataType;
import com.dalvedor.android.biz.live.live.thiz.activity.LiveActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 创建直播：标题、简介、邀请客户（全部客户或指定客户），然后开播
 */
public class LiveCreateActivity extends BaseActivity {
    /** customType: every customer, or only the customers picked. */
    static final int CUSTOM_ALL = 1, CUSTOM_PICKED = 2;
    /**
     * Matched in onActivityResult to recognise the selector's answer.
     */
    private static final int REQUEST_CUSTOMERS = 1;
    private final LiveCustomerAdapter adapter = new LiveCustomerAdapter();
    private EditText titleEdit;
    private EditText abstractEdit;
    private RadioGroup customTypeGroup;

    public static Intent createIntent(Context context) {
        return new Intent(context, LiveCreateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_live_activity_live_create);
        titleEdit = findViewById(R.id.mEtLiveTitle);
        abstractEdit = findViewById(R.id.mEtLiveAbstract);
        customTypeGroup = findViewById(R.id.mRgCustomType);
        RecyclerView customers = findViewById(R.id.mRvLiveCustomer);
        // Three customers per row.
        customers.setLayoutManager(new GridLayoutManager(this, 3));
        customers.setAdapter(adapter);
        adapter.addCustomerList(new ArrayList<>());
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.mIbAdd) {
                // The chosen customers arrive in onActivityResult under REQUEST_CUSTOMERS.
                CustomerSelectorLauncher.forActivity(this).withBooleanExtra(true).startForResult(REQUEST_CUSTOMERS);
            } else if (view.getId() == R.id.mIvDelete) {
                // Uses the adapter position of the tapped delete icon.
                adapter.removeAt(position);
            }
        });
        // Only hides the grid: picked customers stay in the adapter, but create() ignores them
        // when "all" is checked.
        customTypeGroup.setOnCheckedChangeListener((group, id) ->
                customers.setVisibility(id == R.id.mRbCustomPicked ? RecyclerView.VISIBLE : RecyclerView.GONE));
        TitleBar titleBar = findViewById(R.id.mTitleBar);
        // The listener is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        titleBar.setOnMenuClickListener(() -> {
            create();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent adds nothing.
        if (requestCode == REQUEST_CUSTOMERS && resultCode == RESULT_OK && data != null) {
            List<LiveCustomer> picked = new ArrayList<>();
            for (Customer.CustomerModel c : CustomerSelectorLauncher.parseResultCustomers(data)) {
                // The company name becomes the shown text, PKCompany the value, and the row is
                // typed CREATED.
                picked.add(new LiveCustomer(c.getCompany(), c.getPKCompany(), LiveDataType.CREATED));
            }
            adapter.addCustomerList(picked);
        }
    }

    private void create() {
        // Trimmed first, so a title of only spaces counts as empty.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("请填写直播标题");
            return;
        }
        // With no button checked the id is -1, which falls to CUSTOM_ALL.
        int customType = customTypeGroup.getCheckedRadioButtonId() == R.id.mRbCustomPicked ? CUSTOM_PICKED : CUSTOM_ALL;
        // "All" sends an empty array, so the check below applies only to "picked".
        String[] customs = customType == CUSTOM_PICKED ? adapter.getCustomerData() : new String[0];
        if (customType == CUSTOM_PICKED && customs.length == 0) {
            ToastUtils.show("请选择邀请的客户");
            return;
        }
        LiveCreateParams params = new LiveCreateParams(title, abstractEdit.getText().toString().trim(), customType, customs,
                UserCache.getUserID(this));
        // Null live: the live screen gets only the parameters, and the presenter creates the live
        // when Start is pressed.
        startActivity(LiveActivity.Companion.createIntent(this, params, null));
        // Closed so that Back from the live screen skips this form.
        finish();
    }
}
