/*
 * Retrofit interface in which every call returns an RxJava Observable of the shared Response
 * wrapper, so callers subscribe and choose threads themselves. Company and person archives each
 * have add, details, update and merge paths. The add calls return the new CustomerArchives, while
 * update and merge return an untyped body. Contacts and addresses are saved through their own
 * update paths, and two lookups find existing records by licence name or ID number.
 */
package com.dalvedor.android.biz.customer.archives.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.api.model.CustomerArchives;
import com.dalvedor.android.biz.customer.archives.company.create.model.CompanyArchivesEdit;
import com.dalvedor.android.biz.customer.archives.company.verification.ArchivesBusinessLicenseVerification;
import com.dalvedor.android.biz.customer.archives.personal.create.model.PersonalArchivesEdit;
import com.dalvedor.android.biz.customer.archives.personal.verification.ArchivesPersonalVerification;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The back end's customer-archive paths behind ArchivesApiService: reads are GETs with query
 * parameters, writes POST a JSON body.
 */
public interface ArchivesApi {

    /**
     * The response data carries the new archive's ID, completion ratio and customer type.
     */
    @POST("api/CustomerArchive/AddCompanyArchive")
    Observable<Response<CustomerArchives>> addCompanyArchive(@Body RequestBody body);

    /**
     * archivesID is sent as the customerArchiveID query parameter, and the data is the full
     * company edit model used to prefill the form.
     */
    @GET("api/CustomerArchive/GetCompanyArchiveDetails")
    Observable<Response<CompanyArchivesEdit>> getCompanyArchiveDetails(@Query("customerArchiveID") int archivesID);

    @POST("api/CustomerArchive/UpdateCompanyArchive")
    Observable<Response<Object>> updateCompanyArchive(@Body RequestBody body);

    /**
     * Contacts and addresses are written by separate endpoints from the archive body itself.
     */
    @POST("api/CustomerArchive/UpdateArchiveContacts")
    Observable<Response<Object>> updateArchiveContacts(@Body RequestBody body);

    @POST("api/CustomerArchive/UpdateArchiveAddresses")
    Observable<Response<Object>> updateArchiveAddresses(@Body RequestBody body);

    /**
     * Mirrors addCompanyArchive, and returns the same CustomerArchives shape for a personal
     * archive.
     */
    @POST("api/CustomerArchive/AddPersonArchive")
    Observable<Response<CustomerArchives>> addPersonArchive(@Body RequestBody body);

    @GET("api/CustomerArchive/GetPersonArchiveDetails")
    Observable<Response<PersonalArchivesEdit>> getPersonArchiveDetails(@Query("customerArchiveID") int archivesID);

    @POST("api/CustomerArchive/UpdatePersonArchive")
    Observable<Response<Object>> updatePersonArchive(@Body RequestBody body);

    /** Companies whose business-licence name contains the keyword. */
    @GET("api/CustomerArchive/BusinessLicenseVerificationByKeyword")
    Observable<Response<List<ArchivesBusinessLicenseVerification>>> businessLicenseVerificationByKeyword(@Query("company") String company);

    /**
     * The company presenter expects this request's map to hold srcCustomerArchiveID as an Int,
     * which it reads back after success.
     */
    @POST("api/CustomerArchive/MergeCompanyArchive")
    Observable<Response<Object>> mergeCompanyArchive(@Body RequestBody body);

    /**
     * Returns the same list type that the personal form's setPersonalArchivesByIdentityNumber
     * consumes; an empty list there lets the new archive be added.
     */
    @GET("api/CustomerArchive/GetPersonArchivesByIDCard")
    Observable<Response<List<ArchivesPersonalVerification>>> getPersonArchivesByIDCard(@Query("identityNumber") String identityNumber);

    @POST("api/CustomerArchive/MergePersonArchive")
    Observable<Response<Object>> mergePersonArchive(@Body RequestBody body);
}
