/*
 * Shows each OrderItem of a package as a row with its name, sell price and deducted balance, and
 * shows the account-picking view only on the renewal lines the host enables. The host sets the two
 * flags through setDeductionFlags. convert reads them only when a row is bound, so rows already on
 * screen keep their old state until they are bound again. Clicks on the balance and account views
 * go to the child-click listener.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.balancededuction

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.OrderItem

/**
 * The package's lines with the balance deducted from each; the mobile-app (25) and micro-site (32)
 * lines of a renewal also pick the accounts whose balance is used.
 */
class AccountBalanceDeductionAdapter :
    BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.biz_office_item_account_balance_deduction) {

    private var renewalMobileDalvedor = false
    private var renewalMicroStationSmallProgram = false

    init {
        addChildClickViewIds(R.id.mTvBalance, R.id.mTvDeductionAccount)
    }

    fun setDeductionFlags(renewalMobileDalvedor: Boolean, renewalMicroStationSmallProgram: Boolean) {
        this.renewalMobileDalvedor = renewalMobileDalvedor
        this.renewalMicroStationSmallProgram = renewalMicroStationSmallProgram
    }

    override fun convert(holder: BaseViewHolder, item: OrderItem) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvBusinessName).text = item.businessName
        val order = item.order
        // A line with no order yet shows empty price and balance texts rather than zero.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSellPrice).text =
            if (order == null) "" else String.format("¥%s", DecimalUtils.formatDecimal(order.sellPrice, 2))
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvBalance).text =
            if (order == null) "" else String.format("-¥%s", DecimalUtils.formatDecimal(order.deductionPrice, 2))
        // With renewalMobileDalvedor true and renewalMicroStationSmallProgram false, only a row
        // with id 25 shows the account view, and a row with id 32 hides it.
        val pickAccount = (item.id == 25 && renewalMobileDalvedor) || (item.id == 32 && renewalMicroStationSmallProgram)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDeductionAccount).visibility =
            if (pickAccount) View.VISIBLE else View.GONE
    }
}
