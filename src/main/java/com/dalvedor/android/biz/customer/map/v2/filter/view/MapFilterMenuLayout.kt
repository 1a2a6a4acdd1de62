/*
 * A drop-down filter menu with one list that shows one of three option sets at a time: customer
 * attribution, customer status or store status. A show method records the menu type and loads its
 * set, and a click then stores the option's value under that type, updates the tab text, notifies
 * the drop-down view and reports all three ids to the listener. Until setupWithTab is called, tab
 * text, drop-down calls and the callback are skipped. Selections persist across menu switches
 * until reset.
 */
package com.dalvedor.android.biz.customer.map.v2.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.map.v2.common.CustomerFilterOptions
import com.dalvedor.android.biz.customer.map.v2.filter.adapter.MapMenuFilterAdapter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options

class MapFilterMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var menuAdapter: MapMenuFilterAdapter
    private var selectedAttributionId = 0
    // 17: customer attribution, 18: customer status, 19: store status
    private var menuType = 17
    /**
     * These defaults, with 0 for attribution above, must match the values that reset restores.
     */
    private var selectedStatusId = 4
    private var selectedStoreStatusId = 1

    /**
     * Each list is fetched once and kept for the view's lifetime, so isSelect flags set on its
     * options carry over between openings.
     */
    private val attributionOptions = CustomerFilterOptions.INSTANCE.getCustomerAttributionList()
    private val statusOptions = CustomerFilterOptions.INSTANCE.getCustomerStatusList()
    private val storeStatusOptions = CustomerFilterOptions.INSTANCE.getStoreStatusList()

    private var listener: ((customerAttributionId: Int, customerStatusId: Int, storeStatusId: Int) -> Unit)? = null
    private var dropDownMenuView: DropDownMenuView? = null
    private var tabLayoutView: MapFilterTabLayout? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_map_filter_menu, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRvMenu).run {
            layoutManager = LinearLayoutManager(context)
            menuAdapter = MapMenuFilterAdapter()
            adapter = menuAdapter
        }
    }

    private fun initEvent() {
        // menuType, set by the last show call, decides which of the three ids a click overwrites,
        // and option.values must be an Int or the cast throws.
        menuAdapter.setOnItemClickListener { _, _, position ->
            val option: Options = menuAdapter.getItem(position)
            when (menuType) {
                17 -> selectedAttributionId = option.values as Int
                18 -> selectedStatusId = option.values as Int
                19 -> selectedStoreStatusId = option.values as Int
            }
            applySelection(option.title)
            // Marks only the clicked option and clears the rest, comparing with ==, so two options
            // equal to each other would both be marked.
            menuAdapter.data.forEach { it.isSelect = it == option }
            menuAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The listener always receives all three current ids, not just the one that changed.
     */
    private fun applySelection(title: String) {
        tabLayoutView?.setFilterText(menuType, title)
        dropDownMenuView?.itemClick()
        listener?.invoke(selectedAttributionId, selectedStatusId, selectedStoreStatusId)
    }

    fun setupWithTab(
            dropDownMenuView: DropDownMenuView,
            tabLayout: MapFilterTabLayout,
            listener: (customerAttributionId: Int, customerStatusId: Int, storeStatusId: Int) -> Unit
    ) {
        this.dropDownMenuView = dropDownMenuView
        this.tabLayoutView = tabLayout
        this.listener = listener
    }

    /**
     * Resets each id to its default, then marks the first option whose value equals it and shows
     * that title. For example, status 4 marks the status option whose value is 4. If no option
     * matches, nothing in that list is marked and its tab text is left unchanged. The listener
     * fires even when nothing changed.
     */
    fun reset() {
        selectedAttributionId = 0
        selectedStatusId = 4
        selectedStoreStatusId = 1
        attributionOptions.forEach { it.isSelect = false }
        statusOptions.forEach { it.isSelect = false }
        storeStatusOptions.forEach { it.isSelect = false }
        for (option in attributionOptions) {
            if (selectedAttributionId == option.values as Int) {
                option.isSelect = true
                tabLayoutView?.setFilterText(17, option.title)
                break
            }
        }
        for (option in statusOptions) {
            if (selectedStatusId == option.values as Int) {
                option.isSelect = true
                tabLayoutView?.setFilterText(18, option.title)
                break
            }
        }
        for (option in storeStatusOptions) {
            if (selectedStoreStatusId == option.values as Int) {
                option.isSelect = true
                tabLayoutView?.setFilterText(19, option.title)
                break
            }
        }
        listener?.invoke(selectedAttributionId, selectedStatusId, selectedStoreStatusId)
    }

    /**
     * menuType is set before the list is loaded, so clicks on this list update the attribution id.
     */
    fun showCustomerAttributionMenu() {
        menuType = 17
        menuAdapter.setList(attributionOptions)
        dropDownMenuView?.showMenu()
    }

    fun showCustomerStatusMenu() {
        menuType = 18
        menuAdapter.setList(statusOptions)
        dropDownMenuView?.showMenu()
    }

    fun showStoreStatusMenu() {
        menuType = 19
        menuAdapter.setList(storeStatusOptions)
        dropDownMenuView?.showMenu()
    }

    private fun initData() {
    }

}
