/*
 * Adds identity, version, date, token and signature headers to each outgoing OkHttp request. It
 * reads the cached user and organisation ID and takes a timestamp in seconds. When the body has a
 * signable content type and is non-empty, it signs the body with an MD5 that combines user ID,
 * timestamp and body. Otherwise the signature header is sent empty. One shared instance is created
 * on first access by the nested holder class and is reached through Companion or getInstance.
 */
package com.dalvedor.android.base.http.interceptor;

import android.util.Log;

import com.dalvedor.android.base.http.interceptor.sign.RequestSigner;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.Md5Utils;
import com.dalvedor.android.biz.common.utils.TimeUtils;
import com.dalvedor.android.biz.model.User;

import kotlin.jvm.JvmStatic;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ApiVersionInterceptor implements Interceptor {

    public static final Companion Companion = new Companion();

    @Override
    public Response intercept(Chain chain) throws IOException {
        // These values are fetched on every call rather than stored in fields, so each request
        // carries whatever the caches return at that moment.
        User user = UserCache.getUser(BizApplication.Companion.getContext());

        String versionName = com.dalvedor.android.biz.common.utils.AppUtils.getVersionName(BizApplication.Companion.getContext());
        int dalvedorUserID = user.getDalvedorUserID();
        int organizationId = AppSettings.getOrganizationId();
        String apiToken = user.getApiToken();

        // The value is whole seconds, for example 12345678 ms becomes 12345; the same value is
        // both signed and sent as the timestamp header.
        long timestamp = TimeUtils.currentTimeMillis()/1000;

        // Signature is md5("[userId]:[timestamp]:body"), only for non-empty signable bodies
        String signature = "";
        Request request = chain.request();
        if (request.body() != null && RequestSigner.INSTANCE.isSignable(request.body().contentType())) {
            String bodyString = RequestSigner.INSTANCE.getBodyString(request);
            if (!bodyString.isEmpty()) {
                // For example, user 42, timestamp 12345 and body {"a":1} give md5 of the string
                // [42]:[12345]:{"a":1}.
                signature = Md5Utils.md5("[" + dalvedorUserID + "]:[" + timestamp + "]:" + bodyString);
                // Only the body length and a fixed note are logged, not the body or the signature.
                Log.d("bodyString", "signed body length: " + bodyString.length());
                Log.d("signature", "signature computed");
            }
        }

        // addHeader appends rather than replaces, so a header of the same name already on the
        // request would be sent twice; UID and DalvedorUserID carry the same value.
        request = chain.request()
                .newBuilder()
                .addHeader("FanxunPeopleVersion", versionName)
                .addHeader("AppID", String.valueOf(8))
                .addHeader("DalvedorUserID", String.valueOf(dalvedorUserID))
                .addHeader("UID", String.valueOf(dalvedorUserID))
                .addHeader("DalvedorUserOrganizationID", String.valueOf(organizationId))
                .addHeader("Date", getDateFormat())
                .addHeader("token", apiToken)
                .addHeader("timestamp", String.valueOf(timestamp))
                .addHeader("signature", signature)
                .build();

        return chain.proceed(request);
    }


    /**
     * Builds an HTTP-style date in GMT with English day and month names, so the result does not
     * depend on the device locale or zone. A new SimpleDateFormat is made per call because that
     * class is not thread-safe, and requests may run concurrently.
     */
    private String getDateFormat() {
        final Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(d);
    }


    public static ApiVersionInterceptor getInstance() {
        return Companion.getInstance();
    }

    public final void update() {

    }


    /**
     * The holder's static fields are initialised when the class is first used, so the single
     * instance is created lazily, and JVM class initialisation makes that thread-safe.
     */
    private static final class ApiVersionInterceptorHelper {
        public static final ApiVersionInterceptor.ApiVersionInterceptorHelper INSTANCE = new ApiVersionInterceptor.ApiVersionInterceptorHelper();
        private static final ApiVersionInterceptor sInstance = new ApiVersionInterceptor();

        public final ApiVersionInterceptor getSInstance() {
            return sInstance;
        }
    }

    public static final class Companion{

        /**
         * The private constructor leaves the static Companion field as its only instance.
         */
        private Companion(){}

        @JvmStatic
        public final ApiVersionInterceptor getInstance() {
            return ApiVersionInterceptor.ApiVersionInterceptorHelper.INSTANCE.getSInstance();
        }

    }
}
