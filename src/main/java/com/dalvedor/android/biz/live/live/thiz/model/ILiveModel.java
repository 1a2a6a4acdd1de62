/*
 * Data source behind the live presenter. Each method yields an Observable already unwrapped from
 * the server Response: the created live, the end statistics, the viewer count as a plain Integer
 * and the new messages as display-ready CharSequences.
 */
package com.dalvedor.android.biz.live.live.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.live.create.model.LiveCreateParams;
import com.dalvedor.android.biz.live.live.model.LiveEnd;
import com.dalvedor.android.biz.live.livemanagement.model.LiveList;

import java.util.List;

import io.reactivex.Observable;

public interface ILiveModel extends IDalvedorMvpModel {

    Observable<LiveList.LiveModel> liveCreate(LiveCreateParams params);

    Observable<LiveEnd> liveEnd(int dalvedorLiveID, int dalvedorUserID);

    Observable<Integer> getLiveUserCount(int dalvedorLiveID);

    /**
     * Each call is expected to return only messages not yet shown, because the view appends every
     * batch.
     */
    Observable<List<CharSequence>> getLiveMessage(int dalvedorLiveID);
}
