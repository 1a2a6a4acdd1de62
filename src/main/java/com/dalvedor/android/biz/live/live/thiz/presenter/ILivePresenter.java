/*
 * Presenter contract for the live screen, bound to ILiveModel and ILiveView; init hands it the
 * optional create params and the optional existing live model.
 */
package com.dalvedor.android.biz.live.live.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.live.create.model.LiveCreateParams;
import com.dalvedor.android.biz.live.live.thiz.model.ILiveModel;
import com.dalvedor.android.biz.live.live.thiz.view.ILiveView;
import com.dalvedor.android.biz.live.livemanagement.model.LiveList;

public interface ILivePresenter extends IDalvedorMvpPresenter<ILiveModel, ILiveView> {

    void init(LiveCreateParams createParams, LiveList.LiveModel live);
}
