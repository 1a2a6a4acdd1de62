package com.dalvedor.android.biz.common.mvp;

/**
 * Base of the models: they hold no work of their own between calls (the presenter disposes the
 * requests), so there is nothing to release.
 */
public class DalvedorMvpModel implements IDalvedorMvpModel {

    @Override
    public void release() {
    }
}
