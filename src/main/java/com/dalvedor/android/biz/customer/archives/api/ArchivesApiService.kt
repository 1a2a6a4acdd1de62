/*
 * Wraps an ArchivesApi client so that company and personal customer archives can be created, read,
 * updated, verified and merged, each call returning an RxJava Observable. Write calls first turn
 * their argument into a body with the base class's createRequestBody. Every call then pipes the
 * raw response through the base class's convert inside flatMap. One shared instance serves the
 * default base URL, while the other factory builds a separate client on each call.
 */
package com.dalvedor.android.biz.customer.archives.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.api.model.CustomerArchives
import com.dalvedor.android.biz.customer.archives.address.model.CustomerArchivesAddress
import com.dalvedor.android.biz.customer.archives.company.create.model.CompanyArchivesEdit
import com.dalvedor.android.biz.customer.archives.company.verification.ArchivesBusinessLicenseVerification
import com.dalvedor.android.biz.customer.archives.contact.model.CustomerArchivesContacts
import com.dalvedor.android.biz.customer.archives.personal.create.model.PersonalArchivesEdit
import com.dalvedor.android.biz.customer.archives.personal.verification.ArchivesPersonalVerification
import io.reactivex.Observable

/**
 * The private constructor means instances come only from the two getInstance factories, which each
 * build the api from a DalvedorClient.
 */
class ArchivesApiService private constructor(private val api: ArchivesApi) : BaseApiService() {
    companion object {
        /**
         * Filled on the first default-URL request and never reset, so later calls reuse the same
         * api even when a different context is passed.
         */
        private var instance: ArchivesApiService? = null

        // Shared instance for the default base URL
        @Synchronized
        fun getInstance(context: Context): ArchivesApiService {
            if (instance == null) {
                instance = ArchivesApiService(
                    DalvedorClient.getInstance(context)
                        .client.create(ArchivesApi::class.java)
                )
            }
            // The cast is needed because a mutable property cannot be smart-cast after the null
            // check; the synchronized lock keeps the value non-null here.
            return instance as ArchivesApiService
        }

        // New, uncached instance bound to the given base URL
        @Synchronized
        fun getInstance(context: Context, url: String): ArchivesApiService {
            // Nothing is stored in instance, so repeated calls create a new service each time and
            // leave the default singleton untouched.
            return ArchivesApiService(
                DalvedorClient.getInstance(context, url)
                    .client.create(ArchivesApi::class.java)
            )
        }
    }

    fun addCompanyArchive(params: CompanyArchivesEdit): Observable<CustomerArchives> {
        val body = createRequestBody(params)
        // The shared write pattern runs here: params become a request body, the api response goes
        // to convert through flatMap, and whatever convert emits reaches subscribers as a
        // CustomerArchives.
        return api.addCompanyArchive(body).flatMap { resp -> convert(resp) }
    }

    fun getCompanyArchiveDetails(archivesID: Int): Observable<CompanyArchivesEdit> {
        return api.getCompanyArchiveDetails(archivesID).flatMap { resp -> convert(resp) }
    }

    fun updateCompanyArchive(params: CompanyArchivesEdit): Observable<Any> {
        val body = createRequestBody(params)
        return api.updateCompanyArchive(body).flatMap { resp -> convert(resp) }
    }

    fun updateArchiveContacts(params: List<CustomerArchivesContacts>): Observable<Any> {
        val body = createRequestBody(params)
        return api.updateArchiveContacts(body).flatMap { resp -> convert(resp) }
    }

    fun updateArchiveAddresses(params: List<CustomerArchivesAddress>): Observable<Any> {
        val body = createRequestBody(params)
        return api.updateArchiveAddresses(body).flatMap { resp -> convert(resp) }
    }

    fun addPersonArchive(params: PersonalArchivesEdit): Observable<CustomerArchives> {
        val body = createRequestBody(params)
        return api.addPersonArchive(body).flatMap { resp -> convert(resp) }
    }

    fun getPersonArchiveDetails(archivesID: Int): Observable<PersonalArchivesEdit> {
        return api.getPersonArchiveDetails(archivesID).flatMap { resp -> convert(resp) }
    }

    fun updatePersonArchive(params: PersonalArchivesEdit): Observable<Any> {
        val body = createRequestBody(params)
        return api.updatePersonArchive(body).flatMap { resp -> convert(resp) }
    }

    /**
     * Read and lookup calls pass their key straight to the api with no request body.
     */
    fun businessLicenseVerificationByKeyword(company: String): Observable<List<ArchivesBusinessLicenseVerification>> {
        return api.businessLicenseVerificationByKeyword(company).flatMap { resp -> convert(resp) }
    }

    /**
     * Merge takes an untyped map, so its field names are not checked here and go into the body as
     * given.
     */
    fun mergeCompanyArchive(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.mergeCompanyArchive(body).flatMap { resp -> convert(resp) }
    }

    fun getPersonArchivesByIDCard(identityNumber: String): Observable<List<ArchivesPersonalVerification>> {
        return api.getPersonArchivesByIDCard(identityNumber).flatMap { resp -> convert(resp) }
    }

    fun mergePersonArchive(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.mergePersonArchive(body).flatMap { resp -> convert(resp) }
    }
}
