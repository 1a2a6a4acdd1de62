/*
 * Hosts three filter panels (city or district, follow-up person, follow-up time) and shows one at
 * a time inside a drop-down menu, then reports the combined selection to a callback. setupWithTab
 * must be called first to attach the drop-down, the tab strip and the listener. Until then, tab
 * text updates, dismissal and callbacks are skipped by the null-safe calls. Each panel's result
 * listener writes into the shared selection fields, and notifyFilterChanged passes all five values
 * on. reset fetches city data with up to three attempts and records whether the fetch succeeded.
 */
package com.dalvedor.android.biz.customer.oldcustomer.filter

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
import com.dalvedor.android.biz.customer.clue.list.filter.view.city.CustomerClueCityFilterView
import com.dalvedor.android.biz.customer.clue.list.filter.view.principal.CustomerCluePrincipalFilterView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.biz_customer_layout_old_customer_filter_menu.view.*

/**
 * 功能：老客筛选弹框页 地址、跟进人、跟进时间
 */
class OldCustomerFilterMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayout: OldCustomerFilterTabLayout? = null
    private var listener: ((isFetchFilterData: Boolean, pkCity: String, pkDistrict: String, followPersonID: Int, followTimeID: Int) -> Unit)? = null
    // Counts failed fetches in getOldCustomerFilterData; reset sets it back to 0 so each reset
    // gets a fresh set of attempts.
    private var retryCount = 0 // 拉取筛选数据重试次数
    private var isFetchFilterData = false
    // The same codes are passed to setTabText to choose which tab's label changes, and showMenu
    // uses them to pick the visible panel.
    private var type = 17 // 当前显示的筛选类型：17城市 18跟进人 19跟进时间
    private var pkCity = "" //城市id
    private var pkDistrict = "" //地区id
    private var followPersonID = 1 //跟进人id
    private var followTimeID = -1 //跟进时间id

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_old_customer_filter_menu, this)
        initEvent()
    }


    private fun initEvent() {
        //城市选择
        fv_city.setOnResultListener { pkCity, city, pkDistrict, district ->
            this@OldCustomerFilterMenuLayout.pkCity = pkCity
            this@OldCustomerFilterMenuLayout.pkDistrict = pkDistrict
            // The tab shows the district name when a district was picked, otherwise the city name.
            notifyFilterChanged(if (!TextUtils.isEmpty(pkDistrict)) district else city)
        }

        //跟进人
        fv_follow_up_person.setOnResultListener { isRefresh, result, resultStr ->
            this@OldCustomerFilterMenuLayout.followPersonID = result
            // A refresh result closes the menu and fires the callback; otherwise only tab 18's
            // label changes and the menu stays open.
            if (isRefresh) {
                notifyFilterChanged(resultStr)
            } else {
                tabLayout?.setTabText(18, resultStr)
            }
        }

        // 跟进时间
        fv_follow_up_time.setOnResultListener { isRefresh, result, resultStr ->
            this@OldCustomerFilterMenuLayout.followTimeID = result
            if (isRefresh) {
                notifyFilterChanged(resultStr)
            } else {
                tabLayout?.setTabText(19, resultStr)
            }
        }
    }

    private fun notifyFilterChanged(textStr: String) {
        // Relabels the tab for the last type given to showMenu, not for whichever panel produced
        // the result.
        tabLayout?.setTabText(type, textStr)
        dropDownMenuView?.dismiss()
        // isFetchFilterData carries the outcome of the latest city fetch along with the current
        // selection.
        listener?.invoke(isFetchFilterData, pkCity, pkDistrict, followPersonID, followTimeID)
    }

    fun setupWithTab(dropDownMenuView: DropDownMenuView, tabLayout: OldCustomerFilterTabLayout, listener: (isFetchFilterData: Boolean, pkCity: String, pkDistrict: String, followPersonID: Int, followTimeID: Int) -> Unit) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayout = tabLayout
        this.listener = listener
    }


    fun reset() {
        // 重置Filter View
        retryCount = 0
        // Only the tab labels and retry counter are reset; the stored selection fields keep their
        // values.
        tabLayout?.setTabText(17, "城市不限")
        tabLayout?.setTabText(18, "个人跟进")
        tabLayout?.setTabText(19, "跟进不限")
        getOldCustomerFilterData()
    }

    fun selectCityItemByPkCity(pkCity: String, city: String, pkDistrict: String?, district: String?) {
        this.pkCity = pkCity
        this.pkDistrict = pkDistrict ?: ""
        // A non-empty pkDistrict requires a non-null district, because district is force-unwrapped
        // here.
        val showText = if (!TextUtils.isEmpty(pkDistrict)) district!! else city
        tabLayout?.setTabText(17, showText)

        // The panel receives the original nullable pkDistrict, not the empty-string replacement
        // stored above.
        fv_city.selectCityItem(pkCity, pkDistrict, district)
    }


    /**
     * 根据跟进人ID选择item
     */
    fun selectPrincipalItemByPrincipal(principalID: Int, principal: String) {
        followPersonID = principalID
        tabLayout?.setTabText(18, principal)
        // Sets the id and label directly; this method itself does not invoke the listener.
        findViewById<CustomerCluePrincipalFilterView>(R.id.mViewCustomerCluePrincipalFilter).selectPrincipalItemByPrincipal(principalID)
    }

    private fun notifyListener() {
        listener?.invoke(isFetchFilterData, pkCity, pkDistrict, followPersonID, followTimeID)
    }

    private fun getOldCustomerFilterData() {
        // The request runs on the IO scheduler and delivers on the main thread. It is disposed
        // when the activity is destroyed, so context must be a BaseActivity or the cast throws.
        CustomerClueApiService.getInstance(context).getManageCities(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose((context as BaseActivity).bindUntilEvent<List<OldCustomerCityModel>>(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<OldCustomerCityModel>>() {
                    override fun onSuccess(data: List<OldCustomerCityModel>) {
                        fv_city.setCitesData(data)
                        isFetchFilterData = true
                        // On success the listener fires with the current selection and the flag
                        // set to true.
                        notifyListener()
                    }

                    override fun onFailure(e: ApiException) {
                        // Allows three attempts in total. For example, after the first failure the
                        // count is 1 and the fetch retries, after the second it is 2 and it
                        // retries again, and after the third it is 3, so it stops and reports
                        // false.
                        retryCount++
                        if (retryCount < 3) {
                            getOldCustomerFilterData()
                        } else {
                            isFetchFilterData = false
                            notifyListener()
                        }
                    }
                })
    }

    fun updateCityDataByBelongType(belongType: Int) {
        // Clears the city selection and its label for the new belong type, without notifying the
        // listener.
        pkCity = ""
        pkDistrict = ""
        tabLayout?.setTabText(17, "城市不限")
        fv_city.reset(belongType)

    }

    /**
     * 选中的类型
     */
    fun showMenu(showType: Int) {
        this.type = showType
        // All panels are hidden first, so only the chosen one shows; an unknown type leaves every
        // panel hidden but still opens the menu.
        fv_city.visibility = View.GONE
        fv_follow_up_person.visibility = View.GONE
        fv_follow_up_time.visibility = View.GONE
        when (this.type) {
            17 -> {  //筛选城市
                fv_city.visibility = View.VISIBLE
            }
            18 -> {   //个人跟进
                fv_follow_up_person.visibility = View.VISIBLE
            }
            19 -> {  //跟进时间
                fv_follow_up_time.visibility = View.VISIBLE
            }
            else -> {

            }
        }
        dropDownMenuView?.show()
    }
}
