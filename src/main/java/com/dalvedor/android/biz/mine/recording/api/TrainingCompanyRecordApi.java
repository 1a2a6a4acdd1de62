/*
 * A Retrofit GET to the training company record endpoint whose query string is built from the
 * params map, emitted as a wrapped response through an RxJava Observable.
 */
package com.dalvedor.android.biz.mine.recording.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.mine.recording.model.TrainingCompanyRecord;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TrainingCompanyRecordApi {
    @GET("api/TrainingTask/GetTrainingCompanyRecord")
    Observable<Response<TrainingCompanyRecord>> getTrainingCompanyRecord(@QueryMap Map<String, Object> params);
}
