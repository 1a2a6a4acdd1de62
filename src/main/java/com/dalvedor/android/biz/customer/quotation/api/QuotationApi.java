package com.dalvedor.android.biz.customer.quotation.api;

import com.dalvedor.android.base.http.resp.Response;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The back end's quote-sheet paths behind QuotationApiService; both post a JSON body. */
public interface QuotationApi {
    @POST("api/QuoteSheet/CreateQuoteSheet")
    Observable<Response<Object>> createQuoteSheet(@Body RequestBody body);

    @POST("api/QuoteSheet/UpdateQuoteSheet")
    Observable<Response<Object>> updateQuoteSheet(@Body RequestBody body);
}
