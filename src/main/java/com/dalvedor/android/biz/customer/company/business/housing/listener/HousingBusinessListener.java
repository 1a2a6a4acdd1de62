/*
 * Adapts the row-facing OnHousingBusinessListener to the screen's own callback names. Each of the
 * three default methods forwards its arguments unchanged to the matching on* method, so an
 * implementer writes only onDisable, onExtendToday and onPostpone.
 */
package com.dalvedor.android.biz.customer.company.business.housing.listener;

import com.dalvedor.android.biz.customer.company.business.housing.interf.OnHousingBusinessListener;

/**
 * The personal-listing screen's names for the account row's requests.
 */
public interface HousingBusinessListener extends OnHousingBusinessListener {
    void onDisable(String pkObject);

    void onPostpone(String pkObject, int days);

    void onExtendToday(String pkObject);

    @Override
    default void disable(String pkObject) {
        onDisable(pkObject);
    }

    @Override
    default void todayExtend(String pkObject) {
        onExtendToday(pkObject);
    }

    @Override
    default void postpone(String pkObject, int days) {
        onPostpone(pkObject, days);
    }
}
