package com.dalvedor.android.biz.office.invoice.apply.verification;

import android.graphics.drawable.Drawable;

/**
 * Told how far an invoice title's enterprise data checked out (iconType 1 all found ... 8 none), with
 * the mark to show beside the title, the tax number and the registered address.
 */
public interface OnEnterpriseVerificationListener {
    void onEnterpriseVerification(int iconType, Drawable invoiceTitleDrawable, Drawable enterpriseIDNumberDrawable, Drawable registeredAddressDrawable);
}
