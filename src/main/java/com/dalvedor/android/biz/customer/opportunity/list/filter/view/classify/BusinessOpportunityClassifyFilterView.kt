/*
 * A filter panel shows opportunity classify options as toggleable chips in wrapping rows and
 * reports the chosen set through a result callback. Tapping a chip only flips its selection.
 * Confirm builds a comma-joined id string and a display title, stores the ids in classifyID, and
 * passes code 1 to the listener. Cancel passes code 0 with empty strings. resetSelected re-applies
 * the ids from the last confirm, so calling it discards taps made since then.
 */
package com.dalvedor.android.biz.customer.opportunity.list.filter.view.classify

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.list.filter.view.more.CustomerClueMoreFilterAdapter
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels
import com.dalvedor.android.biz.widget.select.model.Options
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class BusinessOpportunityClassifyFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var mAdBusinessOpportunityClassifyFilter: CustomerClueMoreFilterAdapter
    private var mOnResultListener: ((Int, String, String) -> Unit)? = null

    /**
     * "-1" means no classify is chosen; confirm sets it back to this value when nothing is
     * selected.
     */
    private var classifyID = "-1"

    /**
     * Inflation must come first because initView and initEvent look up children by id, and
     * initView must create the adapter before initEvent and initData use it.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.biz_customer_layout_business_opportunity_classify_filter, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        mAdBusinessOpportunityClassifyFilter = CustomerClueMoreFilterAdapter()
        findViewById<RecyclerView>(R.id.mRvMenu).apply {
            // Flexbox with ROW and FLEX_START wraps the chips onto new lines, aligned to the
            // start.
            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            setLayoutManager(layoutManager)
            adapter = mAdBusinessOpportunityClassifyFilter
        }
    }

    private fun initEvent() {
        // Toggle the selection of the tapped item
        mAdBusinessOpportunityClassifyFilter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val item = mAdBusinessOpportunityClassifyFilter.getItem(position)
            item.isSelect = !item.isSelect
            mAdBusinessOpportunityClassifyFilter.notifyItemChanged(position)
        })

        // Reset only clears the checks on screen; classifyID and the listener stay untouched until
        // confirm.
        findViewById<AppCompatTextView>(R.id.mTvReset).setOnClickListener {
            mAdBusinessOpportunityClassifyFilter.data.forEach {
                it.isSelect = false
            }
            mAdBusinessOpportunityClassifyFilter.notifyDataSetChanged()
        }

        findViewById<AppCompatTextView>(R.id.mTvCancel).setOnClickListener {
            mOnResultListener?.invoke(0, "", "")
        }

        findViewById<AppCompatTextView>(R.id.mTvConfirm).setOnClickListener {
            val result = StringBuilder()
            val title = StringBuilder()
            var count = 0
            mAdBusinessOpportunityClassifyFilter.data.forEach {
                if (it.isSelect) {
                    val value = it.values as Int
                    result.append(value)
                    result.append(",")
                    title.append(it.title)
                    title.append(",")
                    count++
                }
            }
            val finalTitle: String
            if (result.isNotEmpty()) {
                // Drop the trailing comma from both builders. For example, selecting values 2 and
                // 5 gives "2,5" and count 2, so the title becomes "多选" instead of the joined
                // names.
                result.deleteCharAt(result.length - 1)
                title.deleteCharAt(title.length - 1)
                classifyID = result.toString()
                finalTitle = if (count>1){
                    "多选"
                }else{
                    title.toString()
                }

            } else {
                classifyID = "-1"
                finalTitle = "分类不限"
            }
            // Code 1 marks a confirm, carrying the stored ids and the title.
            mOnResultListener?.invoke(1, classifyID, finalTitle)
        }
    }

    private fun initData() {
        mAdBusinessOpportunityClassifyFilter.setList(
            OpportunityLabels.INSTANCE.getClassifyList()
        )
    }


    /**
     * The integer is 0 for cancel and 1 for confirm.
     */
    fun setOnResultListener(listener: (integer: Int, id: String, title: String) -> Unit) {
        mOnResultListener = listener
    }

    fun resetSelected() {
        // Splitting "2,5" gives ["2","5"], and an item is selected when the text of its Int value
        // equals one entry. Splitting "-1" gives one entry, so every item ends up unselected
        // unless its value is -1.
        val currentIdList = classifyID.split(",")
        mAdBusinessOpportunityClassifyFilter.data.forEach {
            it.isSelect = false
            for (result in currentIdList) {
                if ((it.values as Int).toString() == result) {
                    it.isSelect = true
                    break
                }
            }
        }
        mAdBusinessOpportunityClassifyFilter.notifyDataSetChanged()
    }
}
