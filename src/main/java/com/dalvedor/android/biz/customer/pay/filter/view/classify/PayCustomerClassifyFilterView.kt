/*
 * Shows a fixed list of three payment-customer filter options and reports which one the user
 * picks. Construction inflates the layout and then runs initView, initEvent and initData in that
 * order. initView must come first because the other two use the lateinit adapter it creates. A tap
 * sends the option's integer value and title to the listener registered through
 * setOnResultListener, then moves the single selection mark to the tapped row.
 */
package com.dalvedor.android.biz.customer.pay.filter.view.classify

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.list.filter.view.adapter.CustomerClueFilterAdapter
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * desc   :  付款的客户筛选
 */
class PayCustomerClassifyFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var adapter: CustomerClueFilterAdapter

    /**
     * Stays null until setOnResultListener is called, so taps before then only update the
     * selection.
     */
    private var onResultListener: ((type: Int, name: String) -> Unit)? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.biz_customer_layout_pay_customer_classify_filter, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRvMenu).apply {
            layoutManager = LinearLayoutManager(context)
            this@PayCustomerClassifyFilterView.adapter = CustomerClueFilterAdapter()
            adapter = this@PayCustomerClassifyFilterView.adapter
        }
    }

    private fun initEvent() {
        adapter.setOnItemClickListener { _, _, position ->
            val curr = adapter.getItem(position) as Options
            // The cast to Int means every option must carry an integer value, which is 0, 1 or -1
            // here; the listener runs before the selection flags change.
            onResultListener?.invoke(curr.values as Int, curr.title)
            val list = adapter.data
            // Clears every flag before marking the tapped row, so exactly one option stays
            // selected.
            for (i in list) {
                i.isSelect = false
            }
            curr.isSelect = true
            adapter.notifyDataSetChanged()
        }
    }

    private fun initData() {
        val items = ArrayList<Options>().apply {
            // The first option starts selected, so it shows as checked before any tap, but no
            // callback fires for this initial state.
            add(Options("待交接", 0, true))
            add(Options("已交接", 1))
            add(Options("全部客户", -1))
        }
        setMenuLayoutParams(items.size)
        adapter.setList(items)
    }

    /**
     * 点击选项时的回调
     */
    fun setOnResultListener(listener: (type: Int, name: String) -> Unit) {
        onResultListener = listener
    }

    /**
     * 设置菜单栏目的高度
     * @param size Int
     */
    private fun setMenuLayoutParams(size: Int) {
        val layoutParams = findViewById<RecyclerView>(R.id.mRvMenu).layoutParams
        // With three options the list uses WRAP_CONTENT; only more than six items would fix its
        // height at 240dp.
        if (size > 6) {
            layoutParams.height = DensityUtils.dpToPx(context, 240f)
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        findViewById<RecyclerView>(R.id.mRvMenu).layoutParams = layoutParams
    }

}
