/*
 * Single argument-free callback used to ask for a refresh.
 */
package com.dalvedor.android.biz.customer.map.v1.listener;

public interface RefreshListener {

    void onRefresh();

}
