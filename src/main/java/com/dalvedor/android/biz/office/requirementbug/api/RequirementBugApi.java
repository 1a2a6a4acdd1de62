/*
 * Declares the Retrofit endpoints behind the requirement and bug screens; each returns an RxJava
 * Observable of the server's Response wrapper around its payload. Reads are GETs with query
 * parameters. Requirements and bugs are created or updated by POSTing a whole RequestBody, while
 * follow-up entries go out as URL-encoded form fields built from a map. Requirement and bug lists
 * are paged by pageIndex and filtered by keyword, and a product id is the key for both module and
 * version lookups. Paths are relative, so they resolve against the base URL of the Retrofit
 * instance that builds this interface.
 */
package com.dalvedor.android.biz.office.requirementbug.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.business.customer.contacts.model.CompanyContact;
import com.dalvedor.android.biz.office.api.model.DalvedorProduct;
import com.dalvedor.android.biz.office.requirementbug.bug.edit.model.BugDetails;
import com.dalvedor.android.biz.office.requirementbug.bug.followup.model.BugTracks;
import com.dalvedor.android.biz.office.requirementbug.bug.list.model.MyBug;
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule;
import com.dalvedor.android.biz.office.requirementbug.model.ProductVersion;
import com.dalvedor.android.biz.office.requirementbug.requirement.associate.model.RequirementAssociate;
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.model.RequirementDetails;
import com.dalvedor.android.biz.office.requirementbug.requirement.followup.model.RequirementTracks;
import com.dalvedor.android.biz.office.requirementbug.requirement.list.model.MyRequirement;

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

/**
 * Requirements, bugs and the products they are filed against (RequirementBugApiService).
 */
public interface RequirementBugApi {

    /**
     * Pages through one user's requirements; keyword narrows the rows and pageIndex picks the
     * page.
     */
    @GET("api/InternalOffice/GetRequirementList")
    Observable<Response<List<MyRequirement>>> getRequirementList(@Query("dalvedorUserId") int dalvedorUserId, @Query("keyword") String keyword, @Query("pageIndex") int pageIndex);

    /**
     * The same paging and filtering as the requirement list, for bugs.
     */
    @GET("api/InternalOffice/GetBugList")
    Observable<Response<List<MyBug>>> getBugList(@Query("dalvedorUserId") int dalvedorUserId, @Query("keyword") String keyword, @Query("pageIndex") int pageIndex);

    /**
     * The first choice in both forms; a chosen product's id then feeds getProductModuleList and
     * getProductVersionList.
     */
    @GET("api/InternalOffice/GetDalvedorProductList")
    Observable<Response<List<DalvedorProduct>>> getDalvedorProductList();

    @GET("api/InternalOffice/GetProductModuleList")
    Observable<Response<List<ProductModule>>> getProductModuleList(@Query("productId") int productId);

    /**
     * One endpoint serves both add and update, and the response payload is not read into a typed
     * model.
     */
    @POST("api/InternalOffice/AddOrUpdateRequirement")
    Observable<Response<Object>> addOrUpdateRequirement(@Body RequestBody body);

    @GET("api/InternalOffice/GetRequirementDetails")
    Observable<Response<RequirementDetails>> getRequirementDetails(@Query("requirementId") int requirementId);

    /**
     * Searches contacts by keyword and returns them as CompanyContact rows.
     */
    @GET("api/InternalOffice/GetRequirementUserInfoByKeyword")
    Observable<Response<List<CompanyContact>>> getRequirementUserInfoByKeyword(@Query("keyword") String keyword);

    /**
     * Unlike a bug's associations, a requirement's come back as one object that holds the related
     * requirements and their creators together.
     */
    @GET("api/InternalOffice/GetRequirementAssociateInfo")
    Observable<Response<RequirementAssociate>> getRequirementAssociateInfo(@Query("requirementId") int requirementId);

    @GET("api/InternalOffice/GetRequirementTracks")
    Observable<Response<List<RequirementTracks>>> getRequirementTracks(@Query("requirementId") int requirementId);

    @FormUrlEncoded
    @POST("api/InternalOffice/AddRequirementTrack")
    Observable<Response<Object>> addRequirementTrack(@FieldMap Map<String, Object> params);

    @GET("api/InternalOffice/GetBugDetails")
    Observable<Response<BugDetails>> getBugDetails(@Query("bugId") int bugId);

    @POST("api/InternalOffice/AddOrUpdateBug")
    Observable<Response<Object>> addOrUpdateBug(@Body RequestBody body);

    @GET("api/InternalOffice/GetProductVersionList")
    Observable<Response<List<ProductVersion>>> getProductVersionList(@Query("productId") int productId);

    /**
     * A bug's linked requirements arrive as the same MyRequirement rows the requirement list uses.
     */
    @GET("api/InternalOffice/GetBugAssociateInfo")
    Observable<Response<List<MyRequirement>>> getBugAssociateInfo(@Query("bugId") int bugId);

    @GET("api/InternalOffice/GetBugTrackingList")
    Observable<Response<List<BugTracks>>> getBugTrackingList(@Query("bugId") int bugId);

    @FormUrlEncoded
    @POST("api/InternalOffice/AddBugTrack")
    Observable<Response<Object>> addBugTrack(@FieldMap Map<String, Object> params);

    /**
     * Sends the e-mail notice with a body built by the caller.
     */
    @POST("api/InternalOffice/RequirementSendEmail")
    Observable<Response<Object>> requirementSendEmail(@Body RequestBody body);

    /**
     * A POST whose two ids travel in the query string, with no body parameter.
     */
    @POST("api/InternalOffice/DelRequirementRelation")
    Observable<Response<Object>> delRequirementRelation(@Query("requirementId") int requirementId, @Query("dalvedorUserId") int dalvedorUserId);
}
