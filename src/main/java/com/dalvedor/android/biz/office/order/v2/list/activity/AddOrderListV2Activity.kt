/*
 * Builds the screen where a customer's order is assembled from goods items, a discount coupon is
 * chosen and the order is submitted, optionally split with another user. Each item in the adapter
 * opens its own goods dialog, and a dialog's result is stored on the item and then drives a shared
 * amount refresh. updateOrderAmountView first re-checks which coupons qualify, then applies the
 * selected coupon to payAmount and discountAmount, and redraws the totals and the special-task
 * group. Submission goes through a chain of checks (split amount, membership, empty list,
 * confirmation of experience coupons) before createOrder runs.
 */
package com.dalvedor.android.biz.office.order.v2.list.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.HttpConfig
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository
import com.dalvedor.android.biz.office.order.v1.helper.AmountSpanFormatter
import com.dalvedor.android.biz.office.order.v1.orderreceipt.activity.SelectCouponActivity
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Coupon
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService
import com.dalvedor.android.biz.office.order.v2.event.ApproveMemberVipNormalEvent
import com.dalvedor.android.biz.office.order.v2.goods.accompanyrun.AccompanyRunGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.accompanyrun.AccompanyRunUser
import com.dalvedor.android.biz.office.order.v2.goods.accompanyrunuser.AccompanyRunUserGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.dialog.AiCloudMonitoringGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.base.OnAddToReceiptListener
import com.dalvedor.android.biz.office.order.v2.goods.contract.ContractGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.corporatewebsites.CorporateWebsitesGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.course.DalvedorUniversityCourseGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.item18.Item18GoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.item22.Item22GoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.item23.Item23GoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.item38.Item38GoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.item39.Item39GoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.marketingmembership.MarketingMembershipGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.member.MemberGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.member.model.MemberBusinessStatus
import com.dalvedor.android.biz.office.order.v2.goods.softwarenamed.SoftwareNamedGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.tiktokclue.TiktokClueDialog
import com.dalvedor.android.biz.office.order.v2.goods.tiktokminiapp.TikTokMiniAppGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.virtualphone.VirtualPhoneDialog
import com.dalvedor.android.biz.office.order.v2.goods.vr3d.VR3DGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.vrc.VRCameraGoodsDialog
import com.dalvedor.android.biz.office.order.v2.common.OrderGoodsHelper
import com.dalvedor.android.biz.office.order.v2.list.adapter.AddOrderListV2Adapter
import com.dalvedor.android.biz.office.order.v2.list.base.BaseOrderListV2Activity
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import com.dalvedor.android.biz.office.order.v2.list.model.GoodsItem
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_add_order_list_v2.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale

class AddOrderListV2Activity : BaseOrderListV2Activity() {
    // 会员业务状态信息
    private lateinit var memberBusinessStatus: MemberBusinessStatus

    // 商品清单Adapter
    private lateinit var mAdAddOrderList: AddOrderListV2Adapter

