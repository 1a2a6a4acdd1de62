/*
 * Shows three visit-type tags as wrapping chips and keeps at most one selected, identified by its
 * integer value. Construction inflates the shared tag layout, sets up a row-wise flexbox
 * RecyclerView with StoreVisitLogTagAdapter, installs click handling and fills the list with
 * options numbered 1 to 3. A click toggles the tapped tag off or moves the selection to it, stores
 * the result in selectTypeTag and passes it to the listener; setSelectType lets a caller mark a
 * type from outside.
 */
package com.dalvedor.android.biz.today.storevisit.visit.widget.visitlog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.widget.select.model.Options
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class StoreVisitTypeTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in initView; initEvent, initData and setSelectType all depend on it.
     */
    private lateinit var mAdStoreVisitTypeTag: StoreVisitLogTagAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_store_visit_tag, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRvStoreVisitTag).run {
            isNestedScrollingEnabled = false
            val flexboxLayoutManager = FlexboxLayoutManager(context)
            flexboxLayoutManager.flexDirection = FlexDirection.ROW
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            layoutManager = flexboxLayoutManager
            mAdStoreVisitTypeTag = StoreVisitLogTagAdapter()
            adapter = mAdStoreVisitTypeTag
        }
    }

    private fun initEvent() {
        mAdStoreVisitTypeTag.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (!isSupportSelect) return@OnItemClickListener
            val currOptions = mAdStoreVisitTypeTag.getItem(position)
            // Tapping the selected type again clears the selection
            if (currOptions.isSelect) {
                currOptions.isSelect = false
                // -1 stands for no selection, so tapping the selected type reports -1 to the
                // listener.
                selectTypeTag = -1
                mAdStoreVisitTypeTag.notifyDataSetChanged()
                mOnTagClickListener?.invoke(selectTypeTag)
                return@OnItemClickListener
            }
            for (option in mAdStoreVisitTypeTag.data) {
                option.isSelect = false
            }
            currOptions.isSelect = true
            // The cast throws ClassCastException unless values holds an Int.
            selectTypeTag = currOptions.values as Int
            mAdStoreVisitTypeTag.notifyDataSetChanged()

            mOnTagClickListener?.invoke(selectTypeTag)
        })
    }

    private fun initData() {
        mutableListOf<Options>().apply {
            add(Options("\u9762\u8bbfKP", 1, false))
            add(Options("\u7535\u8bddKP", 2, false))
            add(Options("\u4e00\u822c\u5230\u8bbf", 3, false))
            mAdStoreVisitTypeTag.setList(this)
        }
    }


    private var mOnTagClickListener: ((selectVisitType: Int) -> Unit)? = null

    fun setOnTagClickListener(listener: ((selectVisitType: Int) -> Unit)?) {
        mOnTagClickListener = listener
    }

    private var isSupportSelect: Boolean = true

    fun setSupportSelect(bool: Boolean) {
        isSupportSelect = bool
    }

    /**
     * Last type chosen by a click, or -1 when none; only the click handler writes it.
     */
    private var selectTypeTag: Int = -1

    /**
     * Marks each option whose values equals selectType, so setSelectType(2) marks the option
     * holding 2; it only sets flags to true and leaves selectTypeTag and the listener untouched.
     */
    fun setSelectType(selectType: Int) {
        for (option in mAdStoreVisitTypeTag.data) {
            if (option.values == selectType) option.isSelect = true
        }
        mAdStoreVisitTypeTag.notifyDataSetChanged()
    }

}
