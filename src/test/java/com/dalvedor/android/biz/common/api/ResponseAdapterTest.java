/*
 * Checks that ResponseAdapter turns three kinds of server envelope into an Observable that either
 * emits the payload or fails. Each envelope is parsed from JSON with Gson and passed through
 * toObservable. The outcome helper folds an emitted item and an error into one comparable value,
 * so successes and failures are asserted the same way. The envelopes mark success with different
 * fields: isOk for Response, ok for Response2, and ret for ResponseTable.
 */
package com.dalvedor.android.biz.common.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.base.http.resp.Response2;
import com.dalvedor.android.base.http.resp.ResponseTable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;

/** How the app's envelopes are unwrapped into data or an error with the server's message. */
public class ResponseAdapterTest {
    private static final Gson GSON = new Gson();

    /**
     * blockingFirst returns the first emitted item or rethrows the stream's error as a
     * RuntimeException. The catch returns that exception's message, so the result is either the
     * payload or the failure text.
     */
    private static <T> Object outcome(Observable<T> o) {
        try {
            return o.blockingFirst();
        } catch (RuntimeException e) {
            return e.getMessage();
        }
    }

    @Test
    public void envelopesAreUnwrappedOrFailWithTheirMessage() {
        ResponseAdapter a = new ResponseAdapter();
        Response<String> ok = GSON.fromJson("{\"isOk\":true,\"msg\":\"\",\"data\":\"x\"}", new TypeToken<Response<String>>() {}.getType());
        // A success flag with null data still fails, and the message comes from the adapter
        // because msg is empty here.
        Response<String> empty = GSON.fromJson("{\"isOk\":true,\"msg\":\"\",\"data\":null}", new TypeToken<Response<String>>() {}.getType());
        // With no data field at all, the server's msg becomes the error message unchanged.
        Response<String> refused = GSON.fromJson("{\"isOk\":false,\"msg\":\"手机号不能为空\"}", new TypeToken<Response<String>>() {}.getType());
        assertEquals("x", outcome(a.toObservable(ok)));
        assertEquals("resp data is null", outcome(a.toObservable(empty)));
        assertEquals("手机号不能为空", outcome(a.toObservable(refused)));

        Response2<Integer> v2 = GSON.fromJson("{\"ok\":true,\"msg\":\"\",\"data\":3}", new TypeToken<Response2<Integer>>() {}.getType());
        assertEquals(3, outcome(a.toObservable(v2)));

        // The class list tells the table adapter what to parse. The resulting map is keyed by each
        // given class.
        List<Class> classes = new ArrayList<>();
        classes.add(Map.class);
        ResponseTable table = GSON.fromJson("{\"ret\":0,\"msg\":\"\",\"data\":{\"Table\":[{\"ID\":1}]}}", ResponseTable.class);
        Map parsed = (Map) outcome(a.toObservable(table, classes));
        // The one row in the Table array becomes a one-element list stored under Map.class.
        assertEquals(1, ((List) parsed.get(Map.class)).size());
        // A ret of 400 fails with the server's msg even though a class list is supplied.
        ResponseTable failed = GSON.fromJson("{\"ret\":400,\"msg\":\"无权限\",\"data\":null}", ResponseTable.class);
        assertEquals("无权限", outcome(a.toObservable(failed, classes)));
        // An empty data object gives the adapter's parsing error rather than an empty map.
        ResponseTable noTables = GSON.fromJson("{\"ret\":200,\"msg\":\"\",\"data\":{}}", ResponseTable.class);
        assertEquals("data parsing errors", outcome(a.toObservable(noTables, classes)));
    }

}
