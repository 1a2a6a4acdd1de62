/*
 * Hosts the city selector screen and wires an MVP presenter, view and model by hand. In onCreate
 * the presenter gets the view, a fresh model and a route node, and only then is it started. After
 * that the activity only forwards events: activity results go to the view, and destruction tells
 * the presenter to tear down.
 */
package com.dalvedor.android.biz.business.citydistrict.city.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.R;
import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.business.citydistrict.city.model.CitySelectorModelImpl;
import com.dalvedor.android.biz.business.citydistrict.city.presenter.CitySelectorPresenterImpl;
import com.dalvedor.android.biz.business.citydistrict.city.view.CitySelectorViewImpl;

public final class CitySelectorActivity extends BaseMvpActivity {
    private CitySelectorPresenterImpl presenter;
    private CitySelectorViewImpl view;

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_activity_city_selector);
        this.presenter = new CitySelectorPresenterImpl();
        this.view = new CitySelectorViewImpl(this);
        CitySelectorPresenterImpl citySelectorPresenterImpl = this.presenter;
        CitySelectorViewImpl citySelectorViewImpl = this.view;
        citySelectorPresenterImpl.setView(citySelectorViewImpl);
        citySelectorPresenterImpl = this.presenter;
        citySelectorPresenterImpl.setModel(new CitySelectorModelImpl());
        citySelectorPresenterImpl = this.presenter;
        citySelectorPresenterImpl.attachRouteNode(initBridgeNode());
        citySelectorPresenterImpl = this.presenter;
        // Called last, so the presenter already has its view, model and route node when it begins.
        citySelectorPresenterImpl.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CitySelectorViewImpl citySelectorViewImpl = this.view;
        // Results from screens this selector launches are handled by the view, not the presenter.
        citySelectorViewImpl.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CitySelectorPresenterImpl citySelectorPresenterImpl = this.presenter;
        // Runs after super.onDestroy, so the presenter is torn down once the base activity has
        // done its own cleanup.
        citySelectorPresenterImpl.destroy();
    }
}
