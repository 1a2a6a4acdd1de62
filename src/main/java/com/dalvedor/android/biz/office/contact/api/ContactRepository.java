/*
 * Wraps ContactApi behind a lazily created shared instance, with getInstanceForUrl building a
 * fresh, uncached instance for another base URL. The two update calls pass the raw JsonObject
 * straight through, so callers must read its contents themselves. The work-status list is
 * unwrapped from its Response by toObservable, inherited from ResponseAdapter, so callers get the
 * map directly.
 */
package com.dalvedor.android.biz.office.contact.api;

import android.content.Context;

import com.dalvedor.android.base.http.ApiClient;
import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

@SuppressWarnings("All")
public class ContactRepository extends ResponseAdapter {

    /**
     * Built on the first getInstance call under the class lock, using that call's context.
     */
    private static ContactRepository sInstance;
    private final ContactApi api;


    public static synchronized ContactRepository getInstance(Context context) {
        if (sInstance == null) {
            ContactApi api = ApiClient.getInstance(context)
                    .getClient()
                    .create(ContactApi.class);
            sInstance = new ContactRepository(api);
        }

        return sInstance;
    }

    /**
     * Each call creates a new client-backed instance and never replaces sInstance.
     */
    public static synchronized ContactRepository getInstanceForUrl(
            Context context, String httpUrl) {

        ContactApi api = ApiClient
                .getInstance(context, httpUrl)
                .getClient()
                .create(ContactApi.class);

        return new ContactRepository(api);
    }

    private ContactRepository(ContactApi api) {
        this.api = api;
    }

    // 置顶(/取消置顶)联系人
    public Observable<JsonObject> updateTopStatus(int userId, int partnerID, int operateType) {
        return api.updateTopStatus(userId, partnerID, operateType);
    }

    // 更新描述
    public Observable<JsonObject> updateDescription(Map<String, String> params) {
        return api.updateDescription(params);
    }

    // 获取成员工作状态列表
    public Observable<Map<Integer, Integer>> getWorkStatusList() {
        // The Response wrapper is removed inside the stream, so any failure it carries reaches the
        // subscriber through the stream.
        return api.getWorkStatusList()
                .flatMap(this::toObservable);
    }


}
