/*
 * Sends email requests through one lazily created shared instance built on the app's ApiClient
 * Retrofit client. send turns a parameter map into a request body and unwraps the server Response,
 * using helpers inherited from ResponseAdapter.
 */
package com.dalvedor.android.biz.email.write.api;

import android.content.Context;

import com.dalvedor.android.base.http.ApiClient;
import com.dalvedor.android.biz.common.api.ResponseAdapter;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.Retrofit;

public class EmailSender extends ResponseAdapter {

    private final EmailApi api;
    /**
     * Created on the first getInstance call. Once it exists, the Context passed to later calls is
     * ignored.
     */
    private static EmailSender instance;

    private EmailSender(EmailApi api) {
        this.api = api;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized EmailSender getInstance(Context context) {
        if (instance == null) {
            ApiClient client = ApiClient.getInstance(context);
            Retrofit retrofit = client.getClient();
            EmailApi sendSMSApi = retrofit.create(EmailApi.class);
            instance = new EmailSender(sendSMSApi);
        }

        return instance;
    }

    public Observable<Object> send(HashMap<String, Object> requestParam) {
        // flatMap hands each wrapped response to toObservable, whose result becomes the Observable
        // the caller subscribes to.
        return api.sendEmail(toRequestBody((Object) requestParam))
            .flatMap(response -> toObservable(response));
    }

}
