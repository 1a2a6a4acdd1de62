/*
 * Shows a fixed set of four tags as wrapping chips and keeps at most one of them selected.
 * Construction inflates the shared tag layout, wires a RecyclerView with a row-wise
 * FlexboxLayoutManager to StoreVisitLogTagAdapter, installs click handling and fills the list.
 * Each click either clears the tapped tag or moves the selection to it, then reports the previous
 * and new tag values to the listener while oldTag tracks the current one.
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

class StoreVisitLogTagView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in initView, so initView must run before initEvent and initData, which both use it.
     */
    private lateinit var mAdStoreVisitLogTag: StoreVisitLogTagAdapter

    /**
     * Properties declared below this block are initialized after it runs, so the init steps must
     * not assign them.
     */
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
            mAdStoreVisitLogTag = StoreVisitLogTagAdapter()
            adapter = mAdStoreVisitLogTag
        }
    }

    private fun initEvent() {
        mAdStoreVisitLogTag.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (!isSupportSelect) return@OnItemClickListener
            val currOptions = mAdStoreVisitLogTag.getItem(position)
            // Tapping the selected tag again clears the selection
            if (currOptions.isSelect) {
                currOptions.isSelect = false
                mAdStoreVisitLogTag.notifyDataSetChanged()
                // A cleared selection is reported as an empty new tag; for example, tapping an
                // already selected tag A reports (A, "") and resets oldTag.
                mOnTagClickListener?.invoke(oldTag, "")
                oldTag = ""
                return@OnItemClickListener
            }
            // Clearing every flag first keeps the selection down to one tag.
            for (option in mAdStoreVisitLogTag.data) {
                option.isSelect = false
            }
            currOptions.isSelect = true
            mAdStoreVisitLogTag.notifyDataSetChanged()
            // The cast throws ClassCastException if values holds anything other than a String.
            val newTag = currOptions.values as String

            mOnTagClickListener?.invoke(oldTag, newTag)
            oldTag = newTag
        })
    }

    private fun initData() {
        mutableListOf<Options>().apply {
            add(Options("\u9501\u95e8", "\u3010\u9501\u95e8\u3011"))
            add(Options("\u51fa\u79df", "\u3010\u51fa\u79df\u3011"))
            add(Options("\u51fa\u5151", "\u3010\u51fa\u5151\u3011"))
            add(Options("\u6f14\u793a", "\u3010\u6f14\u793a\u3011"))
            mAdStoreVisitLogTag.setList(this)
        }
    }

    private var mOnTagClickListener: ((oldTag: String, newTag: String) -> Unit)? = null

    fun setOnTagClickListener(listener: ((oldTag: String, newTag: String) -> Unit)?) {
        mOnTagClickListener = listener
    }

    private var isSupportSelect: Boolean = true

    fun setSupportSelect(bool: Boolean) {
        isSupportSelect = bool
    }

    /**
     * Value of the currently selected tag, or empty when none is selected; it is sent as the old
     * tag on the next change.
     */
    private var oldTag: String = ""

}
