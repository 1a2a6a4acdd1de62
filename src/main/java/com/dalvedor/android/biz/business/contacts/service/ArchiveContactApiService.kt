/*
 * Turns the generated ArchiveContactApi's company contact response into an Observable of contacts
 * through ResponseAdapter.toObservable. One shared instance is created lazily on the first call
 * from the default DalvedorClient and reused after that.
 */
package com.dalvedor.android.biz.business.contacts.service

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.business.contacts.model.Contact
import com.dalvedor.android.biz.common.api.ResponseAdapter
import io.reactivex.Observable

@Suppress("unused")
class ArchiveContactApiService private constructor(private val api: ArchiveContactApi) : ResponseAdapter() {

    /**
     * Each raw response for the company is flat-mapped through toObservable.
     */
    fun getCompanyArchiveContacts(pkcompany: String): Observable<List<Contact>> {
        return api.getCompanyArchiveContacts(pkcompany).flatMap { r ->
            return@flatMap this.toObservable(r)
        }
    }

    companion object {
        private var instance: ArchiveContactApiService? = null

        /**
         * Only the first caller's context builds the client, and later calls return that same
         * instance.
         */
        fun getInstance(context: Context): ArchiveContactApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context)
                    .client
                    .create(ArchiveContactApi::class.java)
                instance = ArchiveContactApiService(api)
            }
            return instance as ArchiveContactApiService
        }
    }

}
