package com.dalvedor.android.biz.office.contract.paper.edit.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.contract.order.model.ContractOrder
import java.math.BigDecimal

/** A paper contract as its screen shows and sends it (contractBaseInfo), with its follow-ups. */
class PaperContractEdit(var contractBaseInfo: ContractModel = ContractModel(), var trackList: List<FollowUp> = emptyList()) : Model() {

    /**
     * Customer, payee (branch) company, number, amount, signer and date, photos (paths joined by ";"),
     * status (1 pending, 2 supervisor-approved, -2 invalid ...) and the linked orders: current ones
     * (contractType 1, sent as dalvedorOrders) or old-system ones (0, sent as orders).
     */
    class ContractModel : Model() {
        var contractID = 0
        var contractNumber = ""
        var pkCompany = ""
        var company = ""
        var amount: BigDecimal = BigDecimal.ZERO
        var dalvedorCompanyID = 0
        var dalvedorCompanyName = ""
        var dalvedorUserID = 0
        var dalvedorUserName = ""
        var contractDalvedorUserID = 0
        var contractDate = ""
        var contractType = 1
        var contractCreator = 0
        var status = 1
        var imageUrl = ""
        var relatedOrder: ContractOrder? = null
        var orders: List<OrderSimpleModel>? = null
        var dalvedorOrders: List<DalvedorOrderModel>? = null

        class OrderSimpleModel(var pkObject: String = "", var orderTypeText: String = "") : Model()

        class DalvedorOrderModel(var dalvedorOrderID: Int = 0) : Model()
    }

    class FollowUp(var dalvedorUserName: String = "", var description: String = "", var createTime: String = "") : Model()
}
