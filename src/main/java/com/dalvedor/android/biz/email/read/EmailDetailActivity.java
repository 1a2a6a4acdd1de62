/*
 * Shows one email's details by wiring an MVP presenter to a view and a model. A caller builds the
 * launch intent with newIntent, which packs the email, a params map and the item position as
 * extras. onCreate reads them back and builds the presenter with a ReadEmailView2 and an
 * UnsupportedAttachmentChecker. It then starts the presenter and hands it the user id and the
 * email. The presenter lives as long as the activity and is destroyed in onDestroy.
 */
package com.dalvedor.android.biz.email.read;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.email.read.thiz.model.UnsupportedAttachmentChecker;
import com.dalvedor.android.biz.email.read.thiz.presenter.ReadEmailPresenter;
import com.dalvedor.android.biz.email.read.thiz.view.ReadEmailView2;

import java.io.Serializable;
import java.util.Map;

/**
 * 邮件详情
 *
 */
public class EmailDetailActivity extends BaseMvpActivity {

    private static final String EXTRA_EMAIL_INFO = "extraEmailInfo";
    private static final String EXTRA_EMAIL_PARAMS = "extraEmailParams";
    private static final String EXTRA_ITEM_POSITION = "extraItemPosition";

    private ReadEmailPresenter presenter;

    public EmailDetailActivity() {
    }

    public static Intent newIntent(Context context, EmailList items, Map<String,Object> params, int position) {
        Intent intent = new Intent(context, EmailDetailActivity.class);
        intent.putExtra(EXTRA_EMAIL_INFO, items);
        // The cast lets the map use the Serializable putExtra overload, so the map passed in must
        // itself be Serializable, such as a HashMap, or this cast throws ClassCastException.
        intent.putExtra(EXTRA_EMAIL_PARAMS, (Serializable) params);
        intent.putExtra(EXTRA_ITEM_POSITION, position);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_email_activity_email_detail);
        EmailList emailList = (EmailList) getIntent().getSerializableExtra(EXTRA_EMAIL_INFO);
        Map<String,Object> emailParams = (Map<String,Object>) SerializableUtils.cast(getIntent().getSerializableExtra(EXTRA_EMAIL_PARAMS));
        int userId = UserCache.getUserID(this);
        // Falls back to 0 when the intent carries no position extra.
        int position = getIntent().getIntExtra(EXTRA_ITEM_POSITION, 0);


        presenter = new ReadEmailPresenter();
        presenter.setView(new ReadEmailView2(this,userId,emailParams,position));
        presenter.setModel(new UnsupportedAttachmentChecker());
        presenter.start();

        presenter.setUserId(userId);
        presenter.setEmail(emailList);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

}
