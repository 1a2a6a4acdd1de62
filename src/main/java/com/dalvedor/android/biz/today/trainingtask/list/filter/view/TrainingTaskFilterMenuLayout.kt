/*
 * Builds a drop-down filter panel with a left and a right list for picking a task status, a team
 * and salesman, or a time range, then reports all five filter values together. Each show method
 * sets the shared type field and loads the matching option list into the left list. The left click
 * handler branches on that same field, so a show call must come before any pick. Teams and
 * salesmen are read from the local database on a background thread and appended to shared option
 * lists on the main thread. Every completed pick goes through result, which retitles the tab,
 * closes the drop-down and invokes the listener given to setupWithTab.
 */
package com.dalvedor.android.biz.today.trainingtask.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher
import com.dalvedor.android.biz.common.AppSettings
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.contacts.ContactsHelper
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.db.DbUtil
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.model.DalvedorOrganization
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.trainingtask.common.Constants
import com.dalvedor.android.biz.today.trainingtask.list.activity.TrainingTaskActivity
import com.dalvedor.android.biz.today.trainingtask.list.filter.adapter.TrainingTaskMenuFilterAdapter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options
import com.haibin.calendarview.Calendar
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The option lists are fields, so their isSelect flags persist and the highlight survives closing
 * and reopening the drop-down.
 */
class TrainingTaskFilterMenuLayout : LinearLayout {

    private var mDropDownMenuView: DropDownMenuView? = null

    /**
     * Tab strip whose titles are keyed by the same 17, 18 and 19 values held in type.
     */
    private var mTabLayoutView: TrainingTaskFilterTabLayout? = null

    /**
     * Gets status, team ID, salesman ID, start and end time after each completed pick and on
     * reset. It is null until setupWithTab runs, and until then picks only change the fields.
     */
    private var mListener: ((status: Int, organizationID: Int, salesmanID: Int, startTime: String, endTime: String) -> Unit)? =
        null

    private lateinit var mAdLeftMenuFilter: TrainingTaskMenuFilterAdapter

    private lateinit var mAdRightMenuFilter: TrainingTaskMenuFilterAdapter

    /**
     * Status code of the chosen option; the built-in options use -2, -1 and 0 to 3.
     */
    private var status = 0//状态

    /**
     * 0 means no team restriction and matches the team-unrestricted option.
     */
    private var organizationID = 0//团队ID

    /**
     * 0 means no salesman restriction. Picking a new team leaves this value unchanged until a
     * salesman is tapped.
     */
    private var salesmanID = 0//业务员ID

    /**
     * Kept so the calendar picker reopens on the last custom range; null until setCustomTime runs.
     */
    private var startCalendar: Calendar? = null

    private var endCalendar: Calendar? = null

    private val statusList: MutableList<Options> = ArrayList()

    private val teamList: MutableList<Options> = ArrayList()

    private val salesmanList: MutableList<Options> = ArrayList()

    private val timeList: MutableList<Options> = ArrayList()

    /**
     * Which menu is open: 17 is status, 18 is team and salesman, 19 is time. It starts at 17
     * because REQUEST_CODE_SELECTED_DATE is 17.
     */
    private var type = REQUEST_CODE_SELECTED_DATE

    /**
     * Both stay empty until a time option is picked, setCustomTime runs or reset is called.
     */
    private var startTime: String = ""
    private var endTime: String = ""

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = HORIZONTAL

