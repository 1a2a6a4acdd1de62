package com.dalvedor.android.biz.today.renewalbonus.create.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.renewalbonus.create.module.RenewalBonusCreate;
import com.dalvedor.android.biz.today.renewalbonus.create.module.RenewalBonusCreateModelImpl;
import com.dalvedor.android.biz.today.renewalbonus.create.presenter.RenewalBonusCreatePresenterImpl;
import com.dalvedor.android.biz.today.renewalbonus.create.view.RenewalBonusCreateViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\f2\b\u0010\u000e\u001a\u0004\u0018\u00010\u000fH\u0014J\u0012\u0010\u0010\u001a\u00020\n2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0014J\b\u0010\u0013\u001a\u00020\nH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/dalvedor/android/biz/today/renewalbonus/create/activity/RenewalBonusCreateActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "extraRenewalBonusCreate", "Lcom/dalvedor/android/biz/today/renewalbonus/create/module/RenewalBonusCreate;", "mPresenter", "Lcom/dalvedor/android/biz/today/renewalbonus/create/presenter/RenewalBonusCreatePresenterImpl;", "mView", "Lcom/dalvedor/android/biz/today/renewalbonus/create/view/RenewalBonusCreateViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-today_release"}, xi = 48)
public final class RenewalBonusCreateActivity extends BaseMvpActivity {
    public static final String EXTRA_RENEWAL_BONUS_CREATE = "extraRenewalBonusCreate";
    public static final Companion Companion = new Companion(null);
    private RenewalBonusCreate extraRenewalBonusCreate;
    private RenewalBonusCreatePresenterImpl mPresenter;
    private RenewalBonusCreateViewImpl mView;

    /** Companion.createIntent for Kotlin callers, which read RenewalBonusCreateActivity.Companion as the class. */
    public static Intent createIntent(Context context, RenewalBonusCreate renewalBonusCreate) {
        return Companion.createIntent(context, renewalBonusCreate);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.biz_today_activity_renewal_bonus_create);
        this.mView = new RenewalBonusCreateViewImpl(this);
        RenewalBonusCreatePresenterImpl renewalBonusCreatePresenterImpl = new RenewalBonusCreatePresenterImpl();
        this.mPresenter = renewalBonusCreatePresenterImpl;
        if (renewalBonusCreatePresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            renewalBonusCreatePresenterImpl = null;
        }
        RenewalBonusCreateViewImpl renewalBonusCreateViewImpl2 = this.mView;
        if (renewalBonusCreateViewImpl2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            renewalBonusCreateViewImpl2 = null;
        }
        renewalBonusCreatePresenterImpl.setView((MvpView) renewalBonusCreateViewImpl2);
        RenewalBonusCreatePresenterImpl renewalBonusCreatePresenterImpl2 = this.mPresenter;
        if (renewalBonusCreatePresenterImpl2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            renewalBonusCreatePresenterImpl2 = null;
        }
        renewalBonusCreatePresenterImpl2.setModel(new RenewalBonusCreateModelImpl());
        RenewalBonusCreatePresenterImpl renewalBonusCreatePresenterImpl3 = this.mPresenter;
        if (renewalBonusCreatePresenterImpl3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            renewalBonusCreatePresenterImpl3 = null;
        }
        renewalBonusCreatePresenterImpl3.attachRouteNode(initBridgeNode());
        RenewalBonusCreatePresenterImpl renewalBonusCreatePresenterImpl4 = this.mPresenter;
        if (renewalBonusCreatePresenterImpl4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            renewalBonusCreatePresenterImpl4 = null;
        }
        renewalBonusCreatePresenterImpl4.start();
        Object cast = SerializableUtils.cast(getIntent().getSerializableExtra(EXTRA_RENEWAL_BONUS_CREATE));
        Intrinsics.checkNotNullExpressionValue(cast, "cast(intent.getSerializa…RA_RENEWAL_BONUS_CREATE))");
        this.extraRenewalBonusCreate = (RenewalBonusCreate) cast;
        RenewalBonusCreateViewImpl renewalBonusCreateViewImpl3 = this.mView;
        if (renewalBonusCreateViewImpl3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            renewalBonusCreateViewImpl3 = null;
        }
        RenewalBonusCreate renewalBonusCreate = this.extraRenewalBonusCreate;
        if (renewalBonusCreate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("extraRenewalBonusCreate");
            renewalBonusCreate = null;
        }
        renewalBonusCreateViewImpl3.initData(renewalBonusCreate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RenewalBonusCreateViewImpl renewalBonusCreateViewImpl = this.mView;
        if (renewalBonusCreateViewImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            renewalBonusCreateViewImpl = null;
        }
        renewalBonusCreateViewImpl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RenewalBonusCreatePresenterImpl renewalBonusCreatePresenterImpl = this.mPresenter;
        if (renewalBonusCreatePresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            renewalBonusCreatePresenterImpl = null;
        }
        renewalBonusCreatePresenterImpl.destroy();
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/today/renewalbonus/create/activity/RenewalBonusCreateActivity$Companion;", "", "()V", "EXTRA_RENEWAL_BONUS_CREATE", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "renewalBonusCreate", "Lcom/dalvedor/android/biz/today/renewalbonus/create/module/RenewalBonusCreate;", "module-biz-today_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context, RenewalBonusCreate renewalBonusCreate) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(renewalBonusCreate, "renewalBonusCreate");
            Intent intent = new Intent(context, RenewalBonusCreateActivity.class);
            intent.putExtra(RenewalBonusCreateActivity.EXTRA_RENEWAL_BONUS_CREATE, (Serializable) renewalBonusCreate);
            return intent;
        }
    }
}
