/*
 * Robolectric tests that send real calls through the app's HTTP client to a FakeBackend and check
 * both what arrives and what RespHandler hands back. setUp starts the backend for each test and
 * tearDown stops it. Signing in through Host first gives the client the user and token it signs
 * requests with. The tests cover the headers and signature of a call, a replay with a changed
 * body, and how server messages, HTTP status errors and connection failures become ApiException
 * subclasses.
 */
package com.dalvedor.android.base.http;

import android.content.Context;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.HttpRespException;
import com.dalvedor.android.base.http.exception.NetworkRespException;
import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.business.login.api.LoginRepository;
import com.dalvedor.android.biz.business.login.api.SmsApi;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.Md5Utils;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** AP-61: calls through the app's own client reach the server replacement and come back unwrapped or mapped. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallTest {
    private FakeBackend backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    /** Runs the call with the app's RespHandler and returns what it handed on: the data or the error. */
    private static <T> Object[] call(Observable<T> observable) {
        // Slot 0 gets the data and slot 1 the error. Both are read right after subscribe, so the
        // helper relies on the call finishing synchronously.
        Object[] out = new Object[2];
        observable.subscribe(new RespHandler<T>() {
            @Override
            public void onSuccess(T data) {
                out[0] = data;
            }

            @Override
            public void onFailure(ApiException e) {
                out[1] = e;
            }
        });
        return out;
    }

    @Test
    public void signedInCallIsSignedAndUnwrapped() {
        User user = Host.signIn(context);
        // The fake backend's signed-in user has ID 1001, and the signature check below is built
        // from that ID.
        assertEquals(1001, user.getDalvedorUserID());

        String body = "{\"cellphone\":\"13800010001\",\"type\":1}";
        Object[] out = call(DalvedorClient.getApimoInstance(context).getClient().create(SmsApi.class)
                .requestSmsCode(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)));
        assertTrue(((Response<?>) out[0]).isOk());

        ReceivedRequest sent = backend.received("api/Sms/RequestSmsCode").get(0);
        assertEquals("8", sent.header("AppID"));
        assertEquals("6.3.6", sent.header("FanxunPeopleVersion"));
        assertEquals(user.getApiToken(), sent.header("token"));
        // The signature is the MD5 of "[user ID]:[timestamp]:" followed by the exact body. For
        // user 1001 and timestamp T it is md5("[1001]:[T]:" + body).
        assertEquals(Md5Utils.md5("[1001]:[" + sent.header("timestamp") + "]:" + body), sent.header("signature"));
    }

    @Test
    public void serverRefusesAWrongSignature() throws Exception {
        Host.signIn(context);
        String body = "{\"cellphone\":\"13800010001\",\"type\":1}";
        call(DalvedorClient.getApimoInstance(context).getClient().create(SmsApi.class)
                .requestSmsCode(RequestBody.create(MediaType.parse("application/json"), body)));
        ReceivedRequest sent = backend.received("api/Sms/RequestSmsCode").get(0);

        // Sends the captured headers again, with a changed body, through a plain OkHttp client
        // that does no signing. The old signature no longer matches the body, so the server must
        // answer 401.
        Request.Builder replay = new Request.Builder().url(backend.baseUrl("BASE_API_MO_URL") + "api/Sms/RequestSmsCode")
                .post(RequestBody.create(MediaType.parse("application/json"), body.replace("13800010001", "13900000000")));
        for (String name : new String[]{"DalvedorUserID", "timestamp", "token", "signature"}) {
            replay.header(name, sent.header(name));
        }
        assertEquals(401, new OkHttpClient().newCall(replay.build()).execute().code());
    }

    @Test
    public void serverMessageHttpErrorAndNetworkErrorAreMapped() {
        // A wrong password returns no data, and the error carries the server's own message as its
        // text.
        Object[] wrong = call(LoginRepository.getInstance(context).getLoginInfo(Host.ACCOUNT, "nope", "d"));
        assertNull(wrong[0]);
        assertEquals("账号或密码错误", ((ApiException) wrong[1]).getMessage());

        User user = Host.signIn(context);
        // Stores an expired token, so the next call is refused with HTTP 401 and is mapped to an
        // HttpRespException that carries the status code.
        user.setApiToken("expired");
        UserCache.update(context, user);
        Map<String, Object> params = new HashMap<>();
        params.put("workPhone", "13800010009");
        Object[] refused = call(LoginRepository.getInstance(context).updateBindWorkPhone(params));
        assertEquals(401, ((HttpRespException) refused[1]).getHttpCode());

        // With the backend stopped the next call cannot connect. It is mapped to
        // NetworkRespException with the fixed network message.
        Host.stopBackend();
        Object[] down = call(LoginRepository.getInstance(context).getLoginInfo(Host.ACCOUNT, Host.PASSWORD, "d"));
        assertTrue(down[1] instanceof NetworkRespException);
        assertEquals("连接错误，请检查您的网络稍后重试。", ((ApiException) down[1]).getMessage());
    }
}
