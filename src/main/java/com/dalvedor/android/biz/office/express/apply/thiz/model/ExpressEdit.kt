package com.dalvedor.android.biz.office.express.apply.thiz.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.express.apply.vr.CompanyVROrder
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter

/**
 * An express request as the apply form sends it and the details screen reads it (editExpressViewModel):
 * sender, company, recipient, region and address, goods; status and the courier's data once shipped.
 */
class ExpressEdit : Model() {
    var ExpressGoodsID = 0
    var expressOrderID = 0
    var PKExpressRecord = ""
    var dalvedorUserID = 0
    var dalvedorUserName = ""
    var dalvedorUserPhone = ""
    var PKCompany = ""
    var company = ""
    var consignee = ""
    var consigneePhone = ""
    var PKProvince = ""
    var province = ""
    var PKCity = ""
    var city = ""
    var PKDistrict = ""
    var district = ""
    var address = ""
    /** Sum of the goods' type ids. */
    var expressGoods = 0
    var expressGoodsList: List<ExpressGoodsModel>? = null
    /** 1 saves a draft (status 9), 0 submits. */
    var isDraft = 0
    var status = 0
    var expressCompanyID = 0
    var expressNumber = ""

    class ExpressGoodsModel : Model() {
        var expressGoodsID = 0
        var expressGoodsType: ExpressFilter.ExpressGoodsType? = null
        var goodsCount = 1
        var goodsCode = ""
        var description = ""
        var associatedOrder: CompanyVROrder? = null
        var dalvedorUserID = 0
        var consignee = ""
        var consigneePhone = ""
    }
}
