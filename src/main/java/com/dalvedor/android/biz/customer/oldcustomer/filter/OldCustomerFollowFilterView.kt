/*
 * Custom layout that shows a single-choice list of follow-up filter options and reports the chosen
 * option's numeric value and title to one listener. The XML attribute read at construction decides
 * which option set is built. Construction inflates the layout, wires the list, then fills it; the
 * listener is still null at that point, so defaults are only reported when initData is called
 * again later. Both a tap and selectPrincipalItemByPrincipal mark a single matching item, refresh
 * every row and report with isRefresh set to true.
 */
package com.dalvedor.android.biz.customer.oldcustomer.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.list.filter.view.adapter.CustomerClueFilterAdapter
import com.dalvedor.android.biz.widget.select.model.Options
import kotlinx.android.synthetic.main.biz_customer_layout_old_customer_follow_filter.view.*

/**
 * 老带新筛选器-跟进人+跟进时间
 */
class OldCustomerFollowFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Receives true as the first argument for selections and false for the defaults that initData
    // reports.
    private var mOnResultListener: ((isRefresh: Boolean, principalID: Int, principalName: String) -> Unit)? = null
    private val oldCustomerFollowFilterAdapter = CustomerClueFilterAdapter()

    private val followList = mutableListOf<Options>()
    private var defaultFollowID = -1
    private var defaultFollowName = ""

    // Read once from the followType attribute and never changed afterwards, so every later
    // initData call rebuilds the same option set.
    private var followType = 0

    companion object {
        const val FOLLOW_UP_PERSON = 0
        const val FOLLOW_UP_TIME = 1
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_old_customer_follow_filter, this)
        // The TypedArray is recycled in the finally block, so it is released even if reading the
        // attribute throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.OldCustomerFollowFilterView, 0, 0).apply {
            try {
                followType = getInteger(R.styleable.OldCustomerFollowFilterView_followType, FOLLOW_UP_PERSON)
            } finally {
                recycle()
            }
        }

        // The order matters: the layout must be inflated before rv_menu can be reached, and the
        // adapter must be attached before initData fills it and resizes rv_menu.
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        rv_menu.layoutManager = LinearLayoutManager(rv_menu.context)
        rv_menu.adapter = oldCustomerFollowFilterAdapter
    }

    private fun initEvent() {
        oldCustomerFollowFilterAdapter.setOnItemClickListener { _, _, position ->
            var selectItem = Options("", "", false)
            oldCustomerFollowFilterAdapter.data.forEachIndexed { index, it ->
                val multipleItem = it as Options
                // Only the tapped position is set to selected and every other item is cleared, so
                // at most one option stays marked.
                val isSelect = index == position
                multipleItem.isSelect = isSelect
                if (isSelect) {
                    selectItem = multipleItem
                }
                oldCustomerFollowFilterAdapter.notifyItemChanged(index)
            }
            // The tapped position always lies within the adapter data, so selectItem holds a real
            // option here rather than the empty placeholder.
            mOnResultListener?.invoke(true, selectItem.values as Int, selectItem.title)
        }
    }

    fun initData() {
        followList.clear()
        // Calling initData again resets the selection to -1 and replaces the adapter's list with
        // fresh Options objects.
        defaultFollowID = -1

        when (followType) {
            FOLLOW_UP_PERSON -> {
                defaultFollowName = "本人跟进"
                followList.add(Options("本人跟进", 1, defaultFollowID == 1))
                followList.add(Options("全部跟进", 2, defaultFollowID == 2))
            }
            FOLLOW_UP_TIME -> {
                defaultFollowName = "跟进不限"
                followList.add(Options("跟进不限", -1, defaultFollowID == -1))
                followList.add(Options("1个月未跟进", 1, defaultFollowID == 1))
                followList.add(Options("2个月未跟进", 2, defaultFollowID == 2))
                followList.add(Options("3个月未跟进", 3, defaultFollowID == 3))
                followList.add(Options("3个月以上未跟进", 99, defaultFollowID == 99))
            }
        }
        mOnResultListener?.invoke(false, defaultFollowID, defaultFollowName)
        oldCustomerFollowFilterAdapter.setList(followList)
        setMenuLayoutParams(oldCustomerFollowFilterAdapter.data.size)
        followList.forEachIndexed { index, item ->
            if ((item as Options).values as Int == defaultFollowID && defaultFollowID != -1) {
                rv_menu.scrollToPosition(index)
            }
        }
    }

    fun setOnResultListener(listener: (isRefresh: Boolean, followID: Int, followName: String) -> Unit) {
        this.mOnResultListener = listener
    }

    fun selectPrincipalItemByPrincipal(followID: Int) {
        var options = Options("", "", false)
        oldCustomerFollowFilterAdapter.data.forEachIndexed { index, it ->
            val multipleItem = it as Options
            // Compares the stored value with the Int argument by equality, so a followID that
            // matches no option leaves every item unselected.
            val isSelect = multipleItem.values == followID
            multipleItem.isSelect = isSelect
            if (isSelect) {
                options = multipleItem
                rv_menu.scrollToPosition(index)
            }
            oldCustomerFollowFilterAdapter.notifyItemChanged(index)
        }
        // The placeholder's empty-string value never equals an Int, so the listener is only called
        // when a real option matched.
        if (options.values == followID) {
            mOnResultListener?.invoke(true, followID, options.title)
        }
    }

    private fun setMenuLayoutParams(menuItemCount: Int) {
        val menuRecyclerViewLayoutParams = rv_menu.layoutParams
        // More than 6 items: fixed height of 240dp, otherwise wrap the content
        menuRecyclerViewLayoutParams.height = if (menuItemCount > 6) {
            DensityUtils.dpToPx(context, 240f)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        rv_menu.layoutParams = menuRecyclerViewLayoutParams
    }
}
