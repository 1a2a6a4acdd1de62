package com.dalvedor.android.biz.mine.setting.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.business.login.activity.VerifySmsCodeActivity;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.ValidateCodeUtil;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.model.User;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

/**
 * Title: ModifyBindCellphoneActivity
 * <p>
 * Description: 修改绑定手机号
 * </p>
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00182\u00020\u0001:\u0001\u0018B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0002J\b\u0010\u0011\u001a\u00020\u0010H\u0016J\b\u0010\u0012\u001a\u00020\u0010H\u0016J\u001c\u0010\u0013\u001a\u00020\u00102\b\u0010\u0014\u001a\u0004\u0018\u00010\u00152\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0019", d2 = {"Lcom/dalvedor/android/biz/mine/setting/password/ModifyBindCellphoneActivity;",
        "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "cellPhone", "", "layoutId", "", "getLayoutId", "()I",
        "user", "Lcom/dalvedor/android/biz/model/User;", "getUser", "()Lcom/dalvedor/android/biz/model/User;", "setUser",
        "(Lcom/dalvedor/android/biz/model/User;)V", "getVerifyCode", "", "initData", "initEvent", "initView",
        "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "Companion",
        "module-biz-mine_release"}, xi = 48)
public final class ModifyBindCellphoneActivity extends BizActivity {

    /**
     * extra参数
     */
    private static final String EXTRA_CELLPHONE = "cellphone";

    public static final Companion Companion = new Companion(null);

    /**
     * 用户信息
     */
    public User user;

    /**
     * 当前绑定的手机号
     */
    private String cellPhone = "";

    public final User getUserInfo() {
        User user = this.user;
        if(user == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("user");
        }
        return user;
    }

    public final void setUserInfo(User user) {
        Intrinsics.checkNotNullParameter(user, "<set-?>");
        this.user = user;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_modify_bind_cellphone;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        String cellPhoneExtra = this.getIntent().getStringExtra(EXTRA_CELLPHONE);
        Intrinsics.checkNotNullExpressionValue(cellPhoneExtra, "intent.getStringExtra(EXTRA_CELLPHONE)");
        this.cellPhone = cellPhoneExtra;
        ((AppCompatTextView)this.findViewById(R.id.mTvCellphone)).setText((CharSequence)this.cellPhone);
    }

    @Override
    public void initEvent() {
        ((AppCompatTextView)this.findViewById(R.id.mTvGetSmsCode)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {

            /**
             * called when view is clicked.
             */
            public void onClick(View view) {
                ModifyBindCellphoneActivity.this.getVerifyCode();
            }
        }));
    }

    @Override
    public void initData() {
        this.setUserInfo(UserCache.getUser(this.getMContext()));
    }

    /**
     * 获取验证码
     */
    private final void getVerifyCode() {
        Ref.ObjectRef phoneRef = new Ref.ObjectRef();

        phoneRef.element = ((EditText)this.findViewById(R.id.mEtNewCellphone)).getText();
        Intrinsics.checkNotNullExpressionValue((Editable)phoneRef.element, "mEtNewCellphone.text");
        phoneRef.element = StringsKt.trim((CharSequence)((Editable)phoneRef.element)).toString();
        if (((CharSequence)((String)phoneRef.element)).length() == 0) {
            this.showToast("请输入绑定手机号！");
            return;
        } else {
            ValidateCodeUtil.getVerifyCode((Context)this, (String)phoneRef.element, 2, (String)phoneRef.element, (ValidateCodeUtil.ValidateCodeCallBack)(new ValidateCodeUtil.ValidateCodeCallBack() {
                @Override
                public void onSuccess() {
                    ModifyBindCellphoneActivity.this.showToast("获取验证码成功！");
                    ModifyBindCellphoneActivity.this.startActivity(VerifySmsCodeActivity.Companion.createIntent(ModifyBindCellphoneActivity.this.getMContext(), (String)phoneRef.element, 2));
                    ModifyBindCellphoneActivity.this.finish();
                }

                @Override
                public void onFailed() {
                    ModifyBindCellphoneActivity.this.showToast("获取验证码失败！");
                }
            }));
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/mine/setting/password/ModifyBindCellphoneActivity$Companion;",
            "", "()V", "EXTRA_CELLPHONE", "", "createIntent", "Landroid/content/Intent;", "context",
            "Landroid/content/Context;", "cellPhone", "module-biz-mine_release"}, xi = 48)
    public static final class Companion {

        private Companion() {
        }

        public final Intent createIntent(Context context, String cellPhone) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(cellPhone, "cellPhone");
            Intent intent = new Intent(context, ModifyBindCellphoneActivity.class);
            intent.putExtra(EXTRA_CELLPHONE, cellPhone);
            return intent;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
