/*
 * A drop-down filter panel with two lists: a left menu and a right menu that appears only for the
 * employee filter. One of the three show methods picks the menu type and fills the left list.
 * Clicks then update the selected IDs, the tab title and the selection marks, and report the IDs.
 * setData builds the team and employee options that the employee menu uses. setupWithTab must run
 * first, because until then the drop-down, tab and listener references are null and every call on
 * them is skipped.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.common.DynamicFilterOptions
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.adapter.DynamicDetailsFilterAdapter
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options

class CustomerDynamicFilterMenuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var mDropDownMenuView: DropDownMenuView? = null
    private var mTabLayoutView: CustomerDynamicFilterTabLayout? = null

    /**
     * Options for menu 17, taken once when the view is built; reset changes their isSelect flags.
     */
    private val businessList = DynamicFilterOptions.instance.customerClassificationList

    /**
     * One Options per team, filled by setData: values holds the team ID, and tag holds that team's
     * employee Options list.
     */
    private val teamList = mutableListOf<Options>()
    /**
     * Rows of the right menu for the team chosen last, rebuilt by setEmployeeData.
     */
    private val employeeList = mutableListOf<Options>()
    private val customerDynamicTypeList = DynamicFilterOptions.instance.customerDynamicTypeList

    /**
     *   当前菜单: 17 业务, 18 员工, 19 动态类型
     */
    private var type = 17
    /**
     * These four IDs are passed to the listener in this fixed order; -1 is the starting value of
     * the last three.
     */
    private var selectedOrganizationID = 1
    private var businessID = -1
    private var employeeID = -1
    private var customerDynamicTypeID = -1

    /**
     * Captured from setData and used to preselect a team and an employee, and again by reset.
     */
    private var organizationIDDefault = -1
    private var employeeIDDefault = -1

    private var mListener: ((organizationID: Int, businessID: Int, employeeID: Int, customerDynamicTypeID: Int) -> Unit)? =
        null
    private lateinit var mAdLeftMenuFilter: DynamicDetailsFilterAdapter
    private lateinit var mAdRightMenuFilter: DynamicDetailsFilterAdapter

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context)
            .inflate(R.layout.biz_customer_layout_dynamic_details_filter_menu, this)
        initView()
        // initEvent must follow initView, since it uses the lateinit adapters that initView
        // creates.
        initEvent()
        initData()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRvLeftMenu).apply {
            layoutManager = LinearLayoutManager(context)
            mAdLeftMenuFilter = DynamicDetailsFilterAdapter()
            adapter = mAdLeftMenuFilter
        }
        findViewById<RecyclerView>(R.id.mRvRightMenu).apply {
            layoutManager = LinearLayoutManager(context)
            mAdRightMenuFilter = DynamicDetailsFilterAdapter()
            adapter = mAdRightMenuFilter
        }
    }

    private fun initEvent() {
        mAdLeftMenuFilter.setOnItemClickListener { adapter, view, position ->
            onLeftMenuItemClick(adapter, view, position)
        }
        mAdRightMenuFilter.setOnItemClickListener { adapter, view, position ->
            onRightMenuItemClick(adapter, view, position)
        }
    }

    private fun onLeftMenuItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val options = mAdLeftMenuFilter.getItem(position)
        when (type) {
            // Business menu: the item's values become the organization ID; a value of 2 disables
            // the tabs, and any other value enables them.
            17 -> {
                selectedOrganizationID = options.values as Int
                if (selectedOrganizationID == 2) {
                    mTabLayoutView?.setTabEnabled(false)
                } else {
                    mTabLayoutView?.setTabEnabled(true)
                }
                result(options.title)
            }
            // Employee menu: a team click only loads that team's employees into the right list; it
            // does not call result, so the drop-down stays open and nothing is reported.
            18 -> {
                setEmployeeData(options.tag)
            }
            19 -> {
                customerDynamicTypeID = options.values as Int
                result(options.title)
            }
        }
        // Marks only the clicked item as selected and clears the rest, then redraws the list.
        mAdLeftMenuFilter.data.forEach {
            it.isSelect = (it == options)
        }
        mAdLeftMenuFilter.notifyDataSetChanged()
    }

    private fun onRightMenuItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val options = mAdRightMenuFilter.getItem(position)
        // Employee rows keep the team ID in tag and the user ID in values, so one click sets both
        // businessID and employeeID.
        businessID = options.tag as Int
        employeeID = options.values as Int
        result(options.title)

        mAdRightMenuFilter.data.forEach {
            it.isSelect = (it == options)
        }
        mAdRightMenuFilter.notifyDataSetChanged()
    }

    fun setData(data: ExpressFilter) {
        organizationIDDefault = data.teamID
        employeeIDDefault = data.dalvedorUserID

        // 设置 团队列表数据
        teamList.clear()
        // Each team's employee list is built inside the loop and stored as that team's tag; a user
        // is preselected when its ID equals the default user ID.
        for (expressTeam in data.expressTeamList) {
            // 设置 员工列表数据
            val employeeList = mutableListOf<Options>()
            for (dalvedorUser in expressTeam.dalvedorUserList) {
                val employee =
                    Options(
                        dalvedorUser.dalvedorUserName,
                        dalvedorUser.dalvedorUserID,
                        expressTeam.teamID,
                        dalvedorUser.dalvedorUserID == employeeIDDefault
                    )
                employeeList.add(employee)
            }
            val business = Options(
                expressTeam.teamName,
                expressTeam.teamID,
                employeeList,
                expressTeam.teamID == organizationIDDefault
            )
            teamList.add(business)
        }
        // Loads the employees of the first team whose ID matches the default, so the right menu is
        // filled before it is first shown.
        for (it in teamList) {
            if (it.values == organizationIDDefault) {
                setEmployeeData(it.tag)
                break
            }
        }

    }

    private fun setEmployeeData(tag: Any?) {
        employeeList.clear()
        tag?.let {
            try {
                // If deserialization or the cast throws, the exception is printed and the list
                // stays empty, so the right menu shows no rows.
                val data = SerializableUtils.deserialize(it) as List<Options>
                // A no-limit row with value -1 and the team ID from the first employee is added
                // only when a team has two or more employees; for example, 3 employees give 4 rows
                // and 1 employee gives 1 row.
                if (data.size > 1) employeeList.add(
                    Options(
                        "员工不限",
                        -1,
                        data[0].tag,
                        false
                    )
                )
                employeeList.addAll(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 重置右边菜单的高度
        setMenuLayoutParams(isLeftMenu = false, size = employeeList.size)
        mAdRightMenuFilter.setList(employeeList)
        // Scrolls the right menu back to its top so that a newly chosen team's list starts at its
        // first row.
        findViewById<RecyclerView>(R.id.mRvRightMenu).scrollToPosition(0)
    }

    /**
     * 设置 菜单 LayoutParams
     */
    private fun setMenuLayoutParams(isLeftMenu: Boolean, size: Int) {
        val rv = if (isLeftMenu) findViewById<RecyclerView>(R.id.mRvLeftMenu)
        else findViewById<RecyclerView>(R.id.mRvRightMenu)
        val layoutParams = rv.layoutParams
        when {
            // More than 6 rows gives a fixed 276dp height, and the list scrolls inside it; for
            // example, 7 rows give 276dp and 6 rows wrap their content.
            size > 6 ->
                layoutParams.height = DensityUtils.dpToPx(context, 276f)
            else ->
                layoutParams.height = LayoutParams.WRAP_CONTENT
        }
        if (isLeftMenu) findViewById<RecyclerView>(R.id.mRvLeftMenu).layoutParams
        else {
            findViewById<RecyclerView>(R.id.mRvRightMenu).layoutParams = layoutParams
        }
    }

    /**
     * Shows the chosen title on the tab of the current menu type, closes the drop-down, and
     * reports all four current IDs.
     */
    private fun result(title: String) {
        mTabLayoutView?.updateTabTitle(type, title)
        mDropDownMenuView?.dismiss()
        mListener?.invoke(selectedOrganizationID, businessID, employeeID, customerDynamicTypeID)
    }

    fun setupWithTab(
        dropDownMenuView: DropDownMenuView, tabLayout: CustomerDynamicFilterTabLayout,
        listener: (organizationID: Int, businessID: Int, employeeID: Int, customerDynamicTypeID: Int) -> Unit
    ) {
        mDropDownMenuView = dropDownMenuView
        mTabLayoutView = tabLayout
        mListener = listener
    }

    /**
     * UI重置
     */
    fun reset() {
        // Restores the starting organization and type, and takes the team and employee from the
        // setData defaults.
        selectedOrganizationID = 1
        businessID = organizationIDDefault
        employeeID = employeeIDDefault
        customerDynamicTypeID = -1

        mTabLayoutView?.updateTabTitle(
            17,
            "我的客户"
        )
        mTabLayoutView?.updateTabTitle(
            18,
            "员工不限"
        )
        mTabLayoutView?.updateTabTitle(
            19,
            "类型不限"
        )

        businessList.forEach {
            it.isSelect = (it.values == selectedOrganizationID)
        }
        teamList.forEach {
            it.isSelect = (it.values == businessID)
        }
        // If the reloaded employee list has a row matching the default employee, that row's name
        // replaces the no-limit title on tab 18.
        employeeList.forEach {
            it.isSelect = (it.values == employeeID)
            if (it.values == employeeID) {
                mTabLayoutView?.updateTabTitle(18, it.title)
            }
        }
        customerDynamicTypeList.forEach {
            it.isSelect = (it.values == customerDynamicTypeID)
        }
        // Reports the reset values without closing the drop-down, and this happens even if no menu
        // is open.
        mListener?.invoke(selectedOrganizationID, businessID, employeeID, customerDynamicTypeID)
    }

    fun showBusinessMenu() {
        // Each show method sets type first, because the click handlers branch on it to decide
        // which ID a left-menu click changes.
        type = 17

        setMenuLayoutParams(isLeftMenu = true, size = businessList.size)
        mAdLeftMenuFilter.setList(businessList)
        // The business and type menus use only the left list, so the right list is hidden here and
        // made visible again by showEmployeeMenu.
        findViewById<RecyclerView>(R.id.mRvRightMenu).visibility = GONE

        mDropDownMenuView?.showMenu()
    }

    fun showEmployeeMenu() {
        type = 18

        setMenuLayoutParams(isLeftMenu = true, size = teamList.size)
        mAdLeftMenuFilter.setList(teamList)
        // Puts the current team's employees back into the right list, since another menu may have
        // been shown in the meantime.
        if (employeeID != 0) mAdRightMenuFilter.setList(
            employeeList
        )
        findViewById<RecyclerView>(R.id.mRvRightMenu).visibility = VISIBLE

        mDropDownMenuView?.showMenu()
    }

    fun showCustomerDynamicTypeMenu() {
        type = 19

        setMenuLayoutParams(isLeftMenu = true, size = customerDynamicTypeList.size)
        mAdLeftMenuFilter.setList(customerDynamicTypeList)
        findViewById<RecyclerView>(R.id.mRvRightMenu).visibility = GONE

        mDropDownMenuView?.showMenu()
    }

    private fun initData() {

    }
}
