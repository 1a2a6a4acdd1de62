package com.dalvedor.android.biz.office.university.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.university.model.TrainingEnrollStatus;
import com.dalvedor.android.biz.office.university.model.TrainingSign;
import com.dalvedor.android.biz.office.university.trainingdetails.model.TrainingCustomers;
import com.dalvedor.android.biz.office.university.trainingenrolldetails.model.TrainingEnrollDetails;
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTraining;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 大学签到api
 */
public interface UniversitySignInApi {

    /**
     * 培训列表
     */
    @GET("courseTraining/getTrainingListDalvedor")
    Observable<Response<List<CourseTraining>>> getTrainingList();

    /**
     * 获取参训人员列表
     */
    @GET("courseTraining/getTrainingCustomers")
    Observable<Response<List<TrainingCustomers>>> getTrainingCustomersList(
            @Query("courseTrainingID") int courseTrainingID
    );

    /**
     * 获取是否报名
     */
    @GET("courseTraining/trainingEnrollStatus")
    Observable<Response<TrainingEnrollStatus>> getTrainingEnrollStatus(
            @Query("cardTicketID") int cardTicketID, @Query("courseTrainingID") int courseTrainingID
    );

    /**
     * 签到签退接口
     */
    @POST("courseTraining/trainingSign")
    Observable<Response<TrainingSign>> trainingSign(@Body RequestBody requestBody);


    /**
     * 获取报名详情
     */
    @GET("courseTraining/trainingEnrollDetail")
    Observable<Response<TrainingEnrollDetails>> getTrainingEnrollDetails(@Query("courseTrainingUserID") int courseTrainingUserID);


    /**
     * 保存报名详情
     */
    @POST("courseTraining/saveTrainingEnrollDetail")
    Observable<Response<Object>> saveTrainingEnrollDetails(@Body RequestBody requestBody);


}
