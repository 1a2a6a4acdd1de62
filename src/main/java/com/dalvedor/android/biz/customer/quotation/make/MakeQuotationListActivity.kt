/*
 * Builds a sales quotation for one company from a list of goods items and then opens a preview of
 * it. Tapping an item's package button opens a goods dialog picked by the item's id. Each pick
 * stores the goods on the item, refreshes the list and rebuilds that item's ServiceDetail in
 * serviceDetailMap. Header fields come from the launching intent, the user cache and two result
 * screens: the date picker and the note editor. Checkout reads the form, checks it, builds the
 * Quotation from the form, the detail map and the base class amounts, and passes it to
 * PreviewQuotationActivity.
 */
package com.dalvedor.android.biz.customer.quotation.make

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher
import com.dalvedor.android.biz.business.note.NoteBuilder
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.model.CompanyUser
import com.dalvedor.android.biz.customer.quotation.make.account.AccountSelectDialog
import com.dalvedor.android.biz.customer.quotation.model.Quotation
import com.dalvedor.android.biz.customer.quotation.model.Service
import com.dalvedor.android.biz.customer.quotation.model.ServiceDetail
import com.dalvedor.android.biz.customer.quotation.preview.thiz.activity.PreviewQuotationActivity
import com.dalvedor.android.biz.customer.quotation.utils.PriceFormatter
import com.dalvedor.android.biz.office.api.model.GoodsID
import com.dalvedor.android.biz.office.order.v2.goods.accompanyrun.AccompanyRunGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.base.OnAddToReceiptListener
import com.dalvedor.android.biz.office.order.v2.goods.contract.ContractGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.course.DalvedorUniversityCourseGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.item23.Item23GoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.member.MemberGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.item22.Item22GoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.softwarenamed.SoftwareNamedGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.tiktokminiapp.TikTokMiniAppGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.vrc.VRCameraGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.item18.Item18GoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.corporatewebsites.CorporateWebsitesGoodsDialog
import com.dalvedor.android.biz.office.order.v2.common.OrderGoodsHelper
import com.dalvedor.android.biz.office.order.v2.list.adapter.AddOrderListV2Adapter
import com.dalvedor.android.biz.office.order.v2.list.base.BaseOrderListV2Activity
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import com.dalvedor.android.biz.office.order.v2.list.model.GoodsItem
import java.util.Calendar

class MakeQuotationListActivity : BaseOrderListV2Activity() {

    companion object {
        private const val EXTRA_PK_COMPANY = "extraPKCompany"
        private const val EXTRA_COMPANY = "extraCompany"
        private const val EXTRA_USERNAME = "extraUsername"
        private const val EXTRA_USERACCOUNT = "extraUserAccount"

        private const val REQUEST_CODE_SELECT_DATE = 0x10
        private const val REQUEST_CODE_REMARKS = 0x11

        /**
         * The company key and name are required; a null user name or account is read back as an
         * empty string in initData.
         */
        fun createIntent(
            context: Context,
            pkCompany: String,
            company: String,
            userName: String?,
            userAccount: String?
        ): Intent {
            val intent = Intent(context, MakeQuotationListActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_COMPANY, company)
            intent.putExtra(EXTRA_USERNAME, userName)
            intent.putExtra(EXTRA_USERACCOUNT, userAccount)
            return intent
        }
    }

