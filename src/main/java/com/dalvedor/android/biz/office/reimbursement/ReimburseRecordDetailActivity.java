/*
 * Shows one reimbursement record, passed in through the launching Intent, as a single list. The
 * list holds a header built from the applicant, time, description, receipt type name and status,
 * then the record's detail rows, then a footer with pictures, description and total amount.
 */
package com.dalvedor.android.biz.office.reimbursement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.reimbursement.adapter.RecordDetailAdapter;
import com.dalvedor.android.biz.office.reimbursement.model.RecordDetailEnd;
import com.dalvedor.android.biz.office.reimbursement.model.RecordDetailStart;
import com.dalvedor.android.biz.office.reimbursement.model.ReimburseBase;
import com.dalvedor.android.biz.office.reimbursement.model.ReimburseRecord;
import com.dalvedor.android.biz.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ReimburseRecordDetailActivity extends BizActivity {
    private static final String EXTRA_RECORD_DETAIL_ENTITY = "RECORD_DETAIL_ENTITY";
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    /**
     * Header, detail and footer items share the ReimburseBase type so one adapter renders them
     * all.
     */
    private List<ReimburseBase> items = new ArrayList<>();

    public static void start(Context context, ReimburseRecord rrd) {
        Intent intent = new Intent(context, ReimburseRecordDetailActivity.class);
        intent.putExtra(EXTRA_RECORD_DETAIL_ENTITY, rrd);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_reimburse_record_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState, View header) {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.recordDetailRv);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // Assumes the activity was opened through start; without the extra, rrd is null and the
        // next line throws.
        ReimburseRecord rrd = (ReimburseRecord) getIntent().getSerializableExtra(EXTRA_RECORD_DETAIL_ENTITY);
        titleBar.setTitleText(rrd.getID() + "\u62a5\u9500\u8be6\u60c5");

        RecordDetailStart rds = new RecordDetailStart();
        // The applicant name comes from the logged-in user, matching the list screen that loads
        // records by the cached user ID.
        rds.setRecordDetailPerson(UserCache.getUserName(mContext));
        rds.setRecodDetailApplyTime(rrd.getCreateTime());
        rds.setRecordDetailCostDes(rrd.getDescription());
        rds.setRecordDetailType(rrd.getReceiptTypeName());
        rds.setRecordDetailState(rrd.getStatus());

        items.add(rds);
        // Index 1 puts the details right after the header. getList must be non-null, and
        // attachDetails sets it only when details were loaded.
        items.addAll(1, rrd.getList());

        RecordDetailEnd rde = new RecordDetailEnd();
        rde.setAllImage(rrd.getPictureUrl());
        rde.setRecordDetailDes(rrd.getReimbursementDescription());
        rde.setTotalAmount(rrd.getAmount());
        // The footer is added last so it follows every detail row.
        items.add(rde);

        RecordDetailAdapter adapter = new RecordDetailAdapter(this, items);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(0);
    }
}
