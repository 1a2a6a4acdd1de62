package com.dalvedor.android.biz.office.contract.electronic.edit.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.contract.electronic.order.ElectronicContractOrder
import com.dalvedor.android.biz.office.contract.electronic.order.ElectronicContractOrder.ElectronicContractModel.EContractOrderItemModel
import java.math.BigDecimal

/**
 * An electronic sales contract as its screen shows and sends it: customer and its signer, our branch
 * and salesperson, type (2 enterprise, 1 personal), status (0 to sign ... 3 signed), the service items
 * of its linked orders (detailModels), the orders offered (eContractOrderDatas), template and file.
 */
class ElectronicContractEdit : Model() {
    var eContractRecordID = 0
    var eContractNumber = ""
    var eContractType = 2
    var status = 0
    var voidStatus = 0
    var pkCompany = ""
    var company = ""
    var email = ""
    var userName = ""
    var cellphone = ""
    var qq = ""
    var dalvedorCompanyName = ""
    var dalvedorUserName = ""
    var dalvedorCellphone = ""
    var templateUrl = ""
    var eContractFile = ""
    var dalvedorSignFailReason = ""
    var preEContractRecordID = 0
    var preEContractNumber = ""
    var remark = ""
    var amount: BigDecimal = BigDecimal.ZERO
    var detailModels: List<EContractOrderItemModel> = emptyList()
    var eContractOrderDatas: List<ElectronicContractOrder.ElectronicContractModel> = emptyList()
}
