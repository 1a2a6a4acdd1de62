/*
 * Two lists pick a city and then a district, and the result goes out through resultListener. The
 * city list opens with a "城市不限" row keyed by an empty string: tapping it empties the districts and
 * reports at once, while tapping a real city only fills in its districts. Each row keeps its
 * selection in isSelect, which select rewrites.
 */
package com.dalvedor.android.biz.customer.clue.list.filter.view.city

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.oldcustomer.filter.OldCustomerCityModel
import com.dalvedor.android.biz.customer.clue.list.filter.model.CustomerClueFilter
import com.dalvedor.android.biz.customer.clue.list.filter.view.adapter.CustomerClueFilterAdapter
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * 客户线索 - 城市筛选：左边城市，右边所选城市的区县；选区县（或“区县不限”）即给出结果
 */
class CustomerClueCityFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val cityAdapter = CustomerClueFilterAdapter()
    private val districtAdapter = CustomerClueFilterAdapter()
    /**
     * Holds the cities from the last setCityData call, looked up by pkCity when a city row is
     * tapped.
     */
    private var cities: List<CustomerClueFilter.City> = emptyList()
    private var resultListener: ((cityID: String, cityName: String, districtID: String, districtName: String) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_clue_city_filter, this)
        findViewById<RecyclerView>(R.id.mRvCity).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = cityAdapter
        }
        findViewById<RecyclerView>(R.id.mRvDistrict).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = districtAdapter
        }
        cityAdapter.setOnItemClickListener { _, _, position ->
            val pkCity = cityAdapter.getItem(position).values as String
            select(cityAdapter, pkCity)
            if (pkCity.isEmpty()) {
                showDistricts(null, "")
                resultListener?.invoke("", "城市不限", "", "")
            } else {
                // reset built the rows from these cities, so the tapped key is found. The empty
                // key passed in selects "区县不限" in the new district list.
                showDistricts(cities.first { it.pkCity == pkCity }, "")
            }
        }
        districtAdapter.setOnItemClickListener { _, _, position ->
            val city = cityAdapter.data.first { it.isSelect }
            val district = districtAdapter.getItem(position)
            select(districtAdapter, district.values as String)
            resultListener?.invoke(city.values as String, city.title, district.values as String,
                if ((district.values as String).isEmpty()) "" else district.title)
        }
    }

    fun setOnResultListener(listener: (cityID: String, cityName: String, districtID: String, districtName: String) -> Unit) {
        resultListener = listener
    }

    /** 筛选数据到达：列出可选的城市，都不选 */
    fun setCityData(belongType: Int, isManager: Boolean, cities: List<CustomerClueFilter.City>) {
        this.cities = cities
        // Rebuilds the rows with "城市不限" selected and empties the district list.
        reset(belongType)
    }

    /** 老客户的管辖城市到达：同样列出，都不选 */
    fun setCitesData(cities: List<OldCustomerCityModel>) {
        // Copies each model's key, name and districts into a CustomerClueFilter.City, so both data
        // sources share one path; belongType 0 and isManager false are passed.
        setCityData(0, false, cities.map { model ->
            CustomerClueFilter.City().apply { pkCity = model.pkCity; city = model.city; districts = model.districts.toMutableList() }
        })
    }

    /** 选中城市（与区县），如点击列表上的城市或区县 */
    fun selectCityItem(pkCity: String, pkDistrict: String?, district: String?) {
        select(cityAdapter, pkCity)
        // An unknown pkCity selects no row and leaves the district list empty. A null pkDistrict
        // selects "区县不限".
        showDistricts(cities.firstOrNull { it.pkCity == pkCity }, pkDistrict ?: "")
    }

    fun reset(belongType: Int) {
        val list = mutableListOf(Options("城市不限", "", true))
        cities.forEach { list.add(Options(it.city, it.pkCity)) }
        cityAdapter.setList(list)
        showDistricts(null, "")
    }

    private fun showDistricts(city: CustomerClueFilter.City?, pkDistrict: String) {
        if (city == null) {
            districtAdapter.setList(emptyList())
            return
        }
        // "区县不限" is selected only for an empty pkDistrict. Otherwise the row whose key equals
        // pkDistrict is selected; for example, "x" selects the district keyed "x".
        val list = mutableListOf(Options("区县不限", "", pkDistrict.isEmpty()))
        city.districts.forEach { list.add(Options(it.district, it.pkDistrict, it.pkDistrict == pkDistrict)) }
        districtAdapter.setList(list)
    }

    private fun select(adapter: CustomerClueFilterAdapter, value: String) {
        // Compares by key, so exactly the rows whose value equals the given key become selected.
        // Then a full refresh redraws the list.
        adapter.data.forEach { it.isSelect = it.values == value }
        adapter.notifyDataSetChanged()
    }
}
