/*
 * Retrofit endpoint returning one page of finance records as a table response, filtered by the
 * BankType and PageIndex query parameters.
 */
package com.dalvedor.android.biz.office.bank.api;

import com.dalvedor.android.base.http.resp.ResponseTable;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BankApi {

    // 银行
    @GET("FanxunPeople/GetOAFinanceRecords")
    Observable<ResponseTable> fetchFinanceRecords(@Query("BankType") int type,
                                          @Query("PageIndex") int pageIndex);

}
