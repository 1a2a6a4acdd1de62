package com.dalvedor.android.biz.common.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.base.http.resp.Response2;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Base of the api services: a request body from a map or model, and the envelope unwrapped into
 * its data or an error.
 */
public class BaseApiService extends ResponseAdapter {

    protected RequestBody createRequestBody(Object body) {
        return toRequestBody(body);
    }

    protected <T> Observable<T> convert(Response<T> response) {
        return toObservable(response);
    }

    protected <T> Observable<T> convert2(Response2<T> response) {
        return toObservable(response);
    }
}
