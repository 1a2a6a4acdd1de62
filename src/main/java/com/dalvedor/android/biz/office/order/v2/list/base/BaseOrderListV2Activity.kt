/*
 * Totals the goods lines supplied by a subclass, decides whether the order needs approval, and
 * submits it either as a normal order or as an approval request. A subclass calls update() after
 * the goods change; update sums the amounts, refreshes the amount view, then runs
 * checkApproveOrder, which sets isApproveOrder and approveType and refreshes the commit button.
 * createOrder builds orderGoodsList by deep-copying the goods, spreading the coupon and
 * salesperson divides over them (combinationGoodsData), then splitting accompany goods per user
 * (handleAccompanyRunParam). It then shows the remark dialog or the approval dialog, and both lead
 * through createOrderTaskObservable, which fills the shared orderTask. The per-salesperson divide
 * map is seeded by updateOrderDivideRelation and replaced by the result of
 * OrderListDivideV2Activity.
 */
package com.dalvedor.android.biz.office.order.v2.list.base

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Coupon
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService
import com.dalvedor.android.biz.office.order.v2.details.ReceiptDetailsV2Activity
import com.dalvedor.android.biz.office.order.v2.details.model.OrderDetailsParamsV2
import com.dalvedor.android.biz.office.order.v2.divide.OrderListDivideV2Activity
import com.dalvedor.android.biz.office.order.v2.goods.accompanyrun.AccompanyRunUser
import com.dalvedor.android.biz.office.order.v2.common.OrderGoodsHelper
import com.dalvedor.android.biz.office.order.v2.list.model.ActivityDivide
import com.dalvedor.android.biz.office.order.v2.list.model.DivideUserData
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import com.dalvedor.android.biz.office.order.v2.list.model.GoodsItem
import com.dalvedor.android.biz.office.order.v2.list.model.OrderCreated
import com.dalvedor.android.biz.office.order.v2.list.model.OrderTaskCreateV2
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 新订单列表 基类
 * 提取公共方法
 */
abstract class BaseOrderListV2Activity : BizActivity() {

    companion object {
        /**
         * Request code passed to startActivityForResult in selectOrderSplit; onActivityResult only
         * parses the divide map when this code comes back with RESULT_OK.
         */
        private const val REQUEST_CODE_ORDER_SPLIT = 0x13 //分单
    }

    //订单请求参数
    val orderTask = OrderTaskCreateV2()

    //【必传】订单请求参数
    lateinit var orderGoodsList: List<Goods>

    /**
     * Coupon share of each committed goods, in commit order, rebuilt by every combinationGoodsData
     * call; createRemark joins these values into the remark text, so it must be read after
     * combinationGoodsData has run.
     */
    var goodDiscount: ArrayList<BigDecimal> = arrayListOf()

    //【必传】服务商外客户ID
    var pkCompany: String = ""

    //【必传】企业名称
    var company: String = ""

    //【必传】商品实付（折扣后）总金额
    var payAmount: BigDecimal = DecimalUtils.scaleDouble(0.0, 2)

    //【必传】商品原价总金额
    var orderAmount: BigDecimal = DecimalUtils.scaleDouble(0.0, 2)

    //【必传】折扣总金额
    var discountAmount: BigDecimal = DecimalUtils.scaleDouble(0.0, 2)

    //客户FooWW商品，本地服务请求
    var dalvedorGoodsList: MutableList<DalvedorGoods> = ArrayList()

    //是否审批订单
    var isApproveOrder: Boolean = false

    //是否分单
    var isDivide: Boolean = false

    /**
     * When true and the market-department permission holds, createOrderTaskObservable sends two
     * activity divides; that path dereferences divideUserData and selectDivideUser with !!, so
     * both must be set before submitting.
     */
    var isMemberVipNormalApprove: Boolean = false

    /**
     * Passed to createApproveOrder when the approval dialog is confirmed; checkApproveOrder resets
     * it on every run, so the value sent is whatever the last update() left.
     */
    var approveType: Int = 7

    /**
     * Rebuilt by update(), which adds one for each goods entry with non-null goods, whatever its
     * quantity.
     */
    var goodsCount: Int = 0 //商品数量，这里默认是商品种类数量

    /**
     * In the two-salesperson divide, the selected user is credited this amount and the current
     * user the rest of payAmount.
     */
    var dividePayment: BigDecimal = DecimalUtils.scaleDouble(0.0, 2) //分给所选业务员的金额

    //体检优惠券数量
    var experienceCouponCount: Int = 0

    //当前选择的业务员
    var selectDivideUser: DivideUserData.DivideUser? = null

    //分单业务员数据
    var divideUserData: DivideUserData? = null

    //当前用户ID
    private val dalvedorUserID: Int = UserCache.getUserID(BizApplication.getContext())

    //订单优惠券
    var couponSelected: Coupon? = null
    var couponList: MutableList<Coupon> = mutableListOf()

    /**
     * key:业务员ID
     * Map<Int, Double>.key:商品项ID
     * Map<Int, Double>.value:产品业务员利益分配百分比
     */
    private var orderDivideRelationMap: LinkedHashMap<Int, MutableMap<Int, Double>>? = null

    /**
     * 点击选择分单
     *
     * 1、维护分单关系 orderDivideRelationMap
     */
    fun selectOrderSplit() {
        // The divide map stays null until updateOrderDivideRelation has run once, so the split
        // screen opens only after at least one goods has been added that way; goods and map go
        // across as JSON, along with payAmount.
        val goodsList = getGoodsList()
        val relationChange = orderDivideRelationMap
        if (goodsList.isNotEmpty() && relationChange != null) {
            startActivityForResult(
                OrderListDivideV2Activity.createIntent(
                    mContext, JsonUtils.toJson3(goodsList), payAmount,
                    JsonUtils.toJson3(relationChange)
                ), REQUEST_CODE_ORDER_SPLIT
            )
        } else {
            // Reached when there are no goods or no divide map yet.
            showToast("请先选择订单")
        }
    }

