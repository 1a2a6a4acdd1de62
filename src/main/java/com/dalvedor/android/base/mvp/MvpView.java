package com.dalvedor.android.base.mvp;

/**
 * A view of the MVP screens; L is the type of the callbacks it raises to its presenter.
 */
public interface MvpView<L> {
}
