/*
 * Shows the options for whichever filter tab was tapped and remembers one chosen value per filter.
 * showMenu swaps that filter's option list into one shared adapter and opens the drop-down. A
 * click then marks the option, stores its value under the current filter, retitles the tab, closes
 * the drop-down and reports all three values. setupFilterTabAndDropDownMenuView must run first:
 * every outside call goes through a nullable reference and is skipped until then.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.office.specialtask.thiz.common.SpecialTaskData
import com.dalvedor.android.biz.office.specialtask.thiz.list.filter.SpecialTaskType
import com.dalvedor.android.biz.office.specialtask.thiz.list.filter.adapter.SpecialTaskFilterAdapter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * The menu of one special task filter (type, design status or task status) in the drop-down; a
 * choice closes it and hands on the three chosen values (-1: any).
 */
class SpecialTaskFilterMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Built once, so each filter reuses the same Options objects, and their isSelect marks survive
     * closing and reopening the menu.
     */
    private val lists = mapOf(
        SpecialTaskType.TYPE_TYPE to SpecialTaskData.INSTANCE.allTypeList,
        SpecialTaskType.DESIGN_STATUS_TYPE to SpecialTaskData.INSTANCE.designStatusList,
        SpecialTaskType.TASK_STATUS_TYPE to SpecialTaskData.INSTANCE.taskStatusList
    )
    /**
     * Every filter starts at -1. For example, picking a design status option whose value is 2
     * leaves the map as type -1, design 2, task -1, and the listener receives (-1, 2, -1).
     */
    private val chosen = mutableMapOf(SpecialTaskType.TYPE_TYPE to -1, SpecialTaskType.DESIGN_STATUS_TYPE to -1, SpecialTaskType.TASK_STATUS_TYPE to -1)
    private val filterAdapter = SpecialTaskFilterAdapter()
    /**
     * Set by showMenu and read by the click handler, so a click stores its value under the filter
     * whose list is showing.
     */
    private var menuType = SpecialTaskType.TYPE_TYPE
    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayout: SpecialTaskFilterTabLayout? = null
    private var listener: ((taskTypeID: Int, designStatus: Int, taskStatus: Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = filterAdapter
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        filterAdapter.setOnItemClickListener { _, _, position ->
            val options: Options = filterAdapter.getItem(position)
            // Clears the other options' marks, so only the clicked option in the shown list stays
            // selected.
            filterAdapter.data.forEach { it.isSelect = it == options }
            chosen[menuType] = options.values as Int
            tabLayout?.setTabTitle(menuType, options.title)
            dropDownMenuView?.dismiss()
            notifyListener()
        }
    }

    fun setupFilterTabAndDropDownMenuView(
        dropDownMenuView: DropDownMenuView,
        tabLayout: SpecialTaskFilterTabLayout,
        listener: (taskTypeID: Int, designStatus: Int, taskStatus: Int) -> Unit
    ) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayout = tabLayout
        this.listener = listener
    }

    /** Shows the menu of the filter type in the drop-down. */
    fun showMenu(type: Int) {
        menuType = type
        // The list is replaced on each call, so the adapter only ever holds one filter's options.
        filterAdapter.setList(lists[type])
        dropDownMenuView?.show()
    }

    /** Applies the filters as they stand (at first: any of each), which loads the list. */
    fun showDropDownMenu() {
        notifyListener()
    }

    private fun notifyListener() {
        listener?.invoke(chosen.getValue(SpecialTaskType.TYPE_TYPE), chosen.getValue(SpecialTaskType.DESIGN_STATUS_TYPE),
            chosen.getValue(SpecialTaskType.TASK_STATUS_TYPE))
    }
}
