/*
 * Plain JUnit tests, with no device or server, for three rules of the HTTP layer. They check how
 * RespHandler turns each kind of throwable into an ApiException, which body media types
 * RequestSigner signs, and which URLs DynamicTimeoutInterceptor gives a longer read timeout. The
 * handler is driven directly through onError. The interceptor runs against a proxy chain that
 * records the timeout it asks for.
 */
package com.dalvedor.android.base.http;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.HttpRespException;
import com.dalvedor.android.base.http.exception.NetworkRespException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.http.exception.UnknownRespException;
import com.dalvedor.android.base.http.interceptor.DynamicTimeoutInterceptor;
import com.dalvedor.android.base.http.interceptor.sign.RequestSigner;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Proxy;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The signing, timeout and error-mapping rules every call rests on. */
public class HttpRulesTest {
    /** What a RespHandler hands on for an error, and how often it finishes. */
    private static Object[] handle(Throwable error) {
        // Slot 0 holds the mapped exception. Slot 1 counts onFinish calls: it starts as null and
        // becomes 1 on the first call.
        Object[] out = new Object[2];
        new RespHandler<Object>() {
            @Override
            public void onFailure(ApiException e) {
                out[0] = e;
            }

            @Override
            public void onFinish() {
                out[1] = out[1] == null ? 1 : (Integer) out[1] + 1;
            }
        }.onError(error);
        return out;
    }

    @Test
    public void errorsAreMappedByKind() {
        // An IOException counts as a network error: it gets the fixed connection message and
        // finishes exactly once.
        Object[] network = handle(new IOException("reset"));
        assertTrue(network[0] instanceof NetworkRespException);
        assertEquals("连接错误，请检查您的网络稍后重试。", ((ApiException) network[0]).getMessage());
        assertEquals(1, network[1]);

        // Retrofit's HttpException keeps its status code on the mapped HttpRespException.
        HttpException http = new HttpException(retrofit2.Response.error(404,
                ResponseBody.create(MediaType.parse("text/plain"), "")));
        assertEquals(404, ((HttpRespException) handle(http)[0]).getHttpCode());

        RespException server = new UnknownRespException("账号或密码错误");
        // A RespException is passed on as the same instance, not wrapped.
        assertTrue(handle(server)[0] == server);

        // Any other throwable becomes an UnknownRespException that keeps the original message.
        Object[] other = handle(new IllegalStateException("boom"));
        assertTrue(other[0] instanceof UnknownRespException);
        assertEquals("boom", ((ApiException) other[0]).getMessage());
    }

    @Test
    public void onlyPlainTextBodiesAreSigned() {
        // JSON, form-encoded and plain-text bodies are signed. Multipart bodies, image bodies and
        // a missing media type are not.
        assertTrue(RequestSigner.INSTANCE.isSignable(MediaType.parse("application/json; charset=utf-8")));
        assertTrue(RequestSigner.INSTANCE.isSignable(MediaType.parse("application/x-www-form-urlencoded")));
        assertTrue(RequestSigner.INSTANCE.isSignable(MediaType.parse("text/plain")));
        assertFalse(RequestSigner.INSTANCE.isSignable(MediaType.parse("multipart/form-data; boundary=x")));
        assertFalse(RequestSigner.INSTANCE.isSignable(MediaType.parse("image/jpeg")));
        assertFalse(RequestSigner.INSTANCE.isSignable(null));
    }

    /** The read timeout the interceptor sets for a URL, or 0 when it keeps the client's. */
    private static int readTimeout(String url) throws IOException {
        int[] seconds = {0};
        Request request = new Request.Builder().url(url).build();
        // A dynamic proxy stands in for the chain. request returns the test request,
        // withReadTimeout records its seconds, and proceed returns null. Every other method
        // returns the proxy, so intercept completes without any network.
        Interceptor.Chain chain = (Interceptor.Chain) Proxy.newProxyInstance(Interceptor.Chain.class.getClassLoader(),
                new Class[]{Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("request")) return request;
                    if (method.getName().equals("withReadTimeout")) seconds[0] = (Integer) args[0];
                    return method.getName().equals("proceed") ? null : proxy;
                });
        new DynamicTimeoutInterceptor().intercept(chain);
        // Stays 0 when the interceptor never calls withReadTimeout.
        return seconds[0];
    }

    @Test
    public void slowEndpointsGetLongerTimeouts() throws IOException {
        // Business-data URLs get 60 seconds, and the query string does not stop the match. Live
        // URLs get 80 seconds. Other URLs, such as login, keep the client's timeout.
        assertEquals(60, readTimeout(DalvedorClient.BASE_API_FXR_URL + "api/BusinessData/GetBusinessData?x=1"));
        assertEquals(80, readTimeout(DalvedorClient.BASE_API_LIVE_URL + "live/start"));
        assertEquals(0, readTimeout(DalvedorClient.BASE_API_FXR_URL + "api/Login/GetLoginInfo"));
    }
}
