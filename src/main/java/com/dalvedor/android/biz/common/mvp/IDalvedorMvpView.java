package com.dalvedor.android.biz.common.mvp;

import com.dalvedor.android.base.mvp.MvpView;

/**
 * A view of the MVP screens; L is the listener (the presenter's callbacks) it raises its events to.
 */
public interface IDalvedorMvpView<L> extends MvpView<L> {

    /**
     * Hands the view the listener its events go to.
     */
    void setModel(L listener);

    void showToast(String msg);

    void showLoading();

    void showLoading(String message);

    void hideLoading();
}
