package com.dalvedor.android.biz.common.mvp;

import com.dalvedor.android.base.mvp.Releasable;

/**
 * A model of the MVP screens: the presenter releases it when the screen goes away.
 */
public interface IDalvedorMvpModel extends Releasable {
}
