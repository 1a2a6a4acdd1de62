/*
 * Exposes the map endpoints of MapApi as Observables, each response passed through convert from
 * BaseApiService. The companion caches one service and uses isDefault to track which client built
 * it: the default DalvedorClient, or one given DalvedorClient.client as its url. Asking for the
 * other kind replaces the cached service, so alternating getInstance and getInstanceDefault calls
 * rebuild it every time. The url overload builds a fresh service that is never cached.
 */
package com.dalvedor.android.biz.customer.map.v2.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreTag
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreVisitRecord
import com.dalvedor.android.biz.customer.map.v2.tag.company.PhysicalCompanySelector
import com.dalvedor.android.biz.customer.map.v2.thiz.model.MapPoint
import io.reactivex.Observable

class MapApiService private constructor(private val api: MapApi) : BaseApiService() {
    /**
     * The params map goes to the api unchanged; createStoreTag and getPhysicalCompanyData take
     * Any? values, so entries there may be null.
     */
    fun getMapPointData(params: Map<String, Any>): Observable<List<MapPoint>> {
        return api.getMapPointData(params).flatMap { convert(it) }
    }

    fun getMapPointDetails(pkRealCompanyStore: String): Observable<MapStoreVisitRecord> {
        return api.getMapPointDetails(pkRealCompanyStore).flatMap { convert(it) }
    }

    fun createStoreTag(params: Map<String, Any?>): Observable<String> {
        return api.createStoreTag(params).flatMap { convert(it) }
    }

    fun getPhysicalCompanyData(params: Map<String, Any?>): Observable<PhysicalCompanySelector> {
        return api.getPhysicalCompanyData(params).flatMap { convert(it) }
    }

    fun getMapTagDetails(pkRealCompanyStore: String): Observable<MapStoreTag> {
        return api.getMapTagDetails(pkRealCompanyStore).flatMap { convert(it) }
    }

    fun getRealCompanyMainStore(pkRealCompany: String): Observable<String> {
        return api.getRealCompanyMainStore(pkRealCompany).flatMap { resp: Response<String> -> convert(resp) }
    }

    /**
     * getInstance and getInstanceDefault share one instance field and one isDefault flag. Each
     * rebuilds when its flag check passes, and every rebuild records in the flag which client it built.
     */
    companion object {
        private var instance: MapApiService? = null
        private var isDefault = false
        @Synchronized
        fun getInstance(context: Context): MapApiService {
            // Rebuilds when nothing is cached or when the cached service came from
            // getInstanceDefault, which is when isDefault is true.
            if (instance == null || isDefault) {
                // Passes DalvedorClient.client as the url, unlike getInstanceDefault, which passes
                // none.
                val api = DalvedorClient.getInstance(
                    context,
                    DalvedorClient.client
                ).client.create(MapApi::class.java)
                instance = MapApiService(api)
                isDefault = false
            }
            return instance as MapApiService
        }

        @Synchronized
        fun getInstanceDefault(context: Context): MapApiService {
            // Rebuilds when nothing is cached or when the cached service came from getInstance.
            // The instance can only be null while isDefault is still false, because isDefault
            // becomes true only after an assignment.
            if (instance == null || !isDefault) {
                val api = DalvedorClient.getInstance(
                    context
                ).client.create(MapApi::class.java)
                instance = MapApiService(api)
                // This branch only runs with isDefault false, so the toggle always leaves it true.
                // For example, getInstance then getInstanceDefault turns false into true, and a
                // following getInstance resets it to false.
                isDefault = !isDefault
            }
            return instance as MapApiService
        }

        @Synchronized
        fun getInstance(context: Context, url: String): MapApiService {
            val api = DalvedorClient.getInstance(
                context,
                url
            ).client.create(MapApi::class.java)
            // The result is not stored in instance and isDefault is left unchanged, so later
            // getInstance or getInstanceDefault calls are unaffected.
            return MapApiService(api)
        }
    }
}
