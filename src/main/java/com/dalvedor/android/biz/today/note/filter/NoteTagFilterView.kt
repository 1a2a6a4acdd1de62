/*
 * A tag filter panel that fills a wrapping list with tags from Constants and lets the user toggle
 * them, then reports the confirmed choice to one listener as comma-joined ids and a display label.
 * Item clicks only flip each tag's in-memory flag. Confirm turns the flags into the result and
 * saves the ids in tagID. resetSelected rebuilds the flags from tagID, dropping any toggles the
 * user did not confirm.
 */
package com.dalvedor.android.biz.today.note.filter

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.note.format.Constants
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

/**
 * 笔记标签筛选
 *
 */
class NoteTagFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in initView; initEvent and initData read it, so they must run after it.
     */
    private lateinit var mAdNoteTagAdapter: NoteDetailTagAdapter
    private var mOnResultListener: ((id: String, name: String) -> Unit)? = null

    /**
     * Changes only on confirm, so cancel or reset leaves the last confirmed selection here for
     * resetSelected.
     */
    private var tagID: String = ""// 已选择的tag列表，默认全部

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_today_note_tag_filter, this)
        // Inflation must come first so findViewById finds the child views; initView must set the
        // lateinit adapter before the other two steps use it.
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        val mRvMenu = findViewById<RecyclerView>(R.id.mRvMenu)
        // A row-direction, start-justified flexbox lets the tags wrap onto several lines.
        val flexboxLayoutManager = FlexboxLayoutManager(mRvMenu.context)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        mRvMenu.layoutManager = flexboxLayoutManager
        mAdNoteTagAdapter = NoteDetailTagAdapter()
        mRvMenu.adapter = mAdNoteTagAdapter
    }

    private fun initEvent() {
        // item点击
        mAdNoteTagAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val optionsBean = mAdNoteTagAdapter.getItem(position)
            // 选中状态翻转
            optionsBean.isSelect = !optionsBean.isSelect
            // 刷新选中项
            mAdNoteTagAdapter.notifyItemChanged(position)
        }
        // Reset clears the flags on screen only; tagID and the listener are left untouched.
        findViewById<AppCompatTextView>(R.id.mTvReset).setOnClickListener {
            for (bean in mAdNoteTagAdapter.data) {
                bean.isSelect = false
            }
            mAdNoteTagAdapter.notifyDataSetChanged()
        }//重置点击事件
        findViewById<AppCompatTextView>(R.id.mTvCancel).setOnClickListener {
            // Cancel reports two empty strings and keeps tagID as it was.
            mOnResultListener?.invoke("", "")
        }//取消点击事件
        findViewById<AppCompatTextView>(R.id.mTvConfirm).setOnClickListener {
            // Example: selected values 3 and 7 titled A and B build "3,7," and "A,B,". Trimming
            // gives key "3,7", and i=2 makes the label "多选". One selection uses its own title.
            // None gives key "" and "标签不限".
            val sbStatusID = StringBuilder()
            val sbStatusName = StringBuilder()
            var i = 0
            for (strain in mAdNoteTagAdapter.data) {// 遍历所有类型
                if (strain.isSelect) {// 已选中
                    // values is cast to Int, so a tag with any other value type throws
                    // ClassCastException here.
                    sbStatusID.append(strain.values as Int).append(",")
                    sbStatusName.append(strain.title).append(",")
                    i++
                }
            }
            val key: String
            val value: String
            // Both builders are appended together, so a non-empty id builder means both end in a
            // comma to trim.
            if (sbStatusID.isNotEmpty()) {
                sbStatusID.deleteCharAt(sbStatusID.length - 1)
                sbStatusName.deleteCharAt(sbStatusName.length - 1)
                key = sbStatusID.toString()
                tagID = key

                value = if (i > 1) {
                    "多选"
                } else {
                    sbStatusName.toString()
                }
            } else {
                tagID = ""
                key = ""
                value = "标签不限"
            }

            mOnResultListener?.invoke(key, value)
        }//确定点击事件
    }

    private fun initData() {
        val tagList = Constants.INSTANCE.getTagList()
        mAdNoteTagAdapter.setList(tagList)
    }

    fun setOnResultListener(listener: (String, String) -> Unit) {
        mOnResultListener = listener
    }

    /**
     * 恢复选择状态
     */
    fun resetSelected() {

        // An empty tagID splits to a single empty string, which no Int's text equals, so every tag
        // is deselected.
        val selectedTagIdList = tagID.split(",")
        for (strain in mAdNoteTagAdapter.data) {
            strain.isSelect = false
            for (selectedTagId in selectedTagIdList) {
                if ((strain.values as Int).toString() == selectedTagId) {
                    strain.isSelect = true
                    break
                }
            }
        }

        // Ids here come from Int values, so toInt parses them; an empty first id or "-1" skips
        // scrolling.
        val item: String = selectedTagIdList[0]
        if (!TextUtils.isEmpty(item) && item != "-1") {
            for ((index, strain) in mAdNoteTagAdapter.data.withIndex()) {
                // 找出选中的value所在的index
                if ((strain.values as Int) == item.toInt()) {
                    // Scrolls to the first tag whose value equals the first saved id.
                    findViewById<RecyclerView>(R.id.mRvMenu).scrollToPosition(index)
                    break
                }
            }
        }
        // A full refresh is needed because any tag's flag may have changed above.
        mAdNoteTagAdapter.notifyDataSetChanged()
    }
}