    /**
     * 分单考核指标商品初始数据：orderDivideRelationMap
     *
     * 1、若分单第一次创建，默认全部分配给当前用户
     * 2、若分单已存在，当前用户分配 [Goods.quantity]个（考核指标）或全部，其他业务员为0
     * 3、若删除分单商品，则移除对应的分配
     */
    fun updateOrderDivideRelation(goods: Goods?, goodsItemID: Int) {
        // Map values are shares per goods item: 1.0 for the whole item, or, for goodsItemID 17, a
        // count taken from goods.quantity rounded to two decimals (quantity 3 gives 3.0).
        val currentDivideRelationMap = orderDivideRelationMap
        // The first call creates the map with only the current user, even when goods is null;
        // other salespeople appear only after the split screen returns its map.
        if (currentDivideRelationMap == null) {
            orderDivideRelationMap = LinkedHashMap<Int, MutableMap<Int, Double>>()
            orderDivideRelationMap!![dalvedorUserID] = LinkedHashMap<Int, Double>().apply {
                if (goodsItemID == 17 && goods != null) {
                    put(goodsItemID, DecimalUtils.roundDouble(goods.quantity.toDouble(), 2))
                } else {
                    put(goodsItemID, 1f.toDouble())
                }
            }
            return
        }

        // For an existing map, every salesperson's entry for this item is overwritten, so any
        // earlier split of the item is lost: the current user gets the full share and everyone
        // else 0.0.
        if (goods != null) {
            currentDivideRelationMap.entries.forEach { entry: Map.Entry<Int, MutableMap<Int, Double>> ->
                if (goodsItemID == 17) {
                    entry.value[goodsItemID] =
                        if (entry.key == dalvedorUserID) DecimalUtils.roundDouble(
                            goods.quantity.toDouble(),
                            2
                        ) else 0f.toDouble()
                } else {
                    entry.value[goodsItemID] = if (entry.key == dalvedorUserID) 1f.toDouble() else 0f.toDouble()
                }
            }
        } else {
            // A null goods means the item was removed, so its key is dropped from each
            // salesperson's map; users whose maps become empty stay in the outer map.
            currentDivideRelationMap.values.forEach { childRelationMap: MutableMap<Int, Double> ->
                childRelationMap.remove(goodsItemID)
            }
        }
    }