    /**
     * Both extra keys are read back in initData, and a missing extra becomes an empty string
     * there.
     */
    companion object {
        private const val EXTRA_PK_COMPANY = "extraPKCompany"
        private const val EXTRA_COMPANY = "extraCompany"

        /**
         * Matched in onActivityResult to recognise the result of SelectCouponActivity.
         */
        private const val REQUEST_CODE_SELECTION_COUPON = 0x12

        fun createIntent(context: Context, pkCompany: String, company: String): Intent {
            return Intent(context, AddOrderListV2Activity::class.java)
                .putExtra(EXTRA_PK_COMPANY, pkCompany)
                .putExtra(EXTRA_COMPANY, company)
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_office_activity_add_order_list_v2

    /**
     * Registers with EventBus here, and onDestroy unregisters, so ApproveMemberVipNormalEvent is
     * delivered only while this activity exists.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // 加载商品列表
        mRvAddOrder.isNestedScrollingEnabled = false
        mRvAddOrder.layoutManager = LinearLayoutManager(mContext)
        mAdAddOrderList = AddOrderListV2Adapter()
        mRvAddOrder.adapter = mAdAddOrderList
        // 注册EventBus
        EventBusUtils.register(this)
    }

    /**
     * Wires every click and toggle to a private handler below. The split-deal row starts hidden,
     * and the split switch and its label are shown only to users for whom isMarketDepartment2() is
     * true.
     */
    override fun initEvent() {
        // 标题栏【分单】点击事件
        mTitleBar.setOnMenuClickListener {
            selectOrderSplit()
        }
        // “可用”优惠券点击事件
        findViewById<AppCompatTextView>(R.id.tv_discount_amount).setOnClickListener {
            startCouponSelection(it)
        }

        mAdAddOrderList.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            onGoodsItemChildClick(adapter, view, position)
        })

        // 体验券数量减少按钮
        findViewById<AppCompatImageButton>(R.id.mIbExperienceCouponSubtract).setOnClickListener {
            updateExperienceCouponCount(-1)
        }
        // 体验券数量增加按钮
        findViewById<AppCompatImageButton>(R.id.mIbExperienceCouponAdd).setOnClickListener {
            updateExperienceCouponCount(1)
        }
        // 分单开关
        findViewById<SwitchCompat>(R.id.sw_split_deal).setOnCheckedChangeListener { buttonView, isChecked ->
            onSplitDealToggled(buttonView, isChecked)
        }
        // 隐藏分单布局
        ll_split_deal.visibility = View.GONE
        // 有权限时才显示分单开关
        if (PermissionCache.INSTANCE.isMarketDepartment2()) {
            tv_split_deal.visibility = View.VISIBLE
            sw_split_deal.visibility = View.VISIBLE
        } else {
            tv_split_deal.visibility = View.GONE
            sw_split_deal.visibility = View.GONE
        }
        // 选择分单人
        findViewById<AppCompatTextView>(R.id.tv_split_deal_person).setOnClickListener {
            showSplitDealPersonDialog(it)
        }

        findViewById<AppCompatTextView>(R.id.mTvCreateOrder).setOnClickListener {
            onCreateOrderClick(it)
        }
    }

