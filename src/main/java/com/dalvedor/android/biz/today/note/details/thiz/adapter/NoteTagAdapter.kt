/*
 * Shows a note's tags as selectable chips (type 17), optionally followed by a "+ 添加" button (type
 * 18) that opens a dialog for a custom tag. setTagList replaces the items, stores the change
 * listener and decides whether clicks do anything. When it enables clicks, it also appends the add
 * button. Tapping a tag toggles its selection under the selectMax cap. A new custom tag passes a
 * duplicate check and is inserted before the add button. After each change, dataChangeListener
 * hands the listener a fresh list of the tag items only.
 */
package com.dalvedor.android.biz.today.note.details.thiz.adapter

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
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.note.details.thiz.model.NoteDetails
import com.hjq.toast.ToastUtils

// Item types: 17 = tag, 18 = "+ 添加" button
class NoteTagAdapter : BaseMultiItemQuickAdapter<NoteDetails.NoteTag, BaseViewHolder>(null) {


    // 能否点击标签和添加按钮
    private var isClickable = false

    // 最多能够选择个数
    private var selectMax = Int.MAX_VALUE

    // 数据变化监听函数
    private var mOnDataChangeListener: ((List<NoteDetails.NoteTag>) -> Unit)? = null

    /**
     * Each item's view type comes from the type value its NoteTag carries, as set by setTagList
     * and addTag.
     */
    init {
        addItemType(17, R.layout.biz_today_item_note_tag_type_data)
        addItemType(18, R.layout.biz_today_item_note_tag_type_add)

        // Clicks are ignored unless the last setTagList call had isShowAdd true.
        setOnItemClickListener { adapter, view, position ->
            if (!isClickable) return@setOnItemClickListener

            val item = getItem(position)

            if (getItemViewType(position) == 17) {
                // Deselecting always goes through, and only a new selection is checked against the
                // cap.
                if (item.isSelect) {
                    item.isSelect = !item.isSelect
                    notifyItemChanged(position)
                } else {
                    // The count is taken before toggling, so with selectMax 3 and three tags
                    // already selected, a fourth tap only shows the toast.
                    if (isSelectEnable()) {
                        item.isSelect = !item.isSelect
                        notifyItemChanged(position)
                    } else {
                        ToastUtils.show("最多选择${selectMax}个")
                    }
                }
                // This also runs when the cap blocked the tap, so the listener can get an
                // unchanged list.
                dataChangeListener()
            } else {
                // The only other type here is the add button.
                showCustomTagDialog(view.context)
            }

        }
    }

    override fun convert(holder: BaseViewHolder, item: NoteDetails.NoteTag) {
        if (holder.itemViewType == 17) {
            val v = holder.itemView as TextView
            v.text = item.text
            v.isSelected = item.isSelect
        } else {
            val v = holder.itemView as TextView
            v.text = "+ 添加"
        }
    }

    /**
     * Only type-17 items are counted, so the add button never uses up a slot, and the default
     * Int.MAX_VALUE leaves selection in effect unlimited.
     */
    private fun isSelectEnable(): Boolean {
        var selectCount = 0
        data.forEach {
            if (it.isSelect && it.itemType == 17) {
                selectCount++
            }
        }
        return selectCount < selectMax
    }

    /**
     * setList drops every earlier item, including an earlier add button, and the listener is not
     * called here.
     */
    fun setTagList(
        list: Collection<NoteDetails.NoteTag>?,
        isShowAdd: Boolean,
        listener: ((List<NoteDetails.NoteTag>) -> Unit)?
    ) {
        setList(list)
        mOnDataChangeListener = listener
        isClickable = isShowAdd

        if (isShowAdd) {
            addData(NoteDetails.NoteTag("", 18, false))
        }
    }

    /**
     * Lowering the cap does not clear tags that are already selected, it only blocks further
     * selections.
     */
    fun setSelectMax(max: Int) {
        selectMax = max
    }

    // 自定义标签
    private fun showCustomTagDialog(context: Context) {
        val contentView =
            LayoutInflater.from(context)
                .inflate(R.layout.biz_today_layout_custom_note_tag, null)

        val et = contentView.findViewById<EditText>(R.id.mEtTag)
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(context, et)
        }, 200)

        val dialog = AlertDialog.Builder(context, R.style.DialogSoftInput)
            .setTitle("自定义标签")
            .setView(contentView)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> }
            .create()
        dialog.show()

        // The positive button's listener is replaced after show(), so a tap no longer closes the
        // dialog on its own and an empty or rejected tag keeps it open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener {
                val tag = et.text.toString().trim()
                if (!TextUtils.isEmpty(tag)) {
                    val info = addTag(tag)
                    // An empty string from addTag means the tag was added, and any other value is
                    // the message to show.
                    if (TextUtils.isEmpty(info)) {
                        dialog.dismiss()
                    } else {
                        ToastUtils.show(info)
                    }
                } else {
                    ToastUtils.show("标签内容不可为空！")
                }
            }
    }

    private fun addTag(s: String): String {
        // 判断是否重复
        data.forEach {
            if (it.text == s) {
                return "标签不可重复"
            }
        }

        // The new tag starts selected only if the cap is not yet reached, so with selectMax 2 and
        // one selected it arrives selected.
        val canSelect = isSelectEnable()
        // “+添加”一直在最后一个位置，直接插入到数组倒数第二个位置
        if (data[data.size - 1].itemType == 18) {
            addData(data.size - 1, NoteDetails.NoteTag(s, 17, canSelect))
        } else {
            addData(NoteDetails.NoteTag(s, 17, canSelect))
        }

        dataChangeListener()

        return ""
    }

    /**
     * Builds a fresh list without the add button, and nothing is built when no listener is set.
     */
    private fun dataChangeListener() {
        if (mOnDataChangeListener != null) {
            val arr = ArrayList<NoteDetails.NoteTag>()
            data.forEach {
                if (it.itemType == 17) {
                    arr.add(it)
                }
            }
            mOnDataChangeListener?.invoke(arr)
        }
    }

}
