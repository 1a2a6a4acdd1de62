/*
 * Model contract for the selection screen that adds nothing to the base model.
 */
package com.dalvedor.android.biz.today.goout.select.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

public interface GoOutFilingSelectModel extends
        IDalvedorMvpModel {
}
