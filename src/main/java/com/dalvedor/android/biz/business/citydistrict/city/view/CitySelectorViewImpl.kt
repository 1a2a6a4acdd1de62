/*
 * Runs a city picker screen with three lists: recent visits, a full list with an index bar, and
 * keyword search results. It also shows a header with the located city. The presenter pushes data
 * and location state in through the CitySelectorView callbacks. In single-select, a tap stores the
 * city, may open the district picker for a result, then asks the presenter to save the visit; only
 * saveCitySuccess returns a CityDistrict and finishes. In multi-select, cities are marked in the
 * full list and confirmed from the title bar menu, or a recent or search tap returns that one city
 * at once. The city and district fields carry state across the click, the activity result and the
 * save callback, so that order of calls is required.
 */
package com.dalvedor.android.biz.business.citydistrict.city.view

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvedor.android.R
import com.dalvedor.android.biz.business.citydistrict.CityDistrictSelectorSpec
import com.dalvedor.android.biz.business.citydistrict.city.adapter.CityRecentVisitAdapter
import com.dalvedor.android.biz.business.citydistrict.city.adapter.CitySelectorAdapter
import com.dalvedor.android.biz.business.citydistrict.city.presenter.CitySelectorEventListener
import com.dalvedor.android.biz.business.citydistrict.district.DistrictSelectorActivity
import com.dalvedor.android.biz.business.citydistrict.district.model.District
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.model.Cities
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.bar.decoration.TitleItemDecoration
import com.dalvedor.android.biz.widget.bar.widget.IndexBar
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import java.io.Serializable

