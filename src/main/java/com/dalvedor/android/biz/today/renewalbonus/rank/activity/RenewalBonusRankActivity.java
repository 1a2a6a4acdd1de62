package com.dalvedor.android.biz.today.renewalbonus.rank.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusRankModelImpl;
import com.dalvedor.android.biz.today.renewalbonus.rank.presenter.RenewalBonusRankPresenterImpl;
import com.dalvedor.android.biz.today.renewalbonus.rank.view.RenewalBonusRankViewImpl;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0014R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/dalvedor/android/biz/today/renewalbonus/rank/activity/RenewalBonusRankActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "fooUserId", "", "getFooUserId", "()I", "setFooUserId", "(I)V", "mPresenter", "Lcom/dalvedor/android/biz/today/renewalbonus/rank/presenter/RenewalBonusRankPresenterImpl;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "module-biz-today_release"}, xi = 48)
public final class RenewalBonusRankActivity extends BaseMvpActivity {
    private RenewalBonusRankPresenterImpl mPresenter;
    private int fooUserId = UserCache.getUser(this).getDalvedorUserID();

    public final void setFooUserId(int fooUserId) {
        this.fooUserId = fooUserId;
    }

    public final int getFooUserId() {
        return fooUserId;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.biz_today_activity_renewal_bonus_rank_list);
        // Wire up the presenter with its view and model, then load the rank for the user
        RenewalBonusRankPresenterImpl presenter = new RenewalBonusRankPresenterImpl();
        this.mPresenter = presenter;
        RenewalBonusRankPresenterImpl presenter2 = null;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            presenter = null;
        }
        presenter.setView((MvpView) new RenewalBonusRankViewImpl((Activity) this));
        RenewalBonusRankPresenterImpl presenter3 = this.mPresenter;
        if (presenter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            presenter3 = null;
        }
        presenter3.setModel((Releasable) new RenewalBonusRankModelImpl());
        RenewalBonusRankPresenterImpl presenter4 = this.mPresenter;
        if (presenter4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            presenter4 = null;
        }
        presenter4.attachRouteNode(initBridgeNode());
        RenewalBonusRankPresenterImpl presenter5 = this.mPresenter;
        if (presenter5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            presenter5 = null;
        }
        presenter5.start();
        RenewalBonusRankPresenterImpl presenter6 = this.mPresenter;
        if (presenter6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        } else {
            presenter2 = presenter6;
        }
        presenter2.init(fooUserId);
    }
}
