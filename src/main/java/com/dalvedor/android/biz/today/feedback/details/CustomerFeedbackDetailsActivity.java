/*
 * Shows one customer feedback, loaded by the id in the intent, with the bugs, requirements and
 * training tasks linked to it, and opens the screens that act on it. initView reads the id,
 * registers one view binder per linked-item class and subscribes to the event bus. initData relies
 * on that id and fires two independent requests: one fills the header, the other fills the linked
 * list. The loaded details are kept in a field that every action button reads, so the buttons do
 * nothing until the details request has succeeded. A refresh event reruns both requests.
 */
package com.dalvedor.android.biz.today.feedback.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.feedback.api.CustomerFeedbackApiService;
import com.dalvedor.android.biz.today.feedback.details.associated.adapter.CustomerFeedbackAssociatedBugViewBinder;
import com.dalvedor.android.biz.today.feedback.details.associated.adapter.CustomerFeedbackAssociatedRequirementViewBinder;
import com.dalvedor.android.biz.today.feedback.details.associated.adapter.CustomerFeedbackAssociatedTrainingTaskViewBinder;
import com.dalvedor.android.biz.today.feedback.details.associated.model.CustomerFeedbackAssociated;
import com.dalvedor.android.biz.today.feedback.details.details.call.CustomerFeedbackCallRecordsActivity;
import com.dalvedor.android.biz.today.feedback.details.details.events.FeedbackDetailsRefreshEvent;
import com.dalvedor.android.biz.today.feedback.details.details.followup.CustomerFeedbackReplyActivity;
import com.dalvedor.android.biz.today.feedback.details.details.model.CustomerFeedbackDetails;
import com.dalvedor.android.biz.today.feedback.details.details.requirementbug.CustomerFeedbackAddRequirementBugActivity;
import com.dalvedor.android.biz.today.feedback.details.details.training.CustomerFeedbackCreateTrainingActivity;
import com.dalvedor.android.biz.today.feedback.status.FeedbackStatusHelper;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.drakeet.multitype.MultiTypeAdapter;
import com.trello.rxlifecycle3.android.ActivityEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A customer feedback: what the customer wrote and its status, the bugs, requirements and training
 * tasks made from it, and what can be done with it: listen to its calls, reply to the customer,
 * turn it into a requirement or a bug, create a training task.
 */
public final class CustomerFeedbackDetailsActivity extends BizActivity {
    /**
     * Key under which createIntent stores the id and initView reads it back.
     */
    private static final String EXTRA_FEEDBACK_ID = "extraFeedbackID";
    /**
     * Holds bugs, requirements and training tasks in one flat list, where each element's class
     * picks its view binder.
     */
    private final MultiTypeAdapter associatedAdapter = new MultiTypeAdapter();
    private int feedbackID;
    /**
     * Null until the details request succeeds, and every click handler checks it before building
     * the next screen's intent.
     */
    private CustomerFeedbackDetails.FeedbackDetailsModel details;

