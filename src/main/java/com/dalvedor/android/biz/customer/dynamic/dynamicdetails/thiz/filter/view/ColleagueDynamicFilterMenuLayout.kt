/*
 * A two-column drop-down filter: the left list shows teams built from an ExpressFilter, and
 * tapping a team loads that team's members into the right list. Tapping a member records its team
 * and user IDs, sets the tab title, closes the drop-down and reports both IDs to the listener
 * given to setupWithTab. setData must run before showEmployeeMenu or reset, because both read the
 * lists it fills. reset restores the default IDs taken from that same filter.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view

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
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.adapter.DynamicDetailsFilterAdapter
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options

class ColleagueDynamicFilterMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mDropDownMenuView: DropDownMenuView? = null
    private var mTabLayoutView: ColleagueDynamicFilterTabLayout? = null
    /**
     * Both adapters are assigned in initView, which init runs before initEvent, so the click
     * listeners attach to existing adapters.
     */
    private lateinit var mAdLeftMenuFilter: DynamicDetailsFilterAdapter
    private lateinit var mAdRightMenuFilter: DynamicDetailsFilterAdapter
    private var mOnTabResetListener: ((Int, Int) -> Unit)? = null
    /**
     * Holds one entry per team: values is the team ID and tag is that team's list of member
     * entries.
     */
    private val employeeList = mutableListOf<Options>()
    /**
     * Holds the right-hand member entries for the current team, plus a leading "员工不限" entry whose
     * values is -1 when there are several members.
     */
    private val teamList = mutableListOf<Options>()

    /**
     * 22 is the only type set in this class; left-list taps refill the right list only while type
     * is 22.
     */
    private var type = 22

    /**
     * Stays -1 until a member is tapped or reset copies in the default.
     */
    private var selectedOrganizationID = -1
    private var employeeID = -1

    private var organizationIDDefault = -1
    private var employeeIDDefault = -1

    /**
     * Order matters: the layout must be inflated before initView looks up the RecyclerViews.
     */
    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_colleague_dynamic_filter_menu, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRvLeftMenu).run {
            layoutManager = LinearLayoutManager(context)
            mAdLeftMenuFilter = DynamicDetailsFilterAdapter().also { adapter = it }
        }

        findViewById<RecyclerView>(R.id.mRvRightMenu).run {
            layoutManager = LinearLayoutManager(context)
            mAdRightMenuFilter = DynamicDetailsFilterAdapter().also { adapter = it }
        }
    }

    private fun initEvent() {
        mAdLeftMenuFilter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val options = mAdLeftMenuFilter.getItem(position)
            if (type == 22) {
                // The team's tag holds its members; show them in the right menu
                setEmployeeData(options.tag)
            }
            // Single selection: only the tapped entry stays flagged, matched with ==.
            for (option in mAdLeftMenuFilter.data) {
                option.isSelect = option == options
            }
            mAdLeftMenuFilter.notifyDataSetChanged()
        })

        mAdRightMenuFilter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val options = mAdRightMenuFilter.getItem(position)
            // Member entries carry the team ID in tag and the user ID in values, as built in
            // setData. The "员工不限" entry gives -1 as the user ID and the first member's team ID.
            selectedOrganizationID = options.tag as Int
            employeeID = options.values as Int
            updateTabTitle(options.title)

            for (option in mAdRightMenuFilter.data) {
                option.isSelect = option == options
            }
            mAdRightMenuFilter.notifyDataSetChanged()
        })
    }

    /**
     * Selection flags come from the defaults. For example, with teamID 5 and user 12 as defaults,
     * team 5 and member 12 are flagged.
     */
    fun setData(data: ExpressFilter) {
        organizationIDDefault = data.teamID
        employeeIDDefault = data.dalvedorUserID

        employeeList.clear()
        for (team in data.expressTeamList) {
            val userList = team.dalvedorUserList.map { dalvedorUser ->
                Options(
                    dalvedorUser.dalvedorUserName,
                    dalvedorUser.dalvedorUserID,
                    team.teamID,
                    dalvedorUser.dalvedorUserID == employeeIDDefault
                )
            }

            employeeList.add(
                Options(
                    team.teamName,
                    team.teamID,
                    userList,
                    team.teamID == organizationIDDefault
                )
            )
        }

        // Preloads the right list with the default team's members. If no team matches, the right
        // list keeps its earlier contents.
        for (option in employeeList) {
            if (option.values == organizationIDDefault) {
                setEmployeeData(option.tag)
                break
            }
        }
    }

    /**
     * Null input leaves the right list empty. A failed copy is printed and also leaves it empty,
     * because teamList is cleared first. For example, three members produce four rows, while a
     * single member produces one row.
     */
    private fun setEmployeeData(teamOrListEmployee: Any?) {
        teamList.clear()
        teamOrListEmployee?.let { data ->
            try {
                val list = SerializableUtils.deepCopy<List<Options>>(data)!!
                // Several members: prepend an "any employee" entry
                if (list.size > 1) {
                    teamList.add(
                        Options(
                            "员工不限",
                            -1,
                            list[0].tag,
                            false
                        )
                    )
                }
                teamList.addAll(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setMenuLayoutParams(false, teamList.size)
        mAdRightMenuFilter.setList(teamList)
        findViewById<RecyclerView>(R.id.mRvRightMenu).scrollToPosition(0)
    }

    /**
     * More than six rows fixes the height at 276dp; otherwise the height wraps content. For
     * example, 7 rows give 276dp and 6 rows wrap.
     */
    private fun setMenuLayoutParams(left: Boolean, size: Int) {
        val rvMenuLayoutParams =
            findViewById<RecyclerView>(if (left) R.id.mRvLeftMenu else R.id.mRvRightMenu).layoutParams
        // Cap the menu height when there are more than six entries
        if (size > 6) {
            rvMenuLayoutParams.height = DensityUtils.dpToPx(context, 276f)
        } else {
            rvMenuLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        if (left) {
            findViewById<RecyclerView>(R.id.mRvLeftMenu).layoutParams
        } else {
            findViewById<RecyclerView>(R.id.mRvRightMenu).layoutParams = rvMenuLayoutParams
        }
    }

    /**
     * Sets the title, dismisses the drop-down, then passes the team and user IDs to the listener.
     */
    private fun updateTabTitle(title: String) {
        mTabLayoutView?.setTabTitle(type, title)
        mDropDownMenuView?.dismiss()
        mOnTabResetListener?.invoke(selectedOrganizationID, employeeID)
    }

    /**
     * Until this is called, title updates, dismissal and callbacks are skipped through the
     * null-safe calls.
     */
    fun setupWithTab(
        dropDownMenuView: DropDownMenuView,
        tabLayout: ColleagueDynamicFilterTabLayout,
        listener: (Int, Int) -> Unit
    ) {
        mDropDownMenuView = dropDownMenuView
        mTabLayoutView = tabLayout
        mOnTabResetListener = listener
    }

    /**
     * The matching default team reloads teamList with its members, and the member with the default
     * ID supplies the tab title. If no member matches, the title stays "员工不限".
     */
    fun reset() {
        selectedOrganizationID = organizationIDDefault
        employeeID = employeeIDDefault
        mTabLayoutView?.setTabTitle(22, "员工不限")
        for (option in employeeList) {
            option.isSelect = option.values == selectedOrganizationID
            if (option.isSelect) setEmployeeData(option.tag)
        }
        for (option in teamList) {
            option.isSelect = option.values == employeeID
            if (option.values == employeeID) {
                mTabLayoutView?.setTabTitle(22, option.title)
            }
        }
        // Invoked whenever a listener is set, even if nothing matched.
        mOnTabResetListener?.invoke(selectedOrganizationID, employeeID)
    }

    fun showEmployeeMenu() {
        type = 22
        setMenuLayoutParams(true, employeeList.size)
        mAdLeftMenuFilter.setList(employeeList)

        // The right list is refilled from teamList unless employeeID is 0.
        if (employeeID != 0) {
            mAdRightMenuFilter.setList(teamList)
        }
        findViewById<RecyclerView>(R.id.mRvRightMenu).visibility = View.VISIBLE
        mDropDownMenuView?.show()
    }

    private fun initData() {}
}
