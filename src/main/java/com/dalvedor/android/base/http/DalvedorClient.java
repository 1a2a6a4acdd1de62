package com.dalvedor.android.base.http;

import android.content.Context;

import com.dalvedor.android.base.http.interceptor.ApiVersionInterceptor;
import com.dalvedor.android.base.http.interceptor.DynamicTimeoutInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the back ends, one per base URL, over one OkHttp client that adds the signed
 * headers (ApiVersionInterceptor) and the longer timeouts of slow calls (DynamicTimeoutInterceptor).
 * The base URLs come from dalvedor-api.properties on the class path.
 */
public final class DalvedorClient {

    private static final Properties URLS = new Properties();

    static {
        try (InputStream in = DalvedorClient.class.getResourceAsStream("/dalvedor-api.properties")) {
            URLS.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("dalvedor-api.properties unreadable", e);
        }
    }

    public static final String BASE_API_URL = url("BASE_API_URL");
    public static final String BASE_API_FXR_URL = url("BASE_API_FXR_URL");
    public static final String BASE_API_STA_SERVICE_URL = url("BASE_API_STA_SERVICE_URL");
    public static final String BASE_API_STANEW_URL = url("BASE_API_STANEW_URL");
    public static final String BASE_API_CMS_URL = url("BASE_API_CMS_URL");
    public static final String BASE_API_LIVE_URL = url("BASE_API_LIVE_URL");
    public static final String LIVE_SERVER = url("LIVE_SERVER");
    public static final String BASE_API_PAY_URL = url("BASE_API_PAY_URL");
    public static final String BASE_API_WEB_API_URL = url("BASE_API_WEB_API_URL");
    /** Base URL of the client service (map stores, store-visit merges). */
    public static final String client = url("BASE_API_CLIENT_URL");
    private static final String BASE_API_MO_URL = url("BASE_API_MO_URL");

    private static final Map<String, DalvedorClient> CLIENTS = new HashMap<>();
    private static OkHttpClient okHttpClient;

    private final Retrofit retrofit;

    private DalvedorClient(String baseUrl) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(ApiVersionInterceptor.getInstance())
                    .addInterceptor(new DynamicTimeoutInterceptor())
                    .build();
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    static String url(String key) {
        return URLS.getProperty(key);
    }

    public Retrofit getClient() {
        return retrofit;
    }

    /** The client of the default back end, BASE_API_FXR_URL. */
    public static DalvedorClient getInstance(Context context) {
        return getInstance(context, BASE_API_FXR_URL);
    }

    public static synchronized DalvedorClient getInstance(Context context, String url) {
        DalvedorClient instance = CLIENTS.get(url);
        if (instance == null) {
            instance = new DalvedorClient(url);
            CLIENTS.put(url, instance);
        }
        return instance;
    }

    /** The client of the newer (v2) endpoints, BASE_API_STANEW_URL. */
    public static DalvedorClient getNewInstance(Context context) {
        return getInstance(context, BASE_API_STANEW_URL);
    }

    /** The client of the SMS service, BASE_API_MO_URL. */
    public static DalvedorClient getApimoInstance(Context context) {
        return getInstance(context, BASE_API_MO_URL);
    }

    /** The mock of the default back end: the replacement serves it, so the default client. */
    public static DalvedorClient getMockInstance(Context context) {
        return getInstance(context);
    }

    /** The factories as Kotlin callers name them, DalvedorClient.Companion.getInstance(...). */
    public static final class Companion {
        private Companion() {
        }

        public static DalvedorClient getInstance(Context context) {
            return DalvedorClient.getInstance(context);
        }

        public static DalvedorClient getInstance(Context context, String url) {
            return DalvedorClient.getInstance(context, url);
        }
    }
}
