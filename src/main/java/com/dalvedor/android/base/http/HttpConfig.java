package com.dalvedor.android.base.http;

/** Base URLs, as DalvedorClient reads them from dalvedor-api.properties. */
public final class HttpConfig {
    public static final String BASE_API_URL = DalvedorClient.BASE_API_URL;
    /** Base URL of the web pages the app opens (ends with "/"). */
    public static final String WEB_BASE_URL = DalvedorClient.url("WEB_BASE_URL");

    private HttpConfig() {
    }
}
