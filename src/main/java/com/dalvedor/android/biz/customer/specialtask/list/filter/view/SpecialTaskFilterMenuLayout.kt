/*
 * Builds a horizontal drop-down filter menu for special tasks. A RecyclerView shows either the
 * type list or the status list, chosen by menuMode. setupWithTab should be called first to attach
 * the drop-down, the tab layout and the listener; until then those calls are skipped through safe
 * calls and only local state changes. The show methods pick a mode, size the list and open the
 * drop-down. A tap stores the item's value in the matching field, retitles that tab and reports
 * both current selections; reset restores the defaults and reports them as well.
 */
package com.dalvedor.android.biz.customer.specialtask.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.specialtask.data.SpecialTaskData
import com.dalvedor.android.biz.customer.specialtask.list.filter.adapter.SpecialTaskFilterAdapter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options
import kotlinx.android.synthetic.main.biz_customer_layout_special_task_filter_menu.view.*

class SpecialTaskFilterMenuLayout : LinearLayout {
    // Created in initView, and initEvent registers its click listener, so the constructor must
    // call initView before initEvent.
    private lateinit var mAdMenuFilter: SpecialTaskFilterAdapter

    private var mDropDownMenuView: DropDownMenuView? = null
    private var mTabLayoutView: SpecialTaskFilterTabLayout? = null

    // Always receives both selections together, so the caller can rebuild the full query from one
    // callback.
    private var mListener: ((type: Int, statusId: Int) -> Unit)? = null

    // 0 is the "no type filter" value that reset restores.
    private var selectedType: Int = 0
    // Both lists come from the shared SpecialTaskData singleton, and reset writes their isSelect
    // flags in place, so selection marks persist between menu openings.
    private val typeList = SpecialTaskData.INSTANCE.allTypeList

    private val statusList = SpecialTaskData.INSTANCE.statusList
    // Decides which field a tap writes, and doubles as the tab id passed to setTabTitle.
    private var menuMode = TAB_STATUS
    // -1 is the "no status filter" value that reset restores.
    private var selectedStatusId = -1

    companion object {
        /**
         * 类型
         */
        private const val TAB_TYPE = 17

        /**
         * 状态
         */
        private const val TAB_STATUS = 18
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = LinearLayout.HORIZONTAL
        // Inflation must come before initView, because mRvMenu is looked up from the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_special_task_filter_menu, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        mRvMenu.layoutManager = LinearLayoutManager(mRvMenu.context)
        mAdMenuFilter = SpecialTaskFilterAdapter()
        mRvMenu.adapter = mAdMenuFilter
    }

    private fun initEvent() {
        mAdMenuFilter.setOnItemClickListener { _, _, position ->

            val bean = mAdMenuFilter.getItem(position)

            // TAB_TYPE 类型
            // TAB_STATUS 状态
            when (menuMode) {
                TAB_TYPE -> {
                    // Assumes the option's values is an Int; any other type throws
                    // ClassCastException.
                    selectedType = bean.values as Int
                    updateTabTitle(bean.title)
                }
                TAB_STATUS -> {
                    selectedStatusId = bean.values as Int
                    updateTabTitle(bean.title)
                }
            }

            // Marks only the items equal to the tapped one, clearing any previous mark in the list
            // now shown.
            for (item in mAdMenuFilter.data) {
                item.isSelect = item == bean
            }
            mAdMenuFilter.notifyDataSetChanged()
        }
    }

    private fun initData() {
    }

    // 根据列表数量，设置菜单布局
    private fun setMenuLayoutParams(size: Int) {
        val layoutParams = mRvMenu.layoutParams
        // Example: 8 options give a fixed 276dp height with scrolling; 6 or fewer wrap their
        // content.
        if (size > 6) {
            layoutParams.height = DensityUtils.dpToPx(context, 276f)
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        mRvMenu.layoutParams = layoutParams
    }

    fun setupWithTab(dropDownMenuView: DropDownMenuView, tabLayout: SpecialTaskFilterTabLayout, listener: (type: Int, statusId: Int) -> Unit) {
        mDropDownMenuView = dropDownMenuView
        mTabLayoutView = tabLayout
        mListener = listener
    }

    /**
     * 重置搜索条件
     */
    fun reset() {
        selectedType = 0
        selectedStatusId = -1
        // Titles are set from fixed text rather than from list entries.
        mTabLayoutView?.setTabTitle(TAB_TYPE, "类型不限")
        mTabLayoutView?.setTabTitle(TAB_STATUS, "状态不限")

        // Marks the entry whose value equals the default; if no entry has value 0 (or -1 for
        // status), none is marked.
        typeList.forEach {
            it.isSelect = it.values == selectedType
        }

        statusList.forEach {
            it.isSelect = it.values == selectedStatusId
        }
        // The listener is notified on reset too, so resetting reloads results just as a tap does.
        mListener?.invoke(selectedType, selectedStatusId)
    }

    /**
     * 进入类型菜单
     */
    fun showTypeMenu() {
        menuMode = TAB_TYPE
        setMenuLayoutParams(typeList.size)
        // The list is sized before it is loaded and shown, so the drop-down opens at its final
        // height.
        mAdMenuFilter.setList(typeList)
        mDropDownMenuView?.showMenu()
    }

    /**
     * 进入状态菜单
     */
    fun showStatusMenu() {
        menuMode = TAB_STATUS
        setMenuLayoutParams(statusList.size)
        mAdMenuFilter.setList(statusList)
        mDropDownMenuView?.showMenu()
    }

    /**
     * 关闭DropDownMenuView，并更改顶部TypeTabView名字
     */
    private fun updateTabTitle(title: String) {
        // 更新TabLayout显示
        mTabLayoutView?.setTabTitle(menuMode, title)
        // Runs before the listener, so the drop-down reacts to the tap before the caller starts
        // its query.
        mDropDownMenuView?.itemClick()
        mListener?.invoke(selectedType, selectedStatusId)
    }
}
