/*
 * Contract that the presenter drives for the mini-program registration form. Details, track
 * updates and the result of each submission come back through the callbacks below, and the host
 * forwards picker results through onActivityResult.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.edit.view

import android.content.Intent
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model.SmallProgramEdit
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.presenter.ISmallProgramEditEventListener
import com.dalvedor.android.biz.office.specialtask.smallprogram.track.model.SmallProgramTrack

/**
 * The mini-program registration form (16 create, 17 details, 18 edit).
 */
interface ISmallProgramEditView : IDalvedorMvpView<ISmallProgramEditEventListener> {
    fun handleDataByEditType()
    /**
     * Has the same parameters as the activity callback, so the host can pass picker results
     * straight through.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun setImageSelectedType(type: Int)
    fun deleteCacheImage()
    fun editSuccess()
    fun setSmallProgramDetailsData(data: SmallProgramEdit)
    /**
     * Receives the RespException itself, so the view decides how to show the error.
     */
    fun onFailureSmallProgramDetails(e: RespException)
    fun updateSmallProgramTrack(data: SmallProgramTrack)
    fun submitRejectSuccess()
    fun submitEmailBindingSuccess()
    /**
     * Unlike the other success callbacks, this one carries a status flag and a message for the
     * view to show.
     */
    fun submitBaseInfoSuccess(submitStatus: Boolean, message: String)
}
