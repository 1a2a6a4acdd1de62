/*
 * Builds and starts two presenter, view and model sets in onCreate, one for the list and one for
 * the map, plus a pager view that gets the list's root view for page 0 and the map's for any other
 * page. The activity listens on the event bus to refresh the list when an order changes and to
 * start navigation that the map asks for. Map lifecycle calls and activity results are passed on
 * to the map view, and both presenters are destroyed with the activity.
 */
package com.dalvedor.android.biz.today.businessdispatch.thiz.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.businessdispatch.event.UpdateWorkOrderEvent;
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrderListModelImpl;
import com.dalvedor.android.biz.today.businessdispatch.list.presenter.BusinessWorkOrderListPresenterImpl;
import com.dalvedor.android.biz.today.businessdispatch.list.view.BusinessWorkOrderListViewImpl;
import com.dalvedor.android.biz.today.businessdispatch.map.model.BusinessWorkOrderMapModelImpl;
import com.dalvedor.android.biz.today.businessdispatch.map.presenter.BusinessWorkOrderMapPresenterImpl;
import com.dalvedor.android.biz.today.businessdispatch.map.view.BusinessWorkOrderMapViewImpl;
import com.dalvedor.android.biz.today.businessdispatch.thiz.view.BusinessWorkOrderViewImpl;
import com.dalvedor.android.biz.today.visitplan.event.MapNavigationEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 业务派单: the user's business work orders in a list (by tab) and on a map, with a title menu to
 * raise a new one. The pager's two pages are the list and the map, each driven by its presenter.
 */
public final class BusinessWorkOrderActivity extends BaseMvpActivity {
    private BusinessWorkOrderViewImpl view;
    private BusinessWorkOrderListViewImpl listView;
    private BusinessWorkOrderMapViewImpl mapView;
    private BusinessWorkOrderListPresenterImpl listPresenter;
    private BusinessWorkOrderMapPresenterImpl mapPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_business_work_order);
        listView = new BusinessWorkOrderListViewImpl(this);
        mapView = new BusinessWorkOrderMapViewImpl(this);
        listPresenter = new BusinessWorkOrderListPresenterImpl();
        mapPresenter = new BusinessWorkOrderMapPresenterImpl();
        start(listPresenter, listView, new BusinessWorkOrderListModelImpl());
        start(mapPresenter, mapView, new BusinessWorkOrderMapModelImpl());
        view = new BusinessWorkOrderViewImpl(this);
        // Any position other than 0 gets the map page, so the pager is expected to have exactly
        // two pages.
        view.setModel(position -> position == 0 ? listView.getView() : mapView.getView());
        EventBusUtils.register(this);
        // Only the list is refreshed here; nothing in this method asks the map to load.
        listPresenter.refresh();
    }

    /**
     * The view, the model and the route node are set before start, so the presenter has all of
     * them when it begins.
     */
    private void start(DalvedorMvpPresenter<?, ?> presenter, MvpView<?> part, com.dalvedor.android.base.mvp.Releasable model) {
        presenter.setView(part);
        presenter.setModel(model);
        presenter.attachRouteNode(initBridgeNode());
        presenter.start();
    }

    /** The map's bottom sheet asks to navigate to the tapped customer. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapNavigationEvent event) {
        // The pager view carries out the navigation with the coordinates and address taken from
        // the event.
        view.startNavigation(event.getLatitude(), event.getLongitude(), event.getAddress());
    }

    /** An order was raised or changed elsewhere: the list shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWorkOrderEvent event) {
        listPresenter.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is told about resume and pause so the map keeps in step with the screen.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map view receives activity results; the list gets none from here.
        mapView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered before the presenters are destroyed, so a late event cannot refresh a
        // destroyed list presenter.
        EventBusUtils.unregister(this);
        listPresenter.destroy();
        mapPresenter.destroy();
        // The map view is destroyed last, after its presenter.
        mapView.onDestroy();
    }
}
