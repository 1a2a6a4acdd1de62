/*
 * Reads the Wi-Fi hardware address from the network interfaces first and from Wi-Fi's connection
 * info second, and falls back to a fixed placeholder when neither gives one.
 */
package com.dalvedor.android.biz.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's Wi-Fi MAC address.
 */
public final class MacAddressUtils {
    private static final String UNKNOWN = "02:00:00:00:00:00";

    private MacAddressUtils() {
    }

    /**
     * From the wlan0 interface, else from Wi-Fi's connection info; "02:00:00:00:00:00" (what
     * Android reports when it hides the address) when neither gives one.
     */
    public static String getMacAddress(Context context, WifiManager wifiManager) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] bytes = nif.getHardwareAddress();
                // Only the interface named wlan0 counts, and only when it reports a non-empty
                // address; every other interface is skipped.
                if ("wlan0".equalsIgnoreCase(nif.getName()) && bytes != null && bytes.length > 0) {
                    StringBuilder mac = new StringBuilder();
                    for (byte b : bytes) {
                        // Each byte becomes two upper-case hex digits, and the digits are joined
                        // by colons, e.g. bytes 0x0A and 0xFF give "0A:FF".
                        mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return mac.toString();
                }
            }
        } catch (Exception e) {
            // A failure while listing the interfaces is printed and falls through to the Wi-Fi
            // connection info.
            e.printStackTrace();
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        // A null or empty address from Wi-Fi also yields the placeholder.
        return mac == null || mac.isEmpty() ? UNKNOWN : mac;
    }
}
