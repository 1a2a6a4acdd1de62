/*
 * Hosts four filter panels (city, status, principal, more) in one FrameLayout and shows one at a
 * time inside a DropDownMenuView. It keeps the current selection of every filter and sends the
 * full set to a listener whenever a panel confirms a result. setupWithTab has to run first,
 * because tab labels, menu dismissal and listener calls are skipped silently while those
 * references are null. updateCityDataByBelongType then loads the filter data, making up to three
 * attempts, and reports initial values through resetFilterParams whether the load succeeds or not.
 */
package com.dalvedor.android.biz.customer.clue.list.filter.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.dalvedor.android.base.android.BaseActivity
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.clue.list.filter.model.CustomerClueFilter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_layout_customer_clue_filter_menu.view.*

class CustomerClueFilterMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Gets the full filter state on each notification, not only the field that changed; it stays
    // null until setupWithTab.
    private var listener: ((
            isFetchFilterData: Boolean,
            cityID: String,
            districtID: String,
            statusID: String,
            principalID: Int,
            sourceID: String,
            taskID: String,
            clueTypeID: String,
            tagID: String
    ) -> Unit)? = null

    private var dropDownMenuView: DropDownMenuView? = null

    private var tabLayout: CustomerClueFilterTabLayout? = null

    // Counts failed loads since the last updateCityDataByBelongType and caps the attempts at
    // three.
    private var retryCount: Int = 0

    // Goes true after a successful load and false after the last retry fails; it is always sent as
    // the listener's first argument.
    private var isFetchFilterData: Boolean = false

    private var belongType: Int = 0

    // Currently opened tab: 17 city, 18 status, 19 principal, 20 more
    private var type = 17

    // An empty string or "-1" marks an unset filter, and isMoreSelected checks the four "More"
    // fields against "-1".
    private var pkCity = ""
    private var pkDistrict = ""
    private var statusID = "-1"
    private var principalID = -1
    private var sourceID = "-1"
    private var taskID = "-1"
    private var clueTypeID = "-1"
    private var tagID = "-1"

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_clue_filter_menu, this)
        initEvent()
    }

    private fun initEvent() {
        mViewCustomerClueCityFilter.setOnResultListener { cityID, cityName, districtID, districtName ->
            pkCity = cityID
            pkDistrict = districtID
            // When a district id is present, the district name is the tab title; otherwise the
            // city name is.
            notifyFilterChanged(if (!TextUtils.isEmpty(districtID)) districtName else cityName)
        }

        mViewCustomerClueStatusFilter.setOnResultListener { type, id, name ->
            if (type == 1) {
                statusID = id
                notifyFilterChanged(name)
            } else {
                dropDownMenuView?.dismiss()
            }
        }

        mViewCustomerCluePrincipalFilter.setOnResultListener { hideMenu, id, principalName ->
            principalID = id
            // When hideMenu is false, the id is stored and only tab 19 is relabelled with no
            // listener call, so the listener first sees the new id on the next notification.
            if (hideMenu) {
                notifyFilterChanged(principalName)
            } else {
                tabLayout?.setTabText(19, principalName)
            }
        }

        mViewCustomerClueMoreFilter.setOnResultListener { type, sourceID, taskID, clueTypeID, tagID ->
            if (type == 1) {
                this.sourceID = sourceID
                this.taskID = taskID
                this.clueTypeID = clueTypeID
                this.tagID = tagID
                notifyFilterChanged("更多")
            } else {
                dropDownMenuView?.dismiss()
            }
            // Runs in both branches, so the More tab colour is refreshed even when the menu is
            // just closed.
            tabLayout?.updateMoreTabColor()
        }
    }

    fun setupWithTab(
        dropDownMenuView: DropDownMenuView,
        tabLayout: CustomerClueFilterTabLayout,
        listener: (
                isFetchFilterData: Boolean,
                cityID: String,
                districtID: String,
                statusID: String,
                principalID: Int,
                sourceID: String,
                taskID: String,
                clueTypeID: String,
                tagID: String
        ) -> Unit
    ) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayout = tabLayout
        this.listener = listener
    }

    fun updateCityDataByBelongType(belongType: Int) {
        this.belongType = belongType
        // Sets the counter back to zero so each call gets a fresh three attempts.
        retryCount = 0
        tabLayout?.run {
            setTabText(17, "城市不限")
            setTabText(18, "多选")
            setTabText(19, "负责人不限")
            setTabText(20, "更多")
        }
        getClueFilterData()
    }

    fun selectCityItemByPkCity(pkCity: String, city: String, pkDistrict: String?, district: String?) {
        this.pkCity = pkCity
        this.pkDistrict = pkDistrict ?: ""
        // district must be non-null whenever pkDistrict is non-empty, because of the non-null
        // assertion.
        val title = if (!TextUtils.isEmpty(pkDistrict)) district!! else city
        tabLayout?.setTabText(17, title)
        mViewCustomerClueCityFilter.selectCityItem(pkCity, pkDistrict, district)
    }

    // Sets the selection and the tab label without notifying the listener.
    fun selectPrincipalItemByPrincipal(principalID: Int, principal: String) {
        this.principalID = principalID
        tabLayout?.setTabText(19, principal)
        mViewCustomerCluePrincipalFilter.selectPrincipalItemByPrincipal(principalID)
    }

    private fun resetFilterParams() {
        // Replaces the defaults with these lists, so isMoreSelected returns true from here on.
        // City, principal, task, clue type and tag keep their current values.
        sourceID = "1,7,8"
        statusID = "0,1,2"
        tabLayout?.run {
            updateStatusTabColor()
            updateMoreTabColor()
        }
        listener?.invoke(
            isFetchFilterData,
            pkCity, pkDistrict,
            statusID,
            principalID,
            sourceID,
            taskID,
            clueTypeID,
            tagID
        )
    }

    private fun getClueFilterData() {
        CustomerClueApiService.getInstance(context)
            .getClueFilterData()
            .map {
                // Starts the principal list load as part of the response chain, before observeOn
                // moves delivery to the main thread.
                mViewCustomerCluePrincipalFilter.loadPrincipalList()
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as BaseActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<CustomerClueFilter>() {
                override fun onSuccess(data: CustomerClueFilter) {
                    mViewCustomerClueCityFilter.setCityData(belongType, data.isManager, data.cities)
                    mViewCustomerClueMoreFilter.setTagList(data.tagList)
                    isFetchFilterData = true
                    resetFilterParams()
                }

                override fun onFailure(e: ApiException) {
                    // Example: the first failure sets the count to 1 and retries, the second sets
                    // 2 and retries, and the third sets 3 and stops, for three requests in all.
                    retryCount++
                    if (retryCount < 3) {
                        getClueFilterData()
                    } else {
                        isFetchFilterData = false
                        resetFilterParams()
                    }
                }
            })
    }

    fun isMoreSelected(): Boolean {
        return sourceID != "-1" || taskID != "-1" || clueTypeID != "-1" || tagID != "-1"
    }

    // Labels the tab of the panel that is open now, via type, then closes the menu and reports
    // every value.
    private fun notifyFilterChanged(title: String) {
        tabLayout?.setTabText(type, title)
        dropDownMenuView?.dismiss()
        listener?.invoke(
            isFetchFilterData,
            pkCity, pkDistrict,
            statusID,
            principalID,
            sourceID,
            taskID,
            clueTypeID,
            tagID
        )
    }

    // Clears only the city selection and does not notify the listener.
    fun reset(belongType: Int) {
        this.pkCity = ""
        this.pkDistrict = ""
        tabLayout?.setTabText(17, "城市不限")
        mViewCustomerClueCityFilter.reset(belongType)
    }

    fun showCityMenu() {
        // type has to be set before the menu opens so that a later notifyFilterChanged labels the
        // right tab.
        type = 17
        mViewCustomerClueCityFilter.visibility = View.VISIBLE
        mViewCustomerClueStatusFilter.visibility = View.GONE
        mViewCustomerCluePrincipalFilter.visibility = View.GONE
        mViewCustomerClueMoreFilter.visibility = View.GONE
        dropDownMenuView?.show()
    }

    fun showStatusMenu() {
        type = 18
        mViewCustomerClueCityFilter.visibility = View.GONE
        mViewCustomerClueStatusFilter.visibility = View.VISIBLE
        mViewCustomerCluePrincipalFilter.visibility = View.GONE
        mViewCustomerClueMoreFilter.visibility = View.GONE
        // The status and More panels clear their pending selection each time they open; the city
        // and principal panels keep theirs.
        mViewCustomerClueStatusFilter.resetSelected()
        dropDownMenuView?.show()
    }

    fun showPrincipalMenu() {
        type = 19
        mViewCustomerClueCityFilter.visibility = View.GONE
        mViewCustomerClueStatusFilter.visibility = View.GONE
        mViewCustomerCluePrincipalFilter.visibility = View.VISIBLE
        mViewCustomerClueMoreFilter.visibility = View.GONE
        dropDownMenuView?.show()
    }

    fun showMoreMenu() {
        type = 20
        mViewCustomerClueCityFilter.visibility = View.GONE
        mViewCustomerClueStatusFilter.visibility = View.GONE
        mViewCustomerCluePrincipalFilter.visibility = View.GONE
        mViewCustomerClueMoreFilter.visibility = View.VISIBLE
        mViewCustomerClueMoreFilter.resetSelected()
        dropDownMenuView?.show()
    }
}
