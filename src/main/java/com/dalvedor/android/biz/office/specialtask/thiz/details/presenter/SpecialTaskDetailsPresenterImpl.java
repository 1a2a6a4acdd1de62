/*
 * Loads a special task's details and passes event-bus events on to the view. init stores the ID
 * and starts a load. Later reloads, from the view's refresh callback or from
 * CancelSpecialTaskEvent2, reuse that stored ID. Requests run on the IO scheduler, and their
 * result reaches setData or onFailure on the main thread. The other four events call a view method
 * directly and do not fetch anything. The presenter registers with the bus in onAttach and
 * unregisters in onDetach.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.details.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;
import com.dalvedor.android.biz.office.specialtask.thiz.details.model.SpecialTaskDetailsModel;
import com.dalvedor.android.biz.office.specialtask.thiz.details.view.ISpecialTaskDetailsView;
import com.dalvedor.android.biz.office.specialtask.thiz.event.AddSmallProgramDisqualificationEvent;
import com.dalvedor.android.biz.office.specialtask.thiz.event.CancelSpecialTaskEvent;
import com.dalvedor.android.biz.office.specialtask.thiz.event.CancelSpecialTaskEvent2;
import com.dalvedor.android.biz.office.specialtask.thiz.event.UpdateSpecialTaskNoticeEvent;
import com.dalvedor.android.biz.office.specialtask.thiz.event.UpdateSpecialTaskTrackEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SpecialTaskDetailsPresenterImpl extends
		DalvedorMvpPresenter<SpecialTaskDetailsModel, ISpecialTaskDetailsView>
		implements
		SpecialTaskDetailsPresenter {

	/**
	 * Set only in onAttach; the response callbacks and every event handler use it.
	 */
	private ISpecialTaskDetailsView mView;
	/**
	 * Stays 0 until init runs.
	 */
	private int specialTaskID;

	@Override
	protected void onAttach() {
		mView = getView(ISpecialTaskDetailsView.class);
		// the view asks the presenter to reload the details
		mView.setModel(new SpecialTaskDetailsEventListener() {
			@Override
			public void refreshSpecialTaskDetails() {
				// The reload reads the specialTaskID field when it runs, so it always uses the
				// latest ID from init.
				getSpecialTaskDetails();
			}
		});
		EventBusUtils.register(SpecialTaskDetailsPresenterImpl.this);
	}

	@Override
	protected void onDetach() {
		super.onDetach();
		EventBusUtils.unregister(SpecialTaskDetailsPresenterImpl.this);
	}

	@Override
	public void init(int specialTaskID) {
		this.specialTaskID = specialTaskID;
		getSpecialTaskDetails();
	}

	private void getSpecialTaskDetails() {
		// The request runs on the IO scheduler and its result is observed on the main thread, so
		// the view is only touched on the main thread. The subscription goes to addDisposable and
		// is not kept in this class.
		addDisposable(getModel()
				.getSpecialTaskDetails(specialTaskID)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(
						new RespHandler<SpecialTaskEdit>() {
							@Override
							public void onSuccess(SpecialTaskEdit data) {
								// The view receives the whole SpecialTaskEdit and decides what to
								// render from it.
								mView.setData(data);
							}

							@Override
							public void onFailure(RespException e) {
								mView.onFailure(e);
							}
						}));
	}

	/**
	 * Unlike CancelSpecialTaskEvent, this event fetches the full details again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(CancelSpecialTaskEvent2 event) {
		getSpecialTaskDetails();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(CancelSpecialTaskEvent event) {
		mView.cancelSpecialTask();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(UpdateSpecialTaskTrackEvent event) {
		// The event's TaskTrack reaches the view exactly as it was posted, with no refetch.
		mView.updateSpecialTaskTrack(event.getData());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(UpdateSpecialTaskNoticeEvent event) {
		mView.updateSpecialTaskNoticeSuccess();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public final void onEvent(AddSmallProgramDisqualificationEvent event) {
		mView.addSmallProgramDisqualification();
	}

}