    /**
     * Carries only the id, because everything else is fetched in initData.
     */
    public static Intent createIntent(Context context, int feedbackID) {
        return new Intent(context, CustomerFeedbackDetailsActivity.class).putExtra(EXTRA_FEEDBACK_ID, feedbackID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_customer_feedback_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Falls back to 0 when the extra is missing, and both requests then ask for feedback 0.
        feedbackID = getIntent().getIntExtra(EXTRA_FEEDBACK_ID, 0);
        // Each item class is registered before any items are set, so the adapter can find a binder
        // for every element it is given.
        associatedAdapter.register(CustomerFeedbackAssociated.Bug.class, new CustomerFeedbackAssociatedBugViewBinder());
        associatedAdapter.register(CustomerFeedbackAssociated.Requirement.class, new CustomerFeedbackAssociatedRequirementViewBinder());
        associatedAdapter.register(CustomerFeedbackAssociated.TrainingTask.class, new CustomerFeedbackAssociatedTrainingTaskViewBinder());
        RecyclerView list = findViewById(R.id.mRvAssociated);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(associatedAdapter);
        // Registered so that onRefresh receives refresh events, and onDestroy undoes it.
        EventBusUtils.register(this);
    }

    @Override
    public void initEvent() {
        // Hands the whole call-record list to the call screen, and the tap is ignored while no
        // details are loaded.
        findViewById(R.id.mTvCallRecords).setOnClickListener(v -> {
            if (details != null) {
                startActivity(CustomerFeedbackCallRecordsActivity.Companion.createIntent(getMContext(), details.getCallRecordList()));
            }
        });
        findViewById(R.id.mTvReply).setOnClickListener(v -> {
            // The text is trimmed before the empty check, so a reply of only spaces is refused
            // with a toast.
            String content = ((EditText) findViewById(R.id.mEtReply)).getText().toString().trim();
            if (details == null) {
                return;
            }
            if (TextUtils.isEmpty(content)) {
                showToast("请输入回复内容");
                return;
            }
            // Passes the trimmed text, the record id from the loaded details and the details
            // object itself.
            startActivity(CustomerFeedbackReplyActivity.factory.createIntent(getMContext(), feedbackID, details.getRecordID(), content, details));
        });
        findViewById(R.id.mTvAddRequirement).setOnClickListener(v -> addRequirementOrBug(CustomerFeedbackAddRequirementBugActivity.PAGE_TYPE_REQUIREMENT));
        findViewById(R.id.mTvAddBug).setOnClickListener(v -> addRequirementOrBug(CustomerFeedbackAddRequirementBugActivity.PAGE_TYPE_BUG));
        findViewById(R.id.mTvCreateTraining).setOnClickListener(v -> {
            if (details == null) {
                return;
            }
            List<Options> people = new ArrayList<>();
            // The third argument is true only for the first colleague, because the list is still
            // empty when that one is added; with colleagues A then B, A gets true and B gets
            // false.
            for (CustomerFeedbackDetails.FeedbackDetailsModel.TrainingPeople p : details.getTrainingPeopleList()) {
                people.add(new Options(p.getDalvedorUserName(), p.getDalvedorUserID(), people.isEmpty()));
            }
            startActivity(CustomerFeedbackCreateTrainingActivity.Companion.createIntent(getMContext(), feedbackID,
                    details.getPkUser(), details.getDescription(), people));
        });
    }

    /**
     * Shared by the requirement and bug buttons, which differ only in pageType, and both pass the
     * feedback's description along.
     */
    private void addRequirementOrBug(int pageType) {
        if (details != null) {
            startActivity(CustomerFeedbackAddRequirementBugActivity.Companion.createIntent(getMContext(), feedbackID, details.getDescription(), pageType));
        }
    }

    @Override
    public void initData() {
        CustomerFeedbackApiService service = CustomerFeedbackApiService.Companion.getInstance(getMContext());
        // The two requests run in parallel and may finish in either order, since each writes to
        // separate views; bindUntilEvent disposes them if the screen is destroyed first.
        service.getCustomerFeedbackDetails(feedbackID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<CustomerFeedbackDetails>() {
                    @Override
                    public void onSuccess(CustomerFeedbackDetails data) {
                        setDetails(data.getFeedbackDetails());
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        service.getCustomerFeedbackAssociated(feedbackID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose((ObservableTransformer) bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<CustomerFeedbackAssociated>() {
                    @Override
                    public void onSuccess(CustomerFeedbackAssociated data) {
                        // Flattens the three nullable lists into one, with bugs first, then
                        // requirements, then training tasks, and skips a missing list. With 2
                        // bugs, a null requirement list and 1 task, the result holds 3 items in
                        // that order.
                        List<Object> items = new ArrayList<>();
                        if (data.getBugList() != null) items.addAll(data.getBugList());
                        if (data.getRequirementList() != null) items.addAll(data.getRequirementList());
                        if (data.getTrainingTaskList() != null) items.addAll(data.getTrainingTaskList());
                        associatedAdapter.setItems(items);
                        // setItems only swaps the data, so the full redraw is requested here.
                        associatedAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Stores the details for the buttons, then fills the header. The status text and colour are
     * both derived from the same status code. The reply box is prefilled with any saved follow-up,
     * which the getter turns from null into an empty string.
     */
    private void setDetails(CustomerFeedbackDetails.FeedbackDetailsModel details) {
        this.details = details;
        ((TextView) findViewById(R.id.mTvUserName)).setText(details.getUserName() + "  " + details.getCompanyName());
        TextView status = findViewById(R.id.mTvStatus);
        status.setText(FeedbackStatusHelper.INSTANCE.getStatusText(details.getStatus()));
        status.setTextColor(ContextCompat.getColor(this, FeedbackStatusHelper.INSTANCE.getStatusColor(details.getStatus())));
        ((TextView) findViewById(R.id.mTvDescription)).setText(details.getDescription());
        ((TextView) findViewById(R.id.mTvCreateTime)).setText(details.getCreateTime());
        ((TextView) findViewById(R.id.mTvCallRecords)).setText("通话记录（" + details.getCallRecordList().size() + "）");
        ((EditText) findViewById(R.id.mEtReply)).setText(details.getFollowUpContent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(FeedbackDetailsRefreshEvent event) {
        // Reruns both requests, so the header and the linked list pick up changes made on another
        // screen.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
