package com.dalvedor.android.biz.mine.account.api;

/**
 * Fetches the receipt account of one user, sent as the dalvedorUserID query parameter.
 */
public abstract interface ReceiptAccountApi {
    
    @retrofit2.http.GET(value = "api/Mine/GetMineAccount")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Observable<com.dalvedor.android.base.http.resp.Response<com.dalvedor.android.biz.mine.account.model.ReceiptAccount>> getReceiptAccount(@retrofit2.http.Query(value = "dalvedorUserID")
    int dalvedorUserID);
}
