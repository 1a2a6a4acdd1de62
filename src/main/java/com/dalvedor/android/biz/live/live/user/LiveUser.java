/*
 * GetLiveUserList result; only totalCount is exposed, not the users of the page.
 */
package com.dalvedor.android.biz.live.live.user;

import com.dalvedor.android.base.http.Model;

/**
 * 直播观看用户（分页），totalCount 为观看人数
 */
public final class LiveUser extends Model {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }
}
