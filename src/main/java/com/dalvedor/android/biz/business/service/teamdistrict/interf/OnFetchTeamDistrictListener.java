/*
 * Three callbacks for a team district fetch; only onError carries data, an ApiException.
 */
package com.dalvedor.android.biz.business.service.teamdistrict.interf;

import com.dalvedor.android.base.http.exception.ApiException;

/**
 * 获取团队片区的回调
 */
public interface OnFetchTeamDistrictListener {

    void onStart();

    void onSuccess();

    void onError(ApiException e);
}
