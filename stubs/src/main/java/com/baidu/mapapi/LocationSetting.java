// Part of the Baidu Map SDK stand-in (com.baidu.lbsyun:BaiduMapSDK_Map/_Search, not served): reads the
// location setting (dalvedor-location.properties, UTF-8, each key overridable by the system property
// dalvedor.location.<key>), the place this machine is taken to be.
package com.baidu.mapapi;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class LocationSetting {

    private LocationSetting() {
    }

    public static String get(String key, String fallback) {
        Properties setting = new Properties();
        try (InputStream in = LocationSetting.class.getResourceAsStream("/dalvedor-location.properties")) {
            if (in != null) {
                setting.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return System.getProperty("dalvedor.location." + key, setting.getProperty(key, fallback));
    }
}
