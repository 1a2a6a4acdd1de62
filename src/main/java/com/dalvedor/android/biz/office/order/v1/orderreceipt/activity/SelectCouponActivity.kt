/*
 * Shows the coupons passed in as JSON through createIntent and returns the one the user taps. The
 * row states mirror each coupon's isAvailable and isSelect flags. Tapping an available row
 * finishes with RESULT_OK and the coupon under "extraCoupon". Tapping an unavailable row only
 * shows a toast and keeps the screen open. An empty list shows the empty view instead.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Coupon
import com.google.gson.reflect.TypeToken

/** Picks one of the customer's discount tickets for the order; only those the order meets can be picked. */
class SelectCouponActivity : BizActivity() {

    companion object {
        private const val EXTRA_COUPON_LIST_JSON = "extraCouponListJson"

        /**
         * The key is private, so callers must build the intent here for initData to find the list.
         */
        fun createIntent(context: Context, couponListJson: String): Intent =
            Intent(context, SelectCouponActivity::class.java).putExtra(EXTRA_COUPON_LIST_JSON, couponListJson)
    }

    private val adapter = object : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.biz_office_item_select_coupon) {
        override fun convert(holder: BaseViewHolder, item: Coupon) {
            holder.setText(R.id.mTvCouponName, item.ticketName)
            // Type 2 is a rate: discount × 10 with one decimal, followed by 折, so 0.85 shows as
            // "8.5折". Every other type shows a fixed amount as ¥ with two decimals.
            holder.setText(R.id.mTvCouponAmount, if (item.ticketTypeID == 2)
                String.format("%s折", DecimalUtils.formatDouble(item.discount * 10, 1)) else "¥" + DecimalUtils.formatDecimal(item.amount, 2))
            // The row shows the minimum order amount, with two decimals, followed by the end time
            // as given.
            holder.setText(R.id.mTvCouponCondition, String.format("满%s可用  %s到期", DecimalUtils.formatDecimal(item.condition, 2), item.endTime))
            // A coupon's enabled state follows isAvailable and its selected state follows
            // isSelect.
            holder.itemView.isEnabled = item.isAvailable
            holder.itemView.isSelected = item.isSelect
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_office_activity_select_coupon

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.mRvCoupon).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@SelectCouponActivity.adapter
        }
    }

    override fun initEvent() {
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val coupon = adapter.getItem(position)
            // Only coupons whose isAvailable flag is set can be returned.
            if (!coupon.isAvailable) {
                showToast("该优惠券不满足使用条件")
                return@OnItemClickListener
            }
            setResult(Activity.RESULT_OK, Intent().putExtra("extraCoupon", coupon))
            finish()
        })
    }

    override fun initData() {
        // A missing extra is read as "[]", which gives an empty list and shows the empty view.
        val list: List<Coupon> = JsonUtils.fromJson2(intent.getStringExtra(EXTRA_COUPON_LIST_JSON) ?: "[]",
            object : TypeToken<List<Coupon>>() {}.type)
        adapter.setList(list)
        findViewById<AppCompatTextView>(R.id.mTvEmpty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }
}
