/*
 * Reports a position, built from a class-path properties file, to a LocationCallback on the main
 * thread. requestLocation cancels any running request, calls onStart at once, then posts a
 * Runnable to the main Handler; the Runnable reads the settings and reports onLocation or onFail,
 * and in PERSISTENT mode it posts itself again. The only state shared between requestLocation and
 * stopLocation is the pending Runnable.
 */
package com.dalvedor.android.biz.common.map.location;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The device position, reported on the main thread. The position is the setting
 * dalvedor-location.properties on the class path (latitude, longitude, city; UTF-8); the system
 * property dalvedor.location.&lt;key&gt; overrides each value. Without latitude or longitude the
 * request reports onFail.
 */
public final class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();
    private static final int DEFAULT_SCAN_SPAN = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The Runnable scheduled for the current request; null when nothing is scheduled.
     */
    private Runnable pending;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    public void requestLocation(LocationCallback callback) {
        requestLocation(callback, LocationMode.SINGLE, DEFAULT_SCAN_SPAN);
    }

    public void requestLocation(LocationCallback callback, LocationMode mode) {
        requestLocation(callback, mode, DEFAULT_SCAN_SPAN);
    }

    /**
     * A new request replaces the one running. In PERSISTENT mode the position is reported every
     * scanSpan milliseconds until stopLocation().
     */
    public void requestLocation(LocationCallback callback, LocationMode mode, int scanSpan) {
        // The earlier request is cancelled first, so its callback receives nothing more.
        stopLocation();
        // Runs on the calling thread before any result, since results are always posted.
        callback.onStart();
        pending = new Runnable() {
            @Override
            public void run() {
                BDLocation location = readSetting();
                if (location == null) {
                    // On failure a PERSISTENT request ends as well, because nothing is posted
                    // again.
                    pending = null;
                    callback.onFail();
                    return;
                }
                if (mode == LocationMode.PERSISTENT) {
                    // The next run is posted before onLocation, so calling stopLocation inside the
                    // callback still cancels it.
                    handler.postDelayed(this, scanSpan);
                } else {
                    // SINGLE clears pending before reporting, so a later stopLocation does
                    // nothing.
                    pending = null;
                }
                callback.onLocation(location);
            }
        };
        // Posted rather than run directly, so the file is read and results are delivered on the
        // main thread.
        handler.post(pending);
    }

    public void stopLocation() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    private static BDLocation readSetting() {
        Properties setting = new Properties();
        // If the resource is missing, the settings stay empty and only system properties can
        // supply values.
        try (InputStream in = LocationHelper.class.getResourceAsStream("/dalvedor-location.properties")) {
            if (in != null) {
                setting.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String latitude = value(setting, "latitude");
        String longitude = value(setting, "longitude");
        if (latitude == null || longitude == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        location.setCity(value(setting, "city"));
        location.setDistrict(value(setting, "district"));
        location.setStreet(value(setting, "street"));
        location.setStreetNumber(value(setting, "streetNumber"));
        // The address is the parts that are present, joined with no separator: city A and street B
        // give "AB", and no parts at all give a null address.
        String[] parts = {value(setting, "city"), value(setting, "district"), value(setting, "street"), value(setting, "streetNumber")};
        StringBuilder address = new StringBuilder();
        for (String part : parts) {
            if (part != null) address.append(part);
        }
        location.setAddress(new Address(address.length() == 0 ? null : address.toString()));
        return location;
    }

    private static String value(Properties setting, String key) {
        // A system property takes precedence; the file's value is used only when it is absent.
        return System.getProperty("dalvedor.location." + key, setting.getProperty(key));
    }
}
