/*
 * Two-pane drop-down filter for go-out filings that picks either a team and then an employee, or a
 * state. setData builds team options from an ExpressFilter, each carrying its employee options,
 * and fills the right list for the default team. setupWithTab must be called to connect the
 * drop-down, the tab titles and the change listener. The two show methods switch the shared left
 * list between teams and states and set type, which the click handler reads. Each final choice
 * updates a tab title, closes the drop-down and sends the organization, employee and state IDs to
 * the listener.
 */
package com.dalvedor.android.biz.today.goout.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.goout.filter.GoOutFilingStatusFilter
import com.dalvedor.android.biz.today.goout.list.filter.adapter.GoOutFilingFilterAdapter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options
import kotlinx.android.synthetic.main.biz_today_layout_go_out_filing_filter_menu.view.*

/**
 * 外出申请筛选
 */
class GoOutFilingFilterMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Stored in type and passed to setTabTitle as the tab key, so each mode updates its own tab.
    private val TYPE_EMPLOYEE = 17
    private val TYPE_BUSINESS = 18

    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayout: GoOutFilingFilterTabLayout? = null
    // Receives the organization ID, employee ID and state ID, in that order.
    private var listener: ((Int, Int, Int) -> Unit)? = null

    // 员工分组数据
    private val teamList = mutableListOf<Options>()

    // 人员列表
    private val employeeList = mutableListOf<Options>()
    // 状态列表
    private val stateList = GoOutFilingStatusFilter.getFilingTypeOptions()

    private var type = TYPE_EMPLOYEE

    private var selectedOrganizationID = -1
    private var employeeID = -1
    private var stateID = -1

    // Defaults taken from setData; reset restores the selection to these, not to -1.
    private var organizationIDDefault = -1
    private var employeeIDDefault = -1

    private lateinit var leftMenuAdapter: GoOutFilingFilterAdapter
    private lateinit var rightMenuAdapter: GoOutFilingFilterAdapter

    // initView must run before initEvent, because initEvent adds listeners to the adapters that
    // initView creates.
    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_go_out_filing_filter_menu, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        mRvLeftMenu.layoutManager = LinearLayoutManager(mRvLeftMenu.context)
        leftMenuAdapter = GoOutFilingFilterAdapter()
        mRvLeftMenu.adapter = leftMenuAdapter

        mRvRightMenu.layoutManager = LinearLayoutManager(mRvRightMenu.context)
        rightMenuAdapter = GoOutFilingFilterAdapter()
        mRvRightMenu.adapter = rightMenuAdapter
    }

    private fun initEvent() {
        leftMenuAdapter.setOnItemClickListener { adapter, view, position ->
            val options = leftMenuAdapter.getItem(position) as Options
            // In employee mode a click only fills the right list with that team's employees and
            // reports nothing. In business mode it stores the state and reports at once.
            when(type) {
                TYPE_EMPLOYEE -> {
                    setEmployeeData(options.tag)
                }
                TYPE_BUSINESS -> {
                    stateID = options.values as Int
                    notifyTitleChanged(options.title)
                }
            }
            // Single choice: only the clicked item keeps isSelect set to true.
            leftMenuAdapter.data.forEach {
                it.isSelect = it == options
            }
            leftMenuAdapter.notifyDataSetChanged()
        }

        rightMenuAdapter.setOnItemClickListener { adapter, view, position ->
            val options = rightMenuAdapter.getItem(position) as Options
            // Employee options keep the team ID in tag and the user ID in values, so one click
            // sets both IDs. The leading -1 option reports the team with employee -1.
            selectedOrganizationID = options.tag as Int
            employeeID = options.values as Int
            notifyTitleChanged(options.title)
            rightMenuAdapter.data.forEach {
                it.isSelect = it == options
            }
            rightMenuAdapter.notifyDataSetChanged()
        }
    }

    private fun initData() {

    }

    /**
     * 设置数据
     */
    fun setData(data: ExpressFilter) {
        // Team options hold teamID in values and their employee options in tag. A team or user is
        // marked selected when its ID equals the default.
        organizationIDDefault = data.teamID
        employeeIDDefault = data.dalvedorUserID

        data.expressTeamList.forEach { team ->
            val ls = mutableListOf<Options>()
            team.dalvedorUserList.forEach { user ->
                ls.add(Options(user.dalvedorUserName, user.dalvedorUserID, team.teamID, (user.dalvedorUserID == employeeIDDefault)))
            }
            teamList.add(Options(team.teamName, team.teamID, ls, (team.teamID == organizationIDDefault)))
        }

        // Only the first team matching the default fills the right list. With no match, the right
        // list is left unchanged.
        for (it in teamList) {
            if (it.values == organizationIDDefault) {
                setEmployeeData(it.tag)
                break
            }
        }
    }

    private fun setEmployeeData(tag: Any?) {
        employeeList.clear()
        if (tag != null) {
            try {
                // If the cast throws, the error is printed and employeeList stays empty.
                val list = SerializableUtils.cast<Any>(tag as java.io.Serializable) as MutableList<Options>
                // The -1 option is added only when a team has two or more users: 3 users give 4
                // rows and 1 user gives 1 row. Its tag, the team ID, comes from the first user.
                if (list.size > 1) {
                    employeeList.add(Options("员工不限", -1, list[0].tag, false))
                }
                employeeList.addAll(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        setMenuLayoutParams(false, employeeList.size)

        rightMenuAdapter.setList(employeeList)
        mRvRightMenu.scrollToPosition(0)
    }

    private fun setMenuLayoutParams(isLeftMenu: Boolean, size: Int) {
        val params = if (isLeftMenu) mRvLeftMenu.layoutParams else mRvRightMenu.layoutParams
        // More than 6 rows gives a fixed 276 dp height. For example, 7 rows gives 276 dp, while 6
        // rows wraps its content.
        if (size > 6) {
            params.height = DensityUtils.dpToPx(context, 276f)
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        if (isLeftMenu) {
            mRvLeftMenu.layoutParams = params
        } else {
            mRvRightMenu.layoutParams = params
        }
    }

    // The title goes to the tab of the current type, which a show method sets.
    private fun notifyTitleChanged(text: String) {
        tabLayout?.setTabTitle(type, text)
        dropDownMenuView?.dismiss()
        // Sends all three IDs, including values chosen earlier in the other mode.
        listener?.invoke(selectedOrganizationID, employeeID, stateID)
    }

    /**
     * 绑定tab
     * @param dropDownMenuView DropDownMenuView
     * @param tabLayout GoOutFilingFilterTabLayout
     */
    fun setupWithTab(dropDownMenuView: DropDownMenuView, tabLayout: GoOutFilingFilterTabLayout, listener: (organizationID: Int, employeeID: Int, stateID: Int) -> Unit) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayout = tabLayout
        this.listener = listener
    }

    /**
     * 重置
     */
    fun reset() {
        // The state has no default and goes back to -1.
        selectedOrganizationID = organizationIDDefault
        employeeID = employeeIDDefault
        stateID = -1
        tabLayout?.setTabTitle(TYPE_EMPLOYEE, "员工不限")
        tabLayout?.setTabTitle(TYPE_BUSINESS, "状态不限")
        teamList.forEach {
            it.isSelect = (it.values == selectedOrganizationID)
        }
        // If an employee matches the restored ID, its title replaces the tab title set just above.
        employeeList.forEach {
            it.isSelect = (it.values == employeeID)
            if (it.values == employeeID) {
                tabLayout?.setTabTitle(TYPE_EMPLOYEE, it.title)
            }
        }
        stateList.forEach {
            it.isSelect = (it.values == stateID)
        }
        // Sends the restored IDs without closing the drop-down.
        listener?.invoke(selectedOrganizationID, employeeID, stateID)
    }

    /**
     * 显示员工
     */
    fun showEmployeeMenu() {
        type = TYPE_EMPLOYEE
        setMenuLayoutParams(true, teamList.size)
        leftMenuAdapter.setList(teamList)
        if (employeeID != 0) {
            rightMenuAdapter.setList(employeeList)
        }
        mRvRightMenu.visibility = View.VISIBLE
        dropDownMenuView?.show()
    }

    /**
     * 显示业务
     */
    fun showBusinessMenu() {
        // States have no second level, so the right list is hidden.
        type = TYPE_BUSINESS
        setMenuLayoutParams(true, stateList.size)
        leftMenuAdapter.setList(stateList)
        mRvRightMenu.visibility = View.GONE
        dropDownMenuView?.show()
    }

}
