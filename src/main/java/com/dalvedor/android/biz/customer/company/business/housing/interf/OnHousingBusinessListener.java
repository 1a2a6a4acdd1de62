package com.dalvedor.android.biz.customer.company.business.housing.interf;

/**
 * What a personal-listing account row asks for: disable it, restore today's view quota, postpone it.
 */
public interface OnHousingBusinessListener {
    void disable(String pkObject);

    void todayExtend(String pkObject);

    void postpone(String pkObject, int days);
}
