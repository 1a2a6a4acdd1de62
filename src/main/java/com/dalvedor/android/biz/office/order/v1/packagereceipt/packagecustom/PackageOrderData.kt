/*
 * Builds Order objects for two package products from the locally stored product VIP rank table.
 * Each method picks the rank whose MinCount to MaxCount band contains the given company user
 * count. It takes the first matching row and copies its product ID, rank ID, description and price
 * into a new Order, with fixed values for year, buy count and item ID. Both methods return null
 * when no band covers the count, so callers must handle a missing order.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.packagecustom

import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order

object PackageOrderData {
    
    
    fun getMicroStationSmallProgramPackageOrder(companyUserCount: Int): Order? {
        // Filters to product ID 17 with an inclusive band: for companyUserCount 25, a row with
        // MinCount 20 and MaxCount 30 matches, but a row with MinCount 26 does not.
        val list = DaoManager.getInstance()
            .daoSession.dalvedorProductVipRanksDao
            .queryBuilder()
            .where(
                DalvedorProductVipRanksDao.Properties.DalvedorProductID
                    .eq(17), DalvedorProductVipRanksDao.Properties.MinCount.le(
                    companyUserCount
                ),
                DalvedorProductVipRanksDao.Properties.MaxCount.ge(
                    companyUserCount
                )
            )
            .list()
        
        // Only the first matching row is read, and it supplies every row-derived field below.
        if (list . isNotEmpty ( ) ) {
            val order = Order()
            // The order names no users or departments, so both arrays are set empty.
            order.pkUsers = arrayOf( )
            order.pkDepartments = ArrayList< String>( ).toTypedArray( )
            order.dalvedorProductID = list . get ( 0 ) . dalvedorProductID            //产品编号
            order.dalvedorProductVipRankID = list . get ( 0 ) . dalvedorProductVipRankID        //产品vip等级
            order.year = DecimalUtils.roundDouble( 1.0 , 1 )                //该vip等级的年限数
            order.giveDays = 0               //附赠天数
            order.buyOff = 0                 //优惠返点
            // The name is the fixed prefix followed by the rank's description; for example,
            // description "A" gives "微站小程序A".
            order.packageName = java.lang.String.format("%s%s" , "微站小程序" , list.get(0).description)        //套餐名称
            order.discountPriceTotal = DecimalUtils.roundInt( 0 , 2 )       //优惠后 的 总价
            // Real, sell and unit price all come from the same row's price, each passed through
            // DecimalUtils.roundInt with 2 as the second argument.
            order.realPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )
            order.sellPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )
            order.buyCount = 1                //购买数量
            order.orderItemID = 32          //购买商品编号
            order.unitPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )          //购买的单位价格
            order.isAddQuota = 0            //是否增补名额
            // addQuota records the requested companyUserCount itself, not the band limits of the
            // matched row.
            order.addQuota = companyUserCount                 //增补名额数
            return order
        } else {
            // Reached when no rank row for product 17 has a band covering companyUserCount.
            return null
        }
        
    }
    
    
    /**
     * 手机梵讯套餐包
     */
    fun getMobileDalvedorPackageOrder(
        companyUserCount: Int,
        isNamed: Boolean
    ): Order? {
        val daoSession = DaoManager.getInstance().daoSession
        val productId = 18
        
        // Uses the same inclusive MinCount/MaxCount band lookup as the mini-program order, but for
        // product ID 18.
        val list = daoSession
            .dalvedorProductVipRanksDao
            .queryBuilder()
            .where(
                DalvedorProductVipRanksDao.Properties.DalvedorProductID
                    .eq(productId),
                DalvedorProductVipRanksDao.Properties.MinCount.le(
                    companyUserCount
                ),
                DalvedorProductVipRanksDao.Properties.MaxCount.ge(
                    companyUserCount
                )
            )
            .list()
        
        if (list.isNotEmpty()) {
            val order = Order()
            order.pkUsers = arrayOf( )
            order.pkDepartments = ArrayList< String>( ).toTypedArray( )
            order.dalvedorProductID = list . get ( 0 ) . dalvedorProductID            //产品编号
            order.dalvedorProductVipRankID = list . get ( 0 ) . dalvedorProductVipRankID        //产品vip等级
            order.year = DecimalUtils.roundDouble( 1.0 , 1 )                //该vip等级的年限数
            order.giveDays = 0               //附赠天数
            order.buyOff = 0                 //优惠返点
            // The prefix sits inside the format string rather than being passed as an argument,
            // and the result has the same prefix-plus-description shape.
            order.packageName = java.lang.String . format ( "手机梵讯%s" , list.get(0).description )                //套餐名称
            order.discountPriceTotal = DecimalUtils.roundInt( 0 , 2 )       //优惠后 的 总价
            order.buyCount = 1               //购买数量
            order.orderItemID = 25           //购买商品编号
            order.addQuota = companyUserCount                 //增补名额数
            // isNamed drives two things: the isPartner flag (1 or 0) and which price column the
            // three prices below are taken from.
            order.isPartner = (if (isNamed) 1 else 0 )          //1 实名 0 匿名
            if (isNamed) {
                // Named orders price from customPrice, anonymous ones from price; for example, a
                // row with price 100 and customPrice 120 gives 120 for real, sell and unit price
                // when isNamed is true, and 100 otherwise.
                order.realPrice = DecimalUtils.roundInt( list . get ( 0 ) . customPrice , 2 )
                order.sellPrice = DecimalUtils.roundInt( list . get ( 0 ) . customPrice , 2 )
                //购买的单位价格
                order.unitPrice = DecimalUtils.roundInt( list . get ( 0 ) . customPrice , 2 )
            } else {
                order.realPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )
                order.sellPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )
                //购买的单位价格
                order.unitPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )
            }
            
            order.isAddQuota = 0            //是否增补名额
            return order
        } else {
            return null
        }
    }
    
}
