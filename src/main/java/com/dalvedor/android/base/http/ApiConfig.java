package com.dalvedor.android.base.http;

/** Base URLs, as DalvedorClient reads them from dalvedor-api.properties. */
public final class ApiConfig {
    public static final String BASE_API_FXR_URL = DalvedorClient.BASE_API_FXR_URL;

    private ApiConfig() {
    }
}
