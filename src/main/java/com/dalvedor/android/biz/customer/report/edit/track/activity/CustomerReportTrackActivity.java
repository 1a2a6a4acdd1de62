/*
 * Screen that lists the tracking entries of a customer report, with the list handed in through an
 * Intent extra. Companion.createIntent stores the list under the extra key. initView builds a
 * vertical RecyclerView with the adapter, and initData reads the extra back and passes it to that
 * adapter. initData therefore relies on the adapter field that initView assigns. A failure while
 * reading the extra ends in a toast and leaves the list empty.
 */
package com.dalvedor.android.biz.customer.report.edit.track.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.report.edit.thiz.model.CustomerReportDetails;
import com.dalvedor.android.biz.customer.report.edit.track.adapter.CustomerReportTrackAdapter;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public final class CustomerReportTrackActivity
extends BizActivity {
    public static final Companion Companion = new Companion();
    /**
     * This key must stay equal to the literal "extraTrackList" that createIntent uses when writing
     * the extra.
     */
    private static final String EXTRA_TRACK_LIST = "extraTrackList";
    private CustomerReportTrackAdapter mAdCustomerReportTrack;

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_customer_report_track;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.mRvCustomerReportTrack);
        // A LinearLayoutManager built with only a context lays out items vertically.
        recyclerView.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(this.getMContext()));
        this.mAdCustomerReportTrack = new CustomerReportTrackAdapter();
        recyclerView.setAdapter((RecyclerView.Adapter)this.mAdCustomerReportTrack);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        try {
            // The cast to a list of ReportTrack is unchecked. A wrongly typed element only fails
            // later, when the adapter reads it.
            List<CustomerReportDetails.ReportTrack> list = (List<CustomerReportDetails.ReportTrack>)SerializableUtils.cast(this.getIntent().getSerializableExtra(EXTRA_TRACK_LIST));
            this.mAdCustomerReportTrack.setList((Collection)list);
            return;
        }
        catch (Exception exception) {
            this.showToast("\u6570\u636e\u9519\u8bef\uff1a" + exception.getMessage());
            return;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        private Companion() {
        }

        public static Intent createIntent(Context context, List<CustomerReportDetails.ReportTrack> trackList) {
            Intent intent = new Intent(context, CustomerReportTrackActivity.class);
            // The list is cast to Serializable, so a List implementation that is not Serializable
            // throws a ClassCastException here, before the Intent is returned.
            intent.putExtra("extraTrackList", (Serializable)trackList);
            return intent;
        }
    }
}
