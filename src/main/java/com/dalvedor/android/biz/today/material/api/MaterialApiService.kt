/*
 * Wraps the MaterialApi interface with four calls: list materials, pin one to the top, fetch a
 * material's detail, and fetch its user list. Each call passes the caller's parameter map to the
 * api and flatMaps the response through the inherited convert into the typed result. One shared
 * instance is built from DalvedorClient's client the first time getInstance runs.
 */
package com.dalvedor.android.biz.today.material.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.material.materialDetail.model.MaterialDetailData
import com.dalvedor.android.biz.today.material.materialDetail.model.MaterialUserList
import com.dalvedor.android.biz.today.material.materialList.model.MaterialList
import io.reactivex.Observable

class MaterialApiService private constructor(private val api: MaterialApi) : BaseApiService() {
    /**
     *获取资源列表
     */
    fun getMaterialList(params: kotlin.collections.Map<kotlin.String, kotlin.Any>): Observable<MaterialList> {
        return api.getMaterialList(params).flatMap { convert(it) }
    }


    /**
     *设置资源置顶
     */
    fun setTop(params: kotlin.collections.Map<kotlin.String, kotlin.Any>): Observable<Any> {
        // Only setTop turns the map into a request body first; the other three calls hand the map
        // to the api unchanged.
        val requestBody = createRequestBody(params)
        return api.setTop(requestBody).flatMap { convert(it) }
    }


    /**
     *资源-获取详情
     */
    fun getMaterialDetail(params: kotlin.collections.Map<kotlin.String, kotlin.Any>): Observable<MaterialDetailData> {
        return api.getMaterialDetail(params).flatMap { convert(it) }
    }


    /**
     *资源-获取用户列表
     */
    fun getMaterialUser(params: kotlin.collections.Map<kotlin.String, kotlin.Any>): Observable<MaterialUserList> {
        return api.getMaterialUser(params).flatMap { convert(it) }
    }


    companion object {
        private var instance: MaterialApiService? = null

        //单例，首次调用时创建
        @Synchronized
        fun getInstance(context: Context): MaterialApiService {
            // The method is synchronized, so two threads making the first call at once cannot each
            // build a separate service.
            if (instance == null) {
                val dalveDorClient = DalvedorClient.getInstance(context)
                val api = dalveDorClient.client.create(MaterialApi::class.java)
                instance = MaterialApiService(api)
            }
            // The cast cannot fail, because the branch above assigns instance whenever it was
            // null.
            return instance as MaterialApiService
        }

    }
}
