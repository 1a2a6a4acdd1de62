package com.dalvedor.android.biz.today.goout.list.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.goout.list.model.GoOutFilingListModelImpl;
import com.dalvedor.android.biz.today.goout.list.presenter.GoOutFilingListPresenterImpl;
import com.dalvedor.android.biz.today.goout.list.view.GoOutFilingListViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0014J\b\u0010\t\u001a\u00020\u0006H\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/today/goout/list/activity/GoOutFilingListActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/today/goout/list/presenter/GoOutFilingListPresenterImpl;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "module-biz-today_release"}, xi = 48)
public final class GoOutFilingListActivity extends BaseMvpActivity {
    private GoOutFilingListPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.biz_today_activity_go_out_filing_list);
        GoOutFilingListPresenterImpl goOutFilingListPresenterImpl = new GoOutFilingListPresenterImpl();
        this.mPresenter = goOutFilingListPresenterImpl;
        if (goOutFilingListPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            goOutFilingListPresenterImpl = null;
        }
        goOutFilingListPresenterImpl.setView((MvpView) new GoOutFilingListViewImpl((Activity) this));
        goOutFilingListPresenterImpl = this.mPresenter;
        if (goOutFilingListPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            goOutFilingListPresenterImpl = null;
        }
        goOutFilingListPresenterImpl.setModel((Releasable) new GoOutFilingListModelImpl());
        GoOutFilingListPresenterImpl goOutFilingListPresenterImpl1 = this.mPresenter;
        if (goOutFilingListPresenterImpl1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            goOutFilingListPresenterImpl1 = null;
        }
        goOutFilingListPresenterImpl1.attachRouteNode(initBridgeNode());
        GoOutFilingListPresenterImpl goOutFilingListPresenterImpl2 = this.mPresenter;
        if (goOutFilingListPresenterImpl2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            goOutFilingListPresenterImpl2 = null;
        }
        goOutFilingListPresenterImpl2.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GoOutFilingListPresenterImpl goOutFilingListPresenterImpl = this.mPresenter;
        if (goOutFilingListPresenterImpl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            goOutFilingListPresenterImpl = null;
        }
        goOutFilingListPresenterImpl.destroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {}
}
