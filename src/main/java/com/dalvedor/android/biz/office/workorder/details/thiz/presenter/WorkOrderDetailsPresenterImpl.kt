/*
 * Loads one work order and turns the handler's actions into requests, using the id from init and a
 * view looked up in onAttach. Each action builds a parameter map with the current user and runs
 * the request on the io scheduler, with results on the main thread. On success it posts
 * WorkOrderCreatedEvent, and this presenter listens for that event itself, which is how the order
 * reloads. Subscriptions are kept as disposables, and the event bus registration lasts from
 * onAttach to onDetach.
 */
package com.dalvedor.android.biz.office.workorder.details.thiz.presenter

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.office.workorder.details.thiz.model.IWorkOrderDetailsModel
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails
import com.dalvedor.android.biz.office.workorder.details.thiz.view.IWorkOrderDetailsView
import com.dalvedor.android.biz.office.workorder.event.AddWorkOrderTrackEvent
import com.dalvedor.android.biz.office.workorder.event.WorkOrderCreatedEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Loads the work order and sends what its handler does: accept, solved with a note, the
 * evaluations. The order reloads after each change and whenever another screen changes it.
 */
class WorkOrderDetailsPresenterImpl : DalvedorMvpPresenter<IWorkOrderDetailsModel, IWorkOrderDetailsView>(),
    IWorkOrderDetailsPresenter2 {

    private lateinit var mView: IWorkOrderDetailsView
    /**
     * Set by init, and 0 until then.
     */
    private var id = 0

    override fun onAttach() {
        mView = getView(IWorkOrderDetailsView::class.java)
        // The listener is an inner object, so its calls reach load and submit with this
        // presenter's id.
        mView.setModel(object : IWorkOrderDetailsEventListener {
            override fun retry() = load()

            override fun acceptWorkOrderEvent(description: String) =
                submit(model.acceptWorkOrder(params(description)))

            override fun submitSolveNote(note: String, description: String) {
                val params = params(description)
                params["reason"] = note
                // 1 solved (the not-solved screen sends 2).
                params["type"] = 1
                // reasonTags is sent empty for a solved order.
                params["reasonTags"] = ""
                submit(model.updateWorkOrderStatus(params))
            }

            override fun submitEvaluates(description: String, evaluates: List<WorkOrderDetails.WorkOrderEvaluate>) {
                val params = params(description)
                // The evaluation list goes into the map unconverted, and turning the map into a
                // request is left to the model.
                params["evaluateList"] = evaluates
                submit(model.evaluateWorkOrder(params))
            }
        })
        // Registration comes after mView is assigned, so an event's reload never reads the
        // lateinit view before it exists.
        EventBusUtils.register(this)
    }

    override fun onDetach() {
        // Unregisters before the view is torn down, so no event reaches a destroyed view.
        EventBusUtils.unregister(this)
        mView.onDestroy()
    }

    override fun init(workOrderId: Int) {
        id = workOrderId
        load()
    }

    /**
     * Builds the fields every change shares: order id, current user's id and name, and the
     * description. The map is returned mutable so callers can add their own keys.
     */
    private fun params(description: String): MutableMap<String, Any> {
        val user = UserCache.getUser(BizApplication.getContext())
        return mutableMapOf("id" to id, "dalvedorUserID" to user.dalvedorUserID,
            "dalvedorUserName" to user.dalvedorUserName, "description" to description)
    }

    /**
     * A plain reload shows no loading indicator, and failures only go to the view.
     */
    private fun load() {
        addDisposable(model.getWorkOrderDetails(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<WorkOrderDetails>() {
                override fun onSuccess(data: WorkOrderDetails) = mView.setData(data)

                override fun onFailure(e: RespException) = mView.onFailure(e)
            }))
    }

    private fun submit(request: Observable<Any>) {
        addDisposable(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<Any>() {
                // The loading indicator covers the whole request and is hidden on either outcome.
                override fun onStart() = mView.showLoading()

                override fun onSuccess(data: Any) {
                    mView.hideLoading()
                    mView.showToast("更新成功")
                    // The event is posted instead of reloading directly. The onEvent below
                    // receives it and reloads, and any other subscriber refreshes too.
                    EventBusUtils.post(WorkOrderCreatedEvent())
                }

                override fun onFailure(e: ApiException) {
                    mView.hideLoading()
                    mView.showToast(e.message)
                }
            }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WorkOrderCreatedEvent) = load()

    /**
     * A follow-up added elsewhere is inserted into the shown list directly, with no reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddWorkOrderTrackEvent) = mView.updateWorkOrderTrack(true, event.track)
}
