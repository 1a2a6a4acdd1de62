package com.dalvedor.android.biz.customer.map.v2.thiz.presenter;

/**
 * The presenter's side of the map screen's events; MapPresenterImpl fills in each one.
 */
public abstract class MapEventListener implements IMapEventListener {
}
