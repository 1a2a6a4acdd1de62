/*
 * Builds fully populated Order objects for each product kind sold through the business order flow,
 * with one builder method per product. Each call starts from a fresh Order, copies the product and
 * rank ids from the given DalvedorProductVipRanks, and sets package name, counts and prices. Most
 * builders round the purchased years to one decimal place and money to two places through
 * DecimalUtils, and set realPrice to sellAmount plus inputDiscount. The object holds no state, so
 * calls are independent and need no particular order.
 */
package com.dalvedor.android.biz.office.order.v1.common

import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.model.DalvedorProductVipRanks
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import java.math.BigDecimal

/**
 * 业务-订单信息Model工厂
 */
object BusinessOrderCreate {


    /**
     * 创建个人账户
     */
    fun createPersonalHouseCollectionOrder(
            userList: List<String>,
            productVipRanks: DalvedorProductVipRanks,
            buyYearCount: Double,
            giveDays: Int,
            isBuyOff: Boolean,
            inputDiscount: BigDecimal,
            sellAmount: BigDecimal
    ): Order = Order().apply {
        // The three account builders (personal, company, store) all use item id 16 and differ in
        // who is listed as the buyer and how buyCount is derived.
        orderItemID = 16
        // Each user key becomes one purchased seat, so buyCount below equals the list size; an
        // empty list gives an empty array and a buyCount of 0.
        pkUsers = userList.toTypedArray()
        pkDepartments = arrayOf()
        dalvedorProductID = productVipRanks.dalvedorProductID
        dalvedorProductVipRankID = productVipRanks.dalvedorProductVipRankID
        // Years may be fractional, for example half a year, and are rounded to one decimal place
        // before storage.
        this.year = DecimalUtils.roundDouble(buyYearCount, 1)
        this.giveDays = giveDays
        // The boolean flag is stored as 1 or 0 rather than as a Boolean.
        this.buyOff = if (isBuyOff) 1 else 0
        packageName = "个人账户${productVipRanks.description}"
        // Here the discount is stored as passed in, while realPrice below is rounded to two
        // places.
        discountPriceTotal = inputDiscount
        this.sellPrice = sellAmount
        // realPrice is the sum of the sale amount and the discount. For example, a sellAmount of
        // 1000 and an inputDiscount of 150.5 give 1150.50.
        realPrice = DecimalUtils.roundDecimal(sellAmount.add(inputDiscount), 2)
        this.buyCount = userList.size
        // unitPrice always comes from the rank's list price, not from the amounts the caller
        // entered.
        unitPrice = DecimalUtils.roundDecimal(productVipRanks.price, 2)
    }


    /**
     * 创建公司账户
     */
    fun createCompanyHouseCollectionOrder(
            productVipRanks: DalvedorProductVipRanks,
            buyYearCount: Double,
            giveDays: Int,
            isBuyOff: Boolean,
            inputDiscount: BigDecimal,
            sellAmount: BigDecimal
    ): Order = Order().apply {
        orderItemID = 16
        // A company order names no users or departments, so the buyer is implied by the order
        // itself and buyCount is fixed at 1.
        pkUsers = arrayOf()
        pkDepartments = arrayOf()
        dalvedorProductID = productVipRanks.dalvedorProductID
        dalvedorProductVipRankID = productVipRanks.dalvedorProductVipRankID
        this.year = DecimalUtils.roundDouble(buyYearCount, 1)
        this.giveDays = giveDays
        this.buyOff = if (isBuyOff) 1 else 0
        packageName = "公司账户${productVipRanks.description}"
        // Unlike the personal builder, the discount is rounded to two places before storage.
        discountPriceTotal = DecimalUtils.roundDecimal(inputDiscount, 2)
        sellPrice = sellAmount
        realPrice = DecimalUtils.roundDecimal(sellAmount.add(inputDiscount), 2)
        this.buyCount = 1
        unitPrice = DecimalUtils.roundDecimal(productVipRanks.price, 2)
    }


    /**
     * 店铺的账户产品
     */
    fun createStoreHouseCollectionOrder(
            departmentsList: List<String>,
            productVipRanks: DalvedorProductVipRanks,
            buyYearCount: Double,
            giveDays: Int,
            isBuyOff: Boolean,
            inputDiscount: BigDecimal,
            sellAmount: BigDecimal
    ): Order = Order().apply {
        orderItemID = 16
        pkUsers = arrayOf()
        // Store orders are keyed by department, so each department key counts as one unit in
        // buyCount.
        pkDepartments = departmentsList.toTypedArray()
        dalvedorProductID = productVipRanks.dalvedorProductID
        dalvedorProductVipRankID = productVipRanks.dalvedorProductVipRankID
        this.year = DecimalUtils.roundDouble(buyYearCount, 1)
        this.giveDays = giveDays
        this.buyOff = if (isBuyOff) 1 else 0
        packageName = "门店账户${productVipRanks.description}"
        discountPriceTotal = DecimalUtils.roundDecimal(inputDiscount, 2)
        this.sellPrice = sellAmount
        realPrice = DecimalUtils.roundDecimal(sellAmount.add(inputDiscount), 2)
        this.buyCount = departmentsList.size
        unitPrice = DecimalUtils.roundDecimal(productVipRanks.price, 2)
    }


