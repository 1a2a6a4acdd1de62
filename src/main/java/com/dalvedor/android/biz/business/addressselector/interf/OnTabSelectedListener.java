/*
 * These are the two tab callbacks from an AddressSelector, and each receives the selector and the
 * AddressSelector.Tab involved.
 */
package com.dalvedor.android.biz.business.addressselector.interf;

import com.dalvedor.android.biz.business.addressselector.widget.AddressSelector;

public interface OnTabSelectedListener {
    void onTabSelected(AddressSelector addressSelector, AddressSelector.Tab tab);
    void onTabReselected(AddressSelector addressSelector, AddressSelector.Tab tab);
}
