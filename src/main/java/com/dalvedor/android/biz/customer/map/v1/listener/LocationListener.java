/*
 * Callbacks for when a location is requested and when a BDLocation arrives.
 */
package com.dalvedor.android.biz.customer.map.v1.listener;

import com.baidu.location.BDLocation;

public interface LocationListener {

    void onLocationReceived(BDLocation location);

    void onLocationRequested();

}
