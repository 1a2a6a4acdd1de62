package com.dalvedor.android.base.http;

import android.content.Context;

import retrofit2.Retrofit;

/**
 * The client of the older endpoints (envelopes read as JsonObject or ResponseTable): the same
 * Retrofit clients as DalvedorClient, on BASE_API_FXR_URL unless a base URL is given.
 */
public final class ApiClient {

    private final Retrofit client;

    private ApiClient(Retrofit client) {
        this.client = client;
    }

    public static ApiClient getInstance(Context context) {
        return getInstance(context, DalvedorClient.BASE_API_FXR_URL);
    }

    public static ApiClient getInstance(Context context, String baseUrl) {
        return new ApiClient(DalvedorClient.getInstance(context, baseUrl).getClient());
    }

    public Retrofit getClient() {
        return client;
    }
}
