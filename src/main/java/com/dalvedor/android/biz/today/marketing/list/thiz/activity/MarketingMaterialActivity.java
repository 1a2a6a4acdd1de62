/*
 * Runs the marketing materials screen in MVP form. onCreate builds the presenter, gives it a view
 * built with the first page from the Intent, gives it a model, links it into the route tree,
 * starts it, then passes in the not-yet-forwarded count. onDestroy releases the presenter after
 * the activity's own teardown. The extra keys are private, so callers reach them only through
 * createIntent.
 */
package com.dalvedor.android.biz.today.marketing.list.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.marketing.list.thiz.model.MarketingMaterialModelImpl;
import com.dalvedor.android.biz.today.marketing.list.thiz.presenter.MarketingMaterialPresenterImpl;
import com.dalvedor.android.biz.today.marketing.list.thiz.view.MarketingMaterialViewImpl;

/**
 * 营销段子 (marketing materials): the day's tasks and the library, with the number of materials not
 * yet forwarded today.
 */
public final class MarketingMaterialActivity extends BaseMvpActivity {
    private static final String EXTRA_FLAG = "extraFlag";
    private static final String EXTRA_COUNT = "extraCount";
    private MarketingMaterialPresenterImpl mPresenter;

    /** flag: the page shown first (0 the day's tasks, 1 the library); count: materials not yet forwarded today. */
    public static Intent createIntent(Context context, int flag, int count) {
        return new Intent(context, MarketingMaterialActivity.class).putExtra(EXTRA_FLAG, flag).putExtra(EXTRA_COUNT, count);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_marketing_material);
        // The view and model are attached before start(), and init() receives the count only once
        // the presenter has started.
        mPresenter = new MarketingMaterialPresenterImpl();
        // A missing flag extra falls back to 0, so the day's tasks page is shown first.
        mPresenter.setView(new MarketingMaterialViewImpl(this, getIntent().getIntExtra(EXTRA_FLAG, 0)));
        mPresenter.setModel(new MarketingMaterialModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter.start();
        // A missing count extra becomes 0 not-yet-forwarded materials.
        mPresenter.init(getIntent().getIntExtra(EXTRA_COUNT, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
