/*
 * Presenter contract for the details screen, tied to its model and view types. init takes the task
 * ID and starts the first load.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.details.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.office.specialtask.thiz.details.model.SpecialTaskDetailsModel;
import com.dalvedor.android.biz.office.specialtask.thiz.details.view.ISpecialTaskDetailsView;

public interface SpecialTaskDetailsPresenter extends
		DalvedorMvpPresenter2<SpecialTaskDetailsModel, ISpecialTaskDetailsView> {

	void init(int specialTaskID);

}
