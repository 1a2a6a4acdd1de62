package com.dalvedor.android.biz.today.trainingtask.details.thiz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.model.TrainingTaskDetailsModelImpl;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.presenter.TrainingTaskDetailsPresenterImpl;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.view.TrainingTaskDetailsView;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00132\u00020\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014J\b\u0010\u0012\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014"}, d2 = {"Lcom/dalvedor/android/biz/today/trainingtask/details/thiz/activity/TrainingTaskDetailsActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/today/trainingtask/details/thiz/presenter/TrainingTaskDetailsPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/today/trainingtask/details/thiz/view/TrainingTaskDetailsView;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onPause", "Companion", "module-biz-today_release"}, xi = 48)
public final class TrainingTaskDetailsActivity extends BaseMvpActivity {
    private static final String EXTRA_TRAINING_TASK_ID = "extraTrainingTaskID";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private TrainingTaskDetailsPresenterImpl mPresenter;
    private TrainingTaskDetailsView mView;

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_training_task_details);
        int trainingTaskID = getIntent().getIntExtra("extraTrainingTaskID", 0);
        this.mPresenter = new TrainingTaskDetailsPresenterImpl();
        TrainingTaskDetailsActivity trainingTaskDetailsActivity = this;
        this.mView = new TrainingTaskDetailsView((Activity) trainingTaskDetailsActivity, trainingTaskID);
        TrainingTaskDetailsPresenterImpl trainingTaskDetailsPresenterImpl = this.mPresenter;
        TrainingTaskDetailsPresenterImpl trainingTaskDetailsPresenterImpl2 = null;
        if (trainingTaskDetailsPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            trainingTaskDetailsPresenterImpl = null;
        }
        TrainingTaskDetailsView trainingTaskDetailsView = this.mView;
        if (trainingTaskDetailsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            trainingTaskDetailsView = null;
        }
        trainingTaskDetailsPresenterImpl.setView((MvpView) trainingTaskDetailsView);
        TrainingTaskDetailsPresenterImpl trainingTaskDetailsPresenterImpl3 = this.mPresenter;
        if (trainingTaskDetailsPresenterImpl3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            trainingTaskDetailsPresenterImpl3 = null;
        }
        trainingTaskDetailsPresenterImpl3.setModel((Releasable) new TrainingTaskDetailsModelImpl());
        TrainingTaskDetailsPresenterImpl trainingTaskDetailsPresenterImpl4 = this.mPresenter;
        if (trainingTaskDetailsPresenterImpl4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            trainingTaskDetailsPresenterImpl4 = null;
        }
        trainingTaskDetailsPresenterImpl4.attachRouteNode(initBridgeNode());
        TrainingTaskDetailsPresenterImpl trainingTaskDetailsPresenterImpl5 = this.mPresenter;
        if (trainingTaskDetailsPresenterImpl5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        } else {
            trainingTaskDetailsPresenterImpl2 = trainingTaskDetailsPresenterImpl5;
        }
        trainingTaskDetailsPresenterImpl2.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TrainingTaskDetailsView trainingTaskDetailsView = this.mView;
        if (trainingTaskDetailsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            trainingTaskDetailsView = null;
        }
        trainingTaskDetailsView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrainingTaskDetailsView trainingTaskDetailsView = this.mView;
        if (trainingTaskDetailsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            trainingTaskDetailsView = null;
        }
        trainingTaskDetailsView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrainingTaskDetailsView trainingTaskDetailsView = this.mView;
        TrainingTaskDetailsPresenterImpl trainingTaskDetailsPresenterImpl = null;
        if (trainingTaskDetailsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            trainingTaskDetailsView = null;
        }
        trainingTaskDetailsView.onDestroy();
        TrainingTaskDetailsPresenterImpl trainingTaskDetailsPresenterImpl2 = this.mPresenter;
        if (trainingTaskDetailsPresenterImpl2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        } else {
            trainingTaskDetailsPresenterImpl = trainingTaskDetailsPresenterImpl2;
        }
        trainingTaskDetailsPresenterImpl.destroy();
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b"}, d2 = {"Lcom/dalvedor/android/biz/today/trainingtask/details/thiz/activity/TrainingTaskDetailsActivity$Companion;", "", "()V", "EXTRA_TRAINING_TASK_ID", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "trainingTaskID", "", "module-biz-today_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public static Intent createIntent(Context context, int trainingTaskID) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, TrainingTaskDetailsActivity.class);
            intent.putExtra("extraTrainingTaskID", trainingTaskID);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
