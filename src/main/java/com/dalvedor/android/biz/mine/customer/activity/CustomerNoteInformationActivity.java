/*
 * Lets the user edit a free-text note for one store and save it to the server. newIntent packs the
 * note and the store key as extras; initData reads them back, fills the input, caches the user ID
 * and raises the keyboard. The title bar's menu action calls submitNote, which sends the trimmed
 * text through CustomerRepository on an IO thread and handles the result on the main thread. A ret
 * of 200 posts two refresh events and closes the screen, and the request is unsubscribed when the
 * activity is destroyed.
 */
package com.dalvedor.android.biz.mine.customer.activity;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle3.android.ActivityEvent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.customer.api.event.CustomerRefreshEvent;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.customer.event.CustomerChangedEvent;
import com.dalvedor.android.biz.mine.customer.remote.CustomerRepository;
import com.dalvedor.android.biz.widget.TitleBar;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import kotlin.Unit;

public class CustomerNoteInformationActivity extends BizActivity {

    /**
     * These keys must match between newIntent and initData; renaming one without the other makes
     * initData read null.
     */
    private static final String EXTRA_NOTE_INFORMATION = "noteInformation";
    private static final String EXTRA_PK_REAL_COMPANY_STORE = "PKRealCompanyStore";

    private TitleBar titleBar;
    private EditText noteInput;
    /**
     * storeKey and userId are filled in initData and only read later by submitNote, so they go
     * into every save request.
     */
    private String storeKey;
    private int userId;

    public static Intent newIntent(Context context, String noteInformation, String pkRealCompanyStore) {
        Intent intent = new Intent(context, CustomerNoteInformationActivity.class);
        intent.putExtra(EXTRA_NOTE_INFORMATION, noteInformation);
        intent.putExtra(EXTRA_PK_REAL_COMPANY_STORE, pkRealCompanyStore);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_customer_note_information;
    }

    @Override
    public void initView(Bundle savedInstanceState, View fragmentRootView) {
        titleBar = findViewById(R.id.title_bar);
        noteInput = findViewById(R.id.et_note_information);
    }

    @Override
    public void initEvent() {
        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        titleBar.setOnMenuClickListener(() -> {
            submitNote();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void initData() {
        String noteInformation = getIntent().getStringExtra(EXTRA_NOTE_INFORMATION);
        storeKey = getIntent().getStringExtra(EXTRA_PK_REAL_COMPANY_STORE);
        userId = UserCache.getUserID(mContext);
        // TextUtils.isEmpty treats null as empty, so a missing extra leaves the input blank
        // instead of throwing.
        if (!TextUtils.isEmpty(noteInformation)) {
            noteInput.setText(noteInformation);
            // Puts the cursor after the prefilled text; for the note "abc" the selection is 3.
            noteInput.setSelection(noteInformation.length());
        }
        // The keyboard call is posted with a 200 ms delay, so it runs on the main thread after
        // initData has returned.
        HandlerUtils.getMainHandler().postDelayed(this::showKeyboard, 200);
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(mContext, noteInput);
    }

    private void submitNote() {
        // Leading and trailing spaces are dropped, so "  hi " is saved as "hi"; an empty input is
        // still sent, as an empty remark.
        String content = noteInput.getText().toString().trim();
        CustomerRepository.getInstance(mContext)
                .updateRemark(storeKey, userId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<JsonObject>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JsonObject info) {
                        dismissLoading();
                        try {
                            // Only ret 200 counts as saved; any other ret just hides the loading
                            // state and leaves the screen open with no message.
                            if (info.get("ret").getAsInt() == 200) {
                                showToast("保存成功");
                                // Both events are posted before finish(), so subscribers to either
                                // one can reload the changed customer.
                                EventBusUtils.post(new CustomerChangedEvent());
                                EventBusUtils.post(new CustomerRefreshEvent());
                                finish();
                            }
                        } catch (JsonIOException e) {
                            showToast("数据错误");
                        }
                    }

                    @Override
                    public void onFailure(ApiException error) {
                        dismissLoading();
                        // On failure the screen stays open with the user's text, so the save can
                        // be tried again.
                        showToast(error.getMessage());
                    }
                });
    }
}
