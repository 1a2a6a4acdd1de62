/*
 * Immutable event carrying the name of the city that has just become current; the name is fixed at
 * construction.
 */
package com.dalvedor.android.biz.business.service.teamdistrict.event;

/**
 * 当前城市切换完成
 */
public final class CityChangedEvent {
    private final String cityName;

    public CityChangedEvent(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
