package com.dalvedor.android.base.mvp;

/**
 * The view's callbacks to its presenter, under the name some screens use.
 */
public interface Model2 extends MvpEventListener {
}
