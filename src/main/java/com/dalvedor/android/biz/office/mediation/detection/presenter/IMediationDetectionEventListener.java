package com.dalvedor.android.biz.office.mediation.detection.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

/** What the agent-detection screen asks of its presenter. */
public interface IMediationDetectionEventListener extends MvpEventListener {

    void fetchData(String cmdText, int pageSize, int pageIndex);

    void deleteTeleCommand(String pkTeleCommand, int position);
}
