package com.dalvedor.android.biz.office.workorder.create.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.api.model.WorkOrderCreateExtra;
import com.dalvedor.android.biz.office.workorder.create.model.WorkOrderCreateModelImpl;
import com.dalvedor.android.biz.office.workorder.create.presenter.WorkOrderCreatePresenterImpl;
import com.dalvedor.android.biz.office.workorder.create.view.WorkOrderCreateViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/office/workorder/create/activity/WorkOrderCreateActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/office/workorder/create/presenter/WorkOrderCreatePresenterImpl;", "mView", "Lcom/dalvedor/android/biz/office/workorder/create/view/WorkOrderCreateViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-office_release"}, xi = 48)
public final class WorkOrderCreateActivity extends BaseMvpActivity {
    private WorkOrderCreatePresenterImpl presenter;
    private WorkOrderCreateViewImpl view;
    private static final String EXTRA_DEFAULT_VALUE = "extraDefaultValue";
    public static final Companion Companion = new Companion(null);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.biz_office_activity_work_order_create);
        this.presenter = new WorkOrderCreatePresenterImpl();
        this.view = new WorkOrderCreateViewImpl(this);
        WorkOrderCreatePresenterImpl currentPresenter = this.presenter;
        if (currentPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        WorkOrderCreateViewImpl currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        currentPresenter.setView((MvpView)currentView);
        currentPresenter = this.presenter;
        if (currentPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        currentPresenter.setModel((Releasable)(new WorkOrderCreateModelImpl()));
        currentPresenter = this.presenter;
        if (currentPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        currentPresenter.attachRouteNode(this.initBridgeNode());
        currentPresenter = this.presenter;
        if (currentPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        currentPresenter.start();
        Serializable defaultValue = this.getIntent().getSerializableExtra("extraDefaultValue");
        currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        currentView.setDefaultValue((WorkOrderCreateExtra)defaultValue);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WorkOrderCreateViewImpl currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        currentView.onActivityResult(requestCode, resultCode, data);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        WorkOrderCreatePresenterImpl currentPresenter = this.presenter;
        if (currentPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        currentPresenter.destroy();
    }

    @Override public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/office/workorder/create/activity/WorkOrderCreateActivity$Companion;", "", "()V", "EXTRA_DEFAULT_VALUE", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "defaultValue", "Lcom/dalvedor/android/biz/office/api/model/WorkOrderCreateExtra;", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        public final Intent createIntent(Context context, WorkOrderCreateExtra defaultValue) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
            Intent intent = new Intent(context, WorkOrderCreateActivity.class);
            intent.putExtra("extraDefaultValue", (Serializable)defaultValue);
            return intent;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
