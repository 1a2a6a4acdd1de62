/*
 * Turns server response wrappers into RxJava Observables and turns request objects into JSON
 * bodies. Each toObservable overload wraps one response kind in Observable.create, and the
 * matching static emit method decides what happens. It either emits the data once and completes,
 * or signals an UnknownRespException carrying the server message or a fixed text. Table responses
 * also go through TableParser, which maps the raw data onto the given model classes and emits the
 * resulting map. Each Observable reads only the response it was built from, and the methods share
 * no state.
 */
package com.dalvedor.android.biz.common.api;

import com.dalvedor.android.base.http.exception.UnknownRespException;
import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.base.http.resp.Response2;
import com.dalvedor.android.base.http.resp.ResponseFastDFS;
import com.dalvedor.android.base.http.resp.ResponseTable;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.common.utils.TableParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ResponseAdapter {

    /**
     * Serializes any object with JsonUtils.toJson3 and labels it as UTF-8 JSON, so callers can
     * pass plain models as request bodies.
     */
    protected RequestBody toRequestBody(Object body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson3(body));
    }

    protected <T> Observable<T> toObservable(Response<T> response) {
        // Observable.create defers the check until subscription, and every new subscriber runs
        // emitResponse again on the same response; at most one item is ever emitted.
        return Observable.create(emitter -> emitResponse(response, emitter));
    }

    /**
     * Success needs both isOk() and non-null data; a non-ok response errors with getMsg() as is,
     * so a missing server message becomes a null exception message.
     */
    private static void emitResponse(Response response, ObservableEmitter emitter) throws Exception {
        if (response.isOk()) {
            Object data = response.getData();
            if (data != null) {
                emitter.onNext(data);
                emitter.onComplete();
            } else {
                String message = "resp data is null";
                emitter.onError(new UnknownRespException(message));
            }
        } else {
            String message = response.getMsg();
            emitter.onError(new UnknownRespException(message));
        }
    }

    /**
     * Same contract as the Response overload, except success is read from getOk() instead of
     * isOk().
     */
    protected <T> Observable<T> toObservable(Response2<T> response) {
        return Observable.create(emitter -> emitResponse2(response, emitter));
    }

    private static void emitResponse2(Response2 response, ObservableEmitter emitter) throws Exception {
        if (response.getOk()) {
            Object data = response.getData();
            if (data != null) {
                emitter.onNext(data);
                emitter.onComplete();
            } else {
                String message = "resp data is null";
                emitter.onError(new UnknownRespException(message));
            }
        } else {
            String message = response.getMsg();
            emitter.onError(new UnknownRespException(message));
        }
    }

    protected Observable toObservable(ResponseTable response, List<Class> modelClassList) {
        return Observable.create(emitter -> emitTable(response, modelClassList, emitter));
    }

    private static void emitTable(ResponseTable response, List modelClassList, ObservableEmitter emitter) throws Exception {
        int flowRet = response.getRet();
        // Both 0 and 200 count as success; any other code, for example 500, errors with the server
        // message and skips parsing.
        if (!(flowRet == 0 || flowRet == 200)) {
            String message = response.getMsg();
            emitter.onError(new UnknownRespException(message));
        } else {
            Object data = response.getData();
            if (data != null) {
                // 解析
                Map parseMap = TableParser.getInstance().parseTables(data, modelClassList);

                // A null or empty parse result is treated as a parse failure, so subscribers never
                // receive an empty map.
                if (parseMap != null && parseMap.size() > 0) {
                    emitter.onNext(parseMap);
                    emitter.onComplete();
                } else {
                    String message = "data parsing errors";
                    emitter.onError(new UnknownRespException(message));
                }
            } else {
                String message = "resp data is null";
                emitter.onError(new UnknownRespException(message));
            }
        }
    }

    /**
     * Same flow as Response: non-ok errors with getMsg(), null data errors with a fixed text,
     * otherwise one item then completion.
     */
    protected <T> Observable<T> toObservable(ResponseFastDFS<T> response) {
        return Observable.create(emitter -> emitFastDFS(response, emitter));
    }

    private static void emitFastDFS(ResponseFastDFS response, ObservableEmitter emitter) throws Exception {
        if (response.isOk()) {
            Object data = response.getData();
            if (data != null) {
                emitter.onNext(data);
                emitter.onComplete();
            } else {
                String message = "resp data is null";
                emitter.onError(new UnknownRespException(message));
            }
        } else {
            String message = response.getMsg();
            emitter.onError(new UnknownRespException(message));
        }
    }

}