        // Inflating with this as root attaches the layout's children to this view, so initView can
        // find them by ID.
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_training_task_filter_menu, this)

        // Order matters: initEvent registers listeners on the lateinit adapters that initView
        // creates.
        initView()

        initEvent()

        initData()
    }

    private fun initView() {
        //左侧菜单
        val mRvLeftMenu = findViewById<RecyclerView>(R.id.mRvLeftMenu)
        mRvLeftMenu.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(mRvLeftMenu.context)
        // One adapter instance serves all three left menus; the show methods swap its list.
        mAdLeftMenuFilter = TrainingTaskMenuFilterAdapter()
        mRvLeftMenu.adapter = mAdLeftMenuFilter

        //右侧菜单
        val mRvRightMenu = findViewById<RecyclerView>(R.id.mRvRightMenu)
        mRvRightMenu.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(mRvRightMenu.context)
        mAdRightMenuFilter = TrainingTaskMenuFilterAdapter()
        mRvRightMenu.adapter = mAdRightMenuFilter
    }

    private fun initEvent() {
        mAdLeftMenuFilter.setOnItemClickListener { _, _, position ->
            val options = mAdLeftMenuFilter.getItem(position) as Options
            // options.values is cast according to type: Int for status and team, String for time.
            when (type) {
                17 -> {
                    status = options.values as Int
                    result(options.title)
                }

                18 -> {
                    // The unrestricted team clears both IDs, empties the right list and closes the
                    // menu at once.
                    if (options.values == 0) {
                        organizationID = 0
                        salesmanID = 0
                        salesmanList.clear()
                        mAdRightMenuFilter.setList(salesmanList)
                        result("团队不限")
                    } else {
                        // A specific team does not close the menu. It only loads that team's
                        // salesmen into the right list for the user to pick from.
                        organizationID = options.values as Int
                        getSalesmanByOrganizationID(organizationID)
                    }
                }

                19 -> {
                    // The custom entry is recognised by its title and opens the range calendar
                    // seeded with the previous range. setCustomTime is where a chosen range is
                    // stored.
                    if (options.title == "自定义") {
                        CalendarSelectorLauncher
                            .forActivity(context as TrainingTaskActivity)
                            .setRangeMode(true)
                            //设置开始时间
                            .setRangeStartCalendar(startCalendar)
                            //设置结束时间
                            .setRangeEndCalendar(endCalendar)
                            .startForResult(REQUEST_CODE_SELECTED_DATE)
                    } else {
                        // Preset values hold the "start,end" string built by timeFormat. A value
                        // that does not split into exactly two parts leaves the times unchanged
                        // and the menu open.
                        val values = options.values as String
                        if (values.isNotEmpty()) {
                            val split = values.split(",")
                            if (split.size == 2) {
                                startTime = split[0]
                                endTime = split[1]
                                result(options.title)
                            }
                        }
                    }
                }
            }
            // Runs after every branch, so the tapped option is highlighted even when the menu
            // stays open.
            mAdLeftMenuFilter.data.forEach { option ->
                //true 选中
                option.isSelect = option == options

            }
            mAdLeftMenuFilter.notifyDataSetChanged()
        }
        // The right list holds only salesmen, so a tap there completes the pick together with the
        // team chosen on the left.
        mAdRightMenuFilter.setOnItemClickListener { _, _, position ->
            val options = mAdRightMenuFilter.getItem(position) as Options
            salesmanID = options.values as Int
            result(options.title)
            mAdRightMenuFilter.data.forEach { option ->
                //true 选中
                option.isSelect = option == options

            }
            mAdRightMenuFilter.notifyDataSetChanged()
        }
    }

    private fun initData() {
        // -2 is listed first and is the initially selected status.
        statusList.add(Options(Constants.getTaskStatusText(-2), -2, true))
        statusList.add(Options(Constants.getTaskStatusText(0), 0))
        statusList.add(Options(Constants.getTaskStatusText(1), 1))
        statusList.add(Options(Constants.getTaskStatusText(2), 2))
        statusList.add(Options(Constants.getTaskStatusText(3), 3))
        statusList.add(Options(Constants.getTaskStatusText(-1), -1))

        teamList.add(Options("团队不限", 0, true))
        // Team options are appended after the unrestricted entry once the background query
        // finishes.
        getTeamData()

        //默认当月
        timeList.add(
            Options(
                "当天",
                timeFormat(DateUtils.getDayStart(), DateUtils.getDayEnd()),
            )
        )
        timeList.add(
            Options(
                "本周",
                timeFormat(DateUtils.getStartDayOfWeek(), DateUtils.getEndDayOfWeek()),
            )
        )
        // The monthly entry's value is the formatted first and last day of the month, joined by a
        // comma.
        val curMonthValue = timeFormat(DateUtils.getStartDayOfMonth(), DateUtils.getEndDayOfMonth())
        timeList.add(Options("本月", curMonthValue, true))
        timeList.add(
            Options(
                "本季度",
                timeFormat(DateUtils.getStartDayOfQuarter(), DateUtils.getEndDayOfQuarter()),
            )
        )
        timeList.add(
            Options(
                "今年",
                timeFormat(DateUtils.getStartDayOfYear(), DateUtils.getEndDayOfYear()),
            )
        )
        timeList.add(Options("自定义", ""))

        // Must follow the statusList fill because it may remove an entry from it.
        updateStatusViewByManage()
    }

    private fun getTeamData() {
        // The query runs on an IO thread and delivers on the main thread. The subscription ends
        // when the hosting TrainingTaskActivity is destroyed, and the cast throws for any other
        // context.
        Observable.create<List<DalvedorOrganization>> { emitter ->
            emitter.onNext(getTeamDataObservable())
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose((context as TrainingTaskActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<DalvedorOrganization>>() {
                // Only appends to teamList; no adapter is notified here.
                override fun onSuccess(result: List<DalvedorOrganization>) {
                    result.forEach {
                        teamList.add(Options(it.name, it.organizationID.toInt()))
                    }
                }
            })
    }

    /**
     * Selects organizations whose OrganizationID equals the stored app organization ID, with
     * Status 1 and IsDeleted 0. greenDAO ANDs all where conditions.
     */
    private fun getTeamDataObservable(): List<DalvedorOrganization> {
        val localTeamList = DaoManager.getInstance().daoSession
            .dalvedorOrganizationDao
            .queryBuilder()
            .where(
                DalvedorOrganizationDao.Properties.OrganizationID.eq(
                    AppSettings.getOrganizationId()
                )
            )
            .where(
                DalvedorOrganizationDao.Properties.Status.eq(1),
                DalvedorOrganizationDao.Properties.IsDeleted.eq(0)
            ).list()

        return localTeamList
    }

    /**
     * Produces the "start,end" string that the time click handler splits on the comma; both ends
     * are formatted with DateUtils.DATE_FORMAT.
     */
    private fun timeFormat(startTime: String, endTime: String): String {
        return String.format(
            "%s,%s",
            DateUtils.formatDate(startTime, DateUtils.DATE_FORMAT),
            DateUtils.formatDate(endTime, DateUtils.DATE_FORMAT)
        )
    }

    /**
     * 根据团队ID获取业务员
     */
    private fun getSalesmanByOrganizationID(organizationID: Int) {
        // Same threading and lifecycle binding as getTeamData.
        Observable.create<List<Contacts>> { emitter ->
            emitter.onNext(getSalesmanDataByOrganizationIDObservable(organizationID))
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose((context as TrainingTaskActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<Contacts>>() {
                // Rebuilds the list from scratch so repeated team picks do not pile up salesmen.
                // The unrestricted entry, value 0, is always first.
                override fun onSuccess(result: List<Contacts>) {
                    salesmanList.clear()
                    salesmanList.add(Options("业务员不限", 0))
                    result.forEach {
                        salesmanList.add(Options(it.dalvedorUserName, it.dalvedorUserID.toInt()))
                    }
                    // Resizes before setting the list. Scrolling to 0 stops a previous team's
                    // scroll position from hiding the top entries.
                    setMenuLayoutParams(false, salesmanList.size)
                    mAdRightMenuFilter.setList(salesmanList)
                    findViewById<RecyclerView>(R.id.mRvRightMenu).scrollToPosition(0)
                }
            })
    }

    private fun getSalesmanDataByOrganizationIDObservable(organizationID: Int): List<Contacts> {
        try {
            var sqlStr = ContactsHelper.buildSalesmanQuery(organizationID)

            // The team ID is the single bind argument for the query ContactsHelper builds.
            val cursor = DaoManager.getInstance().daoMaster.database.rawQuery(sqlStr, arrayOf(organizationID.toString()))
            // An empty result closes the cursor and returns an empty list.
            return if (null != cursor && cursor.moveToFirst()) {
                DbUtil.cursorToList<Contacts>(Contacts::class.java, cursor)
            } else {
                cursor?.close()
                listOf()
            }
        } catch (e: Exception) {
        }
        // Reached when the query or conversion throws. The error is swallowed, and the salesman
        // menu then shows only the unrestricted entry.
        return listOf()
    }

    /**
     * A list of more than six rows is capped at 276dp so it scrolls; six rows or fewer wrap their
     * content. For example, six salesmen plus the unrestricted entry make seven rows, which get
     * 276dp.
     */
    private fun setMenuLayoutParams(isLeftMenu: Boolean, size: Int) {
        val mRvMenu = findViewById<RecyclerView>(
            if (isLeftMenu)
                R.id.mRvLeftMenu
            else
                R.id.mRvRightMenu
        )
        val layoutParams = mRvMenu.layoutParams
        if (size > 6) {
            layoutParams.height = DensityUtils.dpToPx(context, 276F)
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        if (isLeftMenu) {
            findViewById<RecyclerView>(R.id.mRvLeftMenu).layoutParams
        } else {
            // Assigning the params back to the view makes it request a layout with the new height.
            findViewById<RecyclerView>(R.id.mRvRightMenu).layoutParams = layoutParams
        }
    }

    /**
     * Titles the tab for the current type, so type must match the menu the pick came from.
     */
    private fun result(title: String) {
        mTabLayoutView?.setTabTitle(type, title)
        mDropDownMenuView?.dismiss()
        // Always sends all five current values, not only the one that changed.
        mListener?.invoke(status, organizationID, salesmanID, startTime, endTime)
    }

    /**
     * Until this is called, the tab, drop-down and listener are null and are skipped.
     */
    fun setupWithTab(
        dropDownMenuView: DropDownMenuView,
        tabLayout: TrainingTaskFilterTabLayout,
        listener: (status: Int, organizationID: Int, salesmanID: Int, startTime: String, endTime: String) -> Unit
    ) {
        this.mDropDownMenuView = dropDownMenuView
        mTabLayoutView = tabLayout
        mListener = listener
    }

    /**
     * Hides the status 0 option from market department users who are not managers; reset gives
     * that group status 1 instead.
     */
    private fun updateStatusViewByManage() {
        if (!PermissionCache.INSTANCE.isManager2() && PermissionCache.INSTANCE.isMarketDepartment2()) {
            val target = statusList.find {
                it.values == 0
            }
            if (target != null) {
                statusList.remove(target)
            }
        }
    }

    fun reset() {
        // Defaults depend on role. Managers get status 0 with no team or salesman limit. Market
        // department users get status 1, and everyone else gets -2. Non-managers are limited to
        // their own organization ID and user ID.
        status = if (PermissionCache.INSTANCE.isManager2()) {
            0
        } else if (PermissionCache.INSTANCE.isMarketDepartment2()) {
            1
        } else {
            -2
        }
        organizationID = if (PermissionCache.INSTANCE.isManager2()) {
            0
        } else {
            AppSettings.getOrganizationId()
        }
        salesmanID = if (PermissionCache.INSTANCE.isManager2()) {
            0
        } else {
            UserCache.getUserID(this.context)
        }
        // These are the raw DateUtils month bounds, not passed through timeFormat.
        startTime = DateUtils.getStartDayOfMonth()
        endTime = DateUtils.getEndDayOfMonth()
        this.mTabLayoutView?.setTabTitle(
            17,
            Constants.getTaskStatusText(status)
        )
        this.mTabLayoutView?.setTabTitle(18, "团队不限")
        this.mTabLayoutView?.setTabTitle(19, "本月")
        // Highlights the option whose value equals the new status.
        statusList.forEach {
            it.isSelect = it.values == status
        }
        teamList.forEach {
            it.isSelect = it.values == 0
        }
        // After a reset, the team menu's right list starts empty.
        salesmanList.clear()
        mAdRightMenuFilter.setList(salesmanList)
        timeList.forEach {
            it.isSelect = it.title == "本月"
        }
        // Notifies the listener but, unlike result, leaves the drop-down as it is.
        mListener?.invoke(status, organizationID, salesmanID, startTime, endTime)
    }

    /**
     * Stores the chosen range and reports it through result with the custom label.
     */
    fun setCustomTime(startCalendar: Calendar, endCalendar: Calendar) {
        this.startCalendar = startCalendar
        this.endCalendar = endCalendar
        // Fields are not zero-padded, so month 3 and day 5 end in "-3-5".
        this.startTime =
            String.format("%d-%d-%d", startCalendar.year, startCalendar.month, startCalendar.day)
        this.endTime =
            String.format("%d-%d-%d", endCalendar.year, endCalendar.month, endCalendar.day)
        // result titles the tab named by type, which is 19 after the custom entry was tapped in
        // the time menu.
        result("自定义")
    }

    /**
     * The status and time menus hide the right list; only the team menu shows it.
     */
    fun showStatusMenu() {
        type = 17
        setMenuLayoutParams(true, statusList.size)
        mAdLeftMenuFilter.setList(statusList)
        findViewById<RecyclerView>(R.id.mRvRightMenu).visibility = View.GONE
        mDropDownMenuView?.show()
    }

    fun showSalesmanMenu() {
        type = 18
        setMenuLayoutParams(true, teamList.size)
        mAdLeftMenuFilter.setList(teamList)
        // Restores the salesman list only when a specific salesman is chosen; otherwise the right
        // list keeps whatever it last held.
        if (salesmanID != 0) {
            mAdRightMenuFilter.setList(salesmanList)
        }
        findViewById<RecyclerView>(R.id.mRvRightMenu).visibility = View.VISIBLE
        mDropDownMenuView?.show()
    }

    fun showTimeMenu() {
        type = 19
        setMenuLayoutParams(true, timeList.size)
        mAdLeftMenuFilter.setList(timeList)
        findViewById<RecyclerView>(R.id.mRvRightMenu).visibility = View.GONE
        mDropDownMenuView?.show()
    }

    companion object {
        /**
         * Request code passed to the calendar selector. Its value, 17, also seeds type.
         */
        const val REQUEST_CODE_SELECTED_DATE = 17
    }
}
