/*
 * Concrete model for the selection screen, with all behaviour inherited from DalvedorMvpModel.
 */
package com.dalvedor.android.biz.today.goout.select.thiz.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;

public final class GoOutFilingSelectModelImpl extends DalvedorMvpModel
        implements GoOutFilingSelectModel {
}
