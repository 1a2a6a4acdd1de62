/*
 * Runs a three-column drop-down filter for customer region and time. On construction it loads the
 * province, city and district tree from the API once, then fills the province column. Each show
 * method sets menuType, which decides what the left column holds and which tab title a pick
 * updates. Item clicks change the shared selection fields, and applyFilter then updates the tab
 * title, closes the drop-down and passes all seven filter values to the listener. Titles and
 * callbacks stay silent until setupWithTab is called, and the custom range picker needs
 * setActivity first.
 */
package com.dalvedor.android.biz.customer.management.filter

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.list.filter.view.adapter.CustomerClueFilterAdapter
import com.dalvedor.android.biz.customer.management.api.CustomerManagementApiService
import com.dalvedor.android.biz.customer.management.time.TimeOptions
import com.dalvedor.android.biz.model.ProvinceCityDistrict
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options
import com.haibin.calendarview.Calendar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerManageFilterMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Host fragment passed to CalendarSelectorLauncher.forFragment; it stays null until
     * setActivity is called.
     */
    private var activity: Fragment? = null
    private lateinit var leftMenuAdapter: CustomerClueFilterAdapter
    private lateinit var rightMenuAdapter: CustomerClueFilterAdapter
    private lateinit var middleMenuAdapter: CustomerClueFilterAdapter
    /**
     * Assigned only in the API success callback, and province rows exist only after that, so the
     * click paths that read it run after loading.
     */
    private lateinit var provinceCityDistricts: List<ProvinceCityDistrict>
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    /**
     * Region keys use an empty string to mean no limit, the same value the leading "不限" rows
     * carry.
     */
    private var pkProvince = ""
    private var province = ""
    private var pkCity = ""
    private var city = ""
    private var pkDistrict = ""

    private val timeList: List<Options> = TimeOptions.getTimeData()
    private val registerTimeList: List<Options> = TimeOptions.getTimeTypeList()
    private val provinceList: MutableList<Options> = arrayListOf()
    private val cityList: MutableList<Options> = arrayListOf()
    private val districtList: MutableList<Options> = arrayListOf()
    /**
     * Takes 17 for region, 18 for the registration-time list and 19 for the time-range list; it
     * also serves as the tab id in applyFilter.
     */
    private var menuType = 17
    private var startTime = ""
    private var endTime = ""
    /**
     * timeType and order move together: a time-type pick of 1, 2 or 3 sets order to -1, -2 or -3,
     * and any other value leaves order unchanged.
     */
    private var timeType = 1
    private var order = -1

    private var tabLayoutView: CustomerManageFilterTabLayout? = null
    private var dropDownMenuView: DropDownMenuView? = null
    /**
     * Argument order is pkProvince, pkCity, pkDistrict, timeType, order, startTime, endTime.
     */
    private var listener: ((String, String, String, Int, Int, String, String) -> Unit)? = null

    /**
     * Inflating with this as root attaches the layout's children, so the findViewById calls below
     * can find the three lists.
     */
    init {
        orientation = HORIZONTAL
        context.let {
            LayoutInflater.from(it).inflate(
                com.dalvedor.android.biz.customer.R.layout.biz_customer_fragment_customer_management_filter_menu,
                this
            )
        }

        // initView must run before initEvent because the lateinit adapters are created there.
        initView()
        initEvent()
        // Starts the asynchronous region request; its result arrives later on the main thread.
        initData()
    }

    private fun initView() {
        findViewById<RecyclerView>(com.dalvedor.android.biz.customer.R.id.mRvLeftMenu).apply {
            layoutManager = LinearLayoutManager(context)
            leftMenuAdapter = CustomerClueFilterAdapter()
            adapter = leftMenuAdapter
        }
        findViewById<RecyclerView>(com.dalvedor.android.biz.customer.R.id.mRvMiddleMenu).apply {
            layoutManager = LinearLayoutManager(context)
            middleMenuAdapter = CustomerClueFilterAdapter()
            adapter = middleMenuAdapter
        }
        findViewById<RecyclerView>(com.dalvedor.android.biz.customer.R.id.mRvRightMenu).apply {
            layoutManager = LinearLayoutManager(context)
            rightMenuAdapter = CustomerClueFilterAdapter()
            adapter = rightMenuAdapter
        }
    }

    private fun initEvent() {
        leftMenuAdapter.setOnItemClickListener { adapter, view, position ->
            onLeftItemClick(adapter, view, position)
        }
        middleMenuAdapter.setOnItemClickListener { adapter, view, position ->
            onMiddleItemClick(adapter, view, position)
        }
        rightMenuAdapter.setOnItemClickListener { adapter, view, position ->
            onRightItemClick(adapter, view, position)
        }
    }

    private fun onLeftItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item: Options = leftMenuAdapter.getItem(position) as Options
        when (menuType) {
            // 地区筛选
            17 -> {
                // For province rows, values holds pkProvince; the "省份不限" row holds an empty
                // string.
                pkProvince = item.values.toString()
                pkCity = ""
                pkDistrict = ""
                province = item.title
                // An empty key applies the filter at once inside setCityData; a real province only
                // fills the city column and waits for more picks.
                setCityData(item.values.toString())
            }

            // 时间筛选
            18 -> {
                // Rows in this list must carry Int values, or the cast throws ClassCastException.
                timeType = item.values as Int
                when (timeType) {
                    1 -> {
                        order = -1
                    }

                    2 -> {
                        order = -2
                    }

                    3 -> {
                        order = -3
                    }
                }
                applyFilter(item.title)
            }

            19 -> {
                // 自定义时间跳转
                if (item.title == "自定义") {
                    CalendarSelectorLauncher.forFragment(activity)
                        .setRangeMode(true)
                        .setRangeStartCalendar(startCalendar)
                        .setRangeEndCalendar(endCalendar).startForResult(REQUEST_CODE_SELECTED_DATE)
                    dropDownMenuView?.dismiss()
                    tabLayoutView?.setTabTitle(menuType, item.title)
                } else {
                    // Values look like "a,b" and give startTime a and endTime b. A non-empty value
                    // without exactly one comma leaves both times unchanged, and an empty value
                    // clears them.
                    val splitList = (item.values as String).split(",")
                    if (item.values.toString().isNotEmpty()) {
                        if (splitList.size == 2) {
                            startTime = splitList[0]
                            endTime = splitList[1]
                        }
                    } else {
                        startTime = ""
                        endTime = ""
                    }
                    applyFilter(item.title)
                }
            }
        }

        // Marks every row equal to the clicked one and clears the rest, so the list acts like
        // single-choice.
        leftMenuAdapter.data.forEach {
            it.isSelect = it == item
        }
        leftMenuAdapter.notifyDataSetChanged()
    }

    private fun onMiddleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item: Options = middleMenuAdapter.getItem(position) as Options
        pkCity = item.values.toString()
        city = item.title
        // An empty city key applies the filter with the province title; otherwise the district
        // column is filled.
        setDistrictData(item.values.toString())
        middleMenuAdapter.data.forEach {
            it.isSelect = it == item
        }
        middleMenuAdapter.notifyDataSetChanged()
    }

    private fun onRightItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item: Options = rightMenuAdapter.getItem(position) as Options
        pkDistrict = item.values.toString()
        // The "区县不限" row has an empty key, so the tab shows the chosen city name instead of the
        // row title.
        applyFilter(if (pkDistrict.isEmpty()) city else item.title)
        rightMenuAdapter.data.forEach {
            it.isSelect = it == item
        }
        rightMenuAdapter.notifyDataSetChanged()
    }

    /**
     * 获取省市区数据
     */
    private fun getCityData() {
        CustomerManagementApiService.getInstance(context).getProvinceCityDistrictList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object :
                    RespHandler<List<ProvinceCityDistrict>>() {
                    override fun onSuccess(data: List<ProvinceCityDistrict>) {
                        provinceCityDistricts = data
                        buildProvinceOptions()
                        // Sets the default tab titles, which only land if setupWithTab ran before
                        // the response arrived.
                        reset()
                    }

                    override fun onFailure(apiException: ApiException) {
                        // Failures are only logged, so the province list stays empty and the
                        // region menu shows no rows.
                        Log.d("test22", apiException.message)
                    }

                    override fun onError(e: Throwable) {
                        Log.d("test22", e.message)
                    }
                })
    }

    private fun initData() {
        getCityData()
    }

    private fun buildProvinceOptions() {
        // The leading no-limit row has an empty key, which setCityData treats as clearing the
        // lower levels.
        provinceList.add(Options("省份不限", "", false))
        for (provinceCityDistrict in provinceCityDistricts) {
            provinceList.add(
                Options(
                    provinceCityDistrict.province,
                    provinceCityDistrict.pkProvince,
                    false
                )
            )
        }
        leftMenuAdapter.setList(provinceList)
    }

    /**
     * 根据选中的省级地区设置城市数据
     */
    private fun setCityData(pkProvince: String) {
        // Both lower lists are cleared so a new province never shows the previous province's
        // cities or districts.
        cityList.clear()
        districtList.clear()

        // 如果选择省份不限，则返回上层标题
        if (pkProvince.isEmpty()) {
            pkCity = ""
            pkDistrict = ""
            middleMenuAdapter.setList(cityList)
            rightMenuAdapter.setList(districtList)
            applyFilter(this.province)
            return
        }
        cityList.add(Options("城市不限", "", false))
        // first throws NoSuchElementException when nothing matches; the key comes from rows built
        // from this same data.
        val provinceCityDistrict = provinceCityDistricts.first {
            it.pkProvince == pkProvince
        }
        for (cityOptions in provinceCityDistrict.cityList) {
            cityList.add(Options(cityOptions.city, cityOptions.pkCity, false))
        }
        // Sizes the middle column before handing it the new rows.
        setMenuLayoutParams(18, cityList.size)
        middleMenuAdapter.setList(cityList)
        // Hands the right column the now-empty district list, so districts appear only after a
        // city is picked.
        rightMenuAdapter.setList(districtList)
    }

    /**
     * 根据选中的市级地区设置区县数据
     */
    private fun setDistrictData(pkCity: String) {
        districtList.clear()
        // 如果选择城市不限，则返回上层标题
        if (pkCity.isEmpty()) {
            pkDistrict = ""
            rightMenuAdapter.setList(districtList)
            applyFilter(this.province)
            return
        }
        districtList.add(Options("区县不限", "", false))
        // Looks up by the pkProvince field set during the province click, not by a parameter.
        val provinceCityDistrict = provinceCityDistricts.first {
            it.pkProvince == pkProvince
        }
        val cityDistrict = provinceCityDistrict.cityList.first {
            it.pkCity == pkCity
        }
        for (districtOptions in cityDistrict.districtList) {
            districtList.add(Options(districtOptions.district, districtOptions.pkDistrict, false))
        }
        // Empties the adapter's current data before setList installs the new district rows.
        rightMenuAdapter.data.clear()
        setMenuLayoutParams(19, districtList.size)
        rightMenuAdapter.setList(districtList)
    }

    /**
     * Must be called before any pick can update tab titles, close the drop-down or reach the
     * listener.
     */
    fun setupWithTab(
        dropDownMenuView: DropDownMenuView,
        tabLayout: CustomerManageFilterTabLayout,
        listener: (String, String, String, Int, Int, String, String) -> Unit
    ) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayoutView = tabLayout
        this.listener = listener
    }

    fun setActivity(activity: Fragment?) {
        this.activity = activity
    }

    /**
     * Restores earlier region picks: the city column is refilled only if a province is chosen, and
     * the district column only if a city is chosen.
     */
    fun showCityMenu() {
        menuType = 17
        setMenuLayoutParams(17, provinceList.size)
        leftMenuAdapter.setList(provinceList)
        if (pkProvince.isNotEmpty()) {
            middleMenuAdapter.setList(cityList)
        }
        if (pkCity.isNotEmpty()) {
            rightMenuAdapter.setList(districtList)
        }
        findViewById<RecyclerView>(R.id.mRvMiddleMenu).isVisible = true
        findViewById<RecyclerView>(R.id.mRvRightMenu).isVisible = true
        dropDownMenuView?.show()
    }

    fun showTimeMenu() {
        menuType = 18
        // Both time menus reuse the left column, so the sizing targets column 17 while the other
        // two columns are hidden.
        setMenuLayoutParams(17, registerTimeList.size)
        findViewById<RecyclerView>(R.id.mRvMiddleMenu).isVisible = false
        findViewById<RecyclerView>(R.id.mRvRightMenu).isVisible = false
        leftMenuAdapter.setList(registerTimeList)
        dropDownMenuView?.show()
    }

    fun showTimeTypeMenu() {
        menuType = 19
        setMenuLayoutParams(17, timeList.size)
        findViewById<RecyclerView>(R.id.mRvMiddleMenu).isVisible = false
        findViewById<RecyclerView>(R.id.mRvRightMenu).isVisible = false
        leftMenuAdapter.setList(timeList)
        dropDownMenuView?.show()
    }

    /**
     * 重置筛选栏标题
     */
    fun reset() {
        // Tab ids 17, 18 and 19 match the menuType values used by applyFilter.
        tabLayoutView?.setTabTitle(17, "城市不限")
        tabLayoutView?.setTabTitle(18, "注册时间")
        tabLayoutView?.setTabTitle(19, "时间不限")
    }

    private fun applyFilter(title: String) {
        // menuType decides which tab gets the title, so it must still hold the menu the pick came
        // from.
        tabLayoutView?.setTabTitle(menuType, title)
        dropDownMenuView?.dismiss()
        listener?.invoke(pkProvince, pkCity, pkDistrict, timeType, order, startTime, endTime)
    }

    /**
     * 设置菜单布局参数，限制最大高度为276dp
     */
    private fun setMenuLayoutParams(type: Int, listSize: Int) {
        // Type picks the column: 17 for left, 18 for middle, 19 for right; any other value yields
        // null and changes nothing.
        val layoutParam = when (type) {
            17 -> {
                findViewById<RecyclerView>(R.id.mRvLeftMenu).layoutParams
            }

            18 -> {
                findViewById<RecyclerView>(R.id.mRvMiddleMenu).layoutParams
            }

            19 -> {
                findViewById<RecyclerView>(R.id.mRvRightMenu).layoutParams
            }

            else -> {
                null
            }
        }
        // Seven rows fix the column at 276dp so it scrolls, while six rows use WRAP_CONTENT.
        if (listSize > 6) {
            layoutParam?.height = DensityUtils.dpToPx(context, 276f)
        } else {
            layoutParam?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        }
        // Assigning the params back is what makes the view apply the new height.
        when (type) {
            17 -> {
                findViewById<RecyclerView>(R.id.mRvLeftMenu).layoutParams = layoutParam
            }

            18 -> {
                findViewById<RecyclerView>(R.id.mRvMiddleMenu).layoutParams = layoutParam
            }

            19 -> {
                findViewById<RecyclerView>(R.id.mRvRightMenu).layoutParams = layoutParam
            }
        }
    }

    fun setCustomTime(startCalendar: Calendar, endCalendar: Calendar) {
        this.startCalendar = startCalendar
        this.endCalendar = endCalendar
        // Fields are formatted without zero padding, so month 3 and day 5 give "…-3-5".
        startTime =
            String.format("%d-%d-%d", startCalendar.year, startCalendar.month, startCalendar.day)
        endTime = String.format("%d-%d-%d", endCalendar.year, endCalendar.month, endCalendar.day)
        // The title goes to whatever tab menuType names at this point, which is 19 only if no
        // other menu was opened after the picker.
        applyFilter("自定义")
    }

    companion object {
        /**
         * Request code used for the picker result; the host must match it when it forwards the
         * chosen range to setCustomTime.
         */
        const val REQUEST_CODE_SELECTED_DATE = 17
    }
}
