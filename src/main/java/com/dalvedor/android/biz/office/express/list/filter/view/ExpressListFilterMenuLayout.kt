/*
 * Drives a drop-down filter panel for an express list with three filters: status, sender grouped
 * by team, and goods type. setData builds the team, sender and goods option lists, and
 * setupWithTab supplies the drop-down, the tab strip and a callback. Each show method sets
 * menuType and loads the matching list into the left RecyclerView. Clicks are routed by menuType;
 * they update the tab title, close the drop-down and report the four selected values. The right
 * RecyclerView holds one team's senders; the sender menu shows it and the other two menus hide it.
 */
package com.dalvedor.android.biz.office.express.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilterData
import com.dalvedor.android.biz.office.express.list.filter.adapter.ExpressListMenuFilterAdapter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options
import kotlinx.android.synthetic.main.biz_office_layout_express_list_filter_menu.view.*

class ExpressListFilterMenuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayout: ExpressListFilterTabLayout? = null
    private lateinit var leftMenuFilterAdapter: ExpressListMenuFilterAdapter
    private lateinit var rightMenuFilterAdapter: ExpressListMenuFilterAdapter
    // Receives status, team ID, sender ID and goods ID, in that order, after each pick and on
    // reset.
    private var listener: ((Int, Int, Int, Int) -> Unit)? = null

    private lateinit var statusList: List<Options>
    private var selectedStatus = 0

    private var selectedGoodsID = 0
    private val teamList = mutableListOf<Options>()
    private val senderList = mutableListOf<Options>()
    private val goodsList = mutableListOf<Options>()

    //17为状态 18为寄件人 19为物品
    private var menuType = 17

    // Stays -1 until setData's defaults are restored by reset or a sender is clicked; the "寄件人不限"
    // entry also carries -1 as its sender ID.
    private var selectedTeamID = -1
    private var selectedSenderID = -1

    // Default team and sender taken from setData; reset restores the selection to these.
    private var defaultTeamID = -1
    private var defaultSenderID = -1


    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context)
            .inflate(R.layout.biz_office_layout_express_list_filter_menu, this)

        initView()
        initEvent()
        // initEvent uses the lateinit adapters created by initView, so initView must run first.
        initData()
    }

    private fun initView() {
        mRvLeftMenu.layoutManager = LinearLayoutManager(mRvLeftMenu.context)
        leftMenuFilterAdapter = ExpressListMenuFilterAdapter()
        mRvLeftMenu.adapter = leftMenuFilterAdapter

        mRvRightMenu.layoutManager = LinearLayoutManager(mRvRightMenu.context)
        rightMenuFilterAdapter = ExpressListMenuFilterAdapter()
        mRvRightMenu.adapter = rightMenuFilterAdapter
    }

    private fun initEvent() {
        // The left list serves whichever menu was opened last, so menuType decides what the
        // clicked option means.
        leftMenuFilterAdapter.setOnItemClickListener(OnItemClickListener { _, _, position: Int ->
            val item = leftMenuFilterAdapter.getItem(position) as Options
            when (menuType) {
                17 -> {  // 状态
                    selectedStatus = item.values as Int
                    updateTabTitle(item.title)
                }
                18 -> {  // 寄件人
                    // Picking a team only fills the right list with its senders; no team ID is
                    // stored and the callback waits for a sender click.
                    setSenderData(item.tag)
                }
                19 -> {   // 物品
                    selectedGoodsID = item.values as Int
                    updateTabTitle(item.title)
                }
            }
            // Marks only the clicked option as selected, so the list behaves as single choice.
            leftMenuFilterAdapter.data.forEach {
                it.setSelect(it == item)
            }
            leftMenuFilterAdapter.notifyDataSetChanged()
        })

        rightMenuFilterAdapter.setOnItemClickListener(OnItemClickListener { _, _, position: Int ->
            val item = rightMenuFilterAdapter.getItem(position) as Options
            // Sender options carry the team ID in tag and the sender ID in values, as built in
            // setData, so one click sets both.
            selectedTeamID = item.tag as Int
            selectedSenderID = item.values as Int
            updateTabTitle(item.title)

            rightMenuFilterAdapter.data.forEach {
                it.setSelect(it == item)
            }
            rightMenuFilterAdapter.notifyDataSetChanged()
        })
    }

    private fun initData() {
        statusList = ExpressFilterData.instance.getStatusList().toList()
    }

    fun setData(data: ExpressFilter) {
        defaultTeamID = data.teamID
        defaultSenderID = data.dalvedorUserID

        // Each team option keeps its sender options in tag, which setSenderData reads when that
        // team is clicked; options matching the default team or sender start selected.
        data.expressTeamList.forEach { team ->
            val dalvedorUserList = mutableListOf<Options>()
            team.dalvedorUserList.forEach { sender ->
                dalvedorUserList.add(
                    Options(
                        sender.dalvedorUserName,
                        sender.dalvedorUserID,
                        team.teamID,
                        sender.dalvedorUserID == defaultSenderID
                    )
                )
            }
            teamList.add(
                Options(
                    team.teamName,
                    team.teamID,
                    dalvedorUserList,
                    team.teamID == defaultTeamID
                )
            )
        }

        // Preloads the right list with the default team's senders, so the sender menu opens with
        // them.
        for (option in teamList) {
            if (option.values == defaultTeamID) {
                setSenderData(option.tag)
                break
            }
        }

        // 物品列表首项为“物品不限”
        goodsList.add(Options("物品不限", 0, true))
        // These follow the fixed first entry with ID 0, so goods ID 0 means no goods filter.
        data.expressGoodsTypeList.forEach {
            goodsList.add(Options(it.name, it.expressGoodsTypeID))
        }
    }

    // 设置寄件人列表
    @Suppress("UNCHECKED_CAST")
    private fun setSenderData(senderListStr: Any?) {
        senderList.clear()
        if (senderListStr != null) {
            try {
                // A failed copy or cast is only logged, leaving the sender list empty.
                val list = SerializableUtils.deepCopy(senderListStr) as MutableList<Options>
                // For example, three senders give four entries, the first being "寄件人不限" with ID -1
                // and the first sender's team ID; a team with one sender gets no such entry.
                if (list.size > 1)
                    senderList.add(Options("寄件人不限", -1, list[0].tag, false))
                senderList.addAll(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Runs before setList so the right list's height matches the new entry count.
        setMenuLayoutParams(false, senderList.size)
        rightMenuFilterAdapter.setList(senderList)
        mRvRightMenu.scrollToPosition(0)
    }

    /**
     * 设置菜单高度
     */
    private fun setMenuLayoutParams(isLeftMenu: Boolean, size: Int) {
        val menu = if (isLeftMenu) mRvLeftMenu else mRvRightMenu
        val params = menu.layoutParams
        // More than six entries, for example seven, fix the list at 276dp so it scrolls; six or
        // fewer wrap their content.
        if (size > 6) {
            params.height = DensityUtils.dpToPx(context, 276F)
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        if (isLeftMenu) {
            mRvLeftMenu.layoutParams
        } else {
            mRvRightMenu.layoutParams = params
        }
    }

    private fun updateTabTitle(title: String) {
        tabLayout?.setTabTitle(menuType, title)
        dropDownMenuView?.dismiss()
        // Reports all four current values, not only the one just changed.
        listener?.invoke(selectedStatus, selectedTeamID, selectedSenderID, selectedGoodsID)
    }

    fun setupWithTab(
        dropDownMenuView: DropDownMenuView,
        tabLayout: ExpressListFilterTabLayout,
        listener: (Int, Int, Int, Int) -> Unit
    ) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayout = tabLayout
        this.listener = listener
    }

    // Restores status and goods to 0 and team and sender to the defaults, re-marks the selection
    // in every list and reports the result once.
    fun reset() {
        selectedStatus = 0
        selectedTeamID = defaultTeamID
        selectedSenderID = defaultSenderID
        selectedGoodsID = 0

        tabLayout?.setTabTitle(17, "状态不限")
        tabLayout?.setTabTitle(18, "寄件人不限")
        tabLayout?.setTabTitle(19, "物品不限")

        statusList.forEach {
            it.setSelect(it.values == selectedStatus)
        }
        teamList.forEach {
            it.setSelect(it.values == selectedTeamID)
        }
        // Replaces the "寄件人不限" title set above with the title of the sender whose ID matches the
        // default, if one matches.
        senderList.forEach {
            it.setSelect(it.values == selectedSenderID)
            if (it.values == selectedSenderID) {
                tabLayout?.setTabTitle(18, it.title)
            }
        }
        goodsList.forEach {
            it.setSelect(it.values == selectedGoodsID)
        }
        listener?.invoke(selectedStatus, selectedTeamID, selectedSenderID, selectedGoodsID)
    }

    /**
     * 状态菜单
     */
    fun showStatusMenu() {
        menuType = 17
        setMenuLayoutParams(true, statusList.size)
        leftMenuFilterAdapter.setList(statusList)
        // The status filter has only one level, so the right list is hidden.
        mRvRightMenu.visibility = View.GONE
        dropDownMenuView?.show()
    }

    /**
     * 寄件人菜单
     */
    fun showSenderMenu() {
        menuType = 18
        setMenuLayoutParams(true, teamList.size)
        leftMenuFilterAdapter.setList(teamList)

        // Re-lists the current senders; selectedSenderID starts at -1, so this runs unless it has
        // been set to 0.
        if (selectedSenderID != 0) {
            rightMenuFilterAdapter.setList(senderList)
        }

        mRvRightMenu.visibility = View.VISIBLE
        dropDownMenuView?.show()
    }

    /**
     * 物品菜单
     */
    fun showGoodsMenu() {
        menuType = 19
        setMenuLayoutParams(true, goodsList.size)
        leftMenuFilterAdapter.setList(goodsList)
        mRvRightMenu.visibility = View.GONE
        dropDownMenuView?.show()
    }
}
