/*
 * Shows a two-column city and district picker and reports the chosen pair through one result
 * callback. setCitesData fills the city list, and each city carries its own district list.
 * Clicking a city loads that city's districts from its tag, and clicking a district fires the
 * result. selectCityItemByPkCity restores an earlier choice from its keys. cityItem and
 * districtItem hold the current choice between these calls and are read by onResult.
 */
package com.dalvedor.android.biz.customer.pay.filter.view.city

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.pay.filter.model.PayCustomerFilter
import com.dalvedor.android.biz.customer.clue.list.filter.view.adapter.CustomerClueFilterAdapter
import com.dalvedor.android.biz.widget.select.model.Options
import kotlinx.android.synthetic.main.biz_customer_layout_pay_customer_city_filter.view.*

class PayCustomerCityFilterView : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // The layout is inflated first so the synthetic mRvCity and mRvDistrict exist. initView must
    // run before initEvent because the click listeners use the lateinit adapters.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_pay_customer_city_filter, this)
        initView()
        initEvent()
    }

    private lateinit var cityAdapter: CustomerClueFilterAdapter
    private lateinit var districtAdapter: CustomerClueFilterAdapter

    private var onResultListener: ((pkCity: String, city: String, pkDistrict: String, district: String) -> Unit)? = null

    private var cityItem: Options? = null
    private var districtItem: Options? = null

    private fun initView() {
        mRvCity.run {
            layoutManager = LinearLayoutManager(context)
            cityAdapter = CustomerClueFilterAdapter()
            adapter = cityAdapter
        }
        mRvDistrict.run {
            layoutManager = LinearLayoutManager(context)
            districtAdapter = CustomerClueFilterAdapter()
            adapter = districtAdapter
        }
    }

    private fun initEvent() {
        // Choosing a city always drops the previous district and empties the district column
        // before anything else happens.
        cityAdapter.setOnItemClickListener { view, pos1, pos2 ->
            val item = cityAdapter.getItem(pos2) as Options
            cityItem = item
            districtItem = null
            districtAdapter.setList(null)
            // The "不限" entry has an empty key, so it reports the result at once with no district.
            // Any other city only loads its districts and waits for a district click.
            if (TextUtils.isEmpty(item.values as String)) {
                // 城市不限时直接回调结果
                onResult()
            } else {
                // 加载该城市的区域
                getDistrictDataByCity(item)
            }
            // The selection marks are reset on every item and then set on the clicked one, so only
            // one city is highlighted.
            cityAdapter.data.forEach { it.isSelect = false }
            item.isSelect = true
            cityAdapter.notifyDataSetChanged()
        }

        districtAdapter.setOnItemClickListener { view, pos1, pos2 ->
            val item = districtAdapter.getItem(pos2) as Options
            districtItem = item
            onResult()

            districtAdapter.data.forEach { it.isSelect = false }
            item.isSelect = true
            districtAdapter.notifyDataSetChanged()
        }
    }

    private fun getDistrictDataByCity(item: Options) {
        // Nothing happens for a city with a null tag, so the district column stays as the caller
        // left it.
        item.tag?.let {
            try {
                val list: List<Options> = SerializableUtils.deepCopy(it)
                districtAdapter.setList(list)
                // districtItem is null after a click, so scrolling happens only when
                // selectCityItemByPkCity has preset it. The return leaves getDistrictDataByCity at
                // the first entry whose key matches.
                districtItem?.let { item ->
                    districtAdapter.data.forEachIndexed { index, options ->
                        if (item.values == options.values) {
                            mRvDistrict.scrollToPosition(index)
                            // 定位完成跳出
                            return
                        }
                    }

                }
            } catch (e: Exception) {
                // If the copy or setList fails, the error is only printed.
                e.printStackTrace()
            }
        }
    }

    private fun onResult() {
        // Nothing is reported until a city is chosen.
        val cityItem = this.cityItem ?: return
        val city = if (cityItem.title == "不限") {
            "城市不限"
        } else {
            cityItem.title
        }
        onResultListener?.invoke(
            cityItem.values as String, city,
            if (districtItem != null) districtItem?.values as String else "", districtItem?.title ?: ""
        )
    }

    fun setOnResultListener(listener: (pkCity: String, city: String, pkDistrict: String, district: String) -> Unit) {
        onResultListener = listener
    }

    /**
     * 通过pkCity选定城市，并选择区域，定位到对应城市
     */
    fun selectCityItemByPkCity(pkCity: String, pkDistrict: String?, district: String?) {
        // pos stays 0 unless a match is found, but the early return below means it is only used
        // after a match.
        var item: Options? = null
        var pos = 0
        cityAdapter.data.forEach { it.isSelect = false }
        for ((index, options) in cityAdapter.data.withIndex()) {
            if (options.values as String == pkCity) {
                item = options
                options.isSelect = true
                pos = index
                // 定位完成跳出
                break
            }
        }
        // If no city has this key, the method returns here, and the current city and district
        // fields are left unchanged.
        item ?: return

        cityAdapter.notifyDataSetChanged()
        mRvCity.scrollToPosition(pos)

        cityItem = item
        districtItem = null
        districtAdapter.setList(null)

        // The district key and name are both needed to target a district. Otherwise the "不限"
        // entry, whose key is "", is targeted. For example, pkDistrict "12" with district "" falls
        // back to "不限". This item is used only for matching by key to scroll, and it is not marked
        // as selected.
        districtItem = if (!TextUtils.isEmpty(pkDistrict) && !TextUtils.isEmpty(district)) {
            Options(district, pkDistrict)
        } else {
            Options("不限", "")
        }
        getDistrictDataByCity(item!!)
    }

    // Every call replaces the whole city list, which starts with a preselected "不限" entry. Each
    // city's districts also begin with their own "不限" entry.
    fun setCitesData(isManager: Boolean, data: PayCustomerFilter.Cities) {
        val citiesData = mutableListOf<Options>() // 全量数据
        citiesData.apply {
            add(Options("不限", "", true))
            if (isManager) {
                // In the manager path, orgCities are added in order and duplicates are not merged.
                data.orgCities?.forEach {
                    val districtData = mutableListOf<Options>()
                    districtData.add(Options("不限", ""))
                    it.districtList.forEach {
                        districtData.add(Options(it.district, it.pkDistrict))
                    }
                    add(Options(it.city, it.pkCity, districtData, false))
                }
            } else {
                // Cities are keyed by pkCity, so an orgCities entry replaces the myCities entry
                // with the same key but keeps its first position. For example, myCities A, B and
                // orgCities B', C give A, B', C.
                val rsCities = linkedMapOf<String, PayCustomerFilter.Cities.City>()
                data.run {
                    myCities?.forEach {
                        rsCities[it.pkCity] = it
                    }
                    orgCities?.forEach {
                        rsCities[it.pkCity] = it
                    }
                }
                rsCities.forEach { map ->
                    map.value.let {
                        val districtData = mutableListOf<Options>()
                        districtData.add(Options("不限", ""))
                        it.districtList.forEach {
                            districtData.add(Options(it.district, it.pkDistrict))
                        }
                        add(Options(it.city, it.pkCity, districtData, false))
                    }
                }
            }
        }
        cityAdapter.setList(citiesData)
    }
}
