/*
 * Shows the task statuses as a vertical list in mRvMenu and reports the tapped entry through a
 * listener. Construction runs in a fixed order: inflate the layout, then initView builds the
 * adapter and fills it with the status list, then initEvent attaches the click handler to that
 * adapter. Each tap passes the option's Int value and title to the listener, then leaves the
 * tapped option as the only selected one.
 */
package com.dalvedor.android.biz.today.todaytask.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.todaytask.adapter.TodayTaskFilterAdapter
import com.dalvedor.android.biz.today.todaytask.model.TodayTaskStatus
import com.dalvedor.android.biz.widget.select.model.Options
import kotlinx.android.synthetic.main.biz_today_layout_today_task_filter.view.*

class TodayTaskStatusFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Stays null until setOnResultListener is called; taps before that only move the selection.
    private var mOnResultListener: ((value: Int, text: String) -> Unit)? = null
    private val statusList = TodayTaskStatus.INSTANCE.getTaskStatusList()
    // Created in initView, so initEvent must run after initView or this access throws.
    private lateinit var mAdTodayTaskStatusFilter: TodayTaskFilterAdapter

    init {
        // Inflating into this view must happen first, because initView reads mRvMenu from the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_today_task_filter, this)
        initView()
        initEvent()
    }


    private fun initView() {
        mRvMenu.apply {
            layoutManager = LinearLayoutManager(context)
            mAdTodayTaskStatusFilter = TodayTaskFilterAdapter()
            adapter = mAdTodayTaskStatusFilter
        }
        mAdTodayTaskStatusFilter.setList(statusList)
        setMenuLayoutParams(statusList.size)
    }

    private fun initEvent() {
        mAdTodayTaskStatusFilter.setOnItemClickListener { _, _, position ->
            val item = mAdTodayTaskStatusFilter.getItem(position) as Options
            // The listener runs before the selection flags change; the option's values must be an
            // Int or this cast throws ClassCastException.
            mOnResultListener?.invoke(item.values as Int, item.title)
            // Every option is cleared before the tapped one is set, so exactly one stays selected,
            // and notifyDataSetChanged redraws all rows because any of them may have changed.
            for (option in mAdTodayTaskStatusFilter.data) {
                option.isSelect = false
            }
            item.isSelect = true
            mAdTodayTaskStatusFilter.notifyDataSetChanged()
        }
    }

    fun setOnResultListener(listener: (value: Int, text: String) -> Unit) {
        mOnResultListener = listener
    }

    private fun setMenuLayoutParams(itemCount: Int) {
        val layoutParam = mRvMenu.layoutParams
        // More than six rows gets a fixed 240dp scrolling height: 7 items gives 240dp, while 6 or
        // fewer wrap their content.
        if (itemCount > 6) {
            layoutParam.height = DensityUtils.dpToPx(context, 240f)
        } else {
            layoutParam.height = LayoutParams.WRAP_CONTENT
        }
        mRvMenu.layoutParams = layoutParam
    }
}
