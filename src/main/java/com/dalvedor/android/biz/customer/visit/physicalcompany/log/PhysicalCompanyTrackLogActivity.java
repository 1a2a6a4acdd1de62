/*
 * Shows a read-only list of track log entries passed in through the launching Intent.
 * Companion.createIntent stores the list as a Serializable extra. initData reads it back under the
 * same key into the adapter created in initView, so initView must run first. Rows have no click
 * handling, because initEvent is empty. Any failure while loading the extra shows a toast and
 * closes the screen rather than leaving an empty list.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.log;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyTrackLog;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public final class PhysicalCompanyTrackLogActivity extends BizActivity {

    /**
     * createIntent and initData must both use this key, or the list is never found.
     */
    private static final String EXTRA_TRACK_LOG_LIST = "extraTrackLogList";

    /**
     * The private constructor prevents other instances, so callers reach createIntent only through
     * this field.
     */
    public static final Companion Companion = new Companion();

    private PhysicalCompanyTrackLogAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_physical_company_track_log;
    }

    @Override
    public void initView(Bundle stateInstance, View root) {
        RecyclerView recyclerView = findViewById(R.id.mRvTrackLog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        adapter = new PhysicalCompanyTrackLogAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        try {
            List<PhysicalCompanyTrackLog> trackLogList = (List<PhysicalCompanyTrackLog>) SerializableUtils.cast(getIntent().getSerializableExtra(EXTRA_TRACK_LOG_LIST));
            adapter.setList((Collection<PhysicalCompanyTrackLog>) trackLogList);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("数据错误");
            finish();
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public final Intent createIntent(@NonNull Context context, @NonNull List<PhysicalCompanyTrackLog> trackLogList) {
            Intent intent = new Intent(context, PhysicalCompanyTrackLogActivity.class);
            // This throws ClassCastException if the list type is not Serializable; an ArrayList,
            // for example, passes.
            intent.putExtra(EXTRA_TRACK_LOG_LIST, (Serializable) trackLogList);
            return intent;
        }
    }
}
