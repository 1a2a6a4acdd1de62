/*
 * Drives a two-column drop-down filter panel whose left and right RecyclerViews are refilled for
 * one of four menus: city with districts, tag, team with employees, and time. The host first calls
 * setupWithTab to supply the drop-down, the tab strip and a callback, then calls a show method to
 * fill the lists and open the panel. Item clicks write into shared selection fields. updateTitle
 * then labels the tab, closes the panel and sends all seven selection values to the callback.
 * Cities come from a local database query and teams from a network call, both started at
 * construction; districts are fetched when a city is clicked.
 */
package com.dalvedor.android.biz.today.trackmanage.filter

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.android.BaseActivity
import com.dalvedor.android.base.http.HttpConfig
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher
import com.dalvedor.android.biz.business.citydistrict.district.model.District
import com.dalvedor.android.biz.business.citydistrict.district.service.DistrictApiService
import com.dalvedor.android.biz.common.HttpTestSetting
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.greendao.CitiesDao
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.renewalbonus.api.RenewalBonusApiService
import com.dalvedor.android.biz.today.trackmanage.CompanyTrackings
import com.dalvedor.android.biz.today.trackmanage.adapter.TrackManageMenuFilterAdapter
import com.dalvedor.android.biz.today.trackmanage.model.TrackManageStatus
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options
import com.haibin.calendarview.Calendar
import com.hjq.toast.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_layout_track_manage_filter_menu.view.*

class TrackManageTilterMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // Kotlin runs property initializers in textual order, so the fields declared below this block
    // are assigned only after it finishes. Work done synchronously here must not depend on them.
    // Inflation has to come first, because initView reaches the RecyclerViews through the inflated
    // layout, and initEvent needs the adapters that initView creates.
    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_track_manage_filter_menu, this)
        initView()
        initEvent()
        initData()
    }

    // Both adapters are shared by all four menus, which swap their contents through setList.
    private lateinit var leftMenuAdapter: TrackManageMenuFilterAdapter
    private lateinit var rightMenuAdapter: TrackManageMenuFilterAdapter

    // An empty string or -1 means no filter on that field; the "不限" rows carry exactly these
    // values, so picking one clears the matching filter.
    private var selectedCity = ""
    private var selectedDistrict = ""
    private var selectedTagId = -1
    private var selectedText = ""
    private var selectedTeamId = -1
    private var selectedUserId = -1
    // For each team entry, values is the team ID and tag holds that team's list of employee
    // Options, which setEmployeeData(tag) later deserializes.
    private val teamOptions = mutableListOf<Options>() // 一层部门， 二层员工
    private val userOptions = mutableListOf<Options>()
    private var cityOptions = mutableListOf<Options>()
    private var districtOptions = mutableListOf<Options>()
    private val timeOptions = TrackManageStatus.getTimeData()
    private val tagOptions = TrackManageStatus.getTrackTypeList()
    private var startDate = ""
    private var endDate = ""
    // Taken from the employee response; they decide which team and employee start out selected.
    private var defaultTeamId = -1
    private var defaultUserId = -1
    private var menuType = CITY_MENU_TYPE // 17 城市，18 标签，19 员工，20 时间
    // Kept so the calendar picker reopens with the last custom range.
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayout: TrackManageFilterTabLayout? = null
    // Argument order is city, district, tag ID, user ID, team ID, start date, end date; note that
    // the user ID comes before the team ID.
    private var filterListener: ((String, String, Int, Int, Int, String, String) -> Unit)? = null

    private fun initView() {
        mRvLeftMenu.layoutManager = LinearLayoutManager(mRvLeftMenu.context)
        leftMenuAdapter = TrackManageMenuFilterAdapter()
        mRvLeftMenu.adapter = leftMenuAdapter
        mRvRightMenu.layoutManager = LinearLayoutManager(mRvRightMenu.context)
        rightMenuAdapter = TrackManageMenuFilterAdapter()
        mRvRightMenu.adapter = rightMenuAdapter
    }

    private fun initEvent() {
        leftMenuAdapter.setOnItemClickListener { _, _, position ->
            val leftItem = leftMenuAdapter.getItem(position)
            when (menuType) {
                CITY_MENU_TYPE -> {
                    // In city mode the left item's values hold the city key as a String. The
                    // "城市不限" entry carries "". A new city drops the district picked in the last one.
                    selectedCity = leftItem.values as String
                    selectedDistrict = ""
                    rightMenuAdapter.data.clear()
                    rightMenuAdapter.notifyDataSetChanged()
                    loadDistrictOptions(leftItem)
                }
                // The tag menu has no right column, so a left click completes the choice; values
                // holds the tag ID as an Int.
                18 -> {
                    selectedTagId = leftItem.values as Int
                    updateTitle(leftItem.title)
                }
                19 -> {//左侧部门列表点击刷新右侧员工数据
                    setEmployeeData(leftItem.tag)
                }
                20 -> {
                    // The chosen range comes back through setCustomTime. The cast requires the
                    // host context to be a CompanyTrackings.
                    if (leftItem.title == "自定义") {
                        //自定义时间选择
                        CalendarSelectorLauncher.forActivity(context as CompanyTrackings)
                            .setRangeMode(true)
                            .setRangeStartCalendar(startCalendar)
                            .setRangeEndCalendar(endCalendar)
                            .startForResult(17)
                    } else {
                        // Preset values have the form "start,end". An empty value or any split
                        // that does not give exactly two parts leaves the dates unchanged and the
                        // panel open.
                        val startEndDate = (leftItem.values as String)
                        if (startEndDate.isNotEmpty()) {
                            val s = startEndDate.split(",")
                            if (s.size == 2) {
                                startDate = s[0]
                                endDate = s[1]
                                updateTitle(leftItem.title)
                            }
                        }
                    }
                }
            }
            // Keeps a single highlighted row by marking only the clicked item as selected.
            leftMenuAdapter.data.forEach { it.isSelect = it == leftItem }
            leftMenuAdapter.notifyDataSetChanged()
        }
        rightMenuAdapter.setOnItemClickListener { _, _, position ->
            val rightItem = rightMenuAdapter.getItem(position)
            when (menuType) {
                CITY_MENU_TYPE -> {
                    selectedDistrict = rightItem.values as String
                }
                19 -> {
                    // For employee rows, tag holds the team ID and values the user ID. The "员工不限"
                    // row carries -1 and the team ID of its list's first user.
                    selectedTeamId = rightItem.tag as Int
                    selectedUserId = rightItem.values as Int
                }
            }
            // Every right-column choice, whether city or employee mode, completes the filter and
            // closes the panel.
            updateTitle(rightItem.title)
            rightMenuAdapter.data.forEach { it.isSelect = it == rightItem }
            rightMenuAdapter.notifyDataSetChanged()
        }
    }

    private fun initData() {
        getCityData()
        getEmployeeData()
    }

    /**
     * 获取员工数据，需要默认当前登陆账号所属部门和员工，此数据为一级列表之后的数据
     */
    private fun getEmployeeData() {
        // On success the team list is built and then the defaults are applied. A failure is
        // silently ignored, which leaves teamOptions empty and the employee menu blank.
        RenewalBonusApiService.getInstance(BizApplication.getContext())
            .getGoOutFilingFilterData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RespHandler<ExpressFilter>() {
                override fun onSuccess(data: ExpressFilter) {
                    setEmployeeData(data)
                    applyDefaultFilters()
                }

                override fun onFailure(e: ApiException) {

                }

                override fun onStart() {
                }
            })
    }

    // Appends one team entry per team, each carrying its employee Options. An employee row is
    // pre-selected when its ID matches the default user, and a team row when its ID matches the
    // default team.
    fun setEmployeeData(data: ExpressFilter) {
        defaultTeamId = data.teamID
        defaultUserId = data.dalvedorUserID
        data.expressTeamList.forEach { team ->
            val userOptions = mutableListOf<Options>()
            team.dalvedorUserList.forEach { user ->
                userOptions.add(Options(user.dalvedorUserName, user.dalvedorUserID, team.teamID, user.dalvedorUserID == defaultUserId))
            }
            teamOptions.add(Options(team.teamName, team.teamID, userOptions, (team.teamID == defaultTeamId)))
        }

    }

    // Rebuilds the right column from a team's serialized user list. "员工不限" is prepended only when
    // the team has more than one user, so three users give four rows and one user gives one row. A
    // null tag or a failed deserialization leaves the column empty.
    private fun setEmployeeData(tag: Any?) {
        userOptions.clear()
        tag?.let {
            try {
                @Suppress("UNCHECKED_CAST")
                val userList = SerializableUtils.deserialize(tag) as List<Options>
                if (userList.size > 1)
                    userOptions.add(Options("员工不限", -1, userList[0].tag, false))
                userOptions.addAll(userList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setMenuLayoutParams(false, userOptions.size)
        rightMenuAdapter.setList(userOptions)
        mRvRightMenu.scrollToPosition(0)
    }

    @SuppressLint("CheckResult")
    private fun getCityData() {
        // The database query runs on the IO scheduler, and the result is delivered on the main
        // thread. The subscription is bound to activity destruction, which requires the context to
        // be a BaseActivity.
        Observable.create { loadCityOptions(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as BaseActivity).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<Options>>() {
                override fun onSuccess(data: List<Options>) {
                    cityOptions.clear()
                    cityOptions = data.toMutableList()
                }
            })
    }

    private fun loadCityOptions(it: ObservableEmitter<List<Options>>) {
        // Chooses test-flagged or production city rows to match the current HTTP test setting.
        val flag = if (HttpTestSetting.INSTANCE.httpTestEnabled) 1 else 0
        val cityList = DaoManager.getInstance().daoSession.citiesDao.queryBuilder()
            .where(CitiesDao.Properties.isTest.eq(flag)).list()
        val itemList = mutableListOf<Options>()
        // The "no city limit" row comes first and is pre-selected. It has no tag, so clicking it
        // loads no districts.
        itemList.add(Options("城市不限", "", true))
        for (city in cityList) {
            // values holds the city primary key as a string, and tag holds the city's domain,
            // which the district request needs.
            itemList += Options(city.city, city.pkCity.toString(), city.domain, false)
        }
        it.onNext(itemList)
        it.onComplete()
    }

    @SuppressLint("CheckResult")
    private fun loadDistrictOptions(leftItem: Options) {
        // Only cities with a non-empty domain trigger a request. The part of the domain before the
        // first "." is sent along with the city key.
        leftItem.tag?.let {
            if ((leftItem.tag as String).isNotEmpty()) {
                val domain = (leftItem.tag as String).split(".")[0]
                DistrictApiService.getInstance(context, HttpConfig.BASE_API_URL).getDistrictsByPKCity(domain, (leftItem.values as String))
                    .map(::toDistrictOptions)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose((context as BaseActivity).bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                    .subscribe(object : RespHandler<List<Options>>() {
                        // Replaces the cached districts and shows them; showCityMenu reuses this
                        // cache when a district was chosen earlier.
                        override fun onSuccess(data: List<Options>) {
                            districtOptions.clear()
                            districtOptions = data.toMutableList()
                            setMenuLayoutParams(false, districtOptions.size)
                            rightMenuAdapter.setList(districtOptions)
                            mRvRightMenu.scrollToPosition(0)
                        }

                        override fun onStart() {
                        }

                        override fun onFailure(e: ApiException) {
                            // A failed district load shows a toast and leaves the right list
                            // empty.
                            ToastUtils.show(e.message)
                        }
                    })
            }
        }
    }

    // Prepends "不限" with an empty value, so choosing it clears the district filter while keeping
    // the city.
    private fun toDistrictOptions(list: List<District>): MutableList<Options> {
        val itemList = mutableListOf<Options>()
        itemList += Options("不限", "", false)
        for (district in list) {
            itemList += Options(district.district, district.pkDistrict, false)
        }
        return itemList
    }

    /**
     * 城市过滤菜单
     */
    fun showCityMenu() {
        // The right column is emptied on each open and refilled only with the cached districts
        // when a district is already selected; otherwise it stays empty until a city is clicked.
        menuType = CITY_MENU_TYPE
        val rightSize = cityOptions.size
        setMenuLayoutParams(true, rightSize)
        leftMenuAdapter.setList(cityOptions)
        rightMenuAdapter.data.clear()
        rightMenuAdapter.notifyDataSetChanged()
        if (selectedDistrict.isNotEmpty()) {
            //有城市数据，应该有区数据
            rightMenuAdapter.setList(districtOptions)
        }
        mRvRightMenu.visibility = VISIBLE
        dropDownMenuView?.show()
    }

    /**
     * 员工分组过滤菜单
     */
    fun showEmployeeMenu() {
        // The right column is always reloaded with the default team's employees, whatever team was
        // last clicked.
        menuType = 19
        for (team in teamOptions) {
            if (team.values == defaultTeamId) {
                //加载默认部门的员工数据
                setEmployeeData(team.tag)
                break
            }
        }
        setMenuLayoutParams(true, teamOptions.size)
        leftMenuAdapter.setList(teamOptions)
        if (selectedUserId != 0) {
            rightMenuAdapter.setList(userOptions)
        }
        mRvRightMenu.visibility = VISIBLE
        dropDownMenuView?.show()
    }

    /**
     * 标签过滤菜单
     */
    fun showTrackTypeMenu() {
        // Tag and time menus use only the left column, so the right column is hidden.
        menuType = 18
        setMenuLayoutParams(true, tagOptions.size)
        leftMenuAdapter.setList(tagOptions)
        mRvRightMenu.visibility = GONE
        dropDownMenuView?.show()
    }

    /**
     * 时间过滤菜单
     */
    fun showTimeMenu() {
        menuType = 20
        setMenuLayoutParams(true, timeOptions.size)
        leftMenuAdapter.setList(timeOptions)
        mRvRightMenu.visibility = GONE
        dropDownMenuView?.show()
    }

    /**
     * 更新标签
     */
    private fun updateTitle(title: String) {
        // menuType doubles as the tab key, so the tab matching the open menu gets the title. The
        // callback always receives the whole filter state, not only the field that changed.
        tabLayout?.setTabTitle(menuType, title)
        dropDownMenuView?.dismiss()
        filterListener?.invoke(selectedCity, selectedDistrict, selectedTagId, selectedUserId, selectedTeamId, startDate, endDate)
    }

    // Until this is called, the show methods cannot open any panel and no callback fires, since
    // every use of these fields is null-safe.
    fun setupWithTab(
        dropDownMenuView: DropDownMenuView,
        tabLayout: TrackManageFilterTabLayout,
        listener: (String, String, Int, Int, Int, String, String) -> Unit
    ) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayout = tabLayout
        filterListener = listener
    }

    // The other menu types (18 tag, 19 employee, 20 time) are written as literals throughout.
    companion object {
        const val CITY_MENU_TYPE = 17
    }

    // Runs after employee data arrives. It resets every tab title, sets the dates to the current
    // month, and selects the default team and user. City, district and tag selections are left
    // unchanged. The employee tab shows the default user's name when that user is in the loaded
    // team and "员工不限" otherwise. The callback fires once at the end.
    fun applyDefaultFilters() {
        selectedTeamId = defaultTeamId
        selectedUserId = defaultUserId
        tabLayout?.setTabTitle(19, "员工不限")
        tabLayout?.setTabTitle(CITY_MENU_TYPE, "城市不限")
        tabLayout?.setTabTitle(18, "标签不限")
        tabLayout?.setTabTitle(20, "本月")
        startDate = DateUtils.getStartDayOfMonth()
        endDate = DateUtils.getEndDayOfMonth()
        for (team in teamOptions) {
            if (team.values == defaultTeamId) {
                //加载默认部门的员工数据
                setEmployeeData(team.tag)
                break
            }
        }
        teamOptions.forEach {
            it.isSelect = it.values == selectedTeamId
        }

        userOptions.forEach {
            it.isSelect = it.values == selectedUserId
            if (it.values == selectedUserId)
                tabLayout?.setTabTitle(19, it.title)
        }
        filterListener?.invoke(selectedCity, selectedDistrict, selectedTagId, selectedUserId, selectedTeamId, startDate, endDate)
    }

    fun setCustomTime(startCalendar: Calendar, endCalendar: Calendar) {
        this.startCalendar = startCalendar
        this.endCalendar = endCalendar
        // Dates are formatted as year-month-day without zero padding, using the fields of the
        // picked calendars as they are.
        startDate = String.format("%d-%d-%d", startCalendar.year, startCalendar.month, startCalendar.day)
        endDate = String.format("%d-%d-%d", endCalendar.year, endCalendar.month, endCalendar.day)
        updateTitle("自定义")
    }

    /**
     * 根据item个数类动态调整RecyclerView的高度
     */
    private fun setMenuLayoutParams(left: Boolean, rightSize: Int) {
        // More than six items cap the list at six rows of 46dp; for example, ten cities give 276dp
        // converted to pixels. Six or fewer items use wrap content.
        val targetView = if (left) mRvLeftMenu else mRvRightMenu
        val layoutParams = targetView.layoutParams
        val itemCount = rightSize
        when {
            itemCount > 6 -> {
                layoutParams.height = DensityUtils.dpToPx(context, 46 * 6f)
            }
            else -> {
                layoutParams.height = LayoutParams.WRAP_CONTENT
            }
        }
        if (left)
            mRvLeftMenu.layoutParams
        else
            mRvRightMenu.layoutParams = layoutParams
    }
}
