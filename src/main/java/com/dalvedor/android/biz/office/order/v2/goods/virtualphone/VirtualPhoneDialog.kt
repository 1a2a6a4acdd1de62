/*
 * Presents a goods dialog for selling virtual phone service. The user picks a personal or company
 * account, then a package or a recharge amount (preset or typed), then an effective month, and
 * adds the result to the receipt. initData fixes the goods ID to 12, resolves the matching item
 * goods, and loads package and amount options from OrderV2ApiService into two flexbox-laid-out
 * adapters. Each option click writes the shared fields amount, amountGift and packageID, then
 * calls clearDiscount and update; update copies amount into goods.goodsAmount and goods.payAmount.
 * onAddToReceiptClick validates the choices, copies item data into goods and packs the selection
 * into goods.extra.
 */
package com.dalvedor.android.biz.office.order.v2.goods.virtualphone

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService
import com.dalvedor.android.biz.office.order.v2.goods.accompanyrun.AccompanyRunUser
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog
import com.dalvedor.android.biz.office.order.v2.goods.course.account.CourseAccountSelectDialog
import com.dalvedor.android.biz.office.order.v2.goods.virtualphone.adapter.VirtualphoneAmountOptionAdapter
import com.dalvedor.android.biz.office.order.v2.goods.virtualphone.adapter.VirtualphonePackageOptionAdapter
import com.dalvedor.android.biz.office.order.v2.goods.virtualphone.model.VirtalPhonePackageAndAmountSetting
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hjq.toast.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Calendar

/**
 * Three radio-style checkbox pairs mirror their choice into accountType, purchaseType and
 * effectiveTime; nothing reaches goods.extra until onAddToReceiptClick.
 */
