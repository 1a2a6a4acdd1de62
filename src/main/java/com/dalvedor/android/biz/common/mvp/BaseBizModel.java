package com.dalvedor.android.biz.common.mvp;

/**
 * Base of the models, under the name some screens use.
 */
public class BaseBizModel extends DalvedorMvpModel {
}
