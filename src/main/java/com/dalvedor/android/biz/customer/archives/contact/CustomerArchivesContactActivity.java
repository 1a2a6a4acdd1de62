/*
 * Shows a list of customer archive contacts received through intent extras, lets the user edit it,
 * and hands the edited list back to the caller as an OK result. initData reads the list and the
 * create flag and passes both to the contact layout. A tap on the title bar menu reads the list
 * back from that layout. In create mode the list is returned at once; otherwise it is first sent
 * through updateArchiveContacts, and it is returned only after the request succeeds.
 */
package com.dalvedor.android.biz.customer.archives.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.archives.api.ArchivesApiService;
import com.dalvedor.android.biz.customer.archives.contact.model.CustomerArchivesContacts;
import com.dalvedor.android.biz.customer.archives.contact.widget.CustomerArchivesContactLayout;
import com.dalvedor.android.biz.widget.TitleBar;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.List;

public final class CustomerArchivesContactActivity extends BizActivity {
    /**
     * The launch intent and the result intent both use this key, so the caller reads the edited
     * list under the same name it used to send it.
     */
    public static final String EXTRA_ARCHIVES_CONTACT_LIST = "extraArchivesContactList";
    private static final String EXTRA_IS_CREATE = "extraIsCreate";
    public static final Companion companion = new Companion();
    /**
     * initData overwrites this, and the extra also defaults to true, so an intent built without
     * the flag behaves as create mode.
     */
    private boolean isCreate = true;

    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_customer_archives_contact;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
    }

    @Override
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // If the layout gives back null, the click does nothing and the screen stays open.
                List<CustomerArchivesContacts> data = ((CustomerArchivesContactLayout) findViewById(R.id.mViewCustomerArchivesContact)).getData();
                if (data == null) {
                    return Unit.INSTANCE;
                }
                // When creating, the list is only handed back; when editing, it is saved first
                if (isCreate) {
                    setResultAndFinish(data);
                } else {
                    saveContacts(data);
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void initData() {
        // isCreate is set before setData because the layout receives the flag together with the
        // list.
        List list = (List) SerializableUtils.cast(getIntent().getSerializableExtra(EXTRA_ARCHIVES_CONTACT_LIST));
        this.isCreate = getIntent().getBooleanExtra(EXTRA_IS_CREATE, true);
        ((CustomerArchivesContactLayout) findViewById(R.id.mViewCustomerArchivesContact)).setData(list, this.isCreate);
    }

    private final void saveContacts(final List<CustomerArchivesContacts> list) {
        // The request runs on the io scheduler and its callbacks run on the main thread. Binding
        // to DESTROY disposes the subscription if the activity is destroyed first, so no callback
        // touches a finished screen.
        ArchivesApiService.Companion.getInstance(getMContext()).updateArchiveContacts(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new RespHandler<Object>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                showToast("\u66f4\u65b0\u8054\u7cfb\u4eba\u6210\u529f");
                // Returns the list that was sent, not the response data, so the caller gets
                // exactly what the user saved.
                setResultAndFinish(list);
            }

            @Override
            public void onFailure(ApiException e) {
                // On failure the activity stays open with the edits still in the layout, so
                // another menu tap retries the save.
                dismissLoading();
                showToast(e.getMessage());
            }
        });
    }

    private final void setResultAndFinish(List<CustomerArchivesContacts> list) {
        Intent intent = new Intent();
        // The cast requires the list to implement Serializable, as ArrayList does; any other list
        // type throws ClassCastException here.
        intent.putExtra(EXTRA_ARCHIVES_CONTACT_LIST, (Serializable) list);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Holds the intent builder; its constructor is private, and its only instance is the static
     * companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * This pairs with initData. Passing isCreate false makes the menu tap save to the server
         * before the list is returned under EXTRA_ARCHIVES_CONTACT_LIST.
         */
        public final Intent createIntent(Context context, List<CustomerArchivesContacts> list, boolean isCreate) {
            Intent intent = new Intent(context, CustomerArchivesContactActivity.class);
            intent.putExtra(CustomerArchivesContactActivity.EXTRA_ARCHIVES_CONTACT_LIST, (Serializable) list);
            intent.putExtra(CustomerArchivesContactActivity.EXTRA_IS_CREATE, isCreate);
            return intent;
        }
    }
}