class CitySelectorViewImpl(private val mActivity: Activity) : DalvedorMvpView<CitySelectorEventListener>(mActivity),
    CitySelectorView {

    /**
     * Backing list handed to both the title decoration and the index bar. setCityData appends to
     * it, so entries add up across calls rather than being replaced.
     */
    private val cityList = mutableListOf<Cities>()
    private val cityDistrictSelectorSpec = CityDistrictSelectorSpec.getInstance()
    /**
     * Set only by locationSuccess, so tapping the location header before a successful fix does
     * nothing.
     */
    private var locationCity: Cities? = null
    /**
     * City picked in single-select. saveCityData and saveCitySuccess read it with !!, so they must
     * only run after handleCityClick has set it.
     */
    private var city: Cities? = null
    private val mAdCityRecentVisit: CityRecentVisitAdapter
    private val mAdCitySelector: CitySelectorAdapter
    private val mAdCitySearch: CitySelectorAdapter
    /**
     * Filled from the district picker's result. It stays null when the district step is skipped,
     * and the returned CityDistrict then holds a null district.
     */
    private var district: District? = null

    init {
        // 最近访问
        mActivity.findViewById<RecyclerView>(R.id.mRvCityRecentVisit).run {
            layoutManager = FlexboxLayoutManager(mActivity).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            mAdCityRecentVisit = CityRecentVisitAdapter()
            adapter = mAdCityRecentVisit
        }
        // 显示的总城市列表
        mActivity.findViewById<RecyclerView>(R.id.mRvCitySelector).run {
            val layoutManager = LinearLayoutManager(mActivity)
            this@run.layoutManager = layoutManager
            // The decoration gets cityList itself, the same list that setCityData fills later.
            addItemDecoration(TitleItemDecoration(mActivity, cityList))
            mAdCitySelector = CitySelectorAdapter()
            adapter = mAdCitySelector

            // 侧边栏
            mActivity.findViewById<IndexBar>(R.id.mIndexBar)
                .setHintView(mActivity.findViewById<AppCompatTextView>(R.id.mTvSideBarHint))
                .setDynamic(true)
                .setLayoutManager(layoutManager)
        }

        // 搜索列表
        mActivity.findViewById<RecyclerView>(R.id.mRvCitySearch).run {
            layoutManager = LinearLayoutManager(mActivity)
            mAdCitySearch = CitySelectorAdapter()
            adapter = mAdCitySearch
        }

        // 搜索框
        mActivity.findViewById<SearchView>(R.id.mSearchView).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Empty text hides the search overlay without querying. Each non-empty change starts a
            // new keyword search, and its results arrive in setSearchCityData.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    mActivity.findViewById<ConstraintLayout>(R.id.mClSearchLayout).visibility = View.GONE
                } else {
                    mActivity.findViewById<ConstraintLayout>(R.id.mClSearchLayout).visibility = View.VISIBLE
                    presenter.getCityListByKeyWordEvent(s.toString())
                }
            }
        })

        // Confirms multi-select by gathering the cities marked in the full list.
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            checkMultiSelected()
        }
        // 顶部定位城市 ，点击城市选中
        mActivity.findViewById<AppCompatTextView>(R.id.mTvLocationCity).setOnClickListener {
            locationCity?.let { handleCityClick(it) }
        }
        // 重定位
        mActivity.findViewById<AppCompatTextView>(R.id.mTvRelocation).setOnClickListener {
            presenter.relocationEvent()
        }
        // 最近访问列表点击
        mAdCityRecentVisit.setOnItemClickListener { _, _, position ->
            if (cityDistrictSelectorSpec.isMultiSelect()) {
                // In multi-select, a recent-visit tap returns just that city as a one-item list
                // and finishes. Any marks in the full list are ignored.
                handleMultiSelected(arrayListOf(mAdCityRecentVisit.getItem(position)))
            } else {
                handleCityClick(mAdCityRecentVisit.getItem(position))
            }
        }
        // 搜索列表点击
        mAdCitySearch.setOnItemClickListener { _, _, position ->
            if (cityDistrictSelectorSpec.isMultiSelect()) {
                // Same rule as recent visits: the tapped search result alone is returned.
                handleMultiSelected(arrayListOf(mAdCitySearch.getItem(position)))
            } else {
                handleCityClick(mAdCitySearch.getItem(position))
            }
        }
        // 总城市列表点击，多选时切换选中状态
        mAdCitySelector.setOnItemClickListener { _, _, position ->
            if (cityDistrictSelectorSpec.isMultiSelect()) {
                // The flag is flipped on the model itself, so it survives rebinding.
                // notifyItemChanged redraws only that row.
                val currentModel = mAdCitySelector.getItem(position) as Cities
                currentModel.isSelect = !currentModel.isSelect
                mAdCitySelector.notifyItemChanged(position)
            } else {
                handleCityClick(mAdCitySelector.getItem(position))
            }
        }

        // The confirm label is set only in multi-select mode.
        if (cityDistrictSelectorSpec.isMultiSelect()) {
            mActivity.findViewById<TitleBar>(R.id.mTitleBar).setMenuText("确定")
            mActivity.findViewById<TitleBar>(R.id.mTitleBar)
                .setMenuTextColor(ContextCompat.getColor(mActivity, R.color.color_base_text4))
        }
    }

    /**
     * 展示定位中
     */
    override fun locationStart() {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvLocationCity).text = "定位中..."
    }

    /**
     * 定位成功后显示
     */
    override fun locationSuccess(city: Cities) {
        this.locationCity = city
        mActivity.findViewById<AppCompatTextView>(R.id.mTvLocationCity).text = city.city
    }

    /**
     * 定位失败
     */
    override fun locationFailure(message: String) {
        mActivity.findViewById<AppCompatTextView>(R.id.mTvLocationCity).text = message
    }

    /**
     * 获取总城市列表
     */
    override fun setCityData(data: List<Cities>) {
        // Index bar and adapter are both pointed at the full accumulated list.
        cityList.addAll(data)
        mActivity.findViewById<IndexBar>(R.id.mIndexBar).setItems(cityList)
        mAdCitySelector.setList(cityList)
    }

    /**
     * 获取最近使用的城市列表
     */
    override fun setRecentVisitCityData(data: List<Cities>) {
        // An empty result hides the section. A non-empty one fills it but never makes the group
        // visible again.
        if (data.isEmpty()) {
            mActivity.findViewById<Group>(R.id.mGroupRecentVisitCity).visibility = View.GONE
        } else {
            mAdCityRecentVisit.setList(data)
        }
    }

    /**
     * 搜索的城市列表
     */
    override fun setSearchCityData(data: List<Cities>) {
        // The adapter is updated before the empty label is toggled, so an empty search clears
        // stale rows.
        mAdCitySearch.setList(data)
        if (data.isEmpty()) {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvSearchEmpty).text = "暂无搜索结果"
            mActivity.findViewById<AppCompatTextView>(R.id.mTvSearchEmpty).visibility = View.VISIBLE
        } else {
            mActivity.findViewById<AppCompatTextView>(R.id.mTvSearchEmpty).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result from the district picker that carries data saves the visit. On cancel,
        // city stays set but nothing is saved and the screen stays open.
        if (requestCode == REQUEST_CODE_SELECT_DISTRICT && resultCode == Activity.RESULT_OK && data != null) {
            this.district = data.getSerializableExtra("extraDistrictResult") as District
            saveCityData()
        }
    }

    /**
     * Example: with districts on, tapping a city opens the district picker, then onActivityResult
     * sets district and saves. With districts off, the visit is saved at once.
     */
    private fun handleCityClick(item: Cities) {
        city = item
        if (cityDistrictSelectorSpec.isShowDistrict()) {
            mActivity.startActivityForResult(
                DistrictSelectorActivity.createIntent(
                    mActivity,
                    city!!
                ), REQUEST_CODE_SELECT_DISTRICT
            )
        } else {
            saveCityData()
        }
    }

    private fun checkMultiSelected() {
        // Collects the marked cities straight from the adapter's data. If nothing is marked, a
        // toast is shown and the screen stays open.
        val selected = mAdCitySelector.data
            .filter { it.isSelect }

        if (selected.isEmpty()) {
            showToast("请选择城市")
            return
        }

        handleMultiSelected(selected)
    }

    private fun handleMultiSelected(list: List<Cities>) {
        val earResult = Intent().apply {
            // The list is cast to Serializable. Both callers pass an ArrayList, from arrayListOf
            // or from Kotlin's filter.
            putExtra(EXTRA_SELECTED_CITY_RESULT, list as Serializable)
        }
        mActivity.setResult(Activity.RESULT_OK, earResult)
        mActivity.finish()
    }

    private fun saveCityData() {
        // The presenter is expected to answer with saveCitySuccess, which builds and returns the
        // result.
        presenter.saveVisitCityEvent(city!!)
    }

    /**
     * 加入到最近使用成功后关闭当前界面.同时返回.
     */
    override fun saveCitySuccess() {
        val earResult = Intent().apply {
            // Single-select result: the saved city plus the district, which may be null.
            putExtra(EXTRA_SELECTED_RESULT, CityDistrict(city!!, district) as Serializable)
        }
        mActivity.setResult(Activity.RESULT_OK, earResult)
        mActivity.finish()
    }

    companion object {
        /**
         * 选中的城市
         */
        const val EXTRA_SELECTED_RESULT = "extraSelectedResult"
        /**
         * Multi-select results use this key and carry a list of cities, not a CityDistrict.
         */
        const val EXTRA_SELECTED_CITY_RESULT = "extraSelectedCityResult"
        /**
         * Matched in onActivityResult to tell the district picker's result apart from others.
         */
        private const val REQUEST_CODE_SELECT_DISTRICT = 17
    }
}
