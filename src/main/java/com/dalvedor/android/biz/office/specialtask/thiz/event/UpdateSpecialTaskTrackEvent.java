/*
 * Carries one SpecialTaskEdit.TaskTrack over the event bus to the details presenter, which passes
 * it to the view's updateSpecialTaskTrack. setData can replace the payload after construction.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.event;

import com.dalvedor.android.biz.event.Event;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;

public final class UpdateSpecialTaskTrackEvent extends Event {

	private SpecialTaskEdit.TaskTrack data;

	public UpdateSpecialTaskTrackEvent(SpecialTaskEdit.TaskTrack taskTrack) {
		this.data = taskTrack;
	}

	public final SpecialTaskEdit.TaskTrack getData() {
		return data;
	}

	public final void setData(SpecialTaskEdit.TaskTrack taskTrack) {
		data = taskTrack;
	}

}
