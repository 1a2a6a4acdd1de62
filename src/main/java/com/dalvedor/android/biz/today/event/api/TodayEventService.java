/*
 * Wraps a Retrofit-created TodayEventApi. getInstance lazily builds one shared instance from the
 * default ApiClient, while getInstanceForBaseUrl builds a new, unshared one on each call.
 * fetchEvents passes the wrapped Response through unchanged; updateEvent turns the parameter map
 * into a request body and unwraps the reply via toObservable from ResponseAdapter.
 */
package com.dalvedor.android.biz.today.event.api;

import android.content.Context;

import com.dalvedor.android.base.http.ApiClient;
import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.dalvedor.android.biz.today.event.model.TodayEvent;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class TodayEventService extends ResponseAdapter {

    private static TodayEventService instance;

    private final TodayEventApi api;

    public static synchronized TodayEventService getInstance(Context context) {
        // Only the context of the first call builds the shared instance; contexts passed later are
        // ignored.
        if (null == instance) {
            instance = new TodayEventService(ApiClient.getInstance(context).getClient().create(TodayEventApi.class));
        }
        return instance;
    }

    public static synchronized TodayEventService getInstanceForBaseUrl(Context context, String baseUrl) {
        return new TodayEventService(ApiClient.getInstance(context, baseUrl).getClient().create(TodayEventApi.class));
    }

    private TodayEventService(TodayEventApi api) {
        this.api = api;
    }

    public Observable<Object> updateEvent(Map<String, Object> params) {
        return api.updateEvent(toRequestBody((Object) params)).flatMap(this::toObservable);
    }

    public Observable<Response<List<TodayEvent>>> fetchEvents(int pageIndex,int rangeType) {
        return api.fetchEvents(pageIndex,rangeType);
    }
}
