/*
 * Shows stage options as wrapping chips, lets the user toggle them, and reports the choice through
 * a listener. Confirm turns the marked items into a comma-separated id string and a summary title,
 * stores the ids, and reports type 1. Cancel reports type 0 with empty strings. restoreSelection
 * re-marks items from the stored ids, so toggles made since the last confirm are dropped.
 */
package com.dalvedor.android.biz.customer.opportunity.list.filter.view.stage

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.list.filter.view.more.CustomerClueMoreFilterAdapter
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels
import com.dalvedor.android.biz.widget.select.model.Options
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

/**
 * 业务机会阶段筛选视图
 */
class BusinessOpportunityStageFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var stageAdapter: CustomerClueMoreFilterAdapter
    private var resultListener: ((type: Int, values: String, title: String) -> Unit)? = null
    /**
     * Last confirmed ids. Before any confirm it is "1,2,3,4", so restoreSelection marks items
     * whose values are 1 to 4. An empty confirm stores "-1".
     */
    private var stageIds = "1,2,3,4"

    init {
        // Inflating into this view must come first, because the init steps below find child views
        // by id.
        LayoutInflater.from(context).inflate(
            R.layout.biz_customer_layout_business_opportunity_classify_filter,
            this
        )
        // initView creates stageAdapter, so it must run before initEvent and initData, which use
        // the lateinit field.
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        val rvMenu = findViewById<RecyclerView>(R.id.mRvMenu)
        // Row direction with flex-start places chips left to right and wraps them onto new lines.
        val staggeredGridLayoutManager = FlexboxLayoutManager(rvMenu.context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        rvMenu.layoutManager = staggeredGridLayoutManager
        stageAdapter = CustomerClueMoreFilterAdapter()
        rvMenu.adapter = stageAdapter
    }

    private fun initEvent() {
        stageAdapter.setOnItemClickListener { _, _, position ->
            val item = stageAdapter.getItem(position) as Options
            // Only the item's mark changes here; stageIds stays the same until confirm.
            item.setSelect(!item.isSelect())
            stageAdapter.notifyItemChanged(position)
        }

        findViewById<AppCompatTextView>(R.id.mTvReset).setOnClickListener {
            // Reset clears marks only; it neither stores ids nor calls the listener.
            for (item in stageAdapter.data) {
                item.setSelect(false)
            }
            stageAdapter.notifyDataSetChanged()
        }

        findViewById<AppCompatTextView>(R.id.mTvCancel).setOnClickListener {
            // Type 0 means cancel; stageIds keeps its last confirmed value.
            resultListener?.invoke(0, "", "")
        }

        findViewById<AppCompatTextView>(R.id.mTvConfirm).setOnClickListener {
            var stageIdsTmp = StringBuilder()
            var stageTitlesTmp = StringBuilder()
            var selectItemTotal = 0
            for (item in stageAdapter.data) {
                if (item.isSelect()) {
                    stageIdsTmp.append(item.values as Int).append(",")
                    stageTitlesTmp.append(item.title).append(",")
                    selectItemTotal++
                }
            }
            val titles: String
            if (stageIdsTmp.isNotEmpty()) {
                // Drops the trailing comma, for example "2,3," becomes "2,3".
                stageIdsTmp = stageIdsTmp.deleteCharAt(stageIdsTmp.length - 1)
                stageTitlesTmp = stageTitlesTmp.deleteCharAt(stageTitlesTmp.length - 1)
                stageIds = stageIdsTmp.toString()
                // Two or more selections give the title "多选"; a single selection uses its own
                // title.
                titles = if (selectItemTotal > 1) {
                    "多选"
                } else {
                    stageTitlesTmp.toString()
                }
            } else {
                // With nothing selected, the stored value is "-1" and the title is "阶段不限".
                stageIds = "-1"
                titles = "阶段不限"
            }
            resultListener?.invoke(1, stageIds, titles)
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        stageAdapter.setList(OpportunityLabels.INSTANCE.getStageList())
    }

    /**
     * 设置监听
     */
    fun setOnResultListener(listener: (type: Int, values: String, title: String) -> Unit) {
        this.resultListener = listener
    }

    /**
     * 还原筛选条件
     */
    fun restoreSelection() {
        // Each item is marked only if its value matches one of the stored ids. With "-1", no item
        // whose value is not -1 gets marked.
        val strings = stageIds.split(",")
        for (item in stageAdapter.data) {
            item.setSelect(false)
            for (string in strings) {
                if ((item.values as Int).toString() == string) {
                    item.setSelect(true)
                    break
                }
            }
        }

        // Scrolls to the item matching the first stored id, for example "3,4" scrolls to value 3.
        // The emptiness and "-1" checks keep parseInt from running on those values.
        val firstValue = strings[0]
        if (!TextUtils.isEmpty(firstValue) && firstValue != "-1") {
            var position = 0
            for (item in stageAdapter.data) {
                if (item.values as Int == Integer.parseInt(firstValue)) {
                    this.findViewById<RecyclerView>(R.id.mRvMenu).scrollToPosition(position)
                    break
                }
                position++
            }
        }

        // Redraws every chip, because any item's mark may have changed above.
        stageAdapter.notifyDataSetChanged()
    }

}
