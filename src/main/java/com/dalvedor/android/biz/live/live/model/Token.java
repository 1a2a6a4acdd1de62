/*
 * Carries the live messaging service's token, with no setter or constructor that fills it.
 */
package com.dalvedor.android.biz.live.live.model;

import com.dalvedor.android.base.http.Model;

/**
 * 直播消息服务的令牌
 */
public final class Token extends Model {
    private String token;

    public String getToken() {
        return token;
    }
}
