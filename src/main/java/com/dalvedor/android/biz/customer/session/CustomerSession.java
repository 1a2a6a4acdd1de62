package com.dalvedor.android.biz.customer.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvedor.android.biz.common.base.BizApplication;

/**
 * What the customer module keeps between screens on this device: the colleague a special task
 * was last handed to, so the next one goes to the next manager in turn, and the last location.
 */
public final class CustomerSession {
    public static final CustomerSession INSTANCE = new CustomerSession();
    private static final String PREFERENCES = "customer_session";
    private static final String LAST_EXECUTOR = "lastExecutorDalvedorUserID";
    private static final String LOCATION = "location";

    private CustomerSession() {
    }

    private SharedPreferences preferences() {
        return BizApplication.Companion.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getLastExecutorDalvedorUserID() {
        return preferences().getInt(LAST_EXECUTOR, 0);
    }

    public void setLastExecutorDalvedorUserID(int dalvedorUserID) {
        preferences().edit().putInt(LAST_EXECUTOR, dalvedorUserID).apply();
    }

    /** The last located position (a LatLng as JSON), so the map opens there before a new fix. */
    public String getLocation() {
        return preferences().getString(LOCATION, "");
    }

    public void saveLocation(String location) {
        preferences().edit().putString(LOCATION, location).apply();
    }
}
