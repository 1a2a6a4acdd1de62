/*
 * Lists tags in the same filter layout and reports the tapped tag's value and title through a
 * listener, keeping the tapped entry as the only selected one. Unlike the status view, initView
 * only attaches an empty adapter, so the list shows nothing until setTagList is called. setTagList
 * turns each TagModel into an option and puts a catch-all entry with value -1 first, selected. The
 * init block must inflate, then create the adapter in initView, then attach the click handler in
 * initEvent, because both later steps depend on the earlier ones.
 */
package com.dalvedor.android.biz.today.todaytask.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.todaytask.adapter.TodayTaskFilterAdapter
import com.dalvedor.android.biz.today.todaytask.model.TagModel
import com.dalvedor.android.biz.today.todaytask.model.TodayTaskStatus
import com.dalvedor.android.biz.widget.select.model.Options
import kotlinx.android.synthetic.main.biz_today_layout_today_task_filter.view.*

class TodayTaskTagFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mOnResultListener: ((value: Int, text: String) -> Unit)? = null
    private val tagList = TodayTaskStatus.INSTANCE.getTaskStatusList()
    // Created in initView; initEvent and setTagList both depend on it being set first.
    private lateinit var mAdTodayTaskTagFilter: TodayTaskFilterAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_today_task_filter, this)
        initView()
        initEvent()
    }


    // No list is set here; the adapter stays empty until setTagList supplies tags.
    private fun initView() {
        mRvMenu.apply {
            layoutManager = LinearLayoutManager(context)
            mAdTodayTaskTagFilter = TodayTaskFilterAdapter()
            adapter = mAdTodayTaskTagFilter
        }
    }

    private fun initEvent() {
        mAdTodayTaskTagFilter.setOnItemClickListener { _, _, position ->
            val item = mAdTodayTaskTagFilter.getItem(position) as Options
            // The option's values must be an Int or this cast throws; for the catch-all entry the
            // listener receives -1.
            mOnResultListener?.invoke(item.values as Int, item.title)
            // Clearing every option before marking the tapped one keeps a single selection across
            // the whole list.
            for (option in mAdTodayTaskTagFilter.data) {
                option.isSelect = false
            }
            item.isSelect = true
            mAdTodayTaskTagFilter.notifyDataSetChanged()
        }
    }

    fun setOnResultListener(listener: (value: Int, text: String) -> Unit) {
        mOnResultListener = listener
    }

    private fun setMenuLayoutParams(itemCount: Int) {
        val layoutParam = mRvMenu.layoutParams
        if (itemCount > 6) {
            layoutParam.height = DensityUtils.dpToPx(context, 240f)
        } else {
            layoutParam.height = LayoutParams.WRAP_CONTENT
        }
        mRvMenu.layoutParams = layoutParam
    }

    // Each call replaces the whole list and resets the selection to the catch-all entry. With two
    // tags the list holds 3 options and wraps its content; seven tags give 8 options and a fixed
    // 240dp height.
    fun setTagList(list: List<TagModel>) {
        val tagOptionList = mutableListOf<Options>()
        tagOptionList.add(Options("标签不限", -1, true))
        list.forEach {
            // Each option's title is the tag's tagName and its value is the tagID.
            tagOptionList.add(Options(it.tagName, it.tagID))
        }

        mAdTodayTaskTagFilter.setList(tagOptionList)
        setMenuLayoutParams(tagOptionList.size)
    }
}
