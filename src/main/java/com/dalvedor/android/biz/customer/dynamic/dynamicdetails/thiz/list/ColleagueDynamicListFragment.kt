/*
 * Binds the colleague list to the shared dynamic-list base. It supplies the layout and list ids
 * and links a filter tab row to a drop-down menu, so that a pick writes team and employee into the
 * inherited params map and reloads. When filter data arrives, it hands the choices to the menu.
 * Each request is built from whatever params holds at that moment, so a filter takes effect only
 * through the refresh that follows writing it.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.list

import android.view.View
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.dynamic.api.DynamicApiService
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.activity.PortraitDetailsActivity
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view.ColleagueDynamicFilterMenuLayout
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view.ColleagueDynamicFilterTabLayout
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.VisitorDynamic
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.VisitorDynamicList
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/**
 * The 同事 tab of the dynamics screen: the visitors of a team member's shares, picked team by team,
 * paged; a row opens the visitor's portrait.
 */
class ColleagueDynamicListFragment : BaseDynamicListFragment<VisitorDynamicList>(ColleagueDynamicListAdapter()) {

    companion object {
        /**
         * Takes no arguments; every filter value reaches the fragment later through the menu
         * callback.
         */
        fun newInstance() = ColleagueDynamicListFragment()
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_colleague_dynamic_list

    override val listId: Int
        get() = R.id.mRvColleagueDynamic

    /**
     * The tab row and the menu are linked both ways on the same DropDownMenuView: a tab opens the
     * menu, and a menu pick comes back through the lambda.
     */
    override fun setupFilter(view: View) {
        val dropDown = view.findViewById<DropDownMenuView>(R.id.mDropDownMenuView)
        val tabLayout = view.findViewById<ColleagueDynamicFilterTabLayout>(R.id.mFilterTabLayout)
        val menuLayout = view.findViewById<ColleagueDynamicFilterMenuLayout>(R.id.mFilterMenuLayout)
        tabLayout.setupWithMenu(dropDown, menuLayout)
        // organizationID is stored as teamID and employeeID as dalvedorUserID. Both are written
        // before refresh so that the reload's request carries them.
        menuLayout.setupWithTab(dropDown, tabLayout) { organizationID, employeeID ->
            params["teamID"] = organizationID
            params["dalvedorUserID"] = employeeID
            refresh()
        }
    }

    /**
     * A null data keeps the menu's current choices, but reset runs in both cases. requireView
     * throws if the fragment has no view at that moment.
     */
    override fun onFilterData(data: ExpressFilter?) {
        val menuLayout = requireView().findViewById<ColleagueDynamicFilterMenuLayout>(R.id.mFilterMenuLayout)
        data?.let { menuLayout.setData(it) }
        menuLayout.reset()
    }

    /**
     * Reads the params map at call time, so each load sends the latest filter values.
     */
    override fun request() = DynamicApiService.getInstance(mContext).getColleagueDynamicList(params)

    override fun open(item: VisitorDynamic) {
        // Passes 2 and an empty company key where the customer tab passes 1 and the row's
        // pkCompany. Only the row's userID identifies the person.
        startActivity(PortraitDetailsActivity.createIntent(mContext, 2, "", item.userID))
    }
}
