/*
 * A drop-down filter with two panels, city and classify, inflated into this FrameLayout and shown
 * inside a DropDownMenuView. The selected pkCity, pkDistrict and type are held here and sent to
 * one listener together with a flag telling whether the city filter data loaded. setupWithTab must
 * come first, because until then the menu, tab and listener references are null and the calls on
 * them are skipped. reset restores the defaults and fetches the city data, with up to three
 * attempts. showCityMenu or showClassifyMenu sets which tab the next panel selection retitles.
 */
package com.dalvedor.android.biz.customer.pay.filter.view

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
import com.dalvedor.android.biz.customer.pay.api.PayCustomerApiService
import com.dalvedor.android.biz.customer.pay.filter.model.PayCustomerFilter
import com.dalvedor.android.biz.customer.pay.filter.view.city.PayCustomerCityFilterView
import com.dalvedor.android.biz.customer.pay.filter.view.classify.PayCustomerClassifyFilterView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 已付款客户筛选下拉视图
 */
class PayCustomerFilterMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var mDropDownMenuView: DropDownMenuView? = null
    private var mTabLayoutView: PayCustomerFilterTabLayout? = null
    /**
     * Arguments are the fetch flag, city key, district key and classify type.
     */
    private var mListener: ((isFetch: Boolean, pkCity: String, pkDistrict: String, classifyType: Int) -> Unit)? = null

    /**
     * Counts failed fetches since the last reset, and the third failure stops retrying.
     */
    private var retryCount = 0

    /** 获取筛选项成功 */
    private var isFetchFilterData = false

    private var pkCity = ""
    private var pkDistrict = ""
    /** 分类类型 */
    private var type = 0

    // 筛选的 id : 城市筛选 17 ； 状态筛选 18
    private var classifyID = 17

    init {
        // Inflating with this as the root attaches both panels, so the findViewById calls below
        // can find them.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_pay_customer_filter_menu, this)
        initListeners()
    }

    private fun initListeners() {
        // 城市选择回调
        findViewById<PayCustomerCityFilterView>(R.id.mViewPayCustomerCityFilter).setOnResultListener { pkCity, city, pkDistrict, district ->
            this.pkCity = pkCity
            this.pkDistrict = pkDistrict
            // 有区域以区域名称为准，否则用城市名称
            updateTabTitle(if(!TextUtils.isEmpty(pkDistrict)) district else city)
        }
        // 分类筛选回调
        findViewById<PayCustomerClassifyFilterView>(R.id.mViewPayCustomerClassifyFilter).setOnResultListener { id, classifyName ->
            type = id
            // A classify pick stores its id as type and retitles the tab chosen by classifyID.
            updateTabTitle(classifyName)
        }
    }

    /**
     * 更新标签标题以及校验结果
     */
    private fun updateTabTitle(s: String) {
        // classifyID is set by the last show*Menu call, so the title lands on the tab whose menu
        // is open.
        mTabLayoutView?.setTabTitle(classifyID, s)
        mDropDownMenuView?.dismiss()
        // The listener fires on every pick, even before the filter data has loaded, and
        // isFetchFilterData tells it which case applies.
        mListener?.invoke(isFetchFilterData, pkCity, pkDistrict, type)
    }

    fun setupWithTab(dropDownMenuView: DropDownMenuView, tabLayout: PayCustomerFilterTabLayout, listener: (isFetch: Boolean, pkCity: String, pkDistrict: String, classifyType: Int) -> Unit) {
        this.mDropDownMenuView = dropDownMenuView
        this.mTabLayoutView = tabLayout
        this.mListener = listener
    }

    /**
     * Clearing the counter gives the fetch below a fresh three attempts.
     */
    fun reset() {
        retryCount = 0

        pkCity = ""
        pkDistrict = ""
        type = 0

        // Tab id 17 is city and 18 is classify, so these restore both default titles to match the
        // cleared state.
        mTabLayoutView?.setTabTitle(17, "城市不限")
        mTabLayoutView?.setTabTitle(18, "待交接")

        // The listener is told once the fetch succeeds or after the last failed attempt.
        getClueFilterData()
    }

    /**
     * 选择城市
     * [pkCity] [city] [pkDistrict] [district]
     */
    fun selectCityItemByPkCity(pkCity: String, city: String, pkDistrict: String?, district: String?) {
        // This updates the state, the tab title and the city panel without invoking the listener.
        this.pkCity = pkCity
        this.pkDistrict = pkDistrict ?: ""
        // When pkDistrict is non-empty, district must be non-null, or the !! throws.
        mTabLayoutView?.setTabTitle(17, if(!TextUtils.isEmpty(pkDistrict)) district!! else city)
        findViewById<PayCustomerCityFilterView>(R.id.mViewPayCustomerCityFilter).selectCityItemByPkCity(pkCity, pkDistrict, district)
    }

    /**
     * 通知筛选回调
     */
    private fun notifyListenerInternal() {
        mListener?.invoke(isFetchFilterData, pkCity, pkDistrict, type)
    }

    private fun getClueFilterData() {
        // The context must be a BaseActivity, or the cast below throws, and the subscription ends
        // when that activity is destroyed.
        PayCustomerApiService.getInstance(context)
            .getCityFilterData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as BaseActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<PayCustomerFilter>() {
                override fun onSuccess(data: PayCustomerFilter) {
                    // 查询成功
                    findViewById<PayCustomerCityFilterView>(R.id.mViewPayCustomerCityFilter).setCitesData(data.isManager, data.cities)
                    // Marks the data as loaded, so every later listener call passes true.
                    isFetchFilterData = true
                    this@PayCustomerFilterMenuLayout.notifyListenerInternal()
                }

                override fun onFailure(e: ApiException) {
                    // 查询失败重试
                    retryCount++
                    if(retryCount < 3) {
                        // Retries recursively, for example fail, fail, fail makes three requests,
                        // after which retryCount is 3.
                        getClueFilterData()
                    } else {
                        // 超过重试次数
                        isFetchFilterData = false
                        // The listener still receives the current selections, with the flag false.
                        this@PayCustomerFilterMenuLayout.notifyListenerInternal()
                    }
                }
            })
    }

    /**
     * 展示城市 menu
     */
    fun showCityMenu() {
        // Selections made after this retitle the city tab.
        classifyID = 17
        findViewById<PayCustomerCityFilterView>(R.id.mViewPayCustomerCityFilter).setVisibility(View.VISIBLE)
        findViewById<PayCustomerClassifyFilterView>(R.id.mViewPayCustomerClassifyFilter).setVisibility(View.GONE)
        mDropDownMenuView?.show()
    }

    /**
     * 展示筛选 menu
     */
    fun showClassifyMenu() {
        // Selections made after this retitle the classify tab.
        classifyID = 18
        findViewById<PayCustomerCityFilterView>(R.id.mViewPayCustomerCityFilter).setVisibility(View.GONE)
        findViewById<PayCustomerClassifyFilterView>(R.id.mViewPayCustomerClassifyFilter).setVisibility(View.VISIBLE)
        mDropDownMenuView?.show()
    }
}
