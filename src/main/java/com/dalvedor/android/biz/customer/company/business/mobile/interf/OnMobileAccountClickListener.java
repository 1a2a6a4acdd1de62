/*
 * Declares the callback invoked with the MobileUser.Account whose row was clicked.
 */
package com.dalvedor.android.biz.customer.company.business.mobile.interf;

import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileUser;

public interface OnMobileAccountClickListener {
    void onClick(MobileUser.Account account);
}
