/*
 * Wraps the Retrofit EmailApi so callers get the unwrapped payload rather than the server's
 * Response wrapper. Each method sends its request and flatMaps the reply through the inherited
 * toObservable. The POST methods first turn the params map into a request body with toRequestBody.
 */
package com.dalvedor.android.biz.email.read.api;

import android.content.Context;

import com.dalvedor.android.base.http.ApiClient;
import com.dalvedor.android.biz.common.api.ResponseAdapter;
import com.dalvedor.android.biz.email.read.thiz.model.EmailDetail;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class EmailRepository extends ResponseAdapter {

    private static EmailRepository instance;
    private final EmailApi api;

    private EmailRepository(EmailApi api) {
        this.api = api;
    }

    /**
     * Lazily builds one shared repository on the first call. Being synchronized, concurrent first
     * calls create only one, and later calls ignore their context.
     */
    public synchronized static EmailRepository getInstance(Context context) {
        if (instance == null) {
            Retrofit client = ApiClient.getInstance(context).getClient();
            EmailApi api = client.create(EmailApi.class);
            instance = new EmailRepository(api);
        }
        return instance;
    }

    /**
     * Builds a fresh repository for the given base URL on every call and leaves the shared
     * instance untouched.
     */
    public synchronized static EmailRepository getInstance(Context context,String baseUrl) {
        Retrofit client = ApiClient.getInstance(context,baseUrl).getClient();
        EmailApi api = client.create(EmailApi.class);
        return new EmailRepository(api);
    }

    public Observable<EmailDetail> getEmailDetail(int userId,int emailId) {
        return api.getEmailDetail(userId,emailId).flatMap(resp -> this.<EmailDetail>toObservable(resp));
    }

    public Observable<Object> deleteEmail(Map<String,Object> params) {
        return api.deleteEmail(toRequestBody(params)).flatMap(this::toObservable);
    }

    public Observable<Object> updateEmailTag(Map<String,Object> params) {
        return api.updateEmailTag(toRequestBody(params)).flatMap(this::toObservable);
    }

    public Observable<Object> updateTodoEmail(Map<String,Object> params) {
        return api.updateTodoEmail(toRequestBody(params)).flatMap(this::toObservable);
    }
}
