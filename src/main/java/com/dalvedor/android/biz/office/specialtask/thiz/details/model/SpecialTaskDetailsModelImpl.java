/*
 * Fetches the details of one special task through the shared SpecialTaskApiService, using the
 * application context, and returns the service's Observable without caching it or changing it.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.details.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.specialtask.api.SpecialTaskApiService;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;

import io.reactivex.Observable;

public final class SpecialTaskDetailsModelImpl extends DalvedorMvpModel implements SpecialTaskDetailsModel {

	@Override
	public Observable<SpecialTaskEdit> getSpecialTaskDetails(int specialTaskID) {
		// The Observable is returned without being subscribed, so the caller chooses the threads
		// it runs on.
		return SpecialTaskApiService.Companion
				.getInstance(BizApplication.Companion.getContext())
				.getSpecialTaskDetails(specialTaskID);
	}

}