    /**
     * 获取会员业务状态信息
     */
    private fun fetchMemberBusinessStatus() {
        // Bound until DESTROY, so a response that arrives after the activity is destroyed is not
        // delivered to the handler.
        OrderV2ApiService.getInstance(mContext)
                .getMemberBusinessStatus(pkCompany)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<MemberBusinessStatus>() {
                    override fun onSuccess(data: MemberBusinessStatus) {
                        // This is the only place memberBusinessStatus is assigned. It is lateinit,
                        // so onCreateOrderClick checks whether it has been set before reading it.
                        memberBusinessStatus = data
                    }

                    override fun onFailure(e: ApiException) {
                        showToast(e.message)
                    }
                })
    }

    /**
     * 折扣券处理
     */
    private fun fetchCouponList() {
        // Keeps only coupons whose status is 1 and whose endTime is still in the future, and
        // appends them to couponList without clearing it first. On failure the list stays as it
        // was and no message is shown.
        OrderRepository.createInstance(mContext, HttpConfig.BASE_API_URL)
                .getDiscountTickets(pkCompany)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<Coupon>>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: List<Coupon>) {
                        dismissLoading()
                        val newList = ArrayList<Coupon>(data.size)
                        data.forEach {
                            if (it.status == 1 && DateUtils.toMillis(it.endTime) - DateUtils.currentMillis() > 0) {
                                newList.add(it)
                            }
                        }
                        couponList.addAll(newList)
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                    }
                })
    }

    /**
     * 满足使用条件
     */
    private fun calculateCouponAvailable() {
        // Sums payAmount plus any non-zero customDiscountAmount over deep copies of the selected
        // goods. For example, goods paying 80 with a custom discount of 20, plus goods paying 30
        // with none, give unit = 130.00.
        var unit = DecimalUtils.scaleDouble(0.0, 2)
        val newGoodsList = SerializableUtils.deepCopy<List<Goods>>(getSelectedGoods())
        for (newGoodsItem: Goods in newGoodsList) {
            if (newGoodsItem.customDiscountAmount != DecimalUtils.scaleDouble(0.0, 2)) {
                unit = DecimalUtils.roundDecimal(unit.add(newGoodsItem.payAmount).add(newGoodsItem.customDiscountAmount), 2)
            } else {
                unit = DecimalUtils.roundDecimal(unit.add(newGoodsItem.payAmount), 2)
            }
        }
        var couponCount = 0
        for (coupon: Coupon in couponList) {
            // A type 3 coupon qualifies as soon as any selected goods has priceType of 1 or more,
            // and the loop stops at the first match. With no selected goods, the flag keeps the
            // value it had before. Every other type qualifies when unit reaches its condition.
            if (coupon.ticketTypeID == 3) {
                for (newGoodsItem: Goods in newGoodsList) {
                    coupon.isAvailable = newGoodsItem.priceType >= 1
                    if (coupon.isAvailable) {
                        break
                    }
                }
            } else {
                coupon.isAvailable = unit >= coupon.condition
            }
            // A coupon that passed the first test must also have condition no greater than the
            // current payAmount. So with unit 130 but payAmount 90, a coupon with condition 100 is
            // not available.
            if (coupon.isAvailable) {
                coupon.isAvailable = coupon.condition <= payAmount
            }
            coupon.isSelect = couponSelected != null && TextUtils.equals(coupon.ticketNO, couponSelected!!.ticketNO)
            // A selected coupon that no longer qualifies is dropped here. This runs before
            // updateOrderAmountView subtracts couponSelected, so that coupon's amount is not
            // applied.
            if (coupon.isSelect && !coupon.isAvailable) {
                couponSelected = null
                coupon.isSelect = false
            }
            if (coupon.isAvailable) {
                couponCount++
            }
        }
        // Sorts available coupons first. Among those with the same availability, the earlier
        // endTime comes first, and when endTime is equal the later createTime comes first. For
        // example, a coupon ending earlier stays ahead even if it was created earlier.
        couponList.sortWith(Comparator { o1, o2 ->
            if (o1.isAvailable && !o2.isAvailable) {
                return@Comparator -1
            }
            if (!o1.isAvailable && o2.isAvailable) {
                return@Comparator 1
            }
            val endDiff = DateUtils.toMillis(o1.endTime) - DateUtils.toMillis(o2.endTime)
            if (endDiff > 0) {
                return@Comparator 1
            } else if (endDiff >= 0) {
                val createDiff = DateUtils.toMillis(o1.createTime) - DateUtils.toMillis(o2.createTime)
                if (createDiff > 0) {
                    return@Comparator -1
                } else if (createDiff < 0) {
                    return@Comparator 1
                }
                return@Comparator 0
            }
            return@Comparator -1

        })
        updateDiscountAmountView(couponCount)
    }

    /**
     * Shows "暂无可用" in grey when there are no coupons or no goods. Type 1 or 2 coupons show their
     * amount, such as "-¥20.00", and other types show discount × 10 as a rate, such as 0.8 giving
     * "8折". With nothing selected it shows the available count in red. The color is set only in
     * the grey and red branches, so the selected-coupon text keeps the color the view last had.
     */
    private fun updateDiscountAmountView(couponCount: Int) {
        if (couponList.size <= 0 || goodsCount <= 0) {
            tv_discount_amount?.text = "暂无可用"
            tv_discount_amount?.setTextColor(ContextCompat.getColor(mContext, R.color.color_base_text5))
        } else {
            if (couponSelected != null) {
                if (couponSelected!!.ticketTypeID == 1 || couponSelected!!.ticketTypeID == 2) {
                    tv_discount_amount?.text = String.format(Locale.CHINA, "-¥%s", DecimalUtils.formatDecimal(couponSelected!!.amount, 2))
                } else {
                    tv_discount_amount ?: return
                    tv_discount_amount.text = String.format(Locale.CHINA, "%s折", DecimalUtils.formatDouble(couponSelected!!.discount * 10, 0))
                }
            } else {
                tv_discount_amount?.setTextColor(ContextCompat.getColor(mContext, R.color.color_f44_red))
                tv_discount_amount?.text = String.format(Locale.CHINA, "%d张可用", couponCount)
            }
        }
    }

    /**
     * 如果点击【选择优惠券】点击事件
     */
    private fun startCouponSelection(view: View) {
        // The whole couponList, with its isAvailable and isSelect flags, is passed as JSON, so the
        // flags computed in calculateCouponAvailable decide what the selection screen shows.
        startActivityForResult(
                SelectCouponActivity.createIntent(mContext, JsonUtils.toJson3(couponList)),
                REQUEST_CODE_SELECTION_COUPON)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SELECTION_COUPON) {
                // 处理优惠券相关金额
                if (couponSelected != null) {
                    // Adds back the amount that updateOrderAmountView subtracted for the previous
                    // coupon, so that only the new coupon is applied when the amounts are
                    // refreshed. For example, with payAmount 80 after an old coupon of 20, it goes
                    // back to 100, and a new coupon of 30 leaves 70.
                    payAmount = payAmount.add(couponSelected!!.amount)
                    discountAmount = discountAmount.subtract(couponSelected!!.amount)
                }
                couponSelected = data.getSerializableExtra("extraCoupon") as Coupon
                updateOrderAmountView()
            }
        }
    }

    /**
     * Returns the goods of every item that has a selection, in adapter order, and skips items
     * whose goods is null.
     */
    fun getSelectedGoods(): List<Goods> {
        val selectedGoodsList = ArrayList<Goods>()
        getOrderItemData().forEach {
            if (it.goods != null) {
                selectedGoodsList.add(it.goods!!)
            }
        }
        return selectedGoodsList
    }

    /**
     * pkCompany must be set before the four fetches below, because each of them sends it to the
     * server.
     */
    override fun initData() {
        // 基本信息
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        company = intent.getStringExtra(EXTRA_COMPANY) ?: ""

        // 设置商品清单
        val goodsItemList = OrderGoodsHelper.getGoodsItemList()
        mAdAddOrderList.setList(goodsItemList)

        getDalvedorGoodsData()
        getDivideInfo()
        // 折扣券处理
        fetchCouponList()
        // 获取会员业务状态信息
        fetchMemberBusinessStatus()
    }

    /**
     * Refreshes the amounts and redraws the experience coupon count; type 0 only clamps the count,
     * it does not change it.
     */
    override fun fetchCommonDataSuccess() {
        updateOrderAmountView()
        updateExperienceCouponCount()
    }

    /**
     * Returns the adapter's own data list rather than a copy, so changes made to it are seen by
     * the adapter.
     */
    override fun getOrderItemData(): MutableList<GoodsItem> {
        return mAdAddOrderList.data
    }

    @SuppressLint("StringFormatMatches")
    override fun updateOrderAmountView() {
        // 计算满足优惠券使用条件数量（每次商品选择变化，都刷新优惠券显示）
        calculateCouponAvailable()
        // 处理优惠券相关金额
        if (couponSelected != null) {
            // Writes the selected coupon's ID, amount and type onto orderTask, which keeps it in
            // step with the coupon applied to the amounts.
            payAmount = payAmount.subtract(couponSelected!!.amount)
            discountAmount = discountAmount.add(couponSelected!!.amount)
            orderTask.discountTicketID = couponSelected!!.ticketID
            orderTask.discountTicketPriceTotal = couponSelected!!.amount
            orderTask.discountTicketTypeID = couponSelected!!.ticketTypeID
        }

        // Finds the goods of the item with id 16. A null result, from a missing item or one with
        // no selection, makes updateSpecialTaskView hide the special-task group.
        var selectedGoods: Goods? = null
        getOrderItemData().forEach {
            if (it.id == 16) {
                selectedGoods = it.goods
                return@forEach
            }
        }

        // When divideUserData is null, dalvedorRole is not 0 and the text falls back to "与销售分单".
        tv_split_deal.text = if (divideUserData?.dalvedorRole == 0) "与顾问分单" else "与销售分单"

        // With no goods, the "分单" menu text is cleared and only the "unselected" hint shows.
        // Otherwise payAmount, the original price and the discount are shown.
        if (goodsCount <= 0) {
            mTitleBar.setMenuText("")
            mTvUnselectedPackage.visibility = View.VISIBLE
            mTvPayAmount.visibility = View.GONE
            mTvOrderAmount.visibility = View.GONE
        } else {
            mTitleBar.setMenuText("分单")
            mTvUnselectedPackage.visibility = View.GONE
            mTvPayAmount.visibility = View.VISIBLE
            mTvOrderAmount.visibility = View.VISIBLE
            mTvPayAmount.text = AmountSpanFormatter.INSTANCE.format(String.format("¥%s", DecimalUtils.formatDecimal(payAmount, 2)))

            // Pre-fills the split amount with half of payAmount; for example, 100 gives 50.00.
            // Dividing by 2 always gives a terminating decimal, so divide needs no rounding mode
            // here.
            et_split_deal_count.setText(AmountSpanFormatter.INSTANCE.format(DecimalUtils.formatDecimal(payAmount.divide(BigDecimal(2)), 2)))
            mTvOrderAmount.text = String.format("原价%s（优惠%s）", DecimalUtils.formatDecimal(orderAmount, 2), DecimalUtils.formatDecimal(discountAmount, 2))
        }

        // 显示或隐藏【自定义特殊任务】布局
        updateSpecialTaskView(selectedGoods)
        mTvGoodsCount.update(goodsCount)

        mAdAddOrderList.notifyDataSetChanged()
    }

    override fun updateCommitButtonText() {
        // The button label follows isApproveOrder: "提交申请" when set, otherwise "生成收款单".
        if (isApproveOrder) {
            mTvCreateOrder.text = "提交申请"
        } else {
            mTvCreateOrder.text = "生成收款单"
        }
    }

    // 体验券数量修改，数量限制在0到10之间
    @SuppressLint("SetTextI18n")
    private fun updateExperienceCouponCount(type: Int = 0) {
        // Type -1 or 1 steps the count, and any other value only clamps and redraws. The result is
        // kept between 0 and 10, so 10 plus 1 stays 10 and 0 minus 1 stays 0.
        when (type) {
            -1 -> {
                experienceCouponCount = experienceCouponCount - 1
            }
            1 -> {
                experienceCouponCount = experienceCouponCount + 1
            }
            else -> {
            }
        }
        if (experienceCouponCount < 0) {
            experienceCouponCount = 0
        } else if (experienceCouponCount > 10) {
            experienceCouponCount = 10
        }
        mTvExperienceCouponCount.text = experienceCouponCount.toString()
    }

    override fun getOrderDivideView(): View {
        return mIvOrderDivide
    }

    /**
     * 显示商品套餐对话框
     */
    private fun showGoodsDialog(goodsItem: GoodsItem) {
        // Each item builds its dialog once and keeps it in goodsDialog. The listener is attached
        // only at that point, and later taps reuse the same dialog. Ids not handled by
        // createGoodsDialog return null, and nothing is shown.
        if (goodsItem.goodsDialog == null) {
            val goodsDialog = createGoodsDialog(goodsItem) ?: return
            goodsDialog.initGoodsParams(goodsItem.id, pkCompany, dalvedorGoodsList)
            goodsDialog.setOnAddToReceiptListener(object : OnAddToReceiptListener {
                override fun onChange(goods: Goods?) {
                    // A result whose dalvedorGoodsID is 31 is stored on the item with id 36, not on
                    // the tapped item, and onGoodsSelected is not called for it. If there is no
                    // item 36, it is not stored. onGoodsChanged runs in both cases.
                    if (goods?.dalvedorGoodsID == 31) {
                        val adapter = mAdAddOrderList
                        for (index in adapter.data) {
                            if (index.id == 36) {
                                index.goods = goods
                                index.goods?.customOrderItemID = 36
                                break
                            }
                        }
                    } else {
                        goodsItem.goods = goods
                        goodsItem.goods?.customOrderItemID = goodsItem.id
                        updateOrderDivideRelation(goodsItem.goods, goodsItem.id)
                    }
                    update()
                }
            })
        }
        goodsItem.goodsDialog?.show()
    }

    /**
     * Maps an item id to its dialog type and stores the dialog on the item. An id with no case
     * leaves goodsDialog unchanged, which is null on the first call from showGoodsDialog.
     */
    private fun createGoodsDialog(item: GoodsItem): AbstractGoodsDialog? {
        when (item.id) {
            16 -> item.goodsDialog = MemberGoodsDialog(mContext)
            17 -> item.goodsDialog = VRCameraGoodsDialog(mContext)
            18 -> item.goodsDialog = Item18GoodsDialog(mContext)
            19 -> item.goodsDialog = CorporateWebsitesGoodsDialog(mContext)
            20 -> item.goodsDialog = SoftwareNamedGoodsDialog(mContext)
            21 -> item.goodsDialog = DalvedorUniversityCourseGoodsDialog(mContext)
            22 -> item.goodsDialog = Item22GoodsDialog(mContext)
            23 -> item.goodsDialog = Item23GoodsDialog(mContext)
            24 -> item.goodsDialog = ContractGoodsDialog(mContext)
            25 -> item.goodsDialog = AccompanyRunGoodsDialog(mContext)
            32 -> item.goodsDialog = VirtualPhoneDialog(mContext)
            33 -> item.goodsDialog = TikTokMiniAppGoodsDialog(mContext)
            34 -> item.goodsDialog = TiktokClueDialog(mContext)
            35 -> item.goodsDialog = VR3DGoodsDialog(mContext)
            36 -> {
                // Item 36 passes the users list already stored in its goods extra, read under the
                // "users" key, so a reopened dialog starts from the earlier selection. With no
                // goods, the dialog starts with an empty list.
                val datas = if (item.goods == null) {
                    arrayListOf<AccompanyRunUser>()
                } else {
                    item.goods?.extra?.get("users") as MutableList<AccompanyRunUser>
                }
                item.goodsDialog = AccompanyRunUserGoodsDialog(mContext, datas)
            }
            37 -> item.goodsDialog = MarketingMembershipGoodsDialog(mContext)
            38 -> item.goodsDialog = Item38GoodsDialog(mContext)
            39 -> item.goodsDialog = Item39GoodsDialog(mContext)
            40 -> item.goodsDialog = AiCloudMonitoringGoodsDialog(mContext)
        }
        return item.goodsDialog
    }

    /**
     * 显示或隐藏自定义特殊任务布局
     */
    private fun updateSpecialTaskView(selectedGoodsItem: Goods?) {
        // Runs on every amount refresh. Each time, it unchecks the special-task switch and resets
        // the experience coupon count from vipRank, so any count the user changed with the buttons
        // is overwritten.
        if (selectedGoodsItem != null) {
            mGroupSpecialTask.visibility = View.VISIBLE
            val vipRank = OrderGoodsHelper.toIntValue(selectedGoodsItem.extra["vipRank"])
            OrderGoodsHelper.toIntValue(selectedGoodsItem.extra["quota"])
            OrderGoodsHelper.toBooleanValue(selectedGoodsItem.extra["existsSpecialTask"])
            mSwitchOrderSpecialTask.isChecked = false
            setSpecialTaskSwitchEnabled(true)
            // Ranks 1 to 4 give that many coupons, ranks of 5 or more give 5, and anything else
            // gives 0. For example, vipRank 7 gives 5.
            experienceCouponCount = if (vipRank in 1..4) vipRank else if (vipRank >= 5) 5 else 0
            updateExperienceCouponCount()
        } else {
            mGroupSpecialTask.visibility = View.GONE
            experienceCouponCount = 0
            updateExperienceCouponCount()
        }
    }

    /**
     * 设置"自定义特殊任务开关"是否可用
     */
    private fun setSpecialTaskSwitchEnabled(enabled: Boolean) {
        // When disabled, the view is shown and gets a click handler; when enabled, it is hidden.
        if (enabled) {
            mViewOrderSpecialTaskEnabled.visibility = View.GONE
        } else {
            mViewOrderSpecialTaskEnabled.visibility = View.VISIBLE
            mViewOrderSpecialTaskEnabled.setOnClickListener {
                onSpecialTaskClick(it)
            }
        }
    }

    /**
     * 创建订单按钮点击事件
     */
    @SuppressLint("SetTextI18n")
    private fun onCreateOrderClick(view: View) {
        // Ignores repeated taps that ClickUtils counts as too fast.
        if (ClickUtils.isFastClick()) {
            return
        }
        //分单
        if (isDivide) {
            // Rounds the entered split amount to 2 places and stores it in dividePayment. It
            // rejects the amount if it exceeds payAmount; for example, 120 against a payAmount of
            // 100 is refused.
            val changeDealCount = et_split_deal_count.text.toString()
            val result = DecimalUtils.roundString(changeDealCount, 2)
            dividePayment = result
            if (dividePayment.compareTo(payAmount) > 0) {
                ToastUtils.show("当前分单的金额大于总金额，请重新分单")
                return
            }
        }
        // For status other than 1 (or a status not yet known), only one combination is blocked:
        // goods 27 selected without goods 1.
        if (!::memberBusinessStatus.isInitialized || memberBusinessStatus.status != 1) {
            // 非标准版SaaS会员
            if (getSelectedGoods().none { it.dalvedorGoodsID == 1 }) {
                // 未选购ID为1的商品时不能开通抖音小程序
                if (getSelectedGoods().any { it.dalvedorGoodsID == 27 }) {
                    ToastUtils.show("该客户非标准版SaaS会员，无法开通抖音小程序")
                    return
                }
            }
        }
        // Continues the chain: checkInfo, then checkExperienceCoupon, then commitOrder.
        checkInfo()
    }

    /**
     * 无订单项时不提交
     */
    private fun checkInfo() {
        // Nothing is submitted when getOrderItemData() is empty.
        if (getOrderItemData().isEmpty()) {
            return
        }
        checkExperienceCoupon()
    }

    private fun checkExperienceCoupon() {
        // When experience coupons will be given, the order is submitted only after the user
        // confirms the count. "取消" closes the dialog without submitting.
        if (experienceCouponCount > 0) {
            AlertDialog.Builder(mContext)
                    .setMessage("确定要赠送给当前客户" + experienceCouponCount + "张课程体验券吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        commitOrder()
                    }
                    .show()
            return
        } else {
            commitOrder()
        }
    }

    private fun commitOrder() {
        // Passes 1 to createOrder when the special-task switch is checked, and 0 otherwise.
        createOrder(if (mSwitchOrderSpecialTask.isChecked) 1 else 0)
    }

    /**
     * Only taps on mTvSelectionPackage are handled; other child views of the row do nothing.
     */
    private fun onGoodsItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val model = mAdAddOrderList.getItem(position)
        when (view.id) {
            R.id.mTvSelectionPackage -> //商品cell Click
                showGoodsDialog(model)
            else -> {
            }
        }
    }

    override fun onDestroy() {
        // Each cached dialog was built with mContext. Dismissing them and clearing the references
        // lets the dialogs go along with this activity.
        mAdAddOrderList.data.forEach {
            it.goodsDialog?.dismiss()
            it.goodsDialog = null
        }
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ApproveMemberVipNormalEvent) {
        // Only a positive result sets the flag, and nothing here resets it to false.
        if (event.isApproved) {
            isMemberVipNormalApprove = true
        }
    }

    /**
     * With no divider options, it shows a message and forces the switch back off. Turning the
     * switch on selects the default divider and shows the split layout, which is filled in by
     * updateOrderAmountView.
     */
    private fun onSplitDealToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        // 是否有可分单人
        if (divideUserData?.activityDividerOptions.isNullOrEmpty()) {
            ToastUtils.show("当前没有可选择的分单人")
            sw_split_deal.isChecked = false
            return
        }
        if (isChecked) {
            isDivide = true
            // 显示分单布局
            ll_split_deal.visibility = View.VISIBLE
            selectDivideUser = divideUserData?.defaultActivityDivider
            tv_split_deal_person.text = divideUserData!!.defaultActivityDivider.dalvedorUserName
        } else {
            isDivide = false
            // 隐藏分单布局
            ll_split_deal.visibility = View.GONE
        }
    }

    private fun showSplitDealPersonDialog(view: View) {
        // Returns without a dialog when divideUserData or its options are null.
        val dataList = divideUserData?.activityDividerOptions?.map {
            it.dalvedorUserName
        } ?: return
        AlertDialog.Builder(mContext)
                .setTitle("请选择分单人")
                .setItems(dataList.toTypedArray()) { dialog, which ->
                    onSplitDealPersonSelected(dialog, which)
                }
                .show()
    }

    private fun onSplitDealPersonSelected(dialog: DialogInterface?, which: Int) {
        // which indexes the same option list whose names were shown in the dialog, so the stored
        // user matches the tapped name.
        selectDivideUser = divideUserData?.activityDividerOptions!![which]
        tv_split_deal_person.text = divideUserData?.activityDividerOptions!![which].dalvedorUserName
    }

    private fun onSpecialTaskClick(view: View) {
    }
}
