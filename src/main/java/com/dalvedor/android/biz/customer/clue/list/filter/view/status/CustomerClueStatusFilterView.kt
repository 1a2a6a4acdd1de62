/*
 * A filter panel that shows clue status options as chips, lets the user toggle any number of them,
 * and reports the outcome through one callback. The init block inflates the layout, then builds
 * the list, wires the clicks and loads the options, in that order, because the click wiring and
 * the data loading both use the adapter that initView creates. Each option object holds its own
 * checked state. statusId holds the last confirmed ids as a comma-joined string, and resetSelected
 * rebuilds the checks from it, which drops any toggles that were never confirmed. Confirm sends
 * type 1 with ids and a label; cancel sends type 0 with empty strings.
 */
package com.dalvedor.android.biz.customer.clue.list.filter.view.status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions
import com.dalvedor.android.biz.customer.clue.list.filter.view.more.CustomerClueMoreFilterAdapter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

/**
 * 客户线索 - 状态筛选
 */
class CustomerClueStatusFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 菜单列表适配器
    private lateinit var statusAdapter: CustomerClueMoreFilterAdapter

    /**
     * 状态的id，多个以英文,分割
     */
    private var statusId: String = "0,1,2"

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_clue_status_filter, this)
        initView()
        initEvent()
        initData()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        findViewById<RecyclerView>(R.id.mRvMenu).run {
            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.justifyContent = JustifyContent.FLEX_START
            setLayoutManager(layoutManager)
            // 创建菜单适配器并绑定
            statusAdapter = CustomerClueMoreFilterAdapter()
            adapter = statusAdapter
        }
    }

    /**
     * 初始化监听事件
     */
    private fun initEvent() {
        // The adapter and view arguments are not used; a tap flips only the option at that
        // position.
        statusAdapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> toggleItemSelection(adapter, view, position) })
        findViewById<AppCompatTextView>(R.id.mTvReset).setOnClickListener { v -> onResetClick(v) }
        findViewById<AppCompatTextView>(R.id.mTvCancel).setOnClickListener { v -> onCancelClick(v) }
        findViewById<AppCompatTextView>(R.id.mTvConfirm).setOnClickListener { v -> onConfirmClick(v) }
    }

    /**
     * 切换菜单的选中状态
     */
    private fun toggleItemSelection(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val options = statusAdapter.getItem(position)
        options.isSelect = !options.isSelect
        // Only the tapped position is rebound, so other chips keep their current state.
        statusAdapter.notifyItemChanged(position)
    }

    /**
     * 重置按钮点击
     */
    private fun onResetClick(view: View) {
        // Reset clears only the on-screen checks; statusId stays as it was until confirm runs.
        val optionsList = statusAdapter.data
        for (options in optionsList) {
            options.isSelect = false
        }
        statusAdapter.notifyDataSetChanged()
    }

    /**
     * 取消按钮点击
     */
    private fun onCancelClick(view: View) {
        // Cancel changes neither statusId nor the checks, so unconfirmed toggles stay on screen
        // until resetSelected is called.
        resultListener?.invoke(0, "", "")
    }

    /**
     * 确定按钮点击
     */
    private fun onConfirmClick(view: View) {
        val itemSelectedIdBuilder = StringBuilder()
        val itemSelectedNameBuilder = StringBuilder()
        var itemSelectedNum = 0
        val optionsList = statusAdapter.data
        for (options in optionsList) {
            if (options.isSelect) {
                // Each option's values is cast to Int, and a trailing comma follows every entry.
                itemSelectedIdBuilder.append((options.values as Int)).append(",")
                itemSelectedNameBuilder.append(options.title).append(",")
                itemSelectedNum++
            }
        }
        val resultText: String
        // The trailing commas are removed here. For example, selecting values 0 and 2 turns "0,2,"
        // into "0,2" with the label "多选", while a single selection uses that option's title as the
        // label.
        if (itemSelectedIdBuilder.isNotEmpty()) {
            itemSelectedIdBuilder.deleteCharAt(itemSelectedIdBuilder.length - 1)
            itemSelectedNameBuilder.deleteCharAt(itemSelectedNameBuilder.length - 1)
            statusId = itemSelectedIdBuilder.toString()
            resultText = if (itemSelectedNum > 1) "多选" else itemSelectedNameBuilder.toString()
        } else {
            // With nothing selected, statusId becomes "-1" rather than an empty string.
            statusId = "-1"       // -1表示不限
            resultText = "状态不限"
        }
        resultListener?.invoke(1, statusId, resultText)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        statusAdapter.setList(ClueFilterOptions.getStatusOptions())
    }

    /** 结果回调 */
    private var resultListener: ((Int, String, String) -> Unit)? = null

    /**
     * 设置结果回调
     * @param listener 结果回调 (type:关闭方式：0=取消关闭,1=确认关闭，ids：状态id组合，names：状态名字组合)
     */
    fun setOnResultListener(listener: (Int, String, String) -> Unit) {
        resultListener = listener
    }

    /**
     * 重置选中项
     */
    fun resetSelected() {
        // An option is checked only when its Int value, as a string, equals one of the split
        // parts. So "0,2" checks values 0 and 2, and "-1" checks only an option whose value is -1.
        val selectArray = statusId.split(",")
        val optionsList = statusAdapter.data
        for (options in optionsList) {
            options.isSelect = false
            for (select in selectArray) {
                if ((options.values as Int).toString() == select) {
                    options.isSelect = true
                    break
                }
            }
        }
        statusAdapter.notifyDataSetChanged()
    }

}