    /**
     * 审批订单设置
     */
    private fun checkApproveOrder() {
        // isApproveOrder and approveType are reset here; only the vipRank branch below sets
        // approveType to another value.
        isApproveOrder = false //是否是审批订单
        approveType = 7

        //如果订单金额为0，默认进入审批订单
        if (payAmount == DecimalUtils.scaleDouble(0.0, 2)) {
            // A zero total goes straight to approval, skipping every per-goods rule, with
            // approveType left at 7.
            isApproveOrder = true
            updateCommitButtonText()
            // The commit button text is refreshed on this early return as well as at the end of
            // the loop.
            return
        }

        // The first rule that matches breaks out of the loop, so goods after it are not checked;
        // items without goods are skipped.
        for (goodsItem in getOrderItemData()) {
            val goods = goodsItem.goods ?: continue

            // 赠送天数不少于30天
            if (checkGoodsGiveDaysGT30(goodsItem)) {
                isApproveOrder = true
                break
            }

            // 按会员等级和业务类型决定审批类型
            if (goodsItem.id == 16) {
                // These `as Int` casts throw if the key is missing or holds a value of another
                // type, such as a Double; quota is read here but not used in this block.
                val vipRank = goods.extra["vipRank"] as Int
                val businessType = goods.extra["businessType"] as Int
                val quota = goods.extra["quota"] as Int

                // Only goods item 16 can set approveType 21 or 22, and both cases break before the
                // multiple-of-12 and floor-price checks run.
                if (vipRank == 0) {
                    if (businessType == 1) {
                        isApproveOrder = true
                        approveType = 21
                        break
                    }
                    if (businessType == 4) {
                        if (isDivide) {
                            isApproveOrder = true
                            approveType = 22
                            break
                        }
                    }
                }
            }

            // 数量非12的整数倍，需要审批
            if (goodsItem.id == 16 ||
                goodsItem.id == 18 ||
                goodsItem.id == 33 ||
                goodsItem.id == 19 ||
                goodsItem.id == 20 ||
                goodsItem.id == 38 ||
                goodsItem.id == 36
            ) {
                // For example, a quantity of 18 leaves 6 and needs approval, while 24 leaves 0 and
                // moves on to the next checks.
                if (goods.quantity % 12 > 0) {
                    isApproveOrder = true
                    break
                }
            }

            // ------- 商品折扣、特价是否低于底价 为需要审批的订单 -------
            if (goodsItem.id == 16) {
                //特价判断
                var customDiscountAmount: BigDecimal? = null
                // Only the first concessional of type 2 is used as the special-price amount; it is
                // added back to payAmount before comparing with the floor.
                for (concessional in goods.concessionals) {
                    if (concessional.concessionalType == 2) {
                        customDiscountAmount = concessional.concessionalAmount
                        break
                    }
                }

                val bottomPrice: BigDecimal //底价
                val quotaN: Int
                // dalvedorGoodsID 1 uses the discount unit price times years. Other goods use the
                // extra-seat unit price times quota.
                if (goods.dalvedorGoodsID == 1) {
                    bottomPrice = OrderGoodsHelper.toBigDecimalValue(
                        goods.extra["discountUnitPrice"]
                    )
                    quotaN = OrderGoodsHelper.monthsToYears(goods.quantity) //销售周期
                } else {
                    bottomPrice = OrderGoodsHelper.toBigDecimalValue(
                        goods.extra["increaseNumberUnitPrice"]
                    )
                    quotaN = OrderGoodsHelper.toIntValue(goods.extra["quota"])//名额
                }
                //实付金额 小于 商品最低底价金额
                if (bottomPrice.compareTo(DecimalUtils.scaleDouble(0.0, 2)) > 0 && quotaN > 0) {
                    val bottomPriceAmount = bottomPrice.multiply(
                        DecimalUtils.roundInt(quotaN, 2)
                    )
                    val payAmountN = goods.payAmount
                    //(实付+特价)小于底价，
                    if (payAmountN.add(
                            customDiscountAmount ?: DecimalUtils.scaleDouble(0.0, 2)
                        ).compareTo(bottomPriceAmount) < 0
                    ) {
                        isApproveOrder = true
                        break
                    }
                }
            }
            if (goodsItem.id == 37) {
                // Unchecked cast of the users list; the floor is unitPrice × quantity × number of
                // users, so 100.00 × 3 × 2 users gives 600.00.
                val quota =
                    goods.extra?.get("users") as MutableList<AccompanyRunUser> //have user detail

                val defaultPriceN = OrderGoodsHelper.toBigDecimalValue(goods.unitPrice)
                val quotaN = goods.quantity

                //实付金额 小于 商品最低底价金额
                if (defaultPriceN.compareTo(DecimalUtils.scaleDouble(0.0, 2)) > 0 && quotaN > 0) {
                    val defaultPriceAmount = defaultPriceN.multiply(
                        DecimalUtils.roundInt(quotaN * quota.size, 2)
                    )
                    val payAmountN = goods.payAmount
                    if (payAmountN.compareTo(defaultPriceAmount) < 0) {
                        isApproveOrder = true
                        break
                    }
                }
            }
            // Same as item 37, but the quantity is first converted to years by monthsToYears
            // before it is multiplied by the user count.
            if (goodsItem.id == 36) {
                val quota =
                    goods.extra?.get("users") as MutableList<AccompanyRunUser> //have user detail

                val defaultPriceN = OrderGoodsHelper.toBigDecimalValue(goods.unitPrice)
                val quotaN = OrderGoodsHelper.monthsToYears(goods.quantity) //周期(转换为年)

                //实付金额 小于 商品最低底价金额
                if (defaultPriceN.compareTo(DecimalUtils.scaleDouble(0.0, 2)) > 0 && quotaN > 0) {
                    val defaultPriceAmount = defaultPriceN.multiply(
                        DecimalUtils.roundInt(quotaN * quota.size, 2)
                    )
                    val payAmountN = goods.payAmount
                    if (payAmountN.compareTo(defaultPriceAmount) < 0) {
                        isApproveOrder = true
                        break
                    }
                }
            }
            // Floor is unitPrice × years × numberCount; unlike items 36 and 37, the head count
            // comes from extra rather than from a users list.
            if (goodsItem.id == 34) {
                val defaultPriceN = OrderGoodsHelper.toBigDecimalValue(goods.unitPrice)
                val quotaN = OrderGoodsHelper.monthsToYears(goods.quantity) //销售周期(转为了年)
                val peopleNumber = OrderGoodsHelper.toBigDecimalValue(
                    goods.extra["numberCount"]
                ) //名额数量

                //实付金额 小于 商品最低底价金额
                if (defaultPriceN.compareTo(DecimalUtils.scaleDouble(0.0, 2)) > 0 && quotaN > 0) {
                    val defaultPriceAmount = defaultPriceN.multiply(
                        DecimalUtils.roundInt(quotaN, 2)
                    ).multiply(peopleNumber)
                    val payAmountN = goods.payAmount
                    if (payAmountN.compareTo(defaultPriceAmount) < 0) {
                        isApproveOrder = true
                        break
                    }
                }
            }
            // Same floor rule as item 16, with dalvedorGoodsID 27 choosing the discount-price
            // path, but without adding back a special price.
            if (goodsItem.id == 33) {
                val bottomPrice: BigDecimal //底价
                val quotaN: Int
                if (goods.dalvedorGoodsID == 27) {
                    bottomPrice = OrderGoodsHelper.toBigDecimalValue(
                        goods.extra["discountUnitPrice"]
                    )
                    quotaN = OrderGoodsHelper.monthsToYears(goods.quantity) //销售周期
                } else {
                    bottomPrice = OrderGoodsHelper.toBigDecimalValue(
                        goods.extra["increaseNumberUnitPrice"]
                    )
                    quotaN = OrderGoodsHelper.toIntValue(goods.extra["quota"])//名额
                }
                //实付金额 小于 商品最低底价金额
                if (bottomPrice.compareTo(DecimalUtils.scaleDouble(0.0, 2)) > 0 && quotaN > 0) {
                    val bottomPriceAmount = bottomPrice.multiply(
                        DecimalUtils.roundInt(quotaN, 2)
                    )
                    val payAmountN = goods.payAmount
                    if (payAmountN.compareTo(bottomPriceAmount) < 0) {
                        isApproveOrder = true
                        break
                    }
                }
            }
            // Floor is unitPrice × years, with no head count.
            if (goodsItem.id == 38) {
                val defaultPriceN = OrderGoodsHelper.toBigDecimalValue(goods.unitPrice)
                val quotaN = OrderGoodsHelper.monthsToYears(goods.quantity) //销售周期(转为了年)
                //实付金额 小于 商品最低底价金额
                if (defaultPriceN.compareTo(DecimalUtils.scaleDouble(0.0, 2)) > 0 && quotaN > 0) {
                    val defaultPriceAmount = defaultPriceN.multiply(
                        DecimalUtils.roundInt(quotaN, 2)
                    )
                    val payAmountN = goods.payAmount
                    if (payAmountN.compareTo(defaultPriceAmount) < 0) {
                        isApproveOrder = true
                        break
                    }
                }
            }
            // ------- 商品折扣、特价是否低于底价 为需要审批的订单 结束-------

            // 以下商品不再做通用的底价判断
            if (goodsItem.id == 16 ||
                goodsItem.id == 33 ||
                goodsItem.id == 22 ||
                goodsItem.id == 23 ||
                goodsItem.id == 34 ||
                goodsItem.id == 38 ||
                goodsItem.id == 36
            ) {
                // These items have already had their own floor check above, so the generic
                // unitPrice × quantity check below is skipped; items 22 and 23 get no per-goods
                // floor check in this loop.
                continue
            }

            // 实付金额低于商品原价需要审批
            if (goodsItem.id == 21) {
                // Item 21 is compared with goodsAmount, the original total, rather than a unit
                // price.
                if (goods.payAmount.compareTo(goods.goodsAmount) < 0) {
                    isApproveOrder = true
                    break
                }
                continue
            }
            val quotaN: Int
            // 其余商品：成交单价*数量 > 实付金额 时需要审批
            if (goodsItem.id != 18 &&
                goodsItem.id != 19 &&
                goodsItem.id != 20
            ) {
                // For example, unitPrice 200.00 × quantity 5 is 1000.00, so a payAmount of 950.00
                // needs approval; items 18, 19 and 20 use years instead, after passing the
                // multiple-of-12 check.
                quotaN = goods.quantity
            } else {
                quotaN = OrderGoodsHelper.monthsToYears(goods.quantity) //销售周期
            }

            //实付金额 小于 商品最低底价金额
            if (goods.payAmount.compareTo(goods.unitPrice.multiply(DecimalUtils.roundInt(quotaN, 2))) < 0) {
                isApproveOrder = true
                break
            }
        }
        // Runs whether or not any rule matched, so the button reflects the final isApproveOrder.
        updateCommitButtonText()
    }

