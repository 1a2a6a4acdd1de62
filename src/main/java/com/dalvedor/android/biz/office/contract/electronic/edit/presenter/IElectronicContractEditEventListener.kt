package com.dalvedor.android.biz.office.contract.electronic.edit.presenter

import com.dalvedor.android.base.mvp.MvpEventListener

/** What the electronic contract screen asks of its presenter. */
interface IElectronicContractEditEventListener : MvpEventListener {
    fun onLoadDetails()

    fun onResign(status: Int)

    /** Type 0 saves the draft; any other saves, then launches signing with the same params. */
    fun onSave(params: Map<String, Any>, type: Int)

    fun downloadContractFileEvent(url: String)

    /** Signs through the company's own signing (星桥签署). */
    fun onAutoSign()
}
