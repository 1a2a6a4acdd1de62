/*
 * Callback that receives the StoreMarker chosen by the user.
 */
package com.dalvedor.android.biz.customer.map.v1.listener;

import com.dalvedor.android.biz.customer.map.v1.widget.MapSearchView;

public interface StoreMarkerClickListener {

    void onStoreMarkerClick(MapSearchView.StoreMarker marker);

}
