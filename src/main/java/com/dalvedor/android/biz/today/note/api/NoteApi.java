/*
 * Retrofit declares each note endpoint here. Every call returns an RxJava Observable of the
 * server's Response wrapper around the payload, and no request is sent until that Observable is
 * subscribed. Reads take query parameters, most actions post a RequestBody the caller has already
 * built, and the last two post form-encoded fields taken from a map.
 */
package com.dalvedor.android.biz.today.note.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.note.add.category.NoteCategory;
import com.dalvedor.android.biz.today.note.add.contact.NoteContact;
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails;
import com.dalvedor.android.biz.today.note.details.transfer.WorkOrderBaseData;
import com.dalvedor.android.biz.today.note.list.Note;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** Notes (便签): the list, categories and contacts for a new note, details and every action on a note. */
public interface NoteApi {

    /**
     * Each map entry becomes one query parameter, so paging and filter values can vary without
     * changing this signature; the result holds one page plus the tab and status counts.
     */
    @GET("api/Note/GetDalvedorNoteList")
    Observable<Response<Note>> getDalvedorNoteList(@QueryMap Map<String, Object> params);

    @POST("api/Note/AddDalvedorNote")
    Observable<Response<Object>> addDalvedorNote(@Body RequestBody body);

    @GET("api/Note/GetNoteCategories")
    Observable<Response<List<NoteCategory>>> getNoteCategories();

    @GET("api/Note/GetNoteContact")
    Observable<Response<NoteContact>> getNoteContact(@Query("pkCompany") String pkCompany);

    /**
     * The id is sent as the dalvedorNoteID query parameter, and the parsed NoteDetails comes back
     * inside the Response wrapper.
     */
    @GET("api/Note/GetDalvedorNoteDetails")
    Observable<Response<NoteDetails>> getNoteDetailsData(@Query("dalvedorNoteID") int dalvedorNoteID);

    @POST("api/Note/AddNoteFollowUp")
    Observable<Response<Object>> addNoteFollowUp(@Body RequestBody body);

    @POST("api/Note/AcceptNote")
    Observable<Response<Object>> acceptNote(@Body RequestBody body);

    @POST("api/Note/CancelNote")
    Observable<Response<Object>> cancelNote(@Body RequestBody body);

    @POST("api/Note/ResolvedNote")
    Observable<Response<Object>> resolvedNote(@Body RequestBody body);

    @POST("api/Note/TransferWorkOrder")
    Observable<Response<Object>> transferWorkOrder(@Body RequestBody body);

    @POST("api/Note/EvaluateNote")
    Observable<Response<Object>> evaluateNote(@Body RequestBody body);

    /**
     * Although this is a POST, both values travel in the query string and no body is declared.
     */
    @POST("api/Note/UpdateServiceTime")
    Observable<Response<Object>> updateServiceTime(@Query("dalvedorNoteID") int dalvedorNoteID, @Query("serviceTime") String serviceTime);

    @GET("api/Note/GetWorkOrderBaseData")
    Observable<Response<WorkOrderBaseData>> getWorkOrderBaseData();

    @POST("api/Note/UpdateTags")
    Observable<Response<Object>> updateTags(@Body RequestBody body);

    @FormUrlEncoded
    @POST("api/Note/ReActiveNote")
    Observable<Response<Object>> reActiveNote(@FieldMap Map<String, Object> params);

    /**
     * Posted the same way as ReActiveNote: form fields built from the caller's map.
     */
    @FormUrlEncoded
    @POST("api/Note/UpdateDalvedorNoteDealUser")
    Observable<Response<Object>> updateDalvedorNoteDealUser(@FieldMap Map<String, Object> params);
}
