package com.dalvedor.android.base.http;

/** Base URLs, as DalvedorClient reads them from dalvedor-api.properties. */
public final class HttpConstants {
    public static final String BASE_URL = DalvedorClient.BASE_API_URL;

    private HttpConstants() {
    }
}
