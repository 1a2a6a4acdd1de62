package com.dalvedor.android.biz.common.mvp;

import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.base.mvp.Presenter;
import com.dalvedor.android.base.mvp.Releasable;

/**
 * A presenter of the MVP screens, joining a model of type M to views of type V.
 */
public interface IDalvedorMvpPresenter<M extends Releasable, V extends MvpView<?>> extends Presenter<M, V> {
}
