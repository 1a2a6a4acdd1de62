/*
 * A horizontal filter menu that shows either a status list or a time-range list in one recycler,
 * and reports the chosen status id and start and end times to a callback. setupWithTab attaches
 * the drop-down container, tab row and listener; before that, clicks and reset change only the
 * local fields. showStatusMenu or showTimeMenu sets menuType and loads the matching list, and a
 * click parses the option by menuType, retitles the tab, closes the drop-down and calls the
 * listener. The listener always gets all three current values, so changing one filter resends the
 * other's last choice.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.list.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.smallprogram.register.RegisterData
import com.dalvedor.android.biz.office.specialtask.thiz.list.filter.adapter.SpecialTaskFilterAdapter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options
import kotlinx.android.synthetic.main.biz_office_layout_small_program_register_filter_menu.view.*

class SmallProgramRegisterFilterMenuLayout : LinearLayout {

    // Held from construction on; reset and the click handler mark the chosen item by setting
    // isSelect on these Options, and the marks stay between menu openings.
    private val statusList = RegisterData.instance.statusList
    private val timeList = RegisterData.instance.timeList

    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayoutView: SmallProgramRegisterFilterTabLayout? = null
    private var listener: ((statusID: Int, startTime:String, endTime:String) -> Unit)? = null

    private lateinit var filterAdapter: SpecialTaskFilterAdapter

    // 17: status menu, 18: time menu
    private var menuType: Int = 17
    // Status -1 is what reset restores, and empty start and end times mean no range, as set by a
    // time option whose value is empty.
    private var statusID: Int = -1
    private var startTime: String = ""
    private var endTime: String = ""

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        LayoutInflater.from(context)
            .inflate(R.layout.biz_office_layout_small_program_register_filter_menu, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        mRvMenu.layoutManager = LinearLayoutManager(mRvMenu.context)
        filterAdapter = SpecialTaskFilterAdapter()
        mRvMenu.adapter = filterAdapter
    }


    private fun initEvent() {
        filterAdapter.setOnItemClickListener { adapter, view, position ->
            val options: Options = filterAdapter.getItem(position)
            when (menuType) {
                17 -> {
                    // Status options must carry Int values; any other type throws
                    // ClassCastException here.
                    statusID = options.values as Int
                    applyResult(options.title)
                }
                18 -> {
                    // Time values have the form "start,end", for example "a,b" gives startTime a
                    // and endTime b. A non-empty value that splits into other than two parts keeps
                    // the previous times, but the title is still applied.
                    val times = options.values as String
                    if (times.isNotEmpty()) {
                        val split = times.split(",")
                        if (split.size == 2) {
                            startTime = split[0]
                            endTime = split[1]
                        }
                    } else {
                        startTime = ""
                        endTime = ""
                    }
                    applyResult(options.title)
                }
            }
            // Marks by equality with the clicked option, clearing the mark on every other item in
            // the shown list.
            filterAdapter.data.forEach {
                it.isSelect = it == options
            }
            filterAdapter.notifyDataSetChanged()
        }
    }

    private fun setMenuLayoutParams(sizeCount: Int) {
        val layoutParams = mRvMenu.layoutParams
        // More than six options caps the list at 276dp so it scrolls. Six or fewer wrap their
        // content.
        if (sizeCount > 6) {
            layoutParams.height = DensityUtils.dpToPx(context, 276f)
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        mRvMenu.layoutParams = layoutParams
    }

    private fun applyResult(title: String) {
        // menuType is also the tab key: 17 for status, 18 for time.
        tabLayoutView?.setTabTitle(menuType, title)
        dropDownMenuView?.dismiss()
        listener?.invoke(statusID, startTime, endTime)
    }

    private fun initData() {

    }

    fun setupWithTab(dropDownMenuView: DropDownMenuView,
                     tabLayout: SmallProgramRegisterFilterTabLayout,
                     listener:  ((statusID: Int, startTime:String, endTime:String) -> Unit)) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayoutView = tabLayout
        this.listener = listener
    }

    // Sets the range to the current year, sets status to -1, retitles both tabs and calls the
    // listener. Marks are redone by comparing each option's values with -1 and with the formatted
    // year range. The adapter is not refreshed, so the marks appear the next time a menu loads its
    // list.
    fun reset() {
        val startTime = DateUtils.getStartDayOfYear()
        val endTime = DateUtils.getEndDayOfYear()
        val selectTime = RegisterData.instance.timeFormat(startTime, endTime)
        statusID = -1
        this.startTime = startTime
        this.endTime = endTime
        tabLayoutView?.setTabTitle(17, "状态不限")
        tabLayoutView?.setTabTitle(18, "本年")
        statusList.forEach { it.isSelect = it.values == statusID }
        timeList.forEach { it.isSelect = it.values == selectTime }
        listener?.invoke(statusID, this.startTime, this.endTime)
    }

    fun showStatusMenu() {
        menuType = 17
        setMenuLayoutParams(statusList.size)
        // Replaces the adapter's items with this list, so the isSelect marks kept on its Options
        // show again.
        filterAdapter.setList(statusList)
        dropDownMenuView?.show()
    }

    fun showTimeMenu() {
        menuType = 18
        setMenuLayoutParams(timeList.size)
        filterAdapter.setList(timeList)
        dropDownMenuView?.show()
    }
}
