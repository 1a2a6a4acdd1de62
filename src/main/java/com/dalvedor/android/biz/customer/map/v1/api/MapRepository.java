/*
 * Lazily built singleton wrapping MapApi. It turns each raw ResponseTable into an Observable of
 * Map through the inherited toObservable, passing along the caller's list of model classes.
 * Callers take the instance from getInstance, then use searchStores or loadCities.
 */
package com.dalvedor.android.biz.customer.map.v1.api;

import android.content.Context;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.base.http.resp.ResponseTable;
import com.dalvedor.android.biz.common.api.ResponseAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.Map;

public class MapRepository extends ResponseAdapter {

    /**
     * Shared by all callers and set once, inside the synchronized getInstance.
     */
    private static MapRepository instance;
    private final MapApi api;

    /**
     * Synchronized so that concurrent first calls build only one instance. The Context is read
     * only when no instance exists yet, so later calls ignore it.
     */
    public static synchronized MapRepository getInstance(Context context) {
        if (instance == null) {
            DalvedorClient client = DalvedorClient.getInstance(context);
            instance = new MapRepository(
                    client.getClient().create(MapApi.class)
            );
        }
        return instance;
    }

    private MapRepository(MapApi api) {
        this.api = api;
    }

    public Observable<Map> searchStores(String dalvedorUserID, String businessType,
                                        String storeStatus, String keyword,
                                        double minlongitude, double minlatitude,
                                        double maxlongitude, double maxlatitude,
                                        List<Class> clazz) {
        // Each ResponseTable is flat-mapped through parseStores. An exception thrown there ends
        // the stream with an error instead of emitting a Map.
        return api.getStoresInRange(dalvedorUserID, businessType, storeStatus, keyword,
                minlongitude, minlatitude, maxlongitude, maxlatitude)
                .flatMap(responseTable -> parseStores(clazz, responseTable));
    }

    /**
     * Raw List and ObservableSource types leave the element types unchecked. All conversion is
     * done by toObservable.
     */
    private ObservableSource parseStores(List clazz, ResponseTable responseTable) throws Exception {
        return toObservable(responseTable, clazz);
    }

    public Observable<Map> loadCities(String pkCity, List<Class> clazz) {
        return api.getTeamCities(pkCity)
                .flatMap(responseTable -> parseCities(clazz, responseTable));
    }

    /**
     * Same conversion as parseStores, kept as a separate step for the city request.
     */
    private ObservableSource parseCities(List clazz, ResponseTable responseTable) throws Exception {
        return toObservable(responseTable, clazz);
    }
}
