/*
 * The view calls this to ask for a fresh load of the details.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.details.presenter;

import com.dalvedor.android.base.mvp.Model2;

public interface SpecialTaskDetailsEventListener extends Model2 {

	void refreshSpecialTaskDetails();

}
