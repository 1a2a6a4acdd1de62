package com.dalvedor.android.biz.office.contract.paper.edit.presenter

import com.dalvedor.android.base.mvp.MvpEventListener
import com.dalvedor.android.biz.office.contract.paper.edit.model.PaperContractEdit
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia

/** What the paper contract screen asks of its presenter. */
interface IPaperContractEditEventListener : MvpEventListener {
    /** The branch companies to collect for; isClick opens the picker once they are there. */
    fun loadDalvedorCompanyList(isClick: Boolean)

    fun pictureCompressEvent(path: String)

    /** Uploads the new photos, then adds (upload type 17) or updates the contract. */
    fun saveContract(editType: Int, params: PaperContractEdit.ContractModel, images: List<IGridMedia>)

    /** Status -2 sets it invalid, 2 is the supervisor's approval. */
    fun updateContractStatus(contractID: Int, contractCreator: Int, status: Int)
}
