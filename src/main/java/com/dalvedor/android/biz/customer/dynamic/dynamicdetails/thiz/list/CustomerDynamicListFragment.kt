/*
 * Binds the customer list to the shared dynamic-list base in the same way as the colleague tab,
 * but its menu reports four values instead of two. A pick writes all four into the inherited
 * params map and then reloads. Incoming filter data fills the menu's choices and resets it. A
 * tapped row opens a portrait with both the row's company key and user key.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.list

import android.view.View
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.dynamic.api.DynamicApiService
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.activity.PortraitDetailsActivity
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view.CustomerDynamicFilterMenuLayout
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view.CustomerDynamicFilterTabLayout
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.CustomerDynamicList
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.VisitorDynamic
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView

/**
 * The 客户 tab of the dynamics screen: my (or my matched) customers' browsing, filtered by team
 * member and customer type, paged; a row opens the customer's portrait.
 */
class CustomerDynamicListFragment : BaseDynamicListFragment<CustomerDynamicList>(VisitorDynamicListAdapter()) {

    companion object {
        /**
         * Takes no arguments; the filter values arrive later from the menu.
         */
        fun newInstance() = CustomerDynamicListFragment()
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_customer_dynamic_list

    override val listId: Int
        get() = R.id.mRvCustomerDynamic

    /**
     * Both setup calls must get the same DropDownMenuView, so that the tab that opens the menu and
     * the menu that reports the pick share one popup.
     */
    override fun setupFilter(view: View) {
        val dropDown = view.findViewById<DropDownMenuView>(R.id.mDropDownMenuView)
        val tabLayout = view.findViewById<CustomerDynamicFilterTabLayout>(R.id.mFilterTabLayout)
        val menuLayout = view.findViewById<CustomerDynamicFilterMenuLayout>(R.id.mFilterMenuLayout)
        tabLayout.setupWithMenu(dropDown, menuLayout)
        // The names do not match the keys: organizationID goes to dataType, businessID to teamID,
        // employeeID to dalvedorUserID and customerDynamicTypeID to customerType. All four are
        // written before refresh, so one reload carries the whole selection.
        menuLayout.setupWithTab(dropDown, tabLayout) { organizationID, businessID, employeeID, customerDynamicTypeID ->
            params["dataType"] = organizationID
            params["teamID"] = businessID
            params["dalvedorUserID"] = employeeID
            params["customerType"] = customerDynamicTypeID
            refresh()
        }
    }

    // Without the teams the list still loads, unfiltered by employee.
    override fun onFilterData(data: ExpressFilter?) {
        // requireView throws if the fragment has no view when filter data arrives.
        val menuLayout = requireView().findViewById<CustomerDynamicFilterMenuLayout>(R.id.mFilterMenuLayout)
        data?.let { menuLayout.setData(it) }
        // Reset runs even when data is null, so the menu is reset whether or not new choices came.
        menuLayout.reset()
    }

    /**
     * Builds the request from the params map as it stands, with the latest filter keys included.
     */
    override fun request() = DynamicApiService.getInstance(mContext).getCustomerDynamicList(params)

    override fun open(item: VisitorDynamic) {
        // Passes 1 with item.pkCompany, while the colleague tab passes 2 with an empty string.
        // Rows here carry the company key for the portrait.
        startActivity(PortraitDetailsActivity.createIntent(mContext, 1, item.pkCompany, item.userID))
    }
}
