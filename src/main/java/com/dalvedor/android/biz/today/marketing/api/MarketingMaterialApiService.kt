/*
 * Exposes the marketing material endpoints as RxJava Observables. Each method calls the matching
 * MarketingMaterialApi method and flatMaps its response through the inherited convert, so callers
 * receive the declared payload type. Delete, save, event and media-delete calls first turn their
 * parameter map into a request body with createRequestBody. List and detail calls pass the map or
 * ids to the api unchanged. Instances come only from the companion, because the constructor is
 * private.
 */
package com.dalvedor.android.biz.today.marketing.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.marketing.details.fragment.adapter.MaterialEvent
import com.dalvedor.android.biz.today.marketing.list.material.model.Material
import com.dalvedor.android.biz.today.marketing.list.material.poster.DoubleElevenPoster
import com.dalvedor.android.biz.today.marketing.list.thiz.model.MaterialGroup
import io.reactivex.Observable

class MarketingMaterialApiService private constructor(private  val api:MarketingMaterialApi):BaseApiService(){

    fun getMaterialGroupList():Observable<List<MaterialGroup>>{
        // The same call-then-convert pattern repeats in every method below; only the api method
        // and the result type change.
        return api.getMaterialGroupList().flatMap { t-> convert(t) }
    }

    fun getMaterialList(params:Map<String,Any>):Observable<Material>{
        return api.getMaterialList(params).flatMap { t -> convert(t) }
    }

    fun getMaterialDetails(jokeID:Int,dalvedorUserID:Int):Observable<Material.MaterialModel>{
        return api.getMaterialDetails(jokeID,dalvedorUserID).flatMap { t -> convert(t) }
    }

    fun deleteMaterial(params:Map<String,Any>):Observable<Any>{
        // The body is built from params before the api call, so the map contents become the
        // payload rather than separate parameters.
        val body=createRequestBody(params)
        return api.deleteMaterial(body).flatMap { t -> convert(t) }
    }

    fun getMaterialCommentList(params:Map<String,Any>):Observable<MaterialEvent>{
        return api.getMaterialCommentList(params).flatMap { t -> convert(t) }
    }

    fun getMaterialLikeList(params:Map<String,Any>):Observable<MaterialEvent>{
        return api.getMaterialLikeList(params).flatMap { t -> convert(t) }
    }

    fun getMaterialForwardList(params:Map<String,Any>):Observable<MaterialEvent>{
        return api.getMaterialForwardList(params).flatMap { t -> convert(t) }
    }

    fun materialEvent(params:Map<String,Any>):Observable<Any>{
        val body=createRequestBody(params)
        return api.materialEvent(body).flatMap { t -> convert(t) }
    }

    fun saveMaterial(params:Map<String,Any>):Observable<Any>{
        val body=createRequestBody(params)
        return api.saveMaterial(body).flatMap { t -> convert(t) }
    }

    fun deleteMaterialMedias(params:Map<String,Any>):Observable<Any>{
        val body=createRequestBody(params)
        return api.deleteMaterialMedias(body).flatMap { t -> convert(t) }
    }

    fun getTaskTimeList(departmentID:Int):Observable<List<String>>{
        return api.getTaskTimeList(departmentID).flatMap { t -> convert(t) }
    }

    fun getMarketingQRCodeUrl(dalvedorUserID:Int):Observable<DoubleElevenPoster>{
        return api.getMarketingQRCodeUrl(dalvedorUserID).flatMap { t -> convert(t) }
    }

    companion object {
        /**
         * Null until the first one-argument getInstance call, then reused for the life of the
         * process.
         */
        private var instance:MarketingMaterialApiService?=null

        @Synchronized
        fun getInstance(context: Context):MarketingMaterialApiService{
            // The context is used only on first creation; later calls return the cached service
            // and ignore the context they pass.
            if (instance==null){
                val api=DalvedorClient.getInstance(context,DalvedorClient.BASE_API_CMS_URL).getClient().create(MarketingMaterialApi::class.java)
                instance=MarketingMaterialApiService(api)
            }
            // Not null here, because the branch above assigns it whenever it was null.
            return instance as MarketingMaterialApiService
        }

        // Builds a new service for the given base URL without caching it
        @Synchronized
        fun getInstance(context: Context,url:String):MarketingMaterialApiService{
            // Never reads or writes instance, so the cached CMS service stays unchanged.
            return MarketingMaterialApiService(DalvedorClient.getInstance(context,url).getClient().create(MarketingMaterialApi::class.java))
        }

    }

}
