/*
 * Wraps the Retrofit clue API in one shared instance and turns each raw Response into an
 * Observable of its payload type, using toObservable inherited from ResponseAdapter. Callers
 * subscribe to these streams and choose their own threads, as both activities do with io and the
 * main thread.
 */
package com.dalvedor.android.biz.today.cluesales.api;

import android.content.Context;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.dalvedor.android.biz.today.cluesales.model.ClueSales;
import com.dalvedor.android.biz.today.cluesales.model.ClueSalesDetails;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class ClueSalesService extends ResponseAdapter
{

    private static ClueSalesService instance;

    /**
     * Synchronized, so concurrent first calls create only one instance. The context is used only
     * on that first call to build the Retrofit client; later calls ignore it.
     */
    public static synchronized ClueSalesService getInstance(Context context)
    {
        if (instance == null)
        {
            ClueSalesApi api = DalvedorClient.getInstance(context).getClient().create(ClueSalesApi.class);
            instance = new ClueSalesService(api);
        }
        return instance;
    }

    private final ClueSalesApi api;

    private ClueSalesService(ClueSalesApi api)
    {
        this.api = api;
    }

    /**
     * Each method forwards its arguments unchanged to the matching API call and flat-maps the
     * Response through toObservable, so callers receive the payload type rather than the wrapper.
     */
    public Observable<Object> addClueSaleComment(int dataId, String comment, int dalvedorUserId)
    {
        return api.addClueSaleComment(dataId, comment, dalvedorUserId).flatMap(response -> toObservable(response));
    }

    public Observable<Object> dealClueSale(Map<String, Object> map)
    {
        return api.dealClueSale(map).flatMap(response -> toObservable(response));
    }

    public Observable<List<ClueSales>> getClueSaleList(int pageIndex, String keyword, int channelType, int rangeType)
    {
        return api.getClueSaleList(pageIndex, keyword, channelType, rangeType).flatMap(response -> toObservable(response));
    }

    public Observable<ClueSalesDetails> getClueSaleDetail(int clueSaleID)
    {
        return api.getClueSaleDetail(clueSaleID).flatMap(response -> toObservable(response));
    }
}
