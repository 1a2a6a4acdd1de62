/*
 * Lazily created singleton that wraps the Retrofit EmailApi. Each method pipes the wrapped
 * Response through the inherited toObservable, so callers receive an Observable of the payload
 * type instead of the Response envelope.
 */
package com.dalvedor.android.biz.email.collect.api;

import android.content.Context;

import com.dalvedor.android.base.http.ApiClient;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.email.collect.entity.EmailTags;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailService extends ResponseAdapter
{

    private final EmailApi api;

    private EmailService(EmailApi api)
    {
        this.api = api;
    }

    /**
     * Guarded by the synchronized getInstance, so concurrent first calls create one instance.
     */
    private static EmailService instance;

    /**
     * The context is used only on the first call to build the client; later arguments are ignored.
     */
    public static synchronized EmailService getInstance(Context context)
    {
        if (instance == null)
            instance = new EmailService(ApiClient.getInstance(context).getClient().create(EmailApi.class));

        return instance;
    }

    public Observable<List<EmailTags>> getEmailTags(int userId)
    {
        return api.getEmailTags(userId).flatMap(response -> {
            return toObservable(response);
        });
    }

    public Observable<List<EmailList>> getEmailList(Map<String, Object> queryParams)
    {
        return api.getEmailList(queryParams).flatMap(response -> {
            return toObservable(response);
        });
    }

    /**
     * The map is turned into a request body by the inherited toRequestBody before it is posted.
     */
    public Observable<JsonObject> validatePassword(HashMap<String, Object> args){
        return api.validatePassword(toRequestBody(args)).flatMap(res -> {
            return toObservable(res);
        });
    }
}