    /**
     * Adapter over the goods items. It is created in initView and used by initEvent, initData and
     * getOrderItemData, so initView must run before them.
     */
    private lateinit var mAdGoodsList: AddOrderListV2Adapter
    /**
     * Built on first use and kept, so later openings reuse the same dialog and its listener.
     */
    private var mDialogAccountSelect: AccountSelectDialog? = null
    /**
     * Shared by new ServiceDetail entries, the toggle handler and setQuotation, which stores it as
     * 1 or 0.
     */
    private var displayVIPPrice: Boolean = false
    private var memberQuota: Int = 0
    private var quotationName = ""
    private var planName = ""
    private var validityPeriod = ""
    /**
     * Holds at most one user key, because the selection listener clears the list before adding.
     */
    private val selectedUser = mutableListOf<String>()
    /**
     * Keyed by goods item id, so each item has at most one detail. setServiceDetail replaces or
     * removes entries, and setQuotation passes the map into the Quotation.
     */
    private var serviceDetailMap = hashMapOf<Int, ServiceDetail>()
    private var contact = ""
    private var systemAdminName = ""
    private var contactsPhone = ""
    private var account = ""
    /**
     * Captured when the activity is created, so the quotation date is the day the screen opened,
     * not the day of checkout.
     */
    private val todayCalendar = Calendar.getInstance()
    private var remarksContent = ""
    /**
     * Member quota threshold for the switch: a quota of 16 turns it on, while 15 leaves it off,
     * since the test is strictly greater.
     */
    private var SHOW_VIRTRUALPHONE_MIN_QUOTA = 15
    /**
     * Only set by setQuotation during checkout, so readers must check isInitialized first.
     */
    private lateinit var quotation: Quotation

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_quotation_make_list

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val recyclerView = findViewById<RecyclerView>(R.id.mRvGoods)
        // Nested scrolling is off so the list scrolls with the page around it instead of on its
        // own.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdGoodsList = AddOrderListV2Adapter()
        recyclerView.adapter = mAdGoodsList
    }

    override fun initEvent() {
        mAdGoodsList.setOnItemChildClickListener { _, view, position ->
            val item = mAdGoodsList.getItem(position)
            // Only the package selection child view opens a dialog; clicks on other child views of
            // the row do nothing.
            if (view.id == com.dalvedor.android.biz.office.R.id.mTvSelectionPackage) {
                showGoodsDialog(item)
            }
        }

        findViewById<AppCompatTextView>(R.id.mTvValidityPeriod).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            // The chosen date comes back through onActivityResult under REQUEST_CODE_SELECT_DATE.
            CalendarSelectorLauncher.forActivity(this)
                .startForResult(REQUEST_CODE_SELECT_DATE)
        }

        findViewById<AppCompatTextView>(R.id.mTvCustomerName).setOnClickListener {
            showAccountSelectDialog()
        }

        findViewById<AppCompatTextView>(R.id.mTvIsDisplayVIPPrice).setOnClickListener {
            // New details pick up the flag when they are built. Existing details are updated here,
            // as is a quotation that checkout has already built.
            displayVIPPrice = !displayVIPPrice
            serviceDetailMap.values.forEach { it.displayVipPrice = displayVIPPrice }
            if (displayVIPPrice) {
                findViewById<AppCompatTextView>(R.id.mTvIsDisplayVIPPrice).text = "显示"
                findViewById<AppCompatTextView>(R.id.mTvIsDisplayVIPPrice)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_base_text4))
                // The guard skips the update until checkout has built a quotation once; after
                // that, a toggle also changes the built quotation's items.
                if (::quotation.isInitialized) {
                    for (entry in quotation.items) {
                        entry.value.displayVipPrice = true
                    }
                }
            } else {
                findViewById<AppCompatTextView>(R.id.mTvIsDisplayVIPPrice).text = "不显示"
                findViewById<AppCompatTextView>(R.id.mTvIsDisplayVIPPrice)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_base_text5))
                if (::quotation.isInitialized) {
                    for (entry in quotation.items) {
                        entry.value.displayVipPrice = false
                    }
                }
            }
        }

        findViewById<ConstraintLayout>(R.id.mClmTvRemarks).setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            // The editor opens with the text now shown, and its result comes back under
            // REQUEST_CODE_REMARKS.
            NoteBuilder.of(this)
                .setTitle("备注说明")
                .setHint("请输入需要备注的信息")
                .setConfirmText("确定")
                .setConfirmTextColor(R.color.color_base_text4)
                .setContent(findViewById<AppCompatTextView>(R.id.mTvRemarksContent).text.toString())
                .startForResult(REQUEST_CODE_REMARKS)
        }

        findViewById<AppCompatTextView>(R.id.mTvCreateOrder).setOnClickListener {
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            checkout(getGoodsList())
        }
    }

    private fun showGoodsDialog(item: GoodsItem) {
        // getGoodsDialogByGoodsItemID stores the new dialog on the item, so the listener is
        // attached once and later taps reuse the cached dialog with its state.
        if (null == item.goodsDialog) {
            val dialog = getGoodsDialogByGoodsItemID(item)
            // Passes the item id, the company key and the goods list held by the base class; the
            // calls are skipped when the id has no dialog.
            dialog?.initGoodsParams(item.id, pkCompany, dalvedorGoodsList)
            dialog?.setOnAddToReceiptListener(object : OnAddToReceiptListener {

                override fun onChange(goods: Goods?) {
                    // The goods and their item id are stored on the item before the base class
                    // refresh runs, so the refresh sees the new pick. A null goods clears both the
                    // item and, through updateServiceDetail, its detail entry.
                    item.goods = goods
                    item.goods?.customOrderItemID = item.id
                    updateOrderDivideRelation(item.goods, item.id)
                    update()
                    updateServiceDetail(item, goods)
                }
            })
        }
        item.goodsDialog?.show()
    }

    /**
     * Picks how to describe the service from the item id. Each branch gives setServiceDetail a
     * block that returns the service, the unit price text and the quantity text. Ids with no
     * branch leave the map unchanged.
     */
    private fun updateServiceDetail(item: GoodsItem, goods: Goods?) {
        when (item.id) {
            16 -> {
                // Set before the null check in setServiceDetail, so the quota and the switch below
                // change even when the goods is cleared.
                memberQuota = OrderGoodsHelper.toIntValue(goods?.extra?.get("quota"))
                setServiceDetail(item, goods) {
                    val vipRank = OrderGoodsHelper.toIntValue(goods?.extra?.get("vipRank"))
                    val spec = PriceFormatter.formatSpec(item.id, goods)
                    val member = "VIP${vipRank}（${memberQuota}人）"
                    val data = Service(
                        "会员服务",
                        member,
                        spec
                    )
                    val unitPrice = PriceFormatter.formatPrice(goods?.unitPrice)
                    val quantity = PriceFormatter.formatCount(goods?.quantity)
                    return@setServiceDetail Triple(data, unitPrice, quantity)
                }
                // Example: a member quota of 20 turns the switch on, and a quota of 10 turns it
                // off.
                findViewById<SwitchCompat>(R.id.mSwitchVirtrualphoneView).isChecked = memberQuota > SHOW_VIRTRUALPHONE_MIN_QUOTA
            }
            33 -> {
                setServiceDetail(item, goods) {
                    Triple(
                        Service(
                            "抖音小程序",
                            "VIP${OrderGoodsHelper.toIntValue(goods?.extra?.get("vipRank"))}（${OrderGoodsHelper.toIntValue(goods?.extra?.get("quota"))}人）",
                            PriceFormatter.formatSpec(item.id, goods)
                        ),
                        PriceFormatter.formatPrice(goods?.unitPrice),
                        PriceFormatter.formatCount(goods?.quantity)
                    )
                }
            }
            17 -> {
                setServiceDetail(item, goods) {
                    Triple(
                        Service("VR相机", goods?.customDalvedorGoodsItemName.toString(), ""),
                        goods?.unitPrice.toString(),
                        "${goods?.quantity}台"
                    )
                }
            }
            18 -> {
                setServiceDetail(item, goods) {
                    val endTime = goods?.extra?.get("customerEndTime")
                    Triple(
                        Service(
                            "VR服务",
                            if (DateUtils.isEmpty(OrderGoodsHelper.toStringValue(endTime))) "开发" else "续费",
                            PriceFormatter.formatSpec(item.id, goods)
                        ),
                        goods?.unitPrice.toString(),
                        PriceFormatter.formatCount(goods?.quantity)
                    )
                }
            }
            19 -> {
                setServiceDetail(item, goods) {
                    Triple(
                        Service(
                            "企业网站",
                            goods?.dalvedorGoodsID?.let { GoodsID.getGoodsNameByGoodsID(it) },
                            PriceFormatter.formatSpec(item.id, goods)
                        ),
                        goods?.unitPrice.toString(),
                        PriceFormatter.formatCount(goods?.quantity)
                    )
                }
            }
            20 -> {
                setServiceDetail(item, goods) {
                    Triple(
                        Service(
                            "软件冠名",
                            OrderGoodsHelper.toStringValue(goods?.customDalvedorGoodsItemName),
                            PriceFormatter.formatSpec(item.id, goods)
                        ),
                        goods?.unitPrice.toString(),
                        PriceFormatter.formatCount(goods?.quantity)
                    )
                }
            }
            21 -> {
                setServiceDetail(item, goods) {
                    val objectName = goods?.extra?.get("objectName")
                    // The cast throws if the converted users value is not a list, and the quantity
                    // text is the number of users.
                    val users = SerializableUtils.convertToList(goods?.extra?.get("users")) as List<*>
                    Triple(
                        Service("线上课程", OrderGoodsHelper.toStringValue(objectName), ""),
                        goods?.unitPrice.toString(),
                        "${users.size}人"
                    )
                }
            }
            22 -> {
                setServiceDetail(item, goods) {
                    Triple(
                        Service(
                            "其他业务",
                            goods?.dalvedorGoodsID?.let { GoodsID.getGoodsNameByGoodsID(it) },
                            ""
                        ),
                        goods?.unitPrice.toString(),
                        "${goods?.quantity}条"
                    )
                }
            }
            23 -> {
                setServiceDetail(item, goods) {
                    Triple(
                        Service(
                            "定制开发",
                            goods?.customDalvedorGoodsItemName.toString(),
                            ""
                        ),
                        goods?.unitPrice.toString(),
                        "1份"
                    )
                }
            }
            24 -> {
                setServiceDetail(item, goods) {
                    Triple(
                        Service("电子签约", "电子合同", ""),
                        goods?.unitPrice.toString(),
                        "${goods?.quantity}份"
                    )
                }
            }
            25 -> {
                setServiceDetail(item, goods) {
                    // The 个人级 tier counts the users list, and every other tier reads quota. Either
                    // cast throws if the extra value has another type or is missing.
                    val usersQuota =
                        if (goods?.customDalvedorGoodsItemName == "个人级") (goods?.extra?.get("users") as List<*>).size else goods?.extra?.get(
                            "quota"
                        ) as Int
                    Triple(
                        Service(
                            "陪跑业务",
                            "${goods?.customDalvedorGoodsItemName}（${usersQuota}人）",
                            ""
                        ),
                        goods?.unitPrice.toString(),
                        "1项"
                    )
                }
            }
        }
    }

    private fun setServiceDetail(
        item: GoodsItem,
        goods: Goods?,
        block: () -> Triple<Service, String, String>
    ) {

        // A null goods clears any existing entry and builds nothing.
        if (goods == null) {
            serviceDetailMap.remove(item.id)
            return
        }
        // The block only runs once goods is known to be non-null, so each branch can read goods
        // fields without checking for null first.
        val pair = block()
        val spec = PriceFormatter.formatGoodsSpec(goods)
        // The Triple from the block fills the service, the unit price text and the quantity text,
        // in that order. The VIP flag is copied at build time, and a later toggle updates it.
        val qi = ServiceDetail(
            item.id,
            pair.first,
            DecimalUtils.toDecimal(goods?.unitPrice, 2).toString(),
            displayVIPPrice,
            pair.second,
            pair.third,
            spec,
            goods?.customDiscountAmount?.add(goods.payAmount).toString(),
            goods?.customDiscountAmount.toString(),
            goods?.payAmount.toString()
        )
        // Removing before putting leaves exactly one entry for the item id, holding the latest
        // pick.
        serviceDetailMap.remove(item.id)
        serviceDetailMap[item.id] = qi
    }

    /**
     * Assigns a dialog to the item for each of the eleven known ids, 16 to 25 and 33, and returns
     * it. For any other id the item keeps its old dialog, which is null on first use, so nothing
     * is shown.
     */
    private fun getGoodsDialogByGoodsItemID(item: GoodsItem): AbstractGoodsDialog? {
        when (item.id) {
            16 -> {
                item.goodsDialog = MemberGoodsDialog(mContext)
            }
            33 -> {
                item.goodsDialog = TikTokMiniAppGoodsDialog(mContext)
            }
            17 -> {
                item.goodsDialog = VRCameraGoodsDialog(mContext)
            }
            18 -> {
                item.goodsDialog = Item18GoodsDialog(mContext)
            }
            19 -> {
                item.goodsDialog = CorporateWebsitesGoodsDialog(mContext)
            }
            20 -> {
                item.goodsDialog = SoftwareNamedGoodsDialog(mContext)
            }
            21 -> {
                item.goodsDialog = DalvedorUniversityCourseGoodsDialog(mContext)
            }
            22 -> {
                item.goodsDialog = Item22GoodsDialog(mContext)
            }
            23 -> {
                item.goodsDialog = Item23GoodsDialog(mContext)
            }
            24 -> {
                item.goodsDialog = ContractGoodsDialog(mContext)
            }
            25 -> {
                item.goodsDialog = AccompanyRunGoodsDialog(mContext)
            }
        }
        return item.goodsDialog
    }

    private fun showAccountSelectDialog() {
        // The contact passed here is the one at first opening; later changes to contact do not
        // reach the dialog.
        if (mDialogAccountSelect == null) {
            mDialogAccountSelect = AccountSelectDialog(mContext, pkCompany, contact)
            mDialogAccountSelect?.setOnAccountSelectedListener { it: CompanyUser ->
                selectedUser.clear()
                selectedUser.add(it.pkUser)
                // The selected user's email becomes the account sent with the quotation, and their
                // name replaces the customer name shown.
                account = it.email
                findViewById<AppCompatTextView>(R.id.mTvCustomerName).text = it.userName
            }
        }
        // Marks the current selection each time, so reopening shows the last chosen user.
        mDialogAccountSelect?.selectUsers(selectedUser)
        mDialogAccountSelect?.show()
    }

    override fun initData() {
        // Missing extras become empty strings, so later code can rely on non-null text.
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        company = intent.getStringExtra(EXTRA_COMPANY) ?: ""
        contact = intent.getStringExtra(EXTRA_USERNAME) ?: ""
        account = intent.getStringExtra(EXTRA_USERACCOUNT) ?: ""
        findViewById<AppCompatTextView>(R.id.mTvCustomerName).text = contact
        val list = OrderGoodsHelper.getGoodsItemList()
        // every goods item except the last one
        mAdGoodsList.setList(list.take(list.size - 1))
        // The item list is set before the refresh and the goods data request, so both work on the
        // items shown.
        update()
        getDalvedorGoodsData()
        systemAdminName = UserCache.getUser(this).userName
        contactsPhone = UserCache.getUser(this).workPhone
        // Starts from whatever text the layout shows, so a quotation made without editing remarks
        // carries that text.
        remarksContent = findViewById<AppCompatTextView>(R.id.mTvRemarksContent).text.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen or one with no data returns early, leaving the date and remarks as
        // they were.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_SELECT_DATE -> {
                val calendar = CalendarSelectorLauncher.getSelectedCalendar(data)
                // The date is formatted with DateUtils.DEFAULT_YMD and only shown; checkout later
                // reads it back from the view.
                val deadline = DateUtils.DEFAULT_YMD.format(calendar.timeInMillis)
                findViewById<AppCompatTextView>(R.id.mTvValidityPeriod).text = deadline
            }
            REQUEST_CODE_REMARKS -> {
                val remarks = NoteBuilder.extractResult(data)
                // Kept in the field as well as shown, since setQuotation reads the field, not the
                // view.
                remarksContent = remarks
                findViewById<AppCompatTextView>(R.id.mTvRemarksContent).text = remarksContent
            }
        }
    }

    /**
     * Once shared data arrives, the list is redrawn so it shows the new values.
     */
    override fun fetchCommonDataSuccess() {
        updateOrderAmountView()
    }

    override fun getOrderItemData() = mAdGoodsList.data

    override fun updateOrderAmountView() {
        mAdGoodsList.notifyDataSetChanged()
    }

    override fun updateCommitButtonText() {
    }

    /**
     * This screen has no order divide view, so it returns null.
     */
    override fun getOrderDivideView(): View? = null

    private fun checkout(list: List<Goods>) {
        // The fields are read before any check, so they keep the latest input even when a check
        // fails.
        quotationName = findViewById<AppCompatEditText>(R.id.mTvQuotationName).text.toString()
        planName = findViewById<AppCompatEditText>(R.id.mTvPlanName).text.toString()
        validityPeriod = findViewById<AppCompatTextView>(R.id.mTvValidityPeriod).text.toString()
        // Checks run in order: at least one goods, then quotation name, plan name and validity
        // date. The first failure shows its toast and stops.
        if (list.isEmpty()) {
            showToast("请至少选择一项服务项目")
            return
        }
        if (TextUtils.isEmpty(quotationName)) {
            showToast("请输入报价单名称")
            return
        }
        if (TextUtils.isEmpty(planName)) {
            showToast("请输入方案名称")
            return
        }
        if (TextUtils.isEmpty(validityPeriod)) {
            showToast("请选择报价有效期")
            return
        }
        setQuotation()
        startActivity(
            PreviewQuotationActivity.createIntent(
                this,
                0,
                quotation,
                list as java.util.ArrayList<Goods>,
                0,
                ""
            )
        )
    }

    /**
     * Builds the quotation from the form fields, the user cache, the detail map and the base class
     * totals, then stores it in the quotation field.
     */
    private fun setQuotation() {
        val today = DateUtils.DEFAULT_YMD.format(todayCalendar.time)
        val display = if (displayVIPPrice) 1 else 0
        quotation = Quotation(
            pkCompany,
            quotationName,
            planName,
            today,
            validityPeriod,
            "示例科技",
            company,
            UserCache.getUser(this).dalvedorUserName,
            findViewById<AppCompatTextView>(R.id.mTvCustomerName).text.toString(),
            UserCache.getUser(this).workPhone.split(",")[0],
            account,
            display,
            serviceDetailMap,
            orderAmount.toString(),
            discountAmount.toString(),
            payAmount.toString(),
            remarksContent,
            findViewById<SwitchCompat>(R.id.mSwitchVirtrualphoneView).isChecked
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only a touch-down checks whether to hide the keyboard, and the event is still passed on
        // so normal touch handling runs.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            PriceFormatter.hideKeyboardOnTouch(ev, currentFocus, this)
        }
        return super.dispatchTouchEvent(ev)
    }
}
