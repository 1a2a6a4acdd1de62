/*
 * Screen that takes a phone number, asks for an SMS verification code for it, and on success opens
 * VerifySmsCodeActivity with that number, then closes itself. initView loads the cached user and
 * fills the input with that user's bound work phone. initEvent wires the get-code button to
 * getVerifyCode, which trims the input and rejects an empty value before calling ValidateCodeUtil.
 */
package com.dalvedor.android.biz.business.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.ValidateCodeUtil;
import com.dalvedor.android.biz.model.User;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * 绑定手机号页面
 */
public final class BindCellphoneActivity extends BizActivity {

    public static final Companion Companion = new Companion();

    /**
     * Loaded from UserCache in initView and null until then, so getLoginUser called earlier
     * returns null.
     */
    private User user;

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_login_bind_cellphone;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        user = UserCache.getUser(getMContext());
        EditText mEtBindCellphone = findViewById(R.id.mEtBindCellphone);
        // Needs UserCache to hold a user, because the input is prefilled from that user's work
        // phone.
        mEtBindCellphone.setText(getLoginUser().getBindWorkPhone());
    }

    @Override
    public void initEvent() {
        ((AppCompatTextView) findViewById(R.id.mTvGetSmsCode)).setOnClickListener(this::onGetSmsCodeClick);
    }

    private final void onGetSmsCodeClick(View view) {
        getVerifyCode();
    }

    private final void getVerifyCode() {
        // The Ref holder lets the anonymous callback below read the same phone string.
        Ref.ObjectRef phone = new Ref.ObjectRef();
        EditText mEtBindCellphone = findViewById(R.id.mEtBindCellphone);
        phone.element = StringsKt.trim(mEtBindCellphone.getText()).toString();

        // Only the trimmed text is checked, so input of just spaces becomes "" and is rejected
        // with a toast.
        if (((String) phone.element).length() == 0) {
            showToast("请输入绑定手机号！");
            return;
        }

        // The number is passed twice and the 2 is forwarded unchanged; how they are used is
        // decided inside ValidateCodeUtil.
        ValidateCodeUtil.getVerifyCode(this, (String) phone.element, 2,
                (String) phone.element, new ValidateCodeUtil.ValidateCodeCallBack() {

                    @Override
                    public void onSuccess() {
                        showToast("获取验证码成功！");
                        startActivity(
                                VerifySmsCodeActivity.Companion.createIntent(getActivityContext(BindCellphoneActivity.this),
                                        (String) phone.element, 1));
                        // Finishing removes this screen from the back stack, so Back from the
                        // verify screen skips it.
                        finish();
                    }

                    @Override
                    public void onFailed() {
                        showToast("获取验证码失败！");
                    }
                });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds an explicit intent from the application context with no extras attached.
         */
        public final Intent createIntent() {
            return new Intent(BizApplication.Companion.getContext(), BindCellphoneActivity.class);
        }
    }

    private static final Context getActivityContext(BindCellphoneActivity $this) {
        return $this.getMContext();
    }

    public final User getLoginUser() {
        return user;
    }

    public final void setLoginUser(User user) {
        this.user = user;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
