package com.dalvedor.android.biz.customer.company.business.vr.interf;

/**
 * What a VR account row asks for: enable, disable, postpone.
 */
public interface OnVrBusinessListener {
    void enableVr(String pkCompany);

    void disableVr(String pkCompany);

    void postponeOrder(String pkCompany, int days);
}
