package com.dalvedor.android.base.mvp;

/**
 * A view of the MVP screens, under the name some screens use.
 */
public interface BaseMvpView<L> extends MvpView<L> {
}
