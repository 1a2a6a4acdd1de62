/*
 * Callbacks reporting progress, failure as an ApiException, or completion of an initial data load.
 */
package com.dalvedor.android.biz.business.service.initdata.listener;

import com.dalvedor.android.base.http.exception.ApiException;

/**
 * 初始化服务回调
 */
public interface InitDataListener {

    void onProgress(int progress);


    void onError(ApiException e);


    void onSuccess();


}
