/*
 * This is the callback an AddressSelector uses to report a picked item, passing the selector, the
 * item's index and the tab's index.
 */
package com.dalvedor.android.biz.business.addressselector.interf;

import com.dalvedor.android.biz.business.addressselector.widget.AddressSelector;

public interface OnItemClickListener {

    /**
     * 回调选择地址的index
     * @param addressSelector
     * @param itemPosition
     * @param tabPosition
     */
    void onItemClick(AddressSelector addressSelector, int itemPosition, int tabPosition);
}
