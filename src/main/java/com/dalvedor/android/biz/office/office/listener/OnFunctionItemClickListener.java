/*
 * Callback that receives the OfficeItem a user clicked.
 */
package com.dalvedor.android.biz.office.office.listener;

import com.dalvedor.android.biz.office.office.model.OfficeItem;

public interface OnFunctionItemClickListener {
    void onClick(OfficeItem item);
}
