/*
 * Retrofit endpoints for reimbursements: a GET that fetches a user's records by id as a
 * ResponseTable, and a form-encoded POST that submits a new reimbursement from a map of fields.
 */
package com.dalvedor.android.biz.office.reimbursement.api;

import com.dalvedor.android.base.http.resp.ResponseTable;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ReimburseApi {
    @GET("FanxunPeople/GetReimbursementRecords")
    Observable<ResponseTable> fetchRecords(@Query("DalvedorUserID") int userId);

    /**
     * Each map entry is sent as one form field.
     */
    @FormUrlEncoded
    @POST("FanxunPeople/AddReimbursement")
    Observable<JsonObject> submitReimbursement(@FieldMap Map<String, Object> params);
}
