package com.dalvedor.android.biz.common.map.location;

import com.baidu.location.BDLocation;

/**
 * Results of LocationHelper.requestLocation: onStart when the request starts, then onLocation
 * with each position, or onFail when none can be had.
 */
public interface LocationCallback {

    void onStart();

    void onLocation(BDLocation location);

    void onFail();
}
