/*
 * Provides a drop-down filter panel with a single list that shows either the visitor
 * classification options or the visitor dynamic type options. setupWithTab must run first, because
 * until then showing, dismissing, tab titles and the callback are all skipped. The show methods
 * set the mode, size the list, load the options and open the drop-down. Tapping an item stores its
 * id for the current mode, updates that tab's title, closes the drop-down, reports both ids and
 * marks the item selected.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.common.DynamicFilterOptions
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.filter.adapter.DynamicDetailsFilterAdapter
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.model.Options

class VisitorDynamicFilterMenuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,defStyleAttr:Int=0
): LinearLayout(context, attrs, defStyleAttr){

    private var mDropDownMenuView: DropDownMenuView?=null //手动添加通知pop隐藏
    private var mTabLayoutView: VisitorDynamicFilterTabLayout?=null //手动通知tab更新title

    private lateinit var mAdMenuFilter: DynamicDetailsFilterAdapter

    private var mListener:((userTypeID: Int, dynamicTypeID: Int) -> Unit)?=null
    /**
     * Both option lists are fetched once, when the view is constructed.
     */
    private val userTypeList:List<Options> = DynamicFilterOptions.instance.getVisitorClassificationList()
    private val visitorDynamicTypeList: List<Options> = DynamicFilterOptions.instance.getVisitorDynamicTypeList()
    // 20: user menu is shown, 21: dynamic type menu is shown
    private var type = 20
    /**
     * reset restores these same starting ids.
     */
    private var userTypeID = 1
    private var visitorDynamicTypeID: Int = -1

    init {
        orientation = HORIZONTAL
        // Inflating comes first so that initView can find mRvMenu, and initView must run before
        // initEvent because initEvent uses the lateinit adapter.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_visitor_dynamic_filter_menu, this)
        initView()
        initEvent()
        initData()
    }

    private fun initView(){

        findViewById<RecyclerView>(R.id.mRvMenu).apply {
            layoutManager = LinearLayoutManager(context)
            mAdMenuFilter = DynamicDetailsFilterAdapter()
            adapter = mAdMenuFilter
        }
    }

    private fun initEvent(){
        mAdMenuFilter.setOnItemClickListener(OnItemClickListener {
                    _, _, position ->
            val item = mAdMenuFilter.getItem(position)
            when(type){
                20 -> {
                    // Options.values must hold an Int here, or the cast throws.
                    userTypeID = item.values as Int
                    result( item.title)
                }
                21 -> {
                    visitorDynamicTypeID = item.values as Int
                    result(  item.title)
                }
            }
            // This runs after result, so the listener is called before the selection marks change;
            // the whole list is then redrawn.
            for (datum in mAdMenuFilter.data) {
                datum.isSelect= datum == item
            }
            mAdMenuFilter.notifyDataSetChanged()
        })
    }

    private fun initData() {

    }

    /**
     * For example, 8 options get a fixed 276 dp scrolling list, while 6 or fewer wrap their
     * content.
     */
    private fun setMenuLayoutParams(size:Int){
        val layoutParams = findViewById<RecyclerView>(R.id.mRvMenu).layoutParams
        if (size>6){
            layoutParams.height= DensityUtils.dpToPx(context,276f)
        }else{
            layoutParams.height= LayoutParams.WRAP_CONTENT
        }

        // Assigning the params back makes the view lay itself out again with the new height.
        findViewById<RecyclerView>(R.id.mRvMenu).layoutParams =layoutParams
    }
    private fun result(title:String){
        mTabLayoutView?.updateTitle(type,title)
        mDropDownMenuView?.dismiss()
        // Both ids are always passed, so the id for the other mode is reported unchanged.
        mListener?.invoke(userTypeID, visitorDynamicTypeID)
    }

    fun setupWithTab(dropDownMenuView: DropDownMenuView, tabLayout: VisitorDynamicFilterTabLayout,listener:((userTypeID: Int, dynamicTypeID: Int) -> Unit)){
        this.mDropDownMenuView = dropDownMenuView
        this.mTabLayoutView = tabLayout
        this.mListener = listener
    }

    fun showUserMenu() {
        // The mode is set before the list is loaded, so a later tap writes userTypeID.
        type = 20
        setMenuLayoutParams(userTypeList.size)
        mAdMenuFilter.setList(userTypeList)
        mDropDownMenuView?.show()

    }

    fun showStatusMenu() {
        type = 21
        setMenuLayoutParams(visitorDynamicTypeList.size)
        mAdMenuFilter.setList(visitorDynamicTypeList)
        mDropDownMenuView?.show()
    }

    /**
     * Unlike a tap, this does not dismiss the drop-down or redraw the adapter; it only resets the
     * ids, the tab titles and the selection flags in both source lists.
     */
    fun reset() {
        userTypeID = 1
        visitorDynamicTypeID=-1
        mTabLayoutView?.updateTitle(20,"\u6211\u5206\u4eab\u7684")
        mTabLayoutView?.updateTitle(21,"\u5206\u7c7b\u4e0d\u9650")
        for (datum in userTypeList) {
            datum.isSelect = datum.values == userTypeID
        }
        for (datum in visitorDynamicTypeList) {
            datum.isSelect = datum.values == visitorDynamicTypeID
        }
        mListener?.invoke(userTypeID, visitorDynamicTypeID)
    }

}
