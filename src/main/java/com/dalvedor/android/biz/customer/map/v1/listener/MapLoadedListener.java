/*
 * Single callback reporting that the map has finished loading.
 */
package com.dalvedor.android.biz.customer.map.v1.listener;

public interface MapLoadedListener {

    void onMapLoaded();

}
