package com.dalvedor.android.biz.office.contract.electronic.order

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** The company's orders an electronic contract can be drawn on, each with its service items. */
class ElectronicContractOrder(var eContractOrderList: List<ElectronicContractModel> = emptyList()) : Model() {

    class ElectronicContractModel(
        var dalvedorOrderID: Int = 0,
        var dalvedorCompanyID: Int = 0,
        var dalvedorCompanyName: String = "",
        var orderNumber: String = "",
        var receiptAmount: BigDecimal = BigDecimal.ZERO,
        var openBusinesses: String = "",
        var receiptAccountName: String = "",
        var remark: String = "",
        var isSelect: Boolean = false,
        var orderItems: List<EContractOrderItemModel> = emptyList()
    ) : Model() {

        /** A service item: goods 1 is the member service, the others value-added services; quantity in a unit (1 year, 2 month, 3 day). */
        class EContractOrderItemModel(
            var dalvedorOrderID: Int = 0,
            var dalvedorOrderItemID: Int = 0,
            var dalvedorGoodsID: Int = 0,
            var goodsName: String = "",
            var goodsItemName: String = "",
            var quantity: Int = 0,
            var unit: Int = 0,
            var unitPrice: BigDecimal = BigDecimal.ZERO,
            var payAmount: BigDecimal = BigDecimal.ZERO,
            var startTime: String = "",
            var endTime: String = "",
            var remark: String = ""
        ) : Model()
    }
}
