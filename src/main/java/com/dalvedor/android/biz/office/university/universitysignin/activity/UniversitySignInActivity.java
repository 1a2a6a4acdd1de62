package com.dalvedor.android.biz.office.university.universitysignin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTrainingDataModelImpl;
import com.dalvedor.android.biz.office.university.universitysignin.presenter.UniversitySignInPresenterImpl;
import com.dalvedor.android.biz.office.university.universitysignin.view.UniversitySignInViewImpl;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/office/university/universitysignin/activity/UniversitySignInActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/office/university/universitysignin/presenter/UniversitySignInPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/office/university/universitysignin/view/UniversitySignInViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-office_release"}, xi = 48)
public final class UniversitySignInActivity extends BaseMvpActivity {
    private static final String EXTRA_COURSE_TRAINING_ID_SELECTED = "courseTrainingIdSelected";
    private static final String EXTRA_FROM_TYPE = "fromType";
    public static final int FROM_TYPE_ENROLL_SELECT = 18;
    public static final int FROM_TYPE_ORDER_SELECT = 19;
    public static final int FROM_TYPE_SIGN_IN = 17;
    public static final Companion Companion = new Companion();
    private UniversitySignInPresenterImpl mPresenter;
    private UniversitySignInViewImpl mView;

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_office_activity_university_sign_in);
        this.mPresenter = new UniversitySignInPresenterImpl();
        this.mView = new UniversitySignInViewImpl(this);
        this.mView.init(getIntent().getIntExtra("fromType", FROM_TYPE_SIGN_IN), getIntent().getIntExtra("courseTrainingIdSelected", -1));
        this.mPresenter.setView(this.mView);
        this.mPresenter.setModel(new CourseTrainingDataModelImpl());
        this.mPresenter.attachRouteNode(initBridgeNode());
        this.mPresenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UniversitySignInViewImpl universitySignInViewImpl = this.mView;
        universitySignInViewImpl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        UniversitySignInPresenterImpl universitySignInPresenterImpl = this.mPresenter;
        universitySignInPresenterImpl.destroy();
        super.onDestroy();
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u0007J\u001e\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u00072\u0006\u0010\u000f\u001a\u00020\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/office/university/universitysignin/activity/UniversitySignInActivity$Companion;", "", "()V", "COURSE_TRAINING_ID_SELECTED", "", "FROM_TYPE", "FROM_TYPE_ENROLL_SELECT", "", "FROM_TYPE_ORDER_SELECT", "FROM_TYPE_SIGN_IN", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "fromType", "courseTrainingId", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public static Intent createIntent(Context context, int fromType) {
            return createIntent(context, fromType, -1);
        }

        public static Intent createIntent(Context context, int fromType, int courseTrainingId) {
            Intent intent = new Intent(context, UniversitySignInActivity.class);
            intent.putExtra(UniversitySignInActivity.EXTRA_FROM_TYPE, fromType);
            intent.putExtra(UniversitySignInActivity.EXTRA_COURSE_TRAINING_ID_SELECTED, courseTrainingId);
            return intent;
        }
    }
}
