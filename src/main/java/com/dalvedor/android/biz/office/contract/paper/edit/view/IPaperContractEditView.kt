package com.dalvedor.android.biz.office.contract.paper.edit.view

import android.content.Intent
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.contract.paper.edit.model.PaperContractEdit
import com.dalvedor.android.biz.office.contract.paper.edit.presenter.IPaperContractEditEventListener
import com.dalvedor.android.biz.widget.select.model.Options

/** The paper contract screen as its presenter and screen drive it. */
interface IPaperContractEditView : IDalvedorMvpView<IPaperContractEditEventListener> {
    /** Sets the screen up for its edit type (upload, details) before any data. */
    fun handlePaperContractDataByType()

    fun setPaperContractDetailsData(paperContractDetails: PaperContractEdit)

    fun onFailurePaperContractDetailsData(e: RespException)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** A picked photo, cropped and compressed. */
    fun setContractImage(path: String)

    fun deleteCacheImage()

    /** Uploaded, saved, approved or set invalid. */
    fun updateStatusSuccess()

    fun setDalvedorCompanyData(isClick: Boolean, data: List<Options>)
}
