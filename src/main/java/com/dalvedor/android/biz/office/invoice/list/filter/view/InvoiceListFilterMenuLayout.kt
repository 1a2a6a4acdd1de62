/*
 * Builds a two-column drop-down filter for an invoice list. setData turns an InvoiceFilter into
 * lists of Options. Each show…Menu call records the menu in menuType, loads the matching list into
 * the left RecyclerView and opens the popup given to setupWithTab. A pick stores the chosen ID,
 * renames the tab, closes the popup and passes all five IDs to the listener; for the salesman menu
 * a left pick on a team only fills the right list with that team's salesmen. setData should run
 * before any menu is shown, because the lists start empty, and reset restores the default IDs and
 * tab titles and reports them.
 */
package com.dalvedor.android.biz.office.invoice.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.invoice.list.filter.InvoiceFilter
import com.dalvedor.android.biz.office.invoice.list.filter.adapter.InvoiceListMenuFilterAdapter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.biz_office_layout_invoice_list_filter_menu.view.*

class InvoiceListFilterMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayout: InvoiceListFilterTabLayout? = null
    private lateinit var leftMenuFilterAdapter: InvoiceListMenuFilterAdapter
    private lateinit var rightMenuFilterAdapter: InvoiceListMenuFilterAdapter
    // Receives the status, team, salesman, drawer and invoice type IDs, in that order, after every
    // completed pick and after reset.
    private var menuListener: ((status: Int, team: Int, salesMan: Int, drawer: Int, invoiceType: Int) -> Unit)? =
        null

    private val statusOptions = mutableListOf<Options>()
    // Team options carry their salesmen as a list in tag, while salesman options carry their team
    // ID in tag.
    private val teamOptions = mutableListOf<Options>()
    private val salesmanOptions = mutableListOf<Options>()
    private val drawerOptions = mutableListOf<Options>()
    private val invoiceTypeOptions = mutableListOf<Options>()

    // 菜单类型：17 状态，18 业务员，19 开票方，20 发票类型
    private var menuType = 17
    // These are the current selections sent to the listener; they start at -1, the same value
    // reset uses for status and drawer.
    private var statusID = -1
    private var teamID = -1
    private var salesmanID = -1
    private var drawerID = -1
    private var invoiceTypeID = -1

    // These are the team and salesman IDs taken from setData, and reset returns to them rather
    // than to -1.
    private var defaultTeamID = -1
    private var defaultSalesmanID = -1
    // The layout must be inflated before initView because mRvLeftMenu and mRvRightMenu come from
    // it, and the adapters must exist before initEvent attaches click listeners.
    init {
        orientation = HORIZONTAL

        LayoutInflater.from(context)
            .inflate(R.layout.biz_office_layout_invoice_list_filter_menu, this)

        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        mRvLeftMenu.layoutManager = LinearLayoutManager(mRvLeftMenu.context)
        leftMenuFilterAdapter = InvoiceListMenuFilterAdapter()
        mRvLeftMenu.adapter = leftMenuFilterAdapter

        mRvRightMenu.layoutManager = LinearLayoutManager(mRvRightMenu.context)
        rightMenuFilterAdapter = InvoiceListMenuFilterAdapter()
        mRvRightMenu.adapter = rightMenuFilterAdapter
    }

    private fun initEvent() {
        leftMenuFilterAdapter.setOnItemClickListener { adapter, view, position ->
            val options = leftMenuFilterAdapter.getItem(position) as Options
            // The branch is chosen by the menu last opened through a show call.
            when (menuType) {
                17 -> {
                    statusID = options.values as Int
                    updateTabTitle(options.title)
                }
                // A team pick only swaps the right list to that team's salesmen, so there is no
                // tab rename, no dismissal and no listener call until a salesman is picked on the
                // right.
                18 -> {
                    setSalesmanData(options.tag)
                }
                19 -> {
                    drawerID = options.values as Int
                    updateTabTitle(options.title)
                }
                20 -> {
                    invoiceTypeID = options.values as Int
                    updateTabTitle(options.title)
                }
            }
            // 更新选中状态
            leftMenuFilterAdapter.data.forEach {
                it.setSelect(it == options)
            }
            leftMenuFilterAdapter.notifyDataSetChanged()
        }

        rightMenuFilterAdapter.setOnItemClickListener { adapter, view, position ->
            val options = rightMenuFilterAdapter.getItem(position) as Options
            // Salesman options carry their team ID in tag, so one right-side pick sets both teamID
            // and salesmanID.
            teamID = options.tag as Int
            salesmanID = options.values as Int
            updateTabTitle(options.title)

            // 更新选中状态
            rightMenuFilterAdapter.data.forEach {
                it.setSelect(it == options)
            }
            rightMenuFilterAdapter.notifyDataSetChanged()
        }
    }

    // Items are appended to the existing lists and nothing is cleared first. Filter values are
    // parsed with toInt, which throws on non-numeric text.
    fun setData(data:InvoiceFilter){
        defaultTeamID = data.teamID
        defaultSalesmanID = data.dalvedorUserID
        data.statusFilter.forEach {
            statusOptions.add(Options(it.text, it.value.toInt()))
        }
        data.invoiceTeamList.forEach { team ->
            val childArr = mutableListOf<Options>()
            team.dalvedorUserList.forEach {
                childArr.add(
                    Options(
                        it.dalvedorUserName,
                        it.dalvedorUserID,
                        team.teamID,
                        it.dalvedorUserID == defaultSalesmanID
                    )
                )
            }
            // Team and salesman entries start selected when they match the defaults given here.
            teamOptions.add(
                Options(team.teamName, team.teamID, childArr, team.teamID == defaultTeamID)
            )
        }
        // This preloads the right list with the default team's salesmen; if no team matches,
        // setSalesmanData is not called and salesmanOptions stays empty.
        for (option in teamOptions) {
            if (option.values == defaultTeamID) {
                setSalesmanData(option.tag)
                break
            }
        }
        data.drawerFilter.forEach {
            drawerOptions.add(Options(it.text, it.value.toInt()))
        }
        data.typeFilter.forEach {
            invoiceTypeOptions.add(Options(it.text, it.value.toInt()))
        }
    }

    // Rebuilds salesmanOptions from a team option's tag. With more than one salesman, an entry
    // titled "不限" is put first with value -1 and the first salesman's team ID as its tag, so
    // picking it sets teamID and resets salesmanID to -1. For example, a team of 3 gives 4 rows
    // and a team of 1 gives 1 row. A null tag or a failed cast leaves the list empty, but the
    // right list is still refreshed and scrolled to the top.
    private fun setSalesmanData(o: Any?) {
        salesmanOptions.clear()
        o?.let {
            try {
                val teams = SerializableUtils.cast(it as java.io.Serializable) as List<Options>
                if (teams.size > 1) {
                    // 添加"不限"选项
                    salesmanOptions.add(
                        Options("不限", -1, teams[0].tag, false)
                    )
                }
                salesmanOptions.addAll(SerializableUtils.cast(it as java.io.Serializable) as MutableList<Options>)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setMenuLayoutParams(false, salesmanOptions.size)
        rightMenuFilterAdapter.setList(salesmanOptions)
        mRvRightMenu.scrollToPosition(0)
    }

    // A list is capped at 276dp once it holds more than six items; for example, 7 items get a
    // fixed 276dp height and scroll, while 6 or fewer wrap their content.
    private fun setMenuLayoutParams(isLeftMenu: Boolean, size: Int) {
        val view = if (isLeftMenu) mRvLeftMenu else mRvRightMenu
        val params = view.layoutParams
        if (size > 6) {
            params.height = DensityUtils.dpToPx(context, 276f)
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
        // Titles ending in "不限" are mapped to the bare tab name, and any other title is shown as
        // is.
        val tabTitle = when (title) {
            "发票类型不限" -> "发票类型"
            "状态不限" -> "状态"
            "业务员不限" -> "业务员"
            "开票方不限" -> "开票方"
            else -> title
        }
        // The tab to rename is chosen by menuType, so it follows the menu most recently opened.
        tabLayout?.setTabTitle(menuType, tabTitle)
        dropDownMenuView?.dismiss()
        menuListener?.invoke(statusID, teamID, salesmanID, drawerID, invoiceTypeID)
    }

    // The popup, tab and listener stay null until this is called, so picks change only internal
    // state while the null-safe calls skip them.
    fun setupWithTab(
        dropDownMenuView: DropDownMenuView,
        tabLayout: InvoiceListFilterTabLayout,
        listener: ((status: Int, team: Int, salesMan: Int, drawer: Int, invoiceType: Int) -> Unit)
    ) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayout = tabLayout
        this.menuListener = listener
    }

    // Team and salesman go back to the setData defaults, and the invoice type is set to 3 together
    // with its tab title. Selection flags are changed only on the Options objects, and no adapter
    // is notified here.
    fun reset() {
        statusID = -1
        teamID = defaultTeamID
        salesmanID = defaultSalesmanID
        drawerID = -1
        invoiceTypeID = 3

        tabLayout?.setTabTitle(17, "状态")
        tabLayout?.setTabTitle(18, "业务员")
        tabLayout?.setTabTitle(19, "开票方")
        tabLayout?.setTabTitle(20, "电子普票")

        statusOptions.forEach { it.setSelect(it.values == statusID) }
        teamOptions.forEach { it.setSelect(it.values == teamID) }
        // The salesman tab shows the default salesman's name when that salesman is in the current
        // right list; otherwise it keeps the generic title.
        salesmanOptions.forEach {
            it.setSelect(it.values == salesmanID)
            if (it.values == salesmanID) {
                tabLayout?.setTabTitle(18, it.title)
            }
        }
        drawerOptions.forEach { it.setSelect(it.values == drawerID) }
        invoiceTypeOptions.forEach { it.setSelect(it.values == invoiceTypeID) }

        menuListener?.invoke(statusID, teamID, salesmanID, drawerID, invoiceTypeID)
    }

    private fun initData() {
    }

    // Each show call sets menuType first because click handling and updateTabTitle depend on it,
    // and single-column menus hide the right list.
    fun showStatusMenu() {
        menuType = 17
        setMenuLayoutParams(true, statusOptions.size)
        leftMenuFilterAdapter.setList(statusOptions)
        mRvRightMenu.visibility = View.GONE
        dropDownMenuView?.show()
    }

    fun showSalesmanMenu() {
        menuType = 18
        setMenuLayoutParams(true, teamOptions.size)
        leftMenuFilterAdapter.setList(teamOptions)
        // The right list keeps the last loaded team's salesmen, so reopening the menu shows the
        // earlier right-side list.
        if (salesmanID != 0) {
            rightMenuFilterAdapter.setList(salesmanOptions)
        }
        mRvRightMenu.visibility = View.VISIBLE
        dropDownMenuView?.show()
    }

    fun showDrawerMenu() {
        menuType = 19
        setMenuLayoutParams(true, drawerOptions.size)
        leftMenuFilterAdapter.setList(drawerOptions)
        mRvRightMenu.visibility = View.GONE
        dropDownMenuView?.show()
    }

    fun showInvoiceTypeMenu() {
        menuType = 20
        setMenuLayoutParams(true, invoiceTypeOptions.size)
        leftMenuFilterAdapter.setList(invoiceTypeOptions)
        mRvRightMenu.visibility = View.GONE
        dropDownMenuView?.show()
    }
}
