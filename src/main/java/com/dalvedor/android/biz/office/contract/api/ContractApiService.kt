/*
 * Exposes paper and electronic contract operations as RxJava Observables by forwarding each call
 * to a ContractApi created from the DalvedorClient's client. Callers get an instance only through
 * the two getInstance overloads, since the constructor is private. Each method calls the matching
 * ContractApi method and flatMaps its emission through convert, inherited from BaseApiService, so
 * that step applies to every response. Methods that send a body first pass their argument through
 * the inherited createRequestBody. The others pass IDs, statuses or the params map straight
 * through.
 */
package com.dalvedor.android.biz.office.contract.api

import android.content.Context

import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.contract.electronic.edit.model.ElectronicContractEdit
import com.dalvedor.android.biz.office.contract.electronic.followup.ElectronicContractFollowUp
import com.dalvedor.android.biz.office.contract.electronic.list.model.ElectronicContract
import com.dalvedor.android.biz.office.contract.electronic.order.ElectronicContractOrder
import com.dalvedor.android.biz.office.contract.order.model.ContractOrder
import com.dalvedor.android.biz.office.contract.paper.edit.model.PaperContractEdit
import com.dalvedor.android.biz.office.contract.paper.list.model.PaperContract

import io.reactivex.Observable

/**
 * Holds no state beyond api, so instances from either getInstance overload differ only in the
 * client they were built with.
 */
class ContractApiService private constructor(private val api: ContractApi) : BaseApiService() {

    companion object {

        /**
         * Cache for the default-URL overload only; it stays null until that overload is first
         * called, and the url overload never reads or sets it.
         */
        private var instance: ContractApiService? = null

        // Shared instance bound to the default base URL, created on first use
        @Synchronized
        @JvmStatic
        fun getInstance(context: Context): ContractApiService {
            // Both overloads are @Synchronized on the companion, so two threads cannot both see
            // null here and build two instances.
            if (instance == null) {
                val client = DalvedorClient.getInstance(context).client
                val api = client.create(ContractApi::class.java)
                instance = ContractApiService(api)
            }
            // The cast cannot fail because the branch above guarantees instance is non-null at
            // this point.
            return instance as ContractApiService
        }

        // A fresh, uncached instance for the given base URL
        @Synchronized
        @JvmStatic
        fun getInstance(context: Context, url: String): ContractApiService {
            // Nothing is cached, so each call builds a new ContractApi for that url; callers that
            // need reuse must keep the returned object themselves.
            val client = DalvedorClient.getInstance(context, url).client
            var api = client.create(ContractApi::class.java)
            return ContractApiService(api)
        }
    }

    fun getContractOrders(pkCompany: String, dalvedorCompanyID: Int): Observable<ContractOrder> {
        return api.getContractOrder(pkCompany, dalvedorCompanyID).flatMap { convert(it) }
    }

    fun addContract(params: PaperContractEdit.ContractModel): Observable<Any> {
        return api.addContract(createRequestBody(params))
                .flatMap { convert(it) }
    }

    /**
     * Query parameters go as a plain map here, whereas the save and sign calls below wrap their
     * map in a request body.
     */
    fun getEContracts(params: Map<String, Any>): Observable<ElectronicContract> {
        return api.getEContracts(params).flatMap { convert(it) }
    }

    fun getEContractSubject(eContractRecordID: Int): Observable<ElectronicContractEdit> {
        return api.getEContractSubject(eContractRecordID).flatMap { convert(it) }
    }

    fun getElectronicContractOrder(eContractRecordID: Int): Observable<ElectronicContractOrder> {
        return api.getElectronicContractOrder(eContractRecordID).flatMap { convert(it) }
    }

    fun saveElectronicContractDetail(params: Map<String, Any>): Observable<Any> {
        return api.saveElectronicContractDetail(createRequestBody(params))
                .flatMap { convert(it) }
    }

    fun launchElectronicContractSign(params: Map<String, Any>): Observable<Any> {
        return api.launchElectronicContractSign(createRequestBody(params))
                .flatMap { convert(it) }
    }

    /**
     * Neither this nor the calls below check status; whatever value the caller gives reaches the
     * API unchanged.
     */
    fun resignElectronicContract(eContractRecordID: Int, status: Int): Observable<Any> {
        return api.resignElectronicContract(eContractRecordID, status)
                .flatMap { convert(it) }
    }

    fun invalidElectronicContract(eContractRecordID: Int, status: Int): Observable<Any> {
        return api.invalidElectronicContract(eContractRecordID, status)
                .flatMap { convert(it) }
    }

    fun getElectronicContractTrack(eContractRecordID: Int): Observable<List<ElectronicContractFollowUp>> {
        return api.getElectronicContractTrack(eContractRecordID).flatMap { convert(it) }
    }

    fun dalvedorAutoSign(eContractRecordID: Int): Observable<Any> {
        return api.dalvedorAutoSign(eContractRecordID).flatMap { convert(it) }
    }

    fun getPaperContractList(params: Map<String, Any>): Observable<PaperContract> {
        return api.getPaperContractList(params).flatMap { convert(it) }
    }

    fun getPaperContractDetails(invoiceID: Int): Observable<PaperContractEdit> {
        return api.getPaperContractDetails(invoiceID).flatMap { convert(it) }
    }

    /**
     * One method serves both actions; this service does not tell them apart and only forwards the
     * three values.
     */
    fun invalidOrCheckContract(contractID: Int, contractCreator: Int, status: Int): Observable<Any> {
        return api.invalidOrCheckContract(contractID, contractCreator, status)
                .flatMap { convert(it) }
    }

    /**
     * Takes the same ContractModel as addContract and builds its body the same way; only the
     * endpoint differs.
     */
    fun updateContractDetail(params: PaperContractEdit.ContractModel): Observable<Any> {
        return api.updateContractDetail(createRequestBody(params))
                .flatMap { convert(it) }
    }
}
