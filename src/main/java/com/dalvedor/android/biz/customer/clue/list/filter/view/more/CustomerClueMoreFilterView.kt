/*
 * Shows a filter panel with four wrapping chip lists (source, task, classify, tag), each driven by
 * its own adapter whose Options items carry an isSelect flag that clicks toggle. Confirm turns
 * each list's selected item values into a comma-joined ID string, stores it in a field and passes
 * all four to the result listener with status 1. Cancel passes the stored strings unchanged with
 * status 0. resetSelected writes the stored strings back onto the item flags, so the host can
 * restore the last confirmed state. Source, task and classify options are loaded at construction,
 * while tag options must be supplied through setTagList.
 */
package com.dalvedor.android.biz.customer.clue.list.filter.view.more

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions
import com.dalvedor.android.biz.customer.clue.list.filter.model.CustomerClueFilter
import com.dalvedor.android.biz.widget.select.model.Options
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class CustomerClueMoreFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var sourceAdapter: CustomerClueMoreFilterAdapter
    private lateinit var taskAdapter: CustomerClueMoreFilterAdapter
    private lateinit var classifyAdapter: CustomerClueMoreFilterAdapter
    private lateinit var tagAdapter: CustomerClueMoreFilterAdapter
    /**
     * Receives status 1 from confirm and 0 from cancel, plus the four ID strings; while it is
     * null, both buttons still run but report nothing.
     */
    private var resultListener: ((status: Int, sourceID: String, taskID: String, typeID: String, tagID: String) -> Unit)? =
        null
    /**
     * Comma-separated values of the confirmed source items; it starts with three preset values, so
     * calling resetSelected before any confirm selects the items carrying those values.
     */
    private var sourceID: String = "1,7,8"
    /**
     * Confirm writes "-1" into this and the two fields below when nothing is selected in that
     * group.
     */
    private var taskID: String = "-1"
    private var clueTypeID: String = "-1"
    private var tagID: String = "-1"

    /**
     * Order matters: the layout must be inflated before findViewById can find the lists, and
     * initView must assign the lateinit adapters before initEvent and initData use them, or an
     * UninitializedPropertyAccessException is thrown.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_clue_more_filter, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRvSource).run {
            // Nested scrolling is off, so the list does not scroll on its own inside an enclosing
            // scrolling parent; the flexbox manager lays chips left to right and wraps them onto
            // new rows.
            isNestedScrollingEnabled = false
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            sourceAdapter = CustomerClueMoreFilterAdapter()
            adapter = sourceAdapter
        }

        findViewById<RecyclerView>(R.id.mRvTask).run {
            isNestedScrollingEnabled = false
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            taskAdapter = CustomerClueMoreFilterAdapter()
            adapter = taskAdapter
        }

        findViewById<RecyclerView>(R.id.mRvClassify).run {
            isNestedScrollingEnabled = false
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            classifyAdapter = CustomerClueMoreFilterAdapter()
            adapter = classifyAdapter
        }
        findViewById<RecyclerView>(R.id.mRvTag).run {
            isNestedScrollingEnabled = false
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            tagAdapter = CustomerClueMoreFilterAdapter()
            adapter = tagAdapter
        }

    }


    private fun initEvent() {

        sourceAdapter.setOnItemClickListener { adapter, view, position ->
            onSourceItemClick(adapter, view, position)
        }
        taskAdapter.setOnItemClickListener { adapter, view, position ->
            onTaskItemClick(adapter,view,position)
        }
        classifyAdapter.setOnItemClickListener { adapter, view, position ->
            onClassifyItemClick(adapter,view,position)
        }
        tagAdapter.setOnItemClickListener { adapter, view, position ->
            onTagItemClick(adapter, view, position)
        }

        findViewById<AppCompatTextView>(R.id.mTvReset).setOnClickListener {
            onResetClick(it)
        }

        findViewById<AppCompatTextView>(R.id.mTvCancel).setOnClickListener {
            onCancelClick(it)
        }

        findViewById<AppCompatTextView>(R.id.mTvConfirm).setOnClickListener {
            onConfirmClick(it)
        }

    }


    /**
     * Source allows multiple selection: each click flips only the tapped item and redraws that one
     * row.
     */
    private fun onSourceItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val options = sourceAdapter.getItem(position)
        options.isSelect = !options.isSelect
        sourceAdapter.notifyItemChanged(position)
    }


    // Task filter allows only a single selection
    private fun onTaskItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Example: item 2 is selected and item 4 is tapped, so every flag is cleared, then item 4
        // becomes selected. Tapping the selected item clears it and leaves the task group with no
        // selection.
        val options = taskAdapter.getItem(position)
        if (options.isSelect) {
            options.isSelect = false
            taskAdapter.notifyItemChanged(position)
        } else {
            // Every other item is cleared and the whole list redrawn before the tapped item is
            // set, which keeps at most one task selected.
            taskAdapter.data.forEach { it.isSelect = false }
            taskAdapter.notifyDataSetChanged()
            options.isSelect = !options.isSelect
            taskAdapter.notifyItemChanged(position)
        }
    }


    /**
     * Classify is multi-select, toggled the same way as source.
     */
    private fun onClassifyItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val options = classifyAdapter.getItem(position)
        options.isSelect = !options.isSelect
        classifyAdapter.notifyItemChanged(position)
    }


    /**
     * Tags are multi-select as well.
     */
    private fun onTagItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val options = tagAdapter.getItem(position)
        options.isSelect = !options.isSelect
        tagAdapter.notifyItemChanged(position)
    }


    /**
     * Only the on-screen flags are cleared; the stored ID strings stay as they are and no listener
     * is called until confirm.
     */
    private fun onResetClick(v: View) {
        sourceAdapter.data.forEach {
            it.isSelect = false
        }
        sourceAdapter.notifyDataSetChanged()

        taskAdapter.data.forEach {
            it.isSelect = false
        }
        taskAdapter.notifyDataSetChanged()

        classifyAdapter.data.forEach {
            it.isSelect = false
        }
        classifyAdapter.notifyDataSetChanged()

        tagAdapter.data.forEach {
            it.isSelect = false
        }
        tagAdapter.notifyDataSetChanged()
    }


    /**
     * The item flags are not reverted here, so unconfirmed toggles stay on screen until
     * resetSelected is called.
     */
    private fun onCancelClick(v: View) {
        resultListener?.let {
            it(0, sourceID, taskID, clueTypeID, tagID)
        }
    }


    /**
     * Example: if source items with values 3 and 5 are selected, the builder holds "3,5," and
     * dropping the last character gives "3,5"; with none selected the field becomes "-1". Each
     * `values as Int` cast throws ClassCastException if an item's value is not an Int.
     */
    private fun onConfirmClick(v: View) {
        val sources = StringBuilder()
        sourceAdapter.data.forEach {
            if (it.isSelect) {
                sources.append(it.values as Int).append(",")
            }
        }
        // A non-empty builder always ends with a comma here, so deleting the last character is all
        // that is needed to trim it.
        sourceID = if (sources.isNotEmpty()) {
            sources.deleteCharAt(sources.length - 1).toString()
        } else {
            "-1"
        }

        val task = StringBuilder()
        taskAdapter.data.forEach {
            if (it.isSelect) {
                task.append(it.values as Int).append(",")
            }
        }
        taskID = if (task.isNotEmpty()) {
            task.deleteCharAt(task.length - 1).toString()
        } else {
            "-1"
        }

        val classify = StringBuilder()
        classifyAdapter.data.forEach {
            if (it.isSelect) {
                classify.append(it.values as Int).append(",")
            }
        }
        clueTypeID = if (classify.isNotEmpty()) {
            classify.deleteCharAt(classify.length - 1).toString()
        } else {
            "-1"
        }

        val tag = StringBuilder()
        tagAdapter.data.forEach {
            if (it.isSelect) {
                tag.append(it.values as Int).append(",")
            }
        }
        tagID = if (tag.isNotEmpty()) {
            tag.deleteCharAt(tag.length - 1).toString()
        } else {
            "-1"
        }

        resultListener?.let {
            it(1, sourceID, taskID, clueTypeID, tagID)
        }
    }

    /**
     * The tag adapter is left empty here; its items come only from setTagList.
     */
    private fun initData() {
        sourceAdapter.setList(ClueFilterOptions.ClueLogTypes.getSourceOptions())
        taskAdapter.setList(ClueFilterOptions.ClueLogTypes.getTaskOptions())
        classifyAdapter.setList(ClueFilterOptions.ClueLogTypes.getClassifyOptions())
    }

    /**
     * Replaces any previous listener; only one is kept.
     */
    fun setOnResultListener(listener: (status: Int, sourceID: String, taskID: String, typeID: String, tagID: String) -> Unit) {
        resultListener = listener
    }

    // 重新选中以选择的选项
    fun resetSelected() {
        // For each item the flag is cleared first, then set if the item's value as text equals any
        // of the stored IDs. The `return@forEach` only leaves the inner lambda for the current id,
        // so it acts like continue and the remaining ids are still compared. Example: sourceID
        // "1,7,8" selects exactly the items whose values are 1, 7 and 8.
        val selectSource = sourceID.split(",")
        sourceAdapter.data.forEach {
            it.isSelect = false
            selectSource.forEach { id ->
                if ((it.values as Int).toString() == id) {
                    it.isSelect = true
                    return@forEach
                }
            }
        }
        sourceAdapter.notifyDataSetChanged()

        // Task was confirmed with at most one selection, so normally a single id is matched here.
        val selectTask = taskID.split(",")
        taskAdapter.data.forEach {
            it.isSelect = false
            selectTask.forEach { id ->
                if ((it.values as Int).toString() == id) {
                    it.isSelect = true
                    return@forEach
                }
            }
        }
        taskAdapter.notifyDataSetChanged()

        val selectType = clueTypeID.split(",")
        classifyAdapter.data.forEach {
            it.isSelect = false
            selectType.forEach { id ->
                if ((it.values as Int).toString() == id) {
                    it.isSelect = true
                    return@forEach
                }
            }
        }
        classifyAdapter.notifyDataSetChanged()

        // If tags were set after the last confirm, only the new items whose values appear in tagID
        // are selected.
        val selectTag = tagID.split(",")
        tagAdapter.data.forEach {
            it.isSelect = false
            selectTag.forEach { id ->
                if ((it.values as Int).toString() == id) {
                    it.isSelect = true
                    return@forEach
                }
            }
        }
        tagAdapter.notifyDataSetChanged()
    }

    /**
     * Each tag becomes an Options of its text and value; confirm and resetSelected cast that value
     * to Int. Setting the list replaces the previous items, so call resetSelected afterwards to
     * show the stored tag selection again.
     */
    fun setTagList(list: MutableList<CustomerClueFilter.Tag>) {
        val options = mutableListOf<Options>()
        list.forEach {
            options.add(Options(it.text, it.value))
        }
        tagAdapter.setList(options)
    }
}
