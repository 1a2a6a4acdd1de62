/*
 * Drives a drop-down filter with two menus, type and status, that share one RecyclerView and
 * adapter. The tab layout's show calls swap the adapter's list and record which menu is open in
 * menuType. A click stores the item's Int value as the matching id, renames that tab, closes the
 * drop-down and reports both ids to the listener. setupWithTab must run first, or the tab,
 * drop-down and listener calls are skipped.
 */
package com.dalvedor.android.biz.customer.gateway.certificationlist.certification.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.gateway.certificationlist.certification.filter.GatewayCertificationApplyData
import com.dalvedor.android.biz.customer.gateway.certificationlist.certification.filter.adapter.GatewayCertificationApplyFilterAdapter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options

class GatewayCertificationApplyFilterMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayout: GatewayCertificationApplyFilterTabLayout? = null
    private lateinit var mAdMenuFilter: GatewayCertificationApplyFilterAdapter
    private var listener: ((Int, Int) -> Unit)? = null

    /**
     * 0 and -1 are the values reset restores; reset marks the list items whose values equal them
     * as selected.
     */
    private var typeID = 0
    private val typeList = GatewayCertificationApplyData.INSTANCE.typeList
    private val statusList = GatewayCertificationApplyData.INSTANCE.statusList
    // 17: type menu, 18: status menu
    private var menuType = 18
    private var statusID = -1

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_gateway_certification_apply_filter_menu, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        val rvMenu = findViewById<RecyclerView>(R.id.mRvMenu)
        rvMenu.layoutManager = LinearLayoutManager(rvMenu.context)
        mAdMenuFilter = GatewayCertificationApplyFilterAdapter()
        rvMenu.adapter = mAdMenuFilter
    }

    private fun initEvent() {
        mAdMenuFilter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdMenuFilter.getItem(position)
        when (menuType) {
            17 -> {
                // The cast requires every type and status option to hold an Int in values.
                typeID = item.values as Int
                setTabTitle(item.title)
            }
            18 -> {
                statusID = item.values as Int
                setTabTitle(item.title)
            }
        }

        val list = mAdMenuFilter.data
        // Flags the clicked item and clears the rest, so the list stays single-select when the
        // menu reopens.
        list.forEach { it.isSelect = it == item }
        mAdMenuFilter.notifyDataSetChanged()
    }

    private fun setMenuLayoutParams(itemCount: Int) {
        val params = findViewById<RecyclerView>(R.id.mRvMenu).layoutParams
        // With 8 options the list gets a fixed 276dp height and scrolls; with 6 or fewer it wraps
        // its content.
        if (itemCount > 6) {
            params.height = DensityUtils.dpToPx(context, 276f)
        } else {
            params.height = LayoutParams.WRAP_CONTENT
        }
        findViewById<RecyclerView>(R.id.mRvMenu).layoutParams = params
    }

    private fun initData() {

    }

    /**
     * The listener always receives both ids, so picking a status still reports the current type.
     */
    private fun setTabTitle(title: String) {
        tabLayout?.setTabTitle(menuType, title)
        dropDownMenuView?.itemClick()
        listener?.invoke(typeID, statusID)
    }

    fun setupWithTab(dropDownMenuView: DropDownMenuView, tabLayout: GatewayCertificationApplyFilterTabLayout, listener: (Int, Int) -> Unit) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayout = tabLayout
        this.listener = listener
    }

    fun reset() {
        typeID = 0
        statusID = -1
        tabLayout?.setTabTitle(17, "类型不限")
        tabLayout?.setTabTitle(18, "状态不限")

        // Changes the shared option lists, so the flags show the next time either menu opens.
        typeList.forEach { it.isSelect = it.values == typeID }
        statusList.forEach { it.isSelect = it.values == statusID }

        listener?.invoke(typeID, statusID)
    }

    fun showTypeMenu() {
        menuType = 17
        setMenuLayoutParams(typeList.size)
        // The list comes from the shared GatewayCertificationApplyData instance, so selection
        // flags persist across openings.
        mAdMenuFilter.setList(typeList)
        dropDownMenuView?.show()
    }

    fun showStatusMenu() {
        menuType = 18
        setMenuLayoutParams(statusList.size)
        mAdMenuFilter.setList(statusList)
        dropDownMenuView?.show()
    }

    fun release() {

    }

}