    /**
     * 创建VR相机
     */
    fun createVRCameraOrder(
            productVipRanks: DalvedorProductVipRanks,
            buyCount: Int,
            inputDiscount: BigDecimal,
            sellAmount: BigDecimal
    ): Order = Order().apply {
        // VR camera orders are counted in units, not years, and use their own item id, 20.
        orderItemID = 20
        pkUsers = arrayOf()
        pkDepartments = arrayOf()
        dalvedorProductID = productVipRanks.dalvedorProductID
        dalvedorProductVipRankID = productVipRanks.dalvedorProductVipRankID
        // The unit count is also written into year, so buying 3 cameras stores year as 3.0.
        this.year = buyCount.toDouble()
        // Gift days and the buy-off flag are forced to 0 whatever the rank allows.
        this.giveDays = 0
        this.buyOff = 0
        packageName = "VR相机${productVipRanks.description}"
        discountPriceTotal = DecimalUtils.roundDecimal(inputDiscount, 2)
        sellPrice = sellAmount
        realPrice = DecimalUtils.roundDecimal(sellAmount.add(inputDiscount), 2)
        this.buyCount = buyCount
        unitPrice = DecimalUtils.roundDecimal(productVipRanks.price, 2)
    }


    /**
     * 创建VR服务
     */
    fun createVRServiceOrder(
            productVipRanks: DalvedorProductVipRanks,
            buyYearCount: Double,
            giveDays: Int,
            inputDiscount: BigDecimal,
            sellAmount: BigDecimal
    ): Order = Order().apply {
        // VR service orders use item id 21 and are always one unit with buy-off off.
        orderItemID = 21
        pkUsers = arrayOf()
        pkDepartments = arrayOf()
        dalvedorProductID = productVipRanks.dalvedorProductID
        dalvedorProductVipRankID = productVipRanks.dalvedorProductVipRankID
        this.year = DecimalUtils.roundDouble(buyYearCount, 1)
        this.giveDays = giveDays
        this.buyOff = 0
        packageName = "VR服务${productVipRanks.description}"
        discountPriceTotal = DecimalUtils.roundDecimal(inputDiscount, 2)
        sellPrice = sellAmount
        realPrice = DecimalUtils.roundDecimal(sellAmount.add(inputDiscount), 2)
        this.buyCount = 1
        unitPrice = DecimalUtils.roundDecimal(productVipRanks.price, 2)
    }


    /**
     * 企业网站
     */
    fun createCorporateWebsitesOrder(
            productVipRanks: DalvedorProductVipRanks,
            buyYearCount: Double,
            giveDays: Int,
            storeCount: Int,
            inputDiscount: BigDecimal,
            sellAmount: BigDecimal
    ): Order = Order().apply {
        // Corporate website orders use item id 22.
        orderItemID = 22
        pkUsers = arrayOf()
        pkDepartments = arrayOf()
        dalvedorProductID = productVipRanks.dalvedorProductID
        dalvedorProductVipRankID = productVipRanks.dalvedorProductVipRankID
        this.year = DecimalUtils.roundDouble(buyYearCount, 1)
        this.giveDays = giveDays
        this.buyOff = 0
        // Product id 9 selects the 专业版 suffix; any other id gets 旗舰版, with no check that the id is
        // a website product.
        packageName = "企业网站${if (productVipRanks.dalvedorProductID == 9) "专业版" else "旗舰版"}"
        discountPriceTotal = DecimalUtils.roundDecimal(inputDiscount, 2)
        this.sellPrice = sellAmount
        realPrice = DecimalUtils.roundDecimal(sellAmount.add(inputDiscount), 2)
        this.buyCount = 1
        // The store count goes into departmentCount, while buyCount stays 1.
        departmentCount = storeCount
        unitPrice = DecimalUtils.roundDecimal(productVipRanks.price, 2)
    }


    /**
     * 管理系统产品
     */
    fun createSoftwareNamedOrder(
            productVipRanks: DalvedorProductVipRanks,
            buyYearCount: Double,
            giveDays: Int,
            storeCount: Int,
            inputDiscount: BigDecimal,
            sellAmount: BigDecimal
    ): Order = Order().apply {
        // Management system naming orders use item id 23 and share the website layout, including
        // departmentCount.
        orderItemID = 23
        pkUsers = arrayOf()
        pkDepartments = arrayOf()
        dalvedorProductID = productVipRanks.dalvedorProductID
        dalvedorProductVipRankID = productVipRanks.dalvedorProductVipRankID
        this.year = DecimalUtils.roundDouble(buyYearCount, 1)
        this.giveDays = giveDays
        this.buyOff = 0
        // The package name is fixed and does not include the rank description.
        packageName = "管理系统冠名"
        discountPriceTotal = DecimalUtils.roundDecimal(inputDiscount, 2)
        this.sellPrice = sellAmount
        realPrice = DecimalUtils.roundDecimal(sellAmount.add(inputDiscount), 2)
        this.buyCount = 1
        departmentCount = storeCount
        unitPrice = DecimalUtils.roundDecimal(productVipRanks.price, 2)
    }


    /**
     * 经纪人百科
     */
    fun createBrokerEncyclopediaOrder(
            userList: List<String>,
            productVipRanks: DalvedorProductVipRanks,
            albumAmount: BigDecimal,
            sellAmount: BigDecimal
    ): Order = Order().apply {
        // Broker encyclopedia orders use item id 33 and leave year, giveDays and buyOff at the
        // Order defaults.
        orderItemID = 33
        this.pkUsers = userList.toTypedArray()
        pkDepartments = arrayOf()
        dalvedorProductID = productVipRanks.dalvedorProductID
        dalvedorProductVipRankID = productVipRanks.dalvedorProductVipRankID
        packageName = "经纪人百科"
        // No discount applies, so the total is zero at two decimal places.
        discountPriceTotal = DecimalUtils.scaleDouble(0.0, 2)
        this.sellPrice = sellAmount
        // realPrice equals sellAmount with no discount added and no rounding.
        realPrice = sellAmount
        // One unit per listed user, as in the personal account builder.
        this.buyCount = userList.size
        // The caller's album amount replaces the rank price as the unit price.
        unitPrice = albumAmount
    }
}
