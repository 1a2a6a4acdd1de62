/*
 * Lets the user pick a colleague and type a reason, then sends one status-change request that
 * hands the order to that colleague. The order id and action code arrive as intent extras packed
 * by the companion, and the chosen colleague's id is kept in a field set from the contact picker's
 * result. On success it posts an update event so other screens reload, then closes; on failure it
 * shows the error message and stays open so the user can try again.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.contacts.ContactSelectorLauncher;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.businessdispatch.api.BusinessDispatchApiService;
import com.dalvedor.android.biz.today.businessdispatch.event.UpdateWorkOrderEvent;
import com.dalvedor.android.biz.widget.TitleBar;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * Hands a work order over to a colleague: pick who takes it, say why, and it is transferred
 * (the status change whose action is the code the details screen opens this with).
 */
public final class BusinessTransferActivity extends BizActivity {
    private static final String EXTRA_ID = "extraID";
    private static final String EXTRA_ACTION = "extraAction";
    private static final String EXTRA_DESCRIPTION = "extraDescription";
    private static final int REQUEST_CODE_SELECT_USER = 1;
    /**
     * A single helper instance, so callers build the launch intent in one place while the extra
     * keys stay private.
     */
    public static final Companion companion = new Companion();
    /**
     * Stays zero until a contact is picked; transfer treats zero as no choice made and sends
     * nothing.
     */
    private long toUserId;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Packs the id, action and description under the private keys; transfer reads the id and
         * action back, with zero as the default for either one if it is missing.
         */
        public Intent createIntent(Context context, int id, int action, String description) {
            return new Intent(context, BusinessTransferActivity.class).putExtra(EXTRA_ID, id)
                    .putExtra(EXTRA_ACTION, action).putExtra(EXTRA_DESCRIPTION, description);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_business_transfer;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
    }

    @Override
    public void initEvent() {
        // Opens the contact picker with request code 1; the chosen contact comes back through
        // onActivityResult.
        findViewById(R.id.mTvDealUser).setOnClickListener(v ->
                ContactSelectorLauncher.from(this).filterCompany("选择处理人").launch(REQUEST_CODE_SELECT_USER));
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            transfer();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a missing result intent are ignored, so a
        // colleague picked earlier stays selected.
        if (requestCode == REQUEST_CODE_SELECT_USER && resultCode == Activity.RESULT_OK && data != null) {
            Contacts contact = ContactSelectorLauncher.getResultContact(data);
            // Keeps the id for transfer and shows the name on the same view the user tapped.
            toUserId = contact.getDalvedorUserID();
            ((AppCompatTextView) findViewById(R.id.mTvDealUser)).setText(contact.getDalvedorUserName());
        }
    }

    private void transfer() {
        // Trimming makes a reason of only spaces count as empty, so the check below rejects it.
        String reason = String.valueOf(((AppCompatEditText) findViewById(R.id.mEtReason)).getText()).trim();
        // The colleague check runs first, so with both fields empty the user is told about the
        // colleague.
        if (toUserId == 0) {
            showToast("请选择处理人");
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            showToast("请输入转派原因");
            return;
        }
        // LinkedHashMap keeps the keys in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        // A missing extra falls back to zero here.
        params.put("WorkOrderID", getIntent().getIntExtra(EXTRA_ID, 0));
        params.put("Action", getIntent().getIntExtra(EXTRA_ACTION, 0));
        // The acting user is the signed-in user from the cache; the next key carries the picked
        // colleague.
        params.put("DalvedorUserID", UserCache.getUserID(this));
        params.put("ToDalvedorUserID", toUserId);
        params.put("Description", reason);
        // The request runs on the io scheduler and its callbacks come back on the main thread.
        // They are dropped once the activity is destroyed, so no toast or finish runs on a closed
        // screen.
        BusinessDispatchApiService.Companion.getInstance(this).setBusinessStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        // The loading indicator shows when the subscription starts, and both
                        // outcomes dismiss it.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        showToast("转派成功");
                        // Posted before finish, so screens listening for the event reload the
                        // changed order.
                        EventBusUtils.post(new UpdateWorkOrderEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }
                });
    }
}
