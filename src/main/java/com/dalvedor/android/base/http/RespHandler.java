/*
 * Turns an RxJava DisposableObserver into onSuccess, onFailure and onFinish hooks that subclasses
 * override. Each emitted item goes to onSuccess. Each error is mapped to a RespException subtype
 * and passed to onFailure, and then onComplete is called directly. As a result, onFinish runs
 * after both normal completion and an error.
 */
package com.dalvedor.android.base.http;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.HttpRespException;
import com.dalvedor.android.base.http.exception.NetworkRespException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.http.exception.UnknownRespException;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public abstract class RespHandler<T> extends DisposableObserver<T> {
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable throwable) {
        // ConnectException and UnknownHostException are IOException subclasses, so any I/O failure
        // gets the same fixed user-facing network message.
        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException || throwable instanceof IOException) {
            onFailure(new NetworkRespException("连接错误，请检查您的网络稍后重试。"));
        } else if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            onFailure(new HttpRespException(
                    httpException.code(),
                    httpException.message()
            ));
        } else if (throwable instanceof RespException) {
            // An existing RespException passes through unchanged.
            onFailure((RespException) throwable);
        } else {
            onFailure(new UnknownRespException(throwable.getMessage()));
        }
        // RxJava does not call onComplete after onError, so this call is what makes onFinish run
        // on the error path too.
        onComplete();
    }

    @Override
    public void onComplete() {
        onFinish();
    }


    public void onSuccess(T data) {

    }

    public void onFailure(RespException e) {
        // Forwards to the ApiException overload by casting, so subclasses can override that
        // overload alone.
        onFailure((ApiException) e);
    }

    public void onFailure(ApiException e) {

    }

    public void onFinish() {

    }
}
