package com.dalvedor.android.biz.today.visitplan.details.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.visitplan.details.model.VisitCustomerDetailsModelImpl;
import com.dalvedor.android.biz.today.visitplan.details.mvppresenter.VisitCustomerDetailsPresenterImpl;
import com.dalvedor.android.biz.today.visitplan.details.view.VisitCustomerDetailsViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00132\u00020\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014J\b\u0010\u0012\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/details/activity/VisitCustomerDetailsActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/today/visitplan/details/presenter/VisitCustomerDetailsPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/today/visitplan/details/view/VisitCustomerDetailsViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onPause", "Companion", "module-biz-today_release"}, xi = 48)
public final class VisitCustomerDetailsActivity extends BaseMvpActivity {
    private VisitCustomerDetailsViewImpl mView;
    private VisitCustomerDetailsPresenterImpl mPresenter;
    private static final String EXTRA_PLAN_ID = "extraPlanID";
    public static final VisitCustomerDetailsActivity.Companion Companion = new VisitCustomerDetailsActivity.Companion(null);

    /** The companion's createIntent, for Kotlin callers. */
    public static Intent createIntent(Context context, int planID) {
        return Companion.createIntent(context, planID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.biz_today_activity_visit_customer_details);
        this.mPresenter = new VisitCustomerDetailsPresenterImpl();
        this.mView = new VisitCustomerDetailsViewImpl((Activity)this);
        VisitCustomerDetailsPresenterImpl presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        VisitCustomerDetailsViewImpl view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        presenter.setView((MvpView)view);
        presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.setModel((Releasable)(new VisitCustomerDetailsModelImpl()));
        presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.attachRouteNode(this.initBridgeNode());
        presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.start();
        int planID = this.getIntent().getIntExtra("extraPlanID", 0);
        presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.init(planID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VisitCustomerDetailsViewImpl view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VisitCustomerDetailsViewImpl view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        view.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VisitCustomerDetailsViewImpl view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        view.onDestroy();
        VisitCustomerDetailsPresenterImpl presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.destroy();
    }

    // No cached views to clear in this activity.
    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/details/activity/VisitCustomerDetailsActivity$Companion;", "", "()V", "EXTRA_PLAN_ID", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "planID", "", "module-biz-today_release"}, xi = 48)
    public static final class Companion {
        public final Intent createIntent(Context context, int planID) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, VisitCustomerDetailsActivity.class);
            intent.putExtra("extraPlanID", planID);
            return intent;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
