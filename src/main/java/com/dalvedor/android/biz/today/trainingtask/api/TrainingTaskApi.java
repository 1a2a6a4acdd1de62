/*
 * Declares the training task HTTP endpoints for Retrofit, and each call returns an RxJava
 * Observable of the server's Response wrapper around the payload. Reads are GETs that take either
 * a query map or a single trainingTaskID query parameter. Writes are POSTs whose whole body is a
 * prepared RequestBody. The interface holds no state of its own.
 */
package com.dalvedor.android.biz.today.trainingtask.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.api.model.DalvedorProduct;
import com.dalvedor.android.biz.today.trainingtask.details.followup.TrainingFollowUp;
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.model.RequirementBug;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.model.TrainingTaskDetails;
import com.dalvedor.android.biz.today.trainingtask.list.model.TrainingTask;
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Training tasks: the list, one task with its trainees, recordings, feedback and follow-ups, and the
 * writes on a task (create or edit, trainees, recordings, videos, reject, score, train again, links).
 */
public interface TrainingTaskApi {
    /**
     * Every entry of the map becomes a query parameter, so an empty map sends the request with
     * none.
     */
    @GET("api/TrainingTask/GetTrainingTaskList")
    Observable<Response<TrainingTask>> getTrainingTaskList(@QueryMap Map<String, Object> params);

    @GET("api/TrainingTask/GetCompanyTrainingRecordings")
    Observable<Response<List<TrainingRecording>>> getCompanyTrainingRecordings(@QueryMap Map<String, Object> params);

    @POST("api/TrainingTask/TrainingTaskHandle")
    Observable<Response<Object>> trainingTaskHandle(@Body RequestBody body);

    /**
     * The Java parameter trainingTaskId goes out as the query parameter trainingTaskID, with that
     * exact casing; the other per-task reads below do the same.
     */
    @GET("api/TrainingTask/GetTrainingTaskDetails")
    Observable<Response<TrainingTaskDetails>> getTrainingTaskDetails(@Query("trainingTaskID") int trainingTaskId);

    @GET("api/TrainingTask/GetDalvedorProductList")
    Observable<Response<List<DalvedorProduct>>> getDalvedorProductList();

    @POST("api/TrainingTask/AddAssociation")
    Observable<Response<Object>> addAssociation(@Body RequestBody body);

    @POST("api/TrainingTask/TaskReject")
    Observable<Response<Object>> taskReject(@Body RequestBody body);

    @POST("api/TrainingTask/TaskEvaluate")
    Observable<Response<Object>> taskEvaluate(@Body RequestBody body);

    @GET("api/TrainingTask/GetRequirementBugs")
    Observable<Response<RequirementBug>> getRequirementBugs(@Query("trainingTaskID") int trainingTaskId);

    @GET("api/TrainingTask/GetTrainingFollowUpList")
    Observable<Response<List<TrainingFollowUp>>> getTrainingFollowUpList(@Query("trainingTaskID") int trainingTaskId);

    /**
     * Trainees and recordings change through their own endpoints, apart from the task fields sent
     * to TrainingTaskHandle.
     */
    @POST("api/TrainingTask/TrainingObjectsHandle")
    Observable<Response<Object>> trainingObjectsHandle(@Body RequestBody body);

    @POST("api/TrainingTask/TrainingRecordingsHandle")
    Observable<Response<Object>> trainingRecordingsHandle(@Body RequestBody body);

    @POST("api/TrainingTask/TrainingAgain")
    Observable<Response<Object>> trainingAgain(@Body RequestBody body);

    /**
     * Unlike the other writes, which return an Object payload, this one returns an Integer
     * payload.
     */
    @POST("api/TrainingTask/AddTrainingAudio")
    Observable<Response<Integer>> addTrainingAudio(@Body RequestBody body);

    /**
     * Lists the task's uploaded videos, parsed as the TrainingAudio entries of the details model.
     */
    @GET("api/TrainingTask/GetTrainingAudio")
    Observable<Response<List<TrainingTaskDetails.TrainingAudio>>> getTrainingAudio(@Query("trainingTaskID") int trainingTaskId);
}
