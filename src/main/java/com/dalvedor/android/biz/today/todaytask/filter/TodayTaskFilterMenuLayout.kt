/*
 * A FrameLayout that hosts three filter panels (city, status and tag) inside a drop-down menu and
 * turns their choices into one combined filter callback. A show*Menu call makes one panel visible,
 * stores that panel's tab key in type and opens the drop-down. When a panel reports a choice,
 * notifyResult writes the title onto that tab, closes the drop-down and passes every current
 * filter value to the listener. setupWithTab must run first: until then the tab, drop-down and
 * listener are null and those calls are skipped. The date range comes from setCustomTime or
 * setCustomerTime and is sent along with the other filters.
 */
package com.dalvedor.android.biz.today.todaytask.filter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalvedor.android.base.android.BaseActivity
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.customer.api.router.CustomerTaskCalendarLauncher
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.todaytask.activity.TodayTaskNewActivity
import com.dalvedor.android.biz.today.todaytask.api.TodayTaskNewApiService
import com.dalvedor.android.biz.today.todaytask.model.TagModel
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.router.Launcher
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_layout_today_task_filter_menu.view.*
import java.util.Calendar

/**
 * Description :今日任务筛选菜单布局
 */
class TodayTaskFilterMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayout: TodayTaskFilterTabLayout? = null
    /**
     * Receives the full filter state on every change, not only the field that changed.
     */
    private var listener: ((cityId: String, districtId: String, statusId: Int, tagId: Int, startTime: String, endTime: String) -> Unit)? =
        null
    private var statusID = 0
    private var startCalendar: com.haibin.calendarview.Calendar? = null
    private var endCalendar: com.haibin.calendarview.Calendar? = null
    private var selectedCalendar: Calendar? = Calendar.getInstance()
    /**
     * Tab key of the panel that is open now. notifyResult uses it to decide which tab text to
     * replace.
     */
    private var type = 17
    private var pkCity: String = ""
    private var pkDistrict: String = ""
    /**
     * -1 and the empty strings are the unfiltered values that reset restores for the city, status
     * and tag fields.
     */
    private var tagID = -1
    private var startTime: String = ""
    private var endTime: String = ""

    private fun initEvent() {
        // The lambda parameters shadow the fields, so this. is needed. The tab shows the district
        // name when a district key is present and the city name otherwise.
        mViewTodayTaskCityFilter.setOnResultListener { pkCity, city, pkDistrict, district ->
            this.pkCity = pkCity
            this.pkDistrict = pkDistrict

            notifyResult(if (!TextUtils.isEmpty(pkDistrict)) district else city)
        }

        mViewTodayTaskStatusFilter.setOnResultListener { statusID, title ->
            this.statusID = statusID
            notifyResult(title)
        }
        mViewTodayTaskTagFilter.setOnResultListener { tagID, title ->
            this.tagID = tagID
            notifyResult(title)
        }
    }

    fun setCustomTime(startCalendar: com.haibin.calendarview.Calendar, endCalendar: com.haibin.calendarview.Calendar) {
        this.startCalendar = startCalendar
        this.endCalendar = endCalendar
        // The parts are not zero-padded, so month 3 and day 5 are written as "3" and "5", not "03"
        // and "05".
        this.startTime = String.format(
            "%d-%d-%d",
            startCalendar.year,
            startCalendar.month,
            startCalendar.day
        )
        this.endTime = String.format(
            "%d-%d-%d",
            endCalendar.year,
            endCalendar.month,
            endCalendar.day
        )
        // The empty title is safe only while type is 20, as set by showCustomCalendar. Under any
        // other key, the open tab's text would be blanked and the drop-down closed.
        notifyResult("")
    }

    /**
     * Only endTime changes. startTime keeps whatever value it held before.
     */
    fun setCustomerTime(selectTime: String) {
        this.endTime = selectTime
        notifyResult("")
    }

    private fun notifyResult(title: String) {
        // The custom date tab (20) keeps its own text and has no drop-down to close
        if (type != 20) {
            tabLayout?.also {
                it.setTabText(type, title)
            }
            dropDownMenuView?.itemClick()
        }

        listener?.invoke(
            pkCity,
            pkDistrict,
            statusID,
            tagID,
            startTime,
            endTime
        )
    }

    /**
     * Until this runs, results update the stored fields but reach neither the tabs nor a listener.
     */
    fun setupWithTab(
        dropDownMenuView: DropDownMenuView, tabLayout: TodayTaskFilterTabLayout,
        listener: ((cityId: String, districtId: String, statusId: Int, tagId: Int, startTime: String, endTime: String) -> Unit)
    ) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayout = tabLayout
        this.listener = listener
    }

    fun reset() {
        // The tab texts and the city, status and tag filters are reset. The times keep their values
        // and are passed on after the tag reload.
        pkCity = ""
        pkDistrict = ""
        statusID = 0
        tagID = -1
        tabLayout?.setTabText(17, "城市不限")
        tabLayout?.setTabText(18, "待处理")
        tabLayout?.setTabText(19, "标签不限")
        // The listener fires from the request callback, not here, so the caller sees the reset
        // only after the tag request finishes.
        getTagData()
    }

    private fun getTagData() {
        // The cast throws if the view is hosted by anything other than a BaseActivity. The
        // subscription ends when that activity is destroyed.
        TodayTaskNewApiService.getInstance(context)
            .getCommonTags(TYPE_TAG)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose((context as BaseActivity).bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<TagModel>>() {
                override fun onFailure(e: ApiException) {
                    // A failed reload still reports the current filters, so the caller refreshes
                    // either way. The tag panel keeps its old list.
                    listener?.invoke(
                        pkCity,
                        pkDistrict,
                        statusID,
                        tagID,
                        startTime,
                        endTime
                    )
                    ToastUtils.show(e.message)
                }

                override fun onSuccess(data: List<TagModel>) {
                    // The new tag list is installed before the listener fires.
                    mViewTodayTaskTagFilter.setTagList(data)
                    listener?.invoke(
                        pkCity,
                        pkDistrict,
                        statusID,
                        tagID,
                        startTime,
                        endTime
                    )
                }
            })
    }

    fun showCityMenu() {
        type = 17
        mViewTodayTaskCityFilter.visibility = View.VISIBLE
        mViewTodayTaskStatusFilter.visibility = View.GONE
        mViewTodayTaskTagFilter.visibility = View.GONE
        dropDownMenuView?.showMenu()
    }

    fun showStatusMenu() {
        type = 18
        mViewTodayTaskCityFilter.visibility = View.GONE
        mViewTodayTaskStatusFilter.visibility = View.VISIBLE
        mViewTodayTaskTagFilter.visibility = View.GONE
        dropDownMenuView?.showMenu()
    }

    fun showTagMenu() {
        type = 19
        mViewTodayTaskCityFilter.visibility = View.GONE
        mViewTodayTaskStatusFilter.visibility = View.GONE
        mViewTodayTaskTagFilter.visibility = View.VISIBLE
        dropDownMenuView?.showMenu()
    }

    fun showCustomCalendar() {
        // The label lets return@FrameLayout leave only this run block. type becomes 20 even when
        // Launcher.check fails.
        run FrameLayout@{
            type = 20
            if (!Launcher.check()) return@FrameLayout
            // Nothing is launched if selectedCalendar is null. The cast requires the hosting
            // activity to be a TodayTaskNewActivity.
            selectedCalendar?.also {
                Launcher.navigation(CustomerTaskCalendarLauncher::class.java)
                    .startActivityForResult(
                        context as TodayTaskNewActivity,
                        21,
                        it,
                        REQUEST_CODE_SELECTED_DATE
                    )
            }
        }
    }

    companion object {
        private const val TYPE_TAG = "TaskTag"
        /**
         * Public so that the hosting activity can match this request code in its result handling.
         */
        const val REQUEST_CODE_SELECTED_DATE = 17
    }

    init {
        // Inflating must come first, because the synthetic view properties used by initEvent
        // resolve against these inflated children.
        LayoutInflater.from(context)
            .inflate(R.layout.biz_today_layout_today_task_filter_menu, this)

        initEvent()
    }
}
