package com.dalvedor.android.base.http;

/** The subscriber of a call: RespHandler under the name some screens use. */
public abstract class HttpObserver<T> extends RespHandler<T> {
}
