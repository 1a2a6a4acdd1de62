package com.dalvedor.android.biz.office.order.v1.packagereceipt.packagecustom

import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import com.dalvedor.android.biz.office.order.v1.packagereceipt.packagecustom.model.PackageClue

/**
 * The orders of a package clue: each chosen service becomes the order of its package line, priced
 * from the local price table (the two user-count packages by the clue's head count). Services no
 * line sells, or with no price, are left out.
 */
object PackageClueOrderCreator {

    /** Product → the custom package's line: VR camera, VR service, corporate website (pro, flagship). */
    private val LINE_OF_PRODUCT = mapOf(7 to 20, 8 to 21, 9 to 22, 10 to 22)

    fun createOrders(clue: PackageClue): List<Order> {
        val orders = mutableListOf<Order>()
        for (item in clue.items) {
            val order = when (item.dalvedorProductID) {
                18 -> PackageOrderData.getMobileDalvedorPackageOrder(clue.userCount, false)
                17 -> PackageOrderData.getMicroStationSmallProgramPackageOrder(clue.userCount)
                else -> createLineOrder(item)
            } ?: continue
            orders.add(order)
        }
        return orders
    }

    private fun createLineOrder(item: PackageClue.Item): Order? {
        val line = LINE_OF_PRODUCT[item.dalvedorProductID] ?: return null
        val rank = DaoManager.getInstance().daoSession.dalvedorProductVipRanksDao.queryBuilder()
            .where(DalvedorProductVipRanksDao.Properties.DalvedorProductVipRankID.eq(item.dalvedorProductVipRankID))
            .list().firstOrNull() ?: return null
        val year = if (item.year > 0) item.year else 1.0
        return Order().apply {
            orderItemID = line
            pkUsers = arrayOf()
            pkDepartments = arrayOf()
            dalvedorProductID = rank.dalvedorProductID
            dalvedorProductVipRankID = rank.dalvedorProductVipRankID
            this.year = year
            buyCount = 1
            packageName = rank.description
            unitPrice = DecimalUtils.roundInt(rank.price, 2)
            realPrice = DecimalUtils.roundDecimal(unitPrice.multiply(DecimalUtils.scaleDouble(year, 2)), 2)
            sellPrice = realPrice
            discountPriceTotal = DecimalUtils.roundInt(0, 2)
        }
    }
}
