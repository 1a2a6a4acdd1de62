/*
 * Screen showing one renewal-bonus record. The static createIntent packs an int id and a company
 * key into intent extras. onCreate builds a presenter, gives it a new view, a new model and the
 * route node, and starts it. Only then does it read both extras back and pass them to init, so
 * init runs against a fully wired presenter. onDestroy releases that presenter.
 */
package com.dalvedor.android.biz.today.renewalbonus.details.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.renewalbonus.details.module.RenewalBonusDetailModelImpl;
import com.dalvedor.android.biz.today.renewalbonus.details.presenter.RenewalBonusDetailPresenter;
import com.dalvedor.android.biz.today.renewalbonus.details.presenter.RenewalBonusDetailPresenterImpl;
import com.dalvedor.android.biz.today.renewalbonus.details.view.RenewalBonusDetailViewImpl;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RenewalBonusDetailActivity extends BaseMvpActivity {
    /**
     * These keys are written by Companion.createIntent and read in onCreate, so both sides must
     * use the same constants.
     */
    private static final String EXTRA_ID = "extraID";
    private static final String PKCOMPANY = "pkcompany";
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private RenewalBonusDetailPresenter mPresenter;

    /** The intent of companion.createIntent, under the name the callers use. */
    public static Intent createIntent(Context context, int id, String pkcompany) {
        return companion.createIntent(context, id, pkcompany);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.biz_today_activity_renewal_bonus_detail);
        this.mPresenter = (RenewalBonusDetailPresenter) (new RenewalBonusDetailPresenterImpl());
        this.mPresenter.setView((MvpView) (new RenewalBonusDetailViewImpl((Activity) this)));
        this.mPresenter.setModel((Releasable) (new RenewalBonusDetailModelImpl()));
        this.mPresenter.attachRouteNode(this.initBridgeNode());
        this.mPresenter.start();

        // A missing id extra reads as 0 and a missing pkcompany reads as null. Both are passed to
        // init unchecked.
        int id = getIntent().getIntExtra(EXTRA_ID,0);
        String pkcompany =  getIntent().getStringExtra(PKCOMPANY);

        mPresenter.init(id,pkcompany);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the presenter that onCreate assigned, so it relies on onCreate having run.
        this.mPresenter.destroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        public final Intent createIntent(Context context, int id, String pkcompany) {
            Intent intent = new Intent(context, RenewalBonusDetailActivity.class);
            intent.putExtra(EXTRA_ID, id);
            intent.putExtra(PKCOMPANY, pkcompany);
            return intent;
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; the outer class builds its single companion through this
         * constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
