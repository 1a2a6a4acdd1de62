/*
 * Hosts the renewal-bonus list screen. On creation it inflates the layout and wires a new
 * presenter with a view built on this activity and a fresh model. It then attaches the route node
 * and starts the presenter. On destruction it destroys that presenter, so the presenter lives as
 * long as the activity.
 */
package com.dalvedor.android.biz.today.renewalbonus.list.activity;

import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.renewalbonus.list.module.RenewalBonusListModelImpl;
import com.dalvedor.android.biz.today.renewalbonus.list.presenter.RenewalBonusListPresenterImpl;
import com.dalvedor.android.biz.today.renewalbonus.list.view.RenewalBonusListViewImpl;

/** 续费奖金: the KP visits of the renewal bonus (Today grid item 41). */
public final class RenewalBonusListActivity extends BaseMvpActivity {
    private RenewalBonusListPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_renewal_bonus_list);
        mPresenter = new RenewalBonusListPresenterImpl();
        mPresenter.setView(new RenewalBonusListViewImpl(this));
        mPresenter.setModel(new RenewalBonusListModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
