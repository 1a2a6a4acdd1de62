package com.dalvedor.android.biz.common.mvp;

/**
 * A model of the MVP screens, under the name some screens use.
 */
public interface BizModel extends IDalvedorMvpModel {
}
