package com.dalvedor.android.biz.customer.recordingfile.api;

import com.dalvedor.android.base.http.resp.Response;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Training recordings: the files are uploaded in one multipart body (the answer is their server
 * paths joined by commas), then submitted as records of a company or of a store visit.
 */
public interface RecordingFileApi {

    @POST("api/TrainingRecord/UploadTrainingRecord")
    Observable<Response<String>> uploadTrainingRecord(@Body RequestBody body);

    @POST("api/TrainingRecord/SubmitTrainingRecord")
    Observable<Response<Object>> submitTrainingRecord(@Body RequestBody body);

    @POST("api/TrainingRecord/SubmitStoreTrainingRecord")
    Observable<Response<Object>> submitStoreTrainingRecord(@Body RequestBody body);
}
