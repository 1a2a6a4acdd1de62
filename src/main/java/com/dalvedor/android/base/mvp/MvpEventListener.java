package com.dalvedor.android.base.mvp;

/**
 * Marks the callbacks a view raises to its presenter.
 */
public interface MvpEventListener {
}
