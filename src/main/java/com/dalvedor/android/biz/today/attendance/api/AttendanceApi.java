/*
 * Declares the Retrofit endpoints for attendance. Each returns an RxJava Observable of the shared
 * Response wrapper, so callers choose the threads and unwrap the data.
 */
package com.dalvedor.android.biz.today.attendance.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.attendance.clock.model.AttendanceRecord;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Attendance: leave applications, clock-ins, the records of a span of days, clock-in corrections. */
public interface AttendanceApi {

    /**
     * The POST endpoints take a RequestBody already serialized by the caller; Retrofit sends it
     * unchanged.
     */
    @POST("api/Attendance/AddAskLeave")
    Observable<Response<Object>> addAskLeave(@Body RequestBody body);

    @POST("api/Attendance/ClockIn")
    Observable<Response<Object>> clockIn(@Body RequestBody body);

    /**
     * startTime and endTime bound the span as strings, and dalvedorUserID picks the user; the
     * reply is a list of day records.
     */
    @GET("api/Attendance/GetAttendanceRecordByDay")
    Observable<Response<List<AttendanceRecord>>> getAttendanceRecordByDay(@Query("startTime") String startTime,
                                                                         @Query("endTime") String endTime,
                                                                         @Query("dalvedorUserID") int dalvedorUserID);

    @POST("api/Attendance/AddReClock")
    Observable<Response<Object>> addReClock(@Body RequestBody body);
}
