/*
 * Lists a feedback's call records and plays a record's recording in a single media view on the
 * screen. Companion.createIntent puts the record list in the intent as a Serializable extra, and
 * initData reads it back under the same key. initEvent and initData both use the adapter field
 * that initView assigns, so they depend on initView having run first. Tapping a record's recording
 * icon plays its URL and marks only that record as playing; onPause pauses the player and
 * onDestroy releases it.
 */
package com.dalvedor.android.biz.today.feedback.details.details.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.feedback.details.details.model.CustomerFeedbackDetails;
import com.dalvedor.android.biz.today.feedback.details.details.model.CustomerFeedbackDetails.FeedbackDetailsModel.FeedbackCallRecord;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.biz.widget.recording.RecordingMediaView;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public final class CustomerFeedbackCallRecordsActivity extends BizActivity {
    /**
     * Intent extra key shared by createIntent, which writes the list, and initData, which reads
     * it.
     */
    private static final String EXTRA_CALL_RECORD_LIST = "extraCallRecordList";
    public static final Companion Companion = new Companion();
    private CustomerFeedbackCallRecordsAdapter adapter;

    public static final class Companion {

        private Companion() {
        }

        /**
         * The cast to Serializable succeeds only if the list's runtime class implements
         * Serializable (an ArrayList does); otherwise it throws ClassCastException.
         */
        public final Intent createIntent(Context context, List<CustomerFeedbackDetails.FeedbackDetailsModel.FeedbackCallRecord> list) {
            Intent intent = new Intent(context, (Class<?>) CustomerFeedbackCallRecordsActivity.class);
            intent.putExtra(CustomerFeedbackCallRecordsActivity.EXTRA_CALL_RECORD_LIST, (Serializable) list);
            return intent;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_customer_feedback_call_records;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvCallRecords);
        // A LinearLayoutManager with no orientation argument lays the records out in a vertical
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        CustomerFeedbackCallRecordsAdapter customerFeedbackCallRecordsAdapter = new CustomerFeedbackCallRecordsAdapter();
        this.adapter = customerFeedbackCallRecordsAdapter;
        recyclerView.setAdapter(customerFeedbackCallRecordsAdapter);
    }

    @Override
    public void initEvent() {
        CustomerFeedbackCallRecordsAdapter customerFeedbackCallRecordsAdapter = this.adapter;
        // This listener only receives clicks on child views that the adapter registered with
        // addChildClickViewIds, which here is the recording icon.
        customerFeedbackCallRecordsAdapter.setOnItemChildClickListener((OnItemChildClickListener) (baseQuickAdapter, view, position) -> onRecordingStatusClick(this, baseQuickAdapter, view, position));
    }

    private static final void onRecordingStatusClick(CustomerFeedbackCallRecordsActivity customerFeedbackCallRecordsActivity, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The view ID is checked because any registered child view of a row can trigger this
        // callback.
        if (view.getId() == R.id.mIvRecordingStatus) {
            FeedbackCallRecord feedbackCallRecord = customerFeedbackCallRecordsActivity.adapter.getItem(position);
            // A record with a null or empty URL is ignored, which matches the adapter showing the
            // no-recording icon for it.
            if (!TextUtils.isEmpty(feedbackCallRecord.getRecordingUrl())) {
                ((RecordingMediaView) customerFeedbackCallRecordsActivity.findViewById(R.id.mRecordingMedia)).play(feedbackCallRecord.getRecordingUrl());
                // Only the clicked record is marked as playing
                for (FeedbackCallRecord feedbackCallRecord2 : customerFeedbackCallRecordsActivity.adapter.getData()) {
                    feedbackCallRecord2.setPlaying(false);
                }
                feedbackCallRecord.setPlaying(true);
                // A full refresh is used because the row that was playing before can be anywhere
                // in the list, and every row's icon may need to change.
                customerFeedbackCallRecordsActivity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {
        List list = (List) SerializableUtils.cast(getIntent().getSerializableExtra(EXTRA_CALL_RECORD_LIST));
        Collection collection = list;
        // A non-empty list fills the adapter and hides the loading view; an empty one leaves the
        // adapter empty and shows the EMPTY_DATA state instead.
        if (!collection.isEmpty()) {
            CustomerFeedbackCallRecordsAdapter customerFeedbackCallRecordsAdapter = this.adapter;
            customerFeedbackCallRecordsAdapter.setList(collection);
            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
            return;
        }
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
    }

    @Override
    protected void onPause() {
        // Stops playback when the screen leaves the foreground.
        super.onPause();
        ((RecordingMediaView) findViewById(R.id.mRecordingMedia)).pause();
    }

    @Override
    protected void onDestroy() {
        // Frees the player when the activity is destroyed; pause alone would keep it alive.
        super.onDestroy();
        ((RecordingMediaView) findViewById(R.id.mRecordingMedia)).release();
    }
}
