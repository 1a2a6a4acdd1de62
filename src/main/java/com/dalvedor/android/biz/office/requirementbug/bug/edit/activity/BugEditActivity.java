package com.dalvedor.android.biz.office.requirementbug.bug.edit.activity;

import android.content.Intent;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.model.BugEditModelImpl;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.presenter.BugEditPresenterImpl;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.view.BugEditViewImpl;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00122\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0012\u0010\u000e\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/dalvedor/android/biz/office/requirementbug/bug/edit/activity/BugEditActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/office/requirementbug/bug/edit/presenter/BugEditPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/office/requirementbug/bug/edit/view/BugEditViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-office_release"}, xi = 48)
public final class BugEditActivity extends BaseMvpActivity {
    private BugEditViewImpl mView;
    private BugEditPresenterImpl mPresenter;
    private static final java.lang.String EXTRA_BUG_EDIT_TYPE = "bugEditType";
    private static final java.lang.String EXTRA_BUG_ID = "bugId";
    private static final java.lang.String EXTRA_DESCRIPTION = "description";
    public static final com.dalvedor.android.biz.office.requirementbug.bug.edit.activity.BugEditActivity.Companion Companion = new com.dalvedor.android.biz.office.requirementbug.bug.edit.activity.BugEditActivity.Companion();

    /** Companion.createIntent for Kotlin callers, which read BugEditActivity.Companion as the class. */
    public static Intent createIntent(android.content.Context context, int type, int bugId, String description) {
        return Companion.createIntent(context, type, bugId, description);
    }
    
    @java.lang.Override
    protected void onCreate(@org.jetbrains.annotations.Nullable
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_office_activity_bug_edit);
        mPresenter = new BugEditPresenterImpl();
        mView = new BugEditViewImpl(this);
        mPresenter.setView(mView);
        mPresenter.setModel(new BugEditModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter.start();
        int type = getIntent().getIntExtra(EXTRA_BUG_EDIT_TYPE, 17);
        int bugId = getIntent().getIntExtra(EXTRA_BUG_ID, 0);
        String description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        mPresenter.initData(type, bugId, description);
    }
    
    @java.lang.Override
    protected void onActivityResult(int requestCode, int resultCode, @org.jetbrains.annotations.Nullable
    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mView.onActivityResult(requestCode, resultCode, data);
    }
    
    @java.lang.Override
    protected void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }
    
    public BugEditActivity() {
        super();
    }
    
    @java.lang.Override
    public void _$_clearFindViewByIdCache() {
    }
    
    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J(\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\f2\b\b\u0002\u0010\u000e\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/office/requirementbug/bug/edit/activity/BugEditActivity$Companion;", "", "()V", "BUG_EDIT_TYPE", "", "BUG_ID", "DESCRIPTION", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "type", "", "bugId", "description", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        
        public final android.content.Intent createIntent(@org.jetbrains.annotations.NotNull
        android.content.Context context, int type, int bugId, @org.jetbrains.annotations.NotNull
        java.lang.String description) {
            Intent intent = new Intent(context, BugEditActivity.class);
            intent.putExtra(EXTRA_BUG_EDIT_TYPE, type);
            intent.putExtra(EXTRA_BUG_ID, bugId);
            intent.putExtra(EXTRA_DESCRIPTION, description);
            return intent;
        }
        
        // The description defaults to an empty string.
        public final android.content.Intent createIntent(@org.jetbrains.annotations.NotNull
        android.content.Context context, int type, int bugId) {
            return createIntent(context, type, bugId, "");
        }
        
        private Companion() {
            super();
        }
    }
}