    /**
     * 赠送天数不少于30天的商品需要审批
     */
    private fun checkGoodsGiveDaysGT30(goodsItem: GoodsItem): Boolean {
        var haveGiveDaysGT30 = false
        when (goodsItem.id) {
            16,
            18,
            19,
            20 -> {
                // The caller skips items with null goods before calling this, so the !! holds;
                // exactly 30 days already counts.
                val giveDays = OrderGoodsHelper.toIntValue(goodsItem.goods!!.extra["giveDays"])
                haveGiveDaysGT30 = giveDays >= 30
            }
            else -> {
            }
        }
        return haveGiveDaysGT30
    }

    fun getGoodsList(): List<Goods> {
        // Returns the subclass's own Goods instances in item order, not copies; anything that
        // changes them changes the screen's data, which is why combinationGoodsData deep-copies
        // first.
        val result = mutableListOf<Goods>()
        getOrderItemData().forEach {
            if (it.goods != null) {
                result.add(it.goods!!)
            }
        }
        return result
    }

    /**
     * 更新UI
     */
    fun update() {

        // Totals are reset and rebuilt from scratch on every call, so they always match the
        // current item list.
        goodsCount = 0
        payAmount = DecimalUtils.scaleDouble(0.0, 2)
        orderAmount = DecimalUtils.scaleDouble(0.0, 2)
        discountAmount = DecimalUtils.scaleDouble(0.0, 2)

        getGoodsList().forEach {
            goodsCount++
            payAmount = payAmount.add(it.payAmount)
            orderAmount = orderAmount.add(it.goodsAmount)
            discountAmount = discountAmount.add(it.customDiscountAmount)
        }

        // The view is refreshed before the approval check, and that check reads the payAmount just
        // summed.
        updateOrderAmountView()

        //检查是否需要审批
        checkApproveOrder()
    }

    /**
     * The single source of goods for totals, approval checks, the divide screen and submission; it
     * is read afresh each time.
     */
    abstract fun getOrderItemData(): List<GoodsItem>

    override fun onDestroy() {
        // Unregisters from the event bus before the base class teardown runs.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_ORDER_SPLIT -> {
                    try {
                        // If parsing throws, the previous divide map is kept and a toast is shown;
                        // the visibility update below still runs.
                        val jsonOrderSplitRelation = JsonUtils.fromJson2<LinkedHashMap<Int, MutableMap<Int, Double>>>(
                            data.getStringExtra("extraOrderDivideRelationMapJson"),
                            object : TypeToken<LinkedHashMap<Int, MutableMap<Int, Double>?>?>() {}.type
                        )
                        orderDivideRelationMap = jsonOrderSplitRelation
                    } catch (e: Exception) {
                        showToast("解析分单数据出错")
                    }
                    getOrderDivideView()?.let {
                        val divideRelation = orderDivideRelationMap
                        // The divide view is hidden when only one salesperson remains and shown
                        // when the map is null or holds several; combinationGoodsData likewise
                        // adds divides only when there is more than one.
                        it.visibility = if (divideRelation != null && divideRelation.size == 1) View.GONE else View.VISIBLE
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 获取所有的FooWW商品
     */
    fun getDalvedorGoodsData() {
        // Loads the goods catalogue; createRemark looks up goods names in it, and
        // fetchCommonDataSuccess runs only after a successful load.
        OrderV2ApiService.getInstance(mContext).getDalvedorGoodsList(pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<DalvedorGoods>>() {

                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: List<DalvedorGoods>) {
                    dismissLoading()
                    // The results are appended to the existing list without clearing it first.
                    dalvedorGoodsList.addAll(data)
                    fetchCommonDataSuccess()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    // Failure opens a non-cancellable dialog that either retries this call or
                    // closes the screen.
                    showFetchDataTips()
                }
            })
    }

    fun getDivideInfo() {
        // Runs without a loading indicator; a successful result fills divideUserData, which
        // createOrderTaskObservable dereferences with !! when the permission holds.
        OrderV2ApiService.getInstance(mContext).getOrderDivideInfo(pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<DivideUserData>() {
                override fun onStart() {
                }

                override fun onSuccess(data: DivideUserData) {
                    divideUserData = data
                }

                override fun onFailure(e: ApiException) {
                    ToastUtils.show(e.message)
                }
            })
    }

    /**
     * 公共数据初始化成功回调
     */
    abstract fun fetchCommonDataSuccess()

    /**
     * 获取失败提示
     */
    private fun showFetchDataTips() {
        AlertDialog.Builder(mContext)
            .setMessage("获取商品信息失败！")
            .setCancelable(false)
            .setNegativeButton("退出") { _, _ -> finish() }
            .setPositiveButton("重新获取") { _, _ -> getDalvedorGoodsData() }
            .show()
    }

    /**
     * 显示订单备注输入对话框
     */
    private fun showOrderRemarkDialog(addSpecialTask: Int) {
        // The remark field starts with the coupon text from createRemark, so it must run after
        // combinationGoodsData has filled goodDiscount and commitGoodsList.
        val dialogView: View = LayoutInflater.from(mContext).inflate(
            R.layout.biz_office_layout_order_remark_input_v2, null
        )
        val etDescription = dialogView.findViewById<View>(R.id.mEtDescription) as EditText
        etDescription.hint = "请输入订单备注"
        etDescription.setText(createRemark())
        // The keyboard is requested 200 ms later, after the dialog below has been shown.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, etDescription)
        }, 200)

