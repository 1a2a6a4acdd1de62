/*
 * Builds single-item Order objects for fixed packages chosen by a level string rather than by user
 * count. Each method queries the locally stored product VIP rank table for rows whose product ID
 * is fixed per method, or picked by a flag, and whose Description equals the level. It then copies
 * the first row's IDs, description and price into a new Order. Year, buy count and discount total
 * get the same values in every method; the product ID, item ID and package name text differ. A
 * null return means no row for that product has that description.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.packagefixed

import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order

/**
 * 付费服务
 */
object PaidServiceOrderData {
    
    /**
     * 微站套餐包
     */
    fun getMicroStationSmallProgramPackageOrder(level: String): Order? {
        val daoSession = DaoManager.getInstance().daoSession
        val productId = 17
        // Description is matched with eq, so level must equal the stored text exactly; any other
        // text finds no row, and the method returns null.
        val list = daoSession
            .dalvedorProductVipRanksDao
            .queryBuilder()
            .where(
                DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(productId), DalvedorProductVipRanksDao.Properties.Description.eq(
                    level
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
            // The name appends the row's maxCount; for example, description "A" with maxCount 30
            // yields "微站小程序A 30人版套餐". The %d conversion requires maxCount to hold an integral
            // value, or format throws.
            order.packageName = java.lang.String . format ( "微站小程序%s %d人版套餐" , list.get(0).description,list[0].maxCount )        //套餐名称
            order.discountPriceTotal = DecimalUtils.roundInt( 0 , 2 )       //优惠后 的 总价
            // Unlike the count-based orders in PackageOrderData, this order sets neither
            // isAddQuota nor addQuota, and all three prices use the row's price.
            order.realPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )
            order.sellPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )
            order.buyCount = 1                //购买数量
            // Uses the same item ID, 32, as the count-based mini-program order in
            // PackageOrderData.
            order.orderItemID = 32          //购买商品编号
            order.unitPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )          //购买的单位价格
            return order
        }
        // Reached when no row for product 17 has the given description.
        return null
    }
    
    /**
     * 手机梵讯套餐包
     */
    fun getMobileDalvedorPackageOrder(level: String): Order? {
        val daoSession = DaoManager.getInstance().daoSession
        val productId = 18
        // Uses the same exact Description match as above, but for product ID 18. There is no named
        // or anonymous price choice here, so customPrice is never read.
        val list = daoSession
            .dalvedorProductVipRanksDao
            .queryBuilder()
            .where(
                DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(productId), DalvedorProductVipRanksDao.Properties.Description.eq(
                    level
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
            // Like the mini-program name, this appends maxCount through %d; for example,
            // description "A" with maxCount 10 gives "手机梵讯A 10人版套餐".
            order.packageName = java.lang.String . format ( "手机梵讯%s %d人版套餐" , list.get(0).description,list[0].maxCount )                //套餐名称
            order.discountPriceTotal = DecimalUtils.roundInt( 0 , 2 )       //优惠后 的 总价
            order.realPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )
            order.sellPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )
            order.buyCount = 1               //购买数量
            // Uses item ID 25, the same as the count-based mobile order in PackageOrderData.
            order.orderItemID = 25           //购买商品编号
            order.unitPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )          //购买的单位价格
            return order
        } else {
            return null
        }
    }
    
    /**
     * 房源收集套餐创建订单
     */
    fun getHouseCollectionOrder(
        isMultipleStore: Boolean,
        level: String
    ): Order? {
        val daoSession = DaoManager.getInstance().daoSession
        
        // isMultipleStore selects product ID 1, otherwise 2. The same flag selects the name prefix
        // below, so product and prefix always stay paired.
        val productId = if (isMultipleStore) 1 else 2
        
        val list = daoSession
            .dalvedorProductVipRanksDao
            .queryBuilder()
            .where(
                DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(productId), DalvedorProductVipRanksDao.Properties.Description.eq(
                    level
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
            // "公司帐户" goes with product 1 and "门店账户" with product 2. Unlike the other fixed
            // packages, the name does not include maxCount.
            order.packageName = java.lang.String . format ( "%s%s" , (if (isMultipleStore) "公司帐户" else "门店账户"),list.get(0).description )        //套餐名称
            order.discountPriceTotal = DecimalUtils.roundInt( 0 , 2 )       //优惠后 的 总价
            order.realPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )
            order.sellPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )
            order.buyCount = 1               //购买数量
            // Both store variants share item ID 16; only the product ID and the name prefix tell
            // them apart.
            order.orderItemID = 16          //购买商品编号
            order.unitPrice = DecimalUtils.roundInt( list . get ( 0 ) . price , 2 )           //购买的单位价格
            return order
        }
        // Reached when no row for the selected product has the given description.
        return null
    }
    
}
