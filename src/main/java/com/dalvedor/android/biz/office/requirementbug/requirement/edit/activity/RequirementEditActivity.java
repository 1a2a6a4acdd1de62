package com.dalvedor.android.biz.office.requirementbug.requirement.edit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.presenter.RequirementEditPresenterImpl;
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.view.RequirementEditViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/office/requirementbug/requirement/edit/activity/RequirementEditActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/office/requirementbug/requirement/edit/presenter/RequirementEditPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/office/requirementbug/requirement/edit/view/RequirementEditViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-office_release"}, xi = 48)
public final class RequirementEditActivity extends BaseMvpActivity {
    private static final String DESCRIPTION = "description";
    public static final Companion companion = new Companion(null);
    private static final String REQUIREMENT_EDIT_TYPE = "requirementEditType";
    private static final String REQUIREMENT_ID = "requirementId";
    private RequirementEditPresenterImpl presenter;
    private RequirementEditViewImpl view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_office_activity_requirement_edit);
        this.presenter = new RequirementEditPresenterImpl();
        this.view = new RequirementEditViewImpl(this);
        RequirementEditPresenterImpl requirementEditPresenterImpl = this.presenter;
        RequirementEditViewImpl requirementEditViewImpl = null;
        if (requirementEditPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        RequirementEditViewImpl currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        } else {
            requirementEditViewImpl = currentView;
        }
        requirementEditPresenterImpl.setView(requirementEditViewImpl);
        RequirementEditPresenterImpl requirementEditPresenterImpl2 = this.presenter;
        if (requirementEditPresenterImpl2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        requirementEditPresenterImpl2.setModel(new com.dalvedor.android.biz.office.requirementbug.requirement.edit.model.RequirementEditModelImpl());
        RequirementEditPresenterImpl requirementEditPresenterImpl3 = this.presenter;
        if (requirementEditPresenterImpl3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        requirementEditPresenterImpl3.attachRouteNode(initBridgeNode());
        RequirementEditPresenterImpl requirementEditPresenterImpl4 = this.presenter;
        if (requirementEditPresenterImpl4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        requirementEditPresenterImpl4.start();
        RequirementEditPresenterImpl requirementEditPresenterImpl5 = this.presenter;
        if (requirementEditPresenterImpl5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        RequirementEditPresenterImpl currentPresenter = requirementEditPresenterImpl5;
        currentPresenter.initData(getIntent().getIntExtra(REQUIREMENT_EDIT_TYPE, 17), getIntent().getIntExtra(REQUIREMENT_ID, 0), getIntent().getStringExtra(DESCRIPTION));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RequirementEditViewImpl currentView = this.view;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        currentView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        RequirementEditPresenterImpl requirementEditPresenterImpl = this.presenter;
        if (requirementEditPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }
        requirementEditPresenterImpl.destroy();
        super.onDestroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J(\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\f2\b\b\u0002\u0010\u000e\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/office/requirementbug/requirement/edit/activity/RequirementEditActivity$Companion;", "", "()V", "DESCRIPTION", "", "REQUIREMENT_EDIT_TYPE", "REQUIREMENT_ID", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "type", "", "requirementId", "description", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Applies the default empty description when bit 8 of the mask is set.
        public static Intent createIntent$default(Companion companion, Context context, int type, int requirementId, String description, int mask, Object marker) {
            if ((mask & 8) != 0) {
                description = "";
            }
            return companion.createIntent(context, type, requirementId, description);
        }

        public final Intent createIntent(Context context, int type, int requirementId, String description) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(description, "description");
            Intent intent = new Intent(context, RequirementEditActivity.class);
            intent.putExtra(RequirementEditActivity.REQUIREMENT_EDIT_TYPE, type);
            intent.putExtra("requirementId", requirementId);
            intent.putExtra("description", description);
            return intent;
        }
    }
}