        AlertDialog.Builder(mContext, R.style.DialogSoftInput)
            .setView(dialogView).setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确认") { _, _ ->
                val description = etDescription.text.toString().trim()
                // An empty remark is accepted here; type 1 sends the text exactly as entered.
                createOrderTask(addSpecialTask, description)
            }.show()
    }

    /**
     * 显示审批订单【备注】输入对话框
     */
    private fun showApprovalOrderDialog(addSpecialTask: Int) {
        val dialogView: View = LayoutInflater.from(mContext).inflate(
            R.layout.biz_office_layout_order_approval_input, null
        )
        // Unlike the remark dialog, the field starts empty; the coupon text is appended later, by
        // createOrderTaskObservable with type 0.
        val etDescription = dialogView.findViewById<View>(R.id.mEtDescription) as EditText
        etDescription.hint = "请输入申请理由"
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, etDescription)
        }, 200)

        val inputDialog = AlertDialog.Builder(
            mContext, R.style.DialogSoftInput
        ).setView(dialogView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确认申请") { _, _ -> }
            .create()
        inputDialog.show()
        // The positive button's listener is replaced after show(), since getButton returns null
        // before then; the replacement keeps the dialog open when the reason is empty, whereas the
        // builder's own listener would always dismiss it.
        inputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { v: View? ->
            val description = etDescription.text.toString().trim()
            if (TextUtils.isEmpty(description)) {
                showToast("请输入申请理由")
            } else {
                createApproveOrder(description, addSpecialTask, approveType)
                inputDialog.dismiss()
            }
        }
    }

    /**
     * 点击了提交订单
     */
    fun createOrder(addSpecialTask: Int) {
        // This must run before either dialog, because createRemark reads commitGoodsList and
        // goodDiscount, and both are filled here.
        orderGoodsList = handleAccompanyRunParam(
            combinationGoodsData()
        )
        // The branch follows the isApproveOrder left by the last update().
        if (isApproveOrder) {
            showApprovalOrderDialog(addSpecialTask)
        } else {
            showOrderRemarkDialog(addSpecialTask)
        }
    }

    /**
     * 陪跑特殊处理：
     * 1.有多个人的需要拆分为多个陪跑项提交
     * 单个陪跑项金额为 陪跑商品总金额/陪跑人数
     * 2.名称为“公司级”的项不拆分，人员信息置空
     */
    private fun handleAccompanyRunParam(goodsList: List<Goods>): List<Goods> {

        // Goods other than items 25, 36 and 37 keep their order and come first; the split
        // accompany lines are appended after all of them.
        val resultList = arrayListOf<Goods>()
        val accompanyGoodsList = arrayListOf<Goods>()
        goodsList.forEach {
            val customOrderItemID: Int = it.customOrderItemID
            if (customOrderItemID == 25 ||
                customOrderItemID == 36 ||
                customOrderItemID == 37
            ) {
                accompanyGoodsList.add(it)  //陪跑商品
            } else {
                resultList.add(it) //非陪跑商品
            }
        }
        //陪跑商品
        accompanyGoodsList.forEach {
            val customOrderItemID: Int = it.customOrderItemID
            if (customOrderItemID == 25) {
                // Unchecked casts of users and quota; an item of type 25 whose name is the
                // company-level label is kept whole, with the user fields blanked.
                val quota = it.extra["users"] as MutableList<AccompanyRunUser> //have user detail
                val quotaN = it.extra["quota"] as Int
                val userCount = quota.size
                if (it.customDalvedorGoodsItemName == "公司级") {
                    it.extra = mapOf("pkUser" to "", "userName" to "", "quota" to quotaN)
                    resultList.add(it)
                } else {
                    // goodsAmount and payAmount are each divided by the user count, keeping the
                    // dividend's scale, and the last user takes the remainder: 100.00 over 3 users
                    // gives 33.33, 33.33 and 100.00 − 66.66 = 33.34. An empty users list adds no
                    // line for this item.
                    val goodsAmountTotal: BigDecimal = it.goodsAmount
                    var goodsAmountSplitTemp: BigDecimal = DecimalUtils.roundInt(0, 2)
                    var payAmountSplitTemp: BigDecimal = DecimalUtils.roundInt(0, 2)

                    //多个分单类型记录
                    val concessionalAmounts = arrayListOf<BigDecimal>()
                    val divideAmounts = arrayListOf<BigDecimal>()

                    //拆分多个陪跑项
                    quota.forEachIndexed { index, user ->
                        val goodsNew = Goods()
                        goodsNew.customDividePercent = it.customDividePercent
                        goodsNew.customOrderItemID = it.customOrderItemID
                        goodsNew.customDalvedorGoodsItemName = it.customDalvedorGoodsItemName
                        goodsNew.dalvedorGoodsID = it.dalvedorGoodsID
                        goodsNew.dalvedorGoodsItemID = it.dalvedorGoodsItemID
                        goodsNew.quantity = it.quantity
                        goodsNew.priceType = it.priceType
                        goodsNew.unitPrice = it.unitPrice //按比例拆分，单价不变
                        //陪跑商品平均分，商品总价除于人数
                        if (index == userCount - 1) {
                            goodsNew.goodsAmount = goodsAmountTotal.subtract(goodsAmountSplitTemp)
                            goodsNew.payAmount = it.payAmount.subtract(payAmountSplitTemp)
                        } else {
                            goodsNew.goodsAmount = it.goodsAmount.divide(
                                DecimalUtils.roundInt(userCount, 2),
                                RoundingMode.HALF_EVEN
                            )
                            goodsNew.payAmount = it.payAmount.divide(
                                DecimalUtils.roundInt(userCount, 2),
                                RoundingMode.HALF_EVEN
                            )
                        }
                        goodsAmountSplitTemp = goodsAmountSplitTemp.add(goodsNew.goodsAmount)
                        payAmountSplitTemp = payAmountSplitTemp.add(goodsNew.payAmount)

                        //最后一单，商品金额 = 原商品总金额 - (非最后一单)拆分金额
                        //pkUser ,userName 单独一项一个人员信息
                        goodsNew.extra = mapOf("pkUser" to user.pkUser, "userName" to user.userName, "quota" to quotaN)

                        //陪跑拆分后，折扣金额
                        it.concessionals.forEach { customDiscount ->
                            goodsNew.concessionals.add(
                                Goods.Concessional(
                                    customDiscount.concessionalType,
                                    customDiscount.concessionalAmount
                                )
                            )
                        }
                        // Each concessional is split the same way, position by position:
                        // concessionalAmounts[i] holds the sum of the earlier shares for
                        // concessional i, and the last user takes the rest, so 10.00 gives 3.33,
                        // 3.33 and 3.34. With a single user the division by 1 leaves the amount
                        // unchanged.
                        goodsNew.concessionals.forEachIndexed { indx, customDiscount ->

                            if (index == userCount - 1 && index > 0) {
                                customDiscount.concessionalAmount =
                                    customDiscount.concessionalAmount.subtract(concessionalAmounts[indx])
                            } else {
                                customDiscount.concessionalAmount =
                                    customDiscount.concessionalAmount.divide(
                                        DecimalUtils.roundInt(userCount, 0),
                                        RoundingMode.HALF_EVEN
                                    )
                                //相同枚举记录
                                val exitAmount = concessionalAmounts.getOrNull(indx)
                                if (exitAmount != null) {
                                    concessionalAmounts[indx] = exitAmount.add(customDiscount.concessionalAmount)
                                } else {
                                    concessionalAmounts.add(customDiscount.concessionalAmount)
                                }
                            }
                        }

                        //陪跑拆分后，分配的业绩
                        it.divides.forEach { divide ->
                            goodsNew.divides.add(Goods.Divide(divide.dalvedorUserID, divide.divideAmount))
                        }
                        // Salesperson divides are split like the concessionals, with divideAmounts
                        // tracking the earlier shares for each divide position.
                        goodsNew.divides.forEachIndexed { indx, divide ->
                            if (index == userCount - 1 && index > 0) {
                                divide.divideAmount = divide.divideAmount.subtract(divideAmounts[indx])
                            } else {
                                divide.divideAmount = divide.divideAmount.divide(
                                    DecimalUtils.roundInt(userCount, 0),
                                    RoundingMode.HALF_EVEN
                                )

                                //相同枚举记录
                                val exitAmount = divideAmounts.getOrNull(indx)
                                if (exitAmount != null) {
                                    divideAmounts[indx] = exitAmount.add(divide.divideAmount)
                                } else {
                                    divideAmounts.add(divide.divideAmount)
                                }
                            }
                        }

                        resultList.add(goodsNew)
                    }
                }
            } else {
                // Items 36 and 37 carry giveDays instead of quota; both casts throw if extra holds
                // other types.
                val quota = it.extra["users"] as MutableList<AccompanyRunUser> //have user detail
                val giveDays = it.extra["giveDays"] as Int

                val userCount = quota.size
                val payAmountTotal: BigDecimal = it.payAmount
                var payAmountSplitTemp: BigDecimal = DecimalUtils.roundInt(0, 2)

                //多个分单类型记录
                val concessionalAmounts = arrayListOf<BigDecimal>()
                val divideAmounts = arrayListOf<BigDecimal>()

                //拆分多个陪跑项
                quota.forEachIndexed { index, user ->
                    val goodsNew = Goods()
                    goodsNew.customDividePercent = it.customDividePercent
                    goodsNew.customOrderItemID = it.customOrderItemID
                    goodsNew.customDalvedorGoodsItemName = it.customDalvedorGoodsItemName
                    goodsNew.dalvedorGoodsID = it.dalvedorGoodsID
                    goodsNew.dalvedorGoodsItemID = it.dalvedorGoodsItemID
                    goodsNew.quantity = it.quantity
                    goodsNew.priceType = it.priceType
                    goodsNew.unitPrice = it.unitPrice //按比例拆分，单价不变
                    //陪跑商品平均分，商品总价除于人数
                    goodsNew.goodsAmount = it.goodsAmount.divide(
                        DecimalUtils.roundInt(userCount, 2),
                        RoundingMode.HALF_EVEN
                    )

                    //最后一单，实付金额 = 原商品实付总金额 - (非最后一单)拆分金额
                    if (index == userCount - 1) {
                        goodsNew.payAmount = payAmountTotal.subtract(payAmountSplitTemp)
                    } else {
                        goodsNew.payAmount = it.payAmount.divide(
                            DecimalUtils.roundInt(userCount, 2),
                            RoundingMode.HALF_EVEN
                        )
                    }
                    payAmountSplitTemp = payAmountSplitTemp.add(goodsNew.payAmount)

                    //pkUser ,userName 单独一项一个人员信息,
                    goodsNew.extra = mapOf("pkUser" to user.pkUser, "userName" to user.userName, "giveDays" to giveDays)

                    //陪跑拆分后，折扣金额
                    it.concessionals.forEach { customDiscount ->
                        goodsNew.concessionals.add(
                            Goods.Concessional(
                                customDiscount.concessionalType,
                                customDiscount.concessionalAmount
                            )
                        )
                    }
                    goodsNew.concessionals.forEachIndexed { indx, customDiscount ->
                        if (index == userCount - 1 && index > 0) {
                            customDiscount.concessionalAmount =
                                customDiscount.concessionalAmount.subtract(concessionalAmounts[indx])
                        } else {
                            customDiscount.concessionalAmount =
                                customDiscount.concessionalAmount.divide(
                                    DecimalUtils.roundInt(userCount, 0),
                                    RoundingMode.HALF_EVEN
                                )
                            //相同枚举记录
                            val exitAmount = concessionalAmounts.getOrNull(indx)
                            if (exitAmount != null) {
                                concessionalAmounts[indx] = exitAmount.add(customDiscount.concessionalAmount)
                            } else {
                                concessionalAmounts.add(customDiscount.concessionalAmount)
                            }
                        }
                    }

                    //陪跑拆分后，分配的业绩
                    it.divides.forEach { divide ->
                        goodsNew.divides.add(Goods.Divide(divide.dalvedorUserID, divide.divideAmount))
                    }
                    goodsNew.divides.forEachIndexed { indx, divide ->
                        if (index == userCount - 1 && index > 0) {
                            divide.divideAmount = divide.divideAmount.subtract(divideAmounts[indx])
                        } else {
                            divide.divideAmount = divide.divideAmount.divide(
                                DecimalUtils.roundInt(userCount, 0),
                                RoundingMode.HALF_EVEN
                            )
                            //相同枚举记录
                            val exitAmount = divideAmounts.getOrNull(indx)
                            if (exitAmount != null) {
                                divideAmounts[indx] = exitAmount.add(divide.divideAmount)
                            } else {
                                divideAmounts.add(divide.divideAmount)
                            }
                        }
                    }

                    resultList.add(goodsNew)
                }
            }
        }

        return resultList
    }

    /**
     * Holds the deep-copied, coupon-adjusted goods from the last createOrder; createRemark and
     * toReceiptDetails read it, while orderTask.items gets the accompany-split version.
     */
    private var commitGoodsList: MutableList<Goods>? = null

    /**
     * 构建订单提交的商品项：通过优惠券进行折扣处理：
     *
     * - 如果优惠券ID有值，对订单商品进行折扣处理
     * - 若订单商品中只有一个商品，优惠券的全部金额折扣给该商品；
     * - 若订单商品有多个商品，则根据每个商品实付金额占总实付金额的比例，分摊折扣
     * (特别的，最后一个商品的折扣=总优惠金额 - 其他商品的折扣)
     */
    private fun combinationGoodsData(): List<Goods> {
        // The deep copy keeps the coupon subtraction and the divides off the goods shown on
        // screen, so calling createOrder again starts from the original amounts.
        commitGoodsList = SerializableUtils.deepCopy(getGoodsList()) as MutableList<Goods>

        goodDiscount.clear()

        // A discountTicketID of 0 means no coupon; any other value requires
        // discountTicketPriceTotal to be non-null.
        if (orderTask.discountTicketID != 0) {
            // A single goods takes the whole coupon; an empty list falls through to the else
            // branch, where both loops do nothing.
            if (commitGoodsList!!.size == 1) {
                goodDiscount.add(orderTask.discountTicketPriceTotal!!)

                commitGoodsList!![0].payAmount =
                    commitGoodsList!![0].payAmount.subtract(orderTask.discountTicketPriceTotal!!)
                //新加折扣替换
                commitGoodsList!![0].concessionals.add(Goods.Concessional(3, orderTask.discountTicketPriceTotal!!))
            } else {
                var totalPayAmount = 0.00
                for (goods in commitGoodsList!!) {
                    totalPayAmount += goods.payAmount.toDouble()
                }

                var discountSum: BigDecimal = DecimalUtils.roundInt(0, 2)
                for (goods in commitGoodsList!!) {
                    // The last goods takes the coupon total minus the shares already given, so the
                    // shares always add up to discountTicketPriceTotal exactly. Each earlier share
                    // is coupon × payAmount / total, rounded to two decimals. For example, a 10.00
                    // coupon over three goods paying 10.00 each gives 3.33, then 3.33, and the last
                    // goods gets 10.00 − 6.66 = 3.34.
                    val discountBigDecimal: BigDecimal = if (goods == commitGoodsList!!.last()) {
                        orderTask.discountTicketPriceTotal!!.subtract(discountSum)
                    } else {
                        // If every payAmount is zero, totalPayAmount is 0 and this division throws
                        // ArithmeticException.
                        orderTask.discountTicketPriceTotal!!
                            .multiply(goods.payAmount)
                            .divide(BigDecimal(totalPayAmount.toString()), 2, RoundingMode.HALF_EVEN)
                    }
                    goodDiscount.add(discountBigDecimal)
                    goods.payAmount = goods.payAmount.subtract(discountBigDecimal)

                    //新加折扣替换
                    goods.concessionals.add(Goods.Concessional(3, discountBigDecimal))

                    discountSum = discountSum.add(discountBigDecimal)
                }
            }
        }

        // The coupon step runs first, so the divide amounts below are based on payAmount after the
        // coupon has been taken off.
        val currentDivideRelationMap = orderDivideRelationMap
        if (currentDivideRelationMap != null && currentDivideRelationMap.size > 1) {
            commitGoodsList!!.forEach { goods: Goods ->
                currentDivideRelationMap.entries.forEach { entry: Map.Entry<Int, MutableMap<Int, Double>> ->
                    val divideList: MutableList<Goods.Divide> = ArrayList()
                    val retio = entry.value[goods.customOrderItemID]
                    if (retio != null && retio >= 0) {
                        // 考核指标类商品的分配金额直接取分配值，例如分单业务员的指标考核为2个，则指标分单金额为2
                        if (goods.dalvedorGoodsID == 3) {
                            val retioRound = DecimalUtils.scaleDouble(retio, 2)
                            divideList.add(
                                Goods.Divide(
                                    entry.key,
                                    retioRound
                                )
                            )
                        } else {
                            // Otherwise the amount is payAmount × ratio rounded to two decimals;
                            // for example, 900.00 × 0.30 gives 270.00.
                            val retioRound = DecimalUtils.roundDecimal(
                                goods.payAmount.multiply(
                                    DecimalUtils.scaleDouble(retio, 2)
                                ), 2
                            )
                            divideList.add(
                                Goods.Divide(
                                    entry.key,
                                    retioRound
                                )
                            )
                        }
                        // A salesperson with no entry for this customOrderItemID, or with a
                        // negative value, gets no divide on this goods.
                        goods.divides.addAll(divideList)
                    }
                }
            }
        }

        //移除自定义上传的额外数据
        commitGoodsList!!.forEach { goods: Goods ->
            goods.clearCustomExtra()
        }

        // Returns the same list instance held in commitGoodsList, so later changes made through
        // either reference show in both.
        return commitGoodsList!!
    }

    /**
     * 创建订单任务
     *
     * @param addSpecialTask 提交时传 1，审批时传 0 之外由调用方决定的标记
     * @param description 备注
     * @param type 为0时备注后追加优惠券说明
     */
    private fun createOrderTaskObservable(addSpecialTask: Int, description: String, type: Int): Observable<OrderTaskCreateV2> {
        // The fields are filled when the Observable is subscribed, on the io scheduler. orderTask
        // is a shared field, and activityDivides is cleared and refilled on every subscription
        // when the permission holds.
        return Observable.create { emitter: ObservableEmitter<OrderTaskCreateV2> ->
            orderTask.pkCompany = pkCompany
            orderTask.company = company
            orderTask.orderAmount = orderAmount
            orderTask.payAmount = payAmount
            // With type 0 the coupon text is joined after a semicolon; when there is no coupon
            // createRemark returns an empty string, so the remark ends with the semicolon.
            orderTask.remark = if (type == 0) description + ";" + createRemark() else description
            orderTask.tradeType = 1
            orderTask.dalvedorUserID = dalvedorUserID
            orderTask.src = 0
            orderTask.addSpecialTask = addSpecialTask
            orderTask.experienceCouponCount = experienceCouponCount

            // orderGoodsList is lateinit and set only by createOrder, so subscribing before
            // createOrder has run throws.
            orderTask.items = orderGoodsList

            if (PermissionCache.INSTANCE.isMarketDepartment2()) {
                orderTask.activityDivides.clear()
                if (isMemberVipNormalApprove) { //已经选定了分单人员
                    // With a chosen second salesperson, the current user is credited payAmount −
                    // dividePayment and the chosen one dividePayment. For example, 1000.00 and
                    // 300.00 give 700.00 and 300.00. A non-zero dalvedorRole gives the second divide
                    // role 0, and 1 otherwise.
                    val isNetMember = divideUserData!!.dalvedorRole != 0

                    //传入两个分单人员
                    orderTask.activityDivides.add(
                        ActivityDivide(
                            payAmount.subtract(dividePayment),
                            dalvedorUserID,
                            divideUserData!!.dalvedorRole
                        )
                    )
                    orderTask.activityDivides.add(
                        ActivityDivide(
                            dividePayment,
                            selectDivideUser!!.dalvedorUserID,
                            if (isNetMember) 0 else 1
                        )
                    )
                } else { //普通分单
                    // Without a chosen second salesperson, the whole payAmount is credited to the
                    // current user.
                    orderTask.activityDivides.add(ActivityDivide(payAmount, dalvedorUserID, divideUserData!!.dalvedorRole))
                }
            }

            // Emits the shared orderTask object itself, so the request serializes whatever values
            // it holds at that moment.
            emitter.onNext(orderTask)
            emitter.onComplete()
        }
    }

    /**
     * 提交订单接口正式版：
     *
     * 1、非审批订单
     */
    private fun createOrderTask(addSpecialTask: Int, remark: String) {
        // Type 1 sends the remark exactly as typed; the fields are filled on the io scheduler when
        // this is subscribed, and the request is made afterwards through flatMap.
        return createOrderTaskObservable(addSpecialTask, remark, 1).flatMap { param ->
            OrderV2ApiService.getInstance(mContext).createOrder(param)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<OrderCreated>() {

                override fun onStart() {
                    showLoading("提交中...")
                }

                override fun onSuccess(entity: OrderCreated) {
                    dismissLoading()
                    //查看订单回执
                    toReceiptDetails(entity, remark)
                    // The screen closes straight after starting the receipt screen.
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    /**
     * 订单详情页面
     */
    private fun toReceiptDetails(created: OrderCreated, remark: String) {
        // The receipt gets commitGoodsList, the coupon-adjusted goods before the accompany split,
        // while payAmount is the pre-coupon total from update(); the coupon is passed separately
        // below.
        val params = OrderDetailsParamsV2()
        params.pkCompany = pkCompany
        params.company = company
        params.dalvedorOrderID = created.dalvedorOrderID
        params.items = commitGoodsList
        params.payAmount = payAmount
        params.remark = remark

        // 优惠券
        if (orderTask.discountTicketID != 0) {
            params.discountTicketID = orderTask.discountTicketID
            params.discountTicketPriceTotal = orderTask.discountTicketPriceTotal!!
        }
        startActivity(ReceiptDetailsV2Activity.createIntent(mContext, params))
    }

    /**
     * 订单走审批流程
     */
    private fun createApproveOrder(description: String, addSpecialTask: Int, approveType: Int) {
        // Type 0 appends the coupon text to the reason. The full order is sent as JSON in
        // sourceData, together with the approveType captured when the dialog was confirmed.
        return createOrderTaskObservable(
            addSpecialTask, description,
            0
        ).flatMap { param ->
            val body: MutableMap<String, Any?> = HashMap(3)
            body["approveType"] = approveType
            body["sourceData"] = JsonUtils.toJson3(param)
            body["description"] = description
            OrderRepository.getInstance(mContext).saveApprove(body)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {

                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(entity: Any) {
                    dismissLoading()
                    showToast("提交申请成功")
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    /*以下为各子类需要实现的接口*/
    abstract fun updateOrderAmountView()

    /**
     * Called at the end of every checkApproveOrder, so the button can show whether an approval or
     * a normal submission follows.
     */
    abstract fun updateCommitButtonText()

    /**
     * May return null; onActivityResult then skips the visibility update.
     */
    abstract fun getOrderDivideView(): View?

    private fun createRemark(): String {

        // Returns an empty string when no coupon is used; otherwise couponSelected must be
        // non-null, because the !! below throws on null.
        var couponValue = ""
        var goodValue = ""

        if (orderTask.discountTicketID != 0) {

            // Only ticket types 1, 2 and 3 get a label; any other type leaves the label empty,
            // while the rest of the sentence is still built.
            couponValue = when (couponSelected!!.ticketTypeID) {
                1 -> {
                    "抵扣券"
                }
                2 -> {
                    "满减券"
                }
                3 -> {
                    "折扣券"
                }
                else -> {
                    ""
                }
            }

            // The names follow the order of commitGoodsList; an ID with no match in
            // dalvedorGoodsList adds nothing.
            val goodId = commitGoodsList.orEmpty().map { it.dalvedorGoodsID }
            var goodName = ""

            goodId.forEach {
                for (it1 in dalvedorGoodsList) {
                    if (it == it1.dalvedorGoodsID) {
                        // With a single committed goods only its name is used, without separator
                        // or suffix.
                        if (goodId.size == 1) {
                            goodName = it1.goodsName
                            break
                        }
                        // The suffix is chosen by comparing IDs with the last ID, so any goods
                        // that shares the last goods' ID also gets it.
                        goodName = if (it == goodId.last()) {
                            goodName + it1.goodsName + "分别"
                        } else {
                            goodName + it1.goodsName + "、"
                        }
                    }
                }
            }

            // For example, the shares 3.33, 3.33 and 3.34 are joined into one string, in commit
            // order, with the separator between them.
            goodDiscount.forEachIndexed { index, bigDecimal ->
                goodValue = goodValue +
                        if (index == goodDiscount.size - 1) {
                            DecimalUtils.roundDecimal(bigDecimal, 2).toString()
                        } else {
                            DecimalUtils.roundDecimal(bigDecimal, 2).toString() + "、"
                        }
            }

            // The final text combines the ticket label, the coupon's condition and amount, the
            // goods names and the per-goods shares.
            return "使用" + couponValue + "满" + couponSelected!!.condition.toString() + "减" +
                    couponSelected!!.amount + "，其中" + goodName +
                    "减去" + goodValue
        }

        return ""
    }
}
