/*
 * Retrofit endpoints for the voucher screen. A GET fetches the voucher by reminder message ID,
 * sent as a query parameter, and a POST reports the share with a raw request body. Both return the
 * wrapped Response inside an Observable.
 */
package com.dalvedor.android.biz.message.course.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.message.course.model.CourseIntroducesExperienceVoucher;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 课程介绍体验券
 */
public interface CourseIntroducesExperienceVoucherApi {

    @GET("api/Message/GetExperienceCouponIntroductionData")
    Observable<Response<CourseIntroducesExperienceVoucher>> getExperienceCouponIntroductionData(@Query("remindMessageID") int remindMessageID);

    @POST("api/Message/ShareExperienceCouponIntroduction")
    Observable<Response<Object>> shareExperienceCouponIntroduction(@Body RequestBody body);
}
