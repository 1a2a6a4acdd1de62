/*
 * Shows a list of selectable tag chips, optionally followed by an "add" cell. Tag items use view
 * type 17 and the add cell uses type 18. setTagList replaces the data, stores the change listener,
 * enables clicks and appends the add cell. Tapping a tag toggles its selection, capped by
 * selectMax. Tapping the add cell opens a dialog whose text, if valid and not a duplicate, becomes
 * a new tag placed before the add cell. After each toggle or insert, the listener receives only
 * the type-17 items.
 */
package com.dalvedor.android.biz.office.workorder.tag

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.office.R
import com.hjq.toast.ToastUtils
import java.util.ArrayList

class WorkOrderTagAdapter :
    BaseMultiItemQuickAdapter<WorkOrderTag, BaseViewHolder>(null) {

    /**
     * Replaced on every setTagList call, so the two-argument overload clears any earlier listener;
     * null means no callback is made.
     */
    private var mOnDataChangeListener: ((data: List<WorkOrderTag>) -> Unit)? = null


    /**
     * 最大可选中数量，只在点击模式下有效
     */
    private var selectMax = Int.MAX_VALUE

    /**
     * item是否可被点击
     */
    private var isClickable = false

    init {
        // Every branch in this class tests these same two numbers, 17 for tags and 18 for the add
        // cell, so they must stay in step.
        this.addItemType(
            17,
            R.layout.biz_office_item_work_order_tag_type_data
        )
        this.addItemType(
            18,
            R.layout.biz_office_item_work_order_tag_type_add
        )
        // Clicks do nothing unless the last setTagList call had isShowAdd true.
        setOnItemClickListener { _, view, position ->
            if (!isClickable) {
                return@setOnItemClickListener
            }
            val tag = getItem(position)
            if (getItemViewType(position) == 17) {
                // Deselecting is always allowed, but selecting needs room: with selectMax 3 and
                // three tags already selected, tapping a fourth only shows the toast.
                if (tag.isSelect) {
                    // 取消选中
                    tag.isSelect = !tag.isSelect
                    notifyItemChanged(position)
                } else {

                    if (isSelectEnable()) {
                        tag.isSelect = !tag.isSelect
                        notifyItemChanged(position)
                    } else {
                        ToastUtils.show("最多选择${selectMax}个")
                    }
                }
                // Runs even when a selection was refused, so the listener can receive an unchanged
                // list.
                dataChangeListener()
            } else {
                // do add
                // 显示弹出框
                val context = view.context
                showCustomTagDialog(context)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: WorkOrderTag) {
        // Both layouts are cast to TextView, so each item layout's root view must be a TextView;
        // isSelected drives the chip's selected-state styling.
        if (holder.itemViewType == 17) {
            (holder.itemView as TextView).text = item.text
            holder.itemView.isSelected = item.isSelect
        } else {
            (holder.itemView as TextView).text = "+ 添加"
        }
    }

    /**
     * 是否可继续选择
     */
    private fun isSelectEnable(): Boolean {
        // Counts selected type-17 items; with the default Int.MAX_VALUE this never blocks.
        var count = 0
        for (tag in data) {
            if (tag.isSelect && tag.itemType == 17) {
                count++
            }
        }
        return count < selectMax
    }

    fun setTagList(list: Collection<WorkOrderTag>?, isShowAdd: Boolean) {
        setTagList(list, isShowAdd, null)
    }

    fun setTagList(
        list: Collection<WorkOrderTag>?,
        isShowAdd: Boolean,
        listener: ((data: List<WorkOrderTag>) -> Unit)?
    ) {
        // The add cell is appended after setList, which keeps it last, the position addTag checks
        // for.
        super.setList(list)
        mOnDataChangeListener = listener
        isClickable = isShowAdd
        if (isShowAdd) {
            addData(WorkOrderTag("", 18, false))
        }
    }

    fun setSelectMax(max: Int) {
        // Only later selections are checked against this; tags already selected beyond a smaller
        // new max stay selected.
        selectMax = max
    }

    private fun showCustomTagDialog(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.biz_office_layout_custom_work_order_tag, null)
        val editText = view.findViewById<EditText>(R.id.mEtTag)
        // The keyboard call is posted 200 ms later on the main handler, so it runs after
        // dialog.show() below has returned.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(context, editText)
        }, 200)
        val dialog = AlertDialog.Builder(context, R.style.DialogSoftInput)
            .setTitle("自定义标签")
            .setView(view)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> }
            .create()
        dialog.show()
        // The click listener is replaced after show(), so tapping OK no longer closes the dialog
        // by itself; it closes only when addTag returns an empty message.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // The input is trimmed, so whitespace-only input takes the "cannot be empty" branch.
            val content = editText.text.toString().trim()
            if (!TextUtils.isEmpty(content)) {
                val msg = addTag(content)
                if (TextUtils.isEmpty(msg)) {
                    dialog.dismiss()
                } else {
                    ToastUtils.show(msg)
                }
            } else {
                ToastUtils.show("标签内容不可为空！")
            }
        }
    }

    /**
     * 新增标签
     */
    private fun addTag(tag: String): String {
        // Exact, case-sensitive text match against every item.
        for (item in data) {
            if (item.text == tag) {
                return "标签不可重复"
            }
        }
        // A new tag starts selected only if there is room: with selectMax 2 and one tag selected
        // it is added selected; with two selected it is added unselected.
        val canSelectMore = isSelectEnable()
        // 最后一项为"添加"
        if (data[data.size - 1].itemType == 18) {
            this.addData(data.size - 1, WorkOrderTag(tag, 17, canSelectMore))
        } else {
            addData(WorkOrderTag(tag, 17, canSelectMore))
        }
        dataChangeListener()
        // An empty string tells the dialog the tag was added.
        return ""
    }

    private fun dataChangeListener() {
        if (mOnDataChangeListener != null) {
            // Builds a new list without the add cell, so the listener sees only real tags.
            val tags: MutableList<WorkOrderTag> = ArrayList()
            for (tag in data) {
                if (tag.itemType == 17) {
                    tags.add(tag)
                }
            }
            mOnDataChangeListener!!.invoke(tags)
        }
    }

}
