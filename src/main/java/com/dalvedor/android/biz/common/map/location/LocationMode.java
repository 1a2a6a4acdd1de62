package com.dalvedor.android.biz.common.map.location;

/**
 * SINGLE reports one position; PERSISTENT reports again every scan span until stopLocation().
 */
public enum LocationMode {
    SINGLE,
    PERSISTENT
}
