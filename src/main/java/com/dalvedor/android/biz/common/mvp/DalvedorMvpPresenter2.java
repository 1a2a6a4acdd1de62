/*
 * Presenter contract that limits its model to Releasable types and its view to any MvpView, adding
 * no members of its own.
 */
package com.dalvedor.android.biz.common.mvp;

import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.base.mvp.Presenter;
import com.dalvedor.android.base.mvp.Releasable;

public interface DalvedorMvpPresenter2<M extends Releasable, V extends MvpView<?>> extends Presenter<M,V> {
}