class VirtualPhoneDialog(
    context: Context
) : AbstractGoodsDialog(context) {

    /**
     * Created on first use by showAcountSelectDialog and reused afterwards, so its listener is
     * registered only once.
     */
    private var mDialogCourseAccountSelect: CourseAccountSelectDialog? = null
    /**
     * 0 for the current-month box and 1 for the next-month box, set by effectTimeChange and sent
     * as extra effectiveTime.
     */
    private var effectiveTime = 0
    /**
     * Holds at most one user, because the select dialog listener keeps only the first account;
     * onAddToReceiptClick reads index 0 as pkObject for personal accounts.
     */
    private val selectedUser = mutableListOf<AccompanyRunUser>()
    /**
     * Captured when the dialog is constructed and never refreshed, so createTime is the
     * construction time, not the time of the add click.
     */
    private var currentTime = Calendar.getInstance()
    private var accountType = 1 // 1为通用账户,2为公司账户
    private var purchaseType = 1 // 购买方式（1购买套餐，2为直接充值）
    /**
     * Filled only in onAddToReceiptClick: the first selected user's pkUser for accountType 1,
     * otherwise pkCompany.
     */
    private var pkObject = ""
    /**
     * Every assignment goes through DecimalUtils.toDecimal with scale argument 2, matching the
     * zero it is compared against with ==; BigDecimal equality also compares scale, so both sides
     * must come from the same conversion.
     */
    private var amount = DecimalUtils.toDecimal(0.0, 2)
    /**
     * Gift on top of amount. It is the option's gift, the server's value for a typed amount, zero
     * for packages, or the discount difference set in onAddToReceiptClick.
     */
    private var amountGift = DecimalUtils.toDecimal(0.0, 2)
    /**
     * Starts at 1 rather than 0, so before any package click the package check in
     * onAddToReceiptClick can fail only through amount being zero; deselecting a package sets it
     * to 0.
     */
    private var packageID = 1

    /**
     * Both adapters are created in initView; initEvent and the settings callback use them, so
     * initView must run first.
     */
    lateinit var packageOptionAdapter: VirtualphonePackageOptionAdapter

    lateinit var amountOptionAdapter: VirtualphoneAmountOptionAdapter

    /**
     * A custom getter, so each read inflates a fresh view tree with no parent.
     */
    override val layoutView: View
        get() = LayoutInflater.from(context).inflate(R.layout.biz_office_dialog_order_virtualphone_goods, null)

    /**
     * Both option lists use a flexbox layout manager laid out in rows from the start edge, so
     * options wrap onto further lines instead of scrolling in one direction.
     */
    override fun initView() {

        val mRvPackageSelected = findViewById<RecyclerView>(R.id.mRvPackageSelected)
        val layoutManagerPackage = FlexboxLayoutManager(mRvPackageSelected.getContext())
        layoutManagerPackage.flexDirection = FlexDirection.ROW
        layoutManagerPackage.justifyContent = JustifyContent.FLEX_START
        mRvPackageSelected.layoutManager = layoutManagerPackage
        packageOptionAdapter = VirtualphonePackageOptionAdapter()
        mRvPackageSelected.adapter = packageOptionAdapter

        val mRvRechargeSelect = findViewById<RecyclerView>(R.id.mRvRechargeSelect)
        val layoutManagerRecharge = FlexboxLayoutManager(mRvRechargeSelect.getContext())
        layoutManagerRecharge.flexDirection = FlexDirection.ROW
        layoutManagerRecharge.justifyContent = JustifyContent.FLEX_START
        mRvRechargeSelect.layoutManager = layoutManagerRecharge
        amountOptionAdapter = VirtualphoneAmountOptionAdapter()
        mRvRechargeSelect.adapter = amountOptionAdapter

    }

    override fun initData() {
        // Must be set before getItemGoodsByGoodsID, which matches dalvedorGoodsList entries on this
        // ID.
        goods.dalvedorGoodsID = 12
        // Resolves dalvedorItemGoods and runs update before any option data exists.
        getItemGoodsByGoodsID()
        // Asynchronous; both option lists stay empty until the response arrives.
        getVirtualPhonePackageAndAmountSettings()
    }

    override fun initEvent() {


        // Single-select handling: every other amount option is unselected and the clicked one is
        // toggled. The child click listener below repeats the same steps.
        amountOptionAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            //取消选中状态
            findViewById<AppCompatTextView>(R.id.mTvPreferentialAmount).text = "赠送 0 元"
            // Clearing the typed amount fires the TextWatcher. beforeTextChanged unselects every
            // amount option first, and afterTextChanged returns on the empty text without touching
            // amount.
            findViewById<AppCompatEditText>(R.id.mEtOtherAmount).setText("")

            val len = adapter.data.count() - 1
            for (i in 0..len) {
                if (position != i) {
                    val setting = (adapter.data[i] as VirtalPhonePackageAndAmountSetting.AmountSetting)
                        .apply { isSelected = false }
                }
            }
            // position is rebound here to the clicked AmountSetting, shadowing the lambda's index.
            val position = (adapter.data[position] as VirtalPhonePackageAndAmountSetting.AmountSetting)
                .apply { isSelected = !isSelected }
            adapter.notifyDataSetChanged()

            // Example: an option with price 100 and gift 20 sets amount to 100 and amountGift to
            // 20; when the option ends up unselected, both go back to zero.
            if (position.isSelected) {
                amount = DecimalUtils.toDecimal(position.price, 2)
                amountGift = DecimalUtils.toDecimal(position.gift, 2)
            } else {
                amount = DecimalUtils.toDecimal(0.0, 2)
                amountGift = DecimalUtils.toDecimal(0.0, 2)
            }
            clearDiscount()
            update()

        })


        // Same steps as the item click listener, for clicks on an option's child views.
        amountOptionAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            findViewById<AppCompatTextView>(R.id.mTvPreferentialAmount).text = "赠送 0 元"
            findViewById<AppCompatEditText>(R.id.mEtOtherAmount).setText("")
            val len = adapter.data.count() - 1
            for (i in 0..len) {
                if (position != i) {
                    val setting = (adapter.data[i] as VirtalPhonePackageAndAmountSetting.AmountSetting)
                        .apply { isSelected = false }
                }
            }
            val position = (adapter.data[position] as VirtalPhonePackageAndAmountSetting.AmountSetting)
                .apply { isSelected = !isSelected }
            adapter.notifyDataSetChanged()

            if (position.isSelected) {
                amount = DecimalUtils.toDecimal(position.price, 2)
                amountGift = DecimalUtils.toDecimal(position.gift, 2)
            } else {
                amount = DecimalUtils.toDecimal(0.0, 2)
                amountGift = DecimalUtils.toDecimal(0.0, 2)
            }
            clearDiscount()
            update()
        })

        // Single-select for packages. A selected package sets packageID and sets amount to its
        // price; amountGift is zero on both branches, so packages never carry a gift here.
        packageOptionAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val len = adapter.data.count() - 1
        for (i in 0..len) {
                if (position != i) {
                    val setting = (adapter.data[i] as VirtalPhonePackageAndAmountSetting.PackageSetting)
                        .apply { isSelected = false }
                }
            }
            val position = (adapter.data[position] as VirtalPhonePackageAndAmountSetting.PackageSetting)
                .apply { isSelected = !isSelected }
            if (position.isSelected) {
                packageID = position.virtualPhonePackageID
                amount = DecimalUtils.toDecimal(position.price, 2)
                amountGift = DecimalUtils.toDecimal(0.0, 2)
            } else {
                // Deselecting sets packageID to 0, which onAddToReceiptClick rejects for personal
                // accounts.
                packageID = 0
                amount = DecimalUtils.toDecimal(0.0, 2)
                amountGift = DecimalUtils.toDecimal(0.0, 2)
            }
            clearDiscount()
            update()
            adapter.notifyDataSetChanged()
        })
        // Mirrors the package item click listener for child-view clicks; here the adapter is
        // refreshed before the fields are updated.
        packageOptionAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            val len = adapter.data.count() - 1
            for (i in 0..len) {
                if (position != i) {
                    val setting = (adapter.data[i] as VirtalPhonePackageAndAmountSetting.PackageSetting)
                        .apply { isSelected = false }
                }
            }
            val position = (adapter.data[position] as VirtalPhonePackageAndAmountSetting.PackageSetting)
                .apply { isSelected = !isSelected }

            adapter.notifyDataSetChanged()
            if (position.isSelected) {
                packageID = position.virtualPhonePackageID
                amount = DecimalUtils.toDecimal(position.price, 2)
                amountGift = DecimalUtils.toDecimal(0.0, 2)
            } else {
                packageID = 0
                amount = DecimalUtils.toDecimal(0.0, 2)
                amountGift = DecimalUtils.toDecimal(0.0, 2)
            }
            clearDiscount()
            update()
        })
        // Each checkbox pair below acts as a radio group. A click routes to a helper that unchecks
        // both boxes of the pair and checks the clicked one.
        findViewById<AppCompatCheckBox>(R.id.mCbAcountPersonal).setOnClickListener {
            val cb = findViewById<AppCompatCheckBox>(R.id.mCbAcountPersonal)
            acountTypeChange(cb)
        }

        findViewById<AppCompatCheckBox>(R.id.mCbAcountCompany).setOnClickListener {
            val cb = findViewById<AppCompatCheckBox>(R.id.mCbAcountCompany)
            acountTypeChange(cb)
        }

        findViewById<AppCompatCheckBox>(R.id.mCbBuyPackage).setOnClickListener {
            val cb = findViewById<AppCompatCheckBox>(R.id.mCbBuyPackage)
            buyTypeChange(cb)
        }

        findViewById<AppCompatCheckBox>(R.id.mCbAcountRecharge).setOnClickListener {
            val cb = findViewById<AppCompatCheckBox>(R.id.mCbAcountRecharge)
            buyTypeChange(cb)
        }


        findViewById<AppCompatCheckBox>(R.id.mCbEffectTimeCurrentMonth).setOnClickListener {
            val cb = findViewById<AppCompatCheckBox>(R.id.mCbEffectTimeCurrentMonth)
            effectTimeChange(cb)
        }


        findViewById<AppCompatCheckBox>(R.id.mCbEffictiveTimeNextMonth).setOnClickListener {
            val cb = findViewById<AppCompatCheckBox>(R.id.mCbEffictiveTimeNextMonth)
            effectTimeChange(cb)
        }
        // Opens the account picker; the chosen user's name is written into this view.
        findViewById<AppCompatTextView>(R.id.mTvAccount).setOnClickListener {
            showAcountSelectDialog()
        }

        // A typed custom amount takes the place of any preset amount option.
        findViewById<AppCompatEditText>(R.id.mEtOtherAmount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Runs on every edit, including the setText("") calls made by the amount option
                // listeners.
                amountOptionAdapter.data.forEach { setting -> setting?.isSelected = false }
                amountOptionAdapter.notifyDataSetChanged()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // On empty text, amount keeps its previous value; nothing is reset.
                if (findViewById<AppCompatEditText>(R.id.mEtOtherAmount).text.isNullOrEmpty()) {
                    return
                } else {

                    // Example: typing 150 sets amount, goods.goodsAmount and goods.payAmount from
                    // 150 and asks the server for the gift on that value.
                    amount = DecimalUtils.toDecimal(findViewById<AppCompatEditText>(R.id.mEtOtherAmount).text.toString(), 2)
                    goods.goodsAmount = DecimalUtils.toDecimal(amount, 2)
                    goods.payAmount = DecimalUtils.toDecimal(amount, 2)
                    // One request is sent per non-empty edit; each response overwrites amountGift
                    // and the gift label when it arrives.
                    getVirtualPhoneRechargeGift(DecimalUtils.toDecimal(findViewById<AppCompatEditText>(R.id.mEtOtherAmount).text.toString(), 2))
                    // update runs without waiting for the gift response; update itself does not
                    // read amountGift.
                    update()
                }
            }
        })
    }

    override fun onEmptyLayoutClick() {
    }

    /**
     * Validates the selection for the account type, then fills goods from the resolved item goods
     * and the dialog state and hands it to addGoodsToReceipt.
     */
    override fun onAddToReceiptClick() {
        // When a discount lowered the pay amount, the difference replaces amountGift. Example:
        // goodsAmount 100.00 and payAmount 85.00 give amountGift 15.00, discarding any option or
        // server gift.
        if (goods.payAmount < goods.goodsAmount){
            amountGift = goods.goodsAmount - goods.payAmount
        }
        var tag= "赠送金额"
        val format = String.format("paramount:%s amountGift:%s", goods.payAmount.toString(), amountGift.toString())
        Log.d(tag, format)

        // Personal accounts need a nonzero amount, a nonzero packageID and one selected user.
        // Company accounts need only a nonzero amount and always use pkCompany as the object.
        if (accountType == 1) {
            if (packageID == 0 || amount == DecimalUtils.toDecimal(0.0, 2)) {
                ToastUtils.show("请先选择套餐")
                return
            } else if (selectedUser.isEmpty()) {
                ToastUtils.show("请先选择员工账号")
                return
            } else {
                pkObject = selectedUser.get(0).pkUser
            }
        } else {
            pkObject = pkCompany
            if (amount == DecimalUtils.toDecimal(0.0, 2)) {
                ToastUtils.show("请先选择充值金额")
                return
            }
        }

        // Relies on getItemGoodsByGoodsID having found an item; if dalvedorItemGoods is null, !!
        // throws here.
        goods.dalvedorGoodsItemID = dalvedorItemGoods!!.dalvedorGoodsItemID
        goods.customDalvedorGoodsItemName = dalvedorItemGoods!!.goodsItemName
        goods.priceType = dalvedorItemGoods!!.priceType
        goods.unitPrice = dalvedorItemGoods!!.unitPrice

        // Each add records exactly one unit.
        goods.quantity = 1
        // Formats the time captured at construction; see currentTime.
        goods.createTime = DateUtils.DEFAULT_YMD_HMS_ISO.format(currentTime.time)

        // Insertion-ordered map, so the keys keep the order written below.
        val extra = linkedMapOf<String, Any>()
        extra["accountType"] = accountType
        extra["purchaseType"] = purchaseType
        extra["effectiveTime"] = effectiveTime
        extra["pkObject"] = pkObject
        // Carries the discounted pay amount, not the field amount, so with a discount it is lower
        // than the selected price.
        extra["amount"] = goods.payAmount
        extra["amountGift"] = amountGift
        extra["packageID"] = packageID

        goods.extra = extra

        addGoodsToReceipt()

    }

    /**
     * These overrides hand the base class the discount views from this layout.
     */
    override fun getDiscountTextView(): AppCompatTextView? {
        return findViewById<AppCompatTextView>(R.id.mTvDiscount)
    }

    override fun getDiscountEditText(): AppCompatEditText? {
        return findViewById<AppCompatEditText>(R.id.mEtDiscount)
    }

    /**
     * After the base update, both goods amounts are reset to amount, so an earlier pay amount is
     * overwritten before calculateDiscountAmount and updatePayAmountView are called.
     */
    override fun update() {
        super.update()

        goods.payAmount = DecimalUtils.toDecimal(amount, 2)
        goods.goodsAmount = DecimalUtils.toDecimal(amount, 2)
        calculateDiscountAmount()
        updatePayAmountView()
    }

    /**
     * Besides the base reset, only the account label is emptied here.
     */
    override fun clear() {
        super.clear()
        findViewById<AppCompatTextView>(R.id.mTvAccount).setText("")

    }

    /**
     * Within the goods matching dalvedorGoodsID, this picks the item whose name equals
     * customDalvedorGoodsItemName, or else the first item. dalvedorItemGoods stays null if no goods
     * matches or it has no items.
     */
    private fun getItemGoodsByGoodsID() {
        // Reset first so that an item matched by an earlier call does not survive when no goods
        // matches now.
        dalvedorItemGoods = null
        dalvedorGoodsList.forEach{
            if (it.dalvedorGoodsID == goods?.dalvedorGoodsID) {
                // break ends only this inner loop, and forEach keeps scanning the remaining goods.
                // A later goods with the same ID can replace the item only through a name match,
                // because the firstOrNull fallback is skipped once an item is set.
                for (item in it.items) {
                    if (goods.customDalvedorGoodsItemName == item.goodsItemName) {
                        dalvedorItemGoods = item
                        break
                    }
                }
                if (dalvedorItemGoods == null) {
                    // items?. yields null when items is null, and firstOrNull yields null for an
                    // empty list; either way dalvedorItemGoods stays null.
                    dalvedorItemGoods = it.items?.firstOrNull()
                }
            }
        }
        update()
    }

    /**
     * Runs the request on the IO scheduler, delivers on the main thread and is disposed when the
     * activity is destroyed.
     */
    private fun getVirtualPhoneRechargeGift(amount: BigDecimal) {
        OrderV2ApiService.getInstance(mContext)
            .getVirtualPhoneRechargeGift(amount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<BigDecimal>() {
                override fun onSuccess(data: BigDecimal) {
                    // The label and amountGift change only on success; on failure a toast is shown
                    // and both keep their earlier values.
                    findViewById<AppCompatTextView>(R.id.mTvPreferentialAmount).text = "赠送 $data 元"
                    amountGift = DecimalUtils.toDecimal(data, 2)
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }
            })
    }

    private fun getVirtualPhonePackageAndAmountSettings() {
        OrderV2ApiService.getInstance(mContext)
            .getVirtualPhonePackageAndAmountSettings()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<VirtalPhonePackageAndAmountSetting>() {
                override fun onSuccess(data: VirtalPhonePackageAndAmountSetting) {
                    // Replacing the lists drops the earlier option objects, but amount, amountGift
                    // and packageID are not reset here.
                    amountOptionAdapter.setList(data.virtualPhoneRechargeAmountOptions)
                    packageOptionAdapter.setList(data.virtualPhonePackageOptions)
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }
            })
    }

    /**
     * Unchecks both account boxes and then checks cb, so one box of the pair stays checked even
     * when the checked box is clicked again.
     */
    private fun acountTypeChange(cb: CheckBox) {
        findViewById<AppCompatCheckBox>(R.id.mCbAcountPersonal).isChecked = false
        findViewById<AppCompatCheckBox>(R.id.mCbAcountCompany).isChecked = false
        cb.isChecked = true

        // cb is compared with the views looked up by ID, so only these two boxes change state; any
        // other box would just be checked.
        if (cb == findViewById<AppCompatCheckBox>(R.id.mCbAcountPersonal)) {
            // Personal accounts may choose package or recharge; this branch resets the choice to
            // package buying with the package list shown.
            findViewById<AppCompatCheckBox>(R.id.mCbBuyPackage).visibility= View.VISIBLE
            findViewById<AppCompatCheckBox>(R.id.mCbAcountRecharge).visibility= View.VISIBLE
            findViewById<RecyclerView>(R.id.mRvPackageSelected).visibility= View.VISIBLE
            findViewById<ConstraintLayout>(R.id.mClRvRechargeSelect).visibility= View.GONE
            findViewById<AppCompatCheckBox>(R.id.mCbAcountRecharge).isChecked = false
            findViewById<AppCompatCheckBox>(R.id.mCbBuyPackage).isChecked = true
            accountType = 1
        } else if (cb == findViewById<AppCompatCheckBox>(R.id.mCbAcountCompany)) {
            // Company accounts can only recharge. The package option and list are hidden, recharge
            // is checked and purchaseType is forced to 2, while amount, packageID and adapter
            // selections are kept across the switch.
            findViewById<AppCompatCheckBox>(R.id.mCbBuyPackage).visibility= View.GONE
            findViewById<AppCompatCheckBox>(R.id.mCbAcountRecharge).visibility= View.VISIBLE
            findViewById<RecyclerView>(R.id.mRvPackageSelected).visibility= View.GONE
            findViewById<ConstraintLayout>(R.id.mClRvRechargeSelect).visibility= View.VISIBLE
            findViewById<AppCompatCheckBox>(R.id.mCbAcountRecharge).isChecked = true
            findViewById<AppCompatCheckBox>(R.id.mCbBuyPackage).isChecked = false
            accountType = 2
            purchaseType = 2
        }
    }

    /**
     * Switches between the package list and the recharge amount list using the same radio
     * handling; the current amount and packageID are not cleared.
     */
    private fun buyTypeChange(cb: CheckBox) {
        findViewById<AppCompatCheckBox>(R.id.mCbBuyPackage).isChecked = false
        findViewById<AppCompatCheckBox>(R.id.mCbAcountRecharge).isChecked = false
        cb.isChecked = true

        if (cb == findViewById<AppCompatCheckBox>(R.id.mCbBuyPackage)) {
            findViewById<RecyclerView>(R.id.mRvPackageSelected).visibility = (View.VISIBLE)
            findViewById<ConstraintLayout>(R.id.mClRvRechargeSelect).visibility = (View.GONE)

            purchaseType = 1
        } else if (cb == findViewById<AppCompatCheckBox>(R.id.mCbAcountRecharge)) {
            findViewById<RecyclerView>(R.id.mRvPackageSelected).visibility = (View.GONE)
            findViewById<ConstraintLayout>(R.id.mClRvRechargeSelect).visibility = (View.VISIBLE)
            purchaseType = 2
        }
    }

    /**
     * Same radio handling for the effective month; the value chosen here is what goes into extra
     * effectiveTime.
     */
    private fun effectTimeChange(cb: CheckBox) {
        findViewById<AppCompatCheckBox>(R.id.mCbEffectTimeCurrentMonth).isChecked = false
        findViewById<AppCompatCheckBox>(R.id.mCbEffictiveTimeNextMonth).isChecked = false
        cb.isChecked = true

        if (cb == findViewById<AppCompatCheckBox>(R.id.mCbEffectTimeCurrentMonth)) {
            effectiveTime = 0
        } else if (cb == findViewById<AppCompatCheckBox>(R.id.mCbEffictiveTimeNextMonth)) {
            effectiveTime = 1
        }
    }

    /**
     * The picker is built once; later calls only pass it the current users again and show it.
     */
    private fun showAcountSelectDialog() {
        if (mDialogCourseAccountSelect == null) {
            mDialogCourseAccountSelect = CourseAccountSelectDialog(mContext, pkCompany, false)
            // Keeps only the first account the picker returns and shows its name. The label is
            // read at index 0, so this expects at least one account in selected.
            mDialogCourseAccountSelect?.setOnAccountSelectedListener { selected ->
                selectedUser.clear()
                // 只保留第一个选中的账号
                for (user in selected) {
                    selectedUser.add(AccompanyRunUser(user.pkUser, user.userName))
                    break
                }
                findViewById<AppCompatTextView>(R.id.mTvAccount).text = selectedUser.get(0).userName

            }
        }

        // Passes the pkUser of the current choice to the picker before showing it.
        val list = mutableListOf<String>()
        selectedUser.forEach {
            list.add(it.pkUser)
        }
        mDialogCourseAccountSelect?.setSelectedPkUsers( list)
        mDialogCourseAccountSelect?.show()
    }
}
