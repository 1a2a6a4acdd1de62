package com.dalvedor.android.biz.office.contract.electronic.edit.view

import android.content.Intent
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.contract.electronic.edit.model.ElectronicContractEdit
import com.dalvedor.android.biz.office.contract.electronic.edit.presenter.IElectronicContractEditEventListener

/** The electronic contract screen as its presenter and screen drive it. */
interface IElectronicContractEditView : IDalvedorMvpView<IElectronicContractEditEventListener> {
    fun setElectronicContractDetailsData(data: ElectronicContractEdit)

    fun onFailureElectronicContractDetailsData(e: RespException)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** Saved, signed or re-signed: the message is shown and the screen closes. */
    fun updateStatusSuccess(message: String)
}
