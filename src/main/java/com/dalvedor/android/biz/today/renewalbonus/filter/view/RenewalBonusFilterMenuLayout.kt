/*
 * Builds a two-column drop-down filter for the renewal bonus list: mode 17 shows teams on the left
 * and the chosen team's employees on the right, while mode 18 shows only status options on the
 * left. setData turns an ExpressFilter into team Options whose tag carries that team's employee
 * Options, and it preselects the default team and employee. setupWithTab attaches the popup, the
 * tab bar and the callback. The show methods fill the adapters and open the popup. Item clicks
 * update the selected team, employee and status IDs and report them through the callback, and
 * reset restores the defaults from setData.
 */
package com.dalvedor.android.biz.today.renewalbonus.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.renewalbonus.filter.adapter.RenewalBonusFilterAdapter
import com.dalvedor.android.biz.today.renewalbonus.filter2.RenewalBonusStatusFilter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * 筛选
 */
class RenewalBonusFilterMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(
        context, attrs, defStyleAttr) {
    /**
     * Both adapters are created in initView, so initEvent and every later method depend on it
     * having run.
     */
    private lateinit var leftMenuAdapter: RenewalBonusFilterAdapter
    private lateinit var rightMenuAdapter: RenewalBonusFilterAdapter
    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayout: RenewalBonusFilterTabLayout? = null
    /**
     * Receives (selectedTeamId, selectedEmployeeId, selectedStatusId) after each final pick and
     * after reset; it stays null until setupWithTab, and then nothing is reported.
     */
    private var listener: ((Int, Int, Int) -> Unit)? = null

    /**
     *  Teams
     */
    private val teamOptions = mutableListOf<Options>()

    /**
     * Employees
     */
    private val employeeOptions = mutableListOf<Options>()

    /**
     * 续费奖金类型
     */
    private val statusOptions = RenewalBonusStatusFilter.INSTANCE.renewalBonusStatusList

    /**
     * 当前菜单类型：17 员工，18 状态
     */
    private var menuType = 17

    /**
     * 选择的团队ID
     */
    private var selectedTeamId = -1

    /**
     * 选择的员工ID
     */
    private var selectedEmployeeId = -1

    /**
     * 选择的状态ID，-100 表示不限
     */
    private var selectedStatusId = -100

    /**
     * Team ID taken from setData; reset returns selectedTeamId to it.
     */
    private var defaultTeamId = -1

    private var defaultEmployeeId = -1

    /**
     * Inflation must come first so findViewById in initView finds both lists, and initView must
     * precede initEvent because the click listeners go on its adapters.
     */
    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_renewal_bonus_filter_menu, this)
        initView()
        initEvent()
        initData()

    }

    private fun initView() {
        val mRvLeftMenu = findViewById<RecyclerView>(R.id.mRvLeftMenu)
        mRvLeftMenu.layoutManager = LinearLayoutManager(mRvLeftMenu.context)
        leftMenuAdapter = RenewalBonusFilterAdapter()
        mRvLeftMenu.adapter = leftMenuAdapter

        val mRvRightMenu = findViewById<RecyclerView>(R.id.mRvRightMenu)
        mRvRightMenu.layoutManager = LinearLayoutManager(mRvRightMenu.context)
        rightMenuAdapter = RenewalBonusFilterAdapter()
        mRvRightMenu.adapter = rightMenuAdapter
    }

    private fun initEvent() {
        // In mode 17 a team click only loads that team's employees into the right list; no ID
        // changes and no callback fires until an employee is chosen.
        leftMenuAdapter.setOnItemClickListener { _, _, position ->
            val options = leftMenuAdapter.getItem(position) as Options
            if (menuType == 17) {
                setEmployeeData(options.tag)
            } else if (menuType == 18) {
                // Status Options keep the status ID in values, and picking one reports at once and
                // closes the popup.
                selectedStatusId = options.values as Int
                updateTitle(options.title)
            }
            // Marks only rows equal to the clicked Options as selected and clears the rest.
            leftMenuAdapter.data.forEach {
                it.isSelect = it == options
            }
            leftMenuAdapter.notifyDataSetChanged()
        }
        rightMenuAdapter.setOnItemClickListener { _, _, position ->
            val options = rightMenuAdapter.getItem(position) as Options
            // Employee Options carry the team ID in tag and the user ID in values, so one click
            // sets both; the prepended "员工不限" row gives the team ID with employee -1.
            selectedTeamId = options.tag as Int
            selectedEmployeeId = options.values as Int
            updateTitle(options.title)
            rightMenuAdapter.data.forEach {
                it.isSelect = it == options
            }
            rightMenuAdapter.notifyDataSetChanged()
        }
    }

    private fun initData() {

    }

    fun setData(data: ExpressFilter) {
        defaultTeamId = data.teamID
        defaultEmployeeId = data.dalvedorUserID
        // Each team becomes Options(team name, team ID, its employee list as tag, selected if it
        // is the default team); employees get the team ID as their tag.
        data.expressTeamList.forEach { team ->
            val employees = mutableListOf<Options>()
            team.dalvedorUserList.forEach { user ->
                employees.add(Options(user.dalvedorUserName, user.dalvedorUserID, team.teamID, user.dalvedorUserID == defaultEmployeeId))
            }
            teamOptions.add(Options(team.teamName, team.teamID, employees, team.teamID == defaultTeamId))
        }
        // Loads the default team's employees so the right list is ready before the first
        // showBusinessMenu.
        for (it in teamOptions) {
            //默认选中当前用户的团队及员工依赖
            if (it.values == defaultTeamId) {
                setEmployeeData(it.tag)
                break
            }
        }
    }

    private fun setEmployeeData(tag: Any?) {
        employeeOptions.clear()
        if (tag != null) {
            try {
                // The tag is a team's employee list; if the cast or deserialization throws, the
                // exception is printed and the right list is shown empty.
                val result = SerializableUtils.deserialize<List<Options>>(tag as java.io.Serializable)
                // The "all employees" row is added only for two or more employees: a team of three
                // yields four rows, and a team of one yields one row.
                if (result.size > 1) {
                    employeeOptions.add(Options("员工不限", -1, result[0].tag, false))
                }
                employeeOptions.addAll(result)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        setMenuLayoutParams(false, employeeOptions.size)
        rightMenuAdapter.setNewData(employeeOptions)
        // Returns to the top, since the list may have been scrolled while it showed another team.
        findViewById<RecyclerView>(R.id.mRvRightMenu).scrollToPosition(0)
    }

    /**
     * 设置menu的高度，超过6条时使用固定高度
     */
    private fun setMenuLayoutParams(isLeftMenu: Boolean, size: Int) {
        val menu = if (isLeftMenu) findViewById<RecyclerView>(R.id.mRvLeftMenu) else findViewById(R.id.mRvRightMenu)
        val menuParams = menu.layoutParams
        // Example: 10 rows get a fixed 276dp height and scroll inside it; 6 rows wrap their
        // content.
        if (size > 6) {
            menuParams.height = DensityUtils.dpToPx(context, 276F)
        } else {
            menuParams.height = LayoutParams.WRAP_CONTENT
        }
        if (isLeftMenu) {
            findViewById<RecyclerView>(R.id.mRvLeftMenu).layoutParams
        } else {
            findViewById<RecyclerView>(R.id.mRvRightMenu).layoutParams = menuParams
        }
    }

    private fun updateTitle(title: String) {
        // menuType doubles as the tab ID, so the title goes to the tab whose menu is open.
        tabLayout?.setTabTitle(menuType, title)
        dropDownMenuView?.dismiss()
        listener?.invoke(selectedTeamId, selectedEmployeeId, selectedStatusId)
    }

    fun setupWithTab(dropDownMenuView: DropDownMenuView, tabLayout: RenewalBonusFilterTabLayout, listener: (Int, Int, Int) -> Unit) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayout = tabLayout
        this.listener = listener
    }

    fun reset() {
        // Only the selection flags on the lists change here; the adapters show them once a show
        // method passes the lists in again.
        selectedTeamId = defaultTeamId
        selectedEmployeeId = defaultEmployeeId
        selectedStatusId = -100
        tabLayout?.setTabTitle(17, "员工不限")
        tabLayout?.setTabTitle(18, "状态不限")

        teamOptions.forEach {
            it.isSelect = it.values == selectedTeamId
        }

        // employeeOptions holds whichever team was loaded last, so the tab shows a name only when
        // the default employee is in that list; otherwise it keeps "员工不限".
        employeeOptions.forEach {
            it.isSelect = it.values == selectedEmployeeId
            if (it.values == selectedEmployeeId)
                tabLayout?.setTabTitle(17, it.title)
        }

        statusOptions.forEach {
            it.isSelect = it.values == selectedStatusId
        }
        listener?.invoke(selectedTeamId, selectedEmployeeId, selectedStatusId)
    }

    fun showBusinessMenu() {
        menuType = 17
        setMenuLayoutParams(true, teamOptions.size)
        leftMenuAdapter.setNewData(teamOptions)

        // selectedEmployeeId starts at -1, so this refill is skipped only when the ID is 0.
        if (selectedEmployeeId != 0)
            rightMenuAdapter.setNewData(employeeOptions)
        // Mode 17 needs both columns, and showEmployeeMenu hides the right one, so it is made
        // visible again here.
        findViewById<RecyclerView>(R.id.mRvRightMenu).visibility = View.VISIBLE

        dropDownMenuView?.showMenu()
    }

    fun showEmployeeMenu() {
        menuType = 18
        setMenuLayoutParams(true, statusOptions.size)
        leftMenuAdapter.setNewData(statusOptions)
        // Status mode uses only the left column.
        findViewById<RecyclerView>(R.id.mRvRightMenu).visibility = View.GONE

        dropDownMenuView?.showMenu()
    }

    fun release() {

    }

}
