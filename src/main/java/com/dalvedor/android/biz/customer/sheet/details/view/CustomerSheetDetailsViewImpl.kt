/*
 * Binds the activity's layout for a single customer sheet: a paged, pull-to-refresh list of
 * companies with keyword search, tag and time-order drop-down filters, same-city and same-district
 * shortcuts, and per-row delete, pin, unpin and tag editing. User actions change a set of query
 * fields (city, district, tags, order, page), and every list load reads them in fetchData and
 * hands a parameter map to the presenter. Results return through setData or onFailure, which use
 * the refresh spinner's state to decide whether to replace or append rows. Filter option lists
 * arrive later through initFilter and are shared by the drop-down, the reset logic and the tag
 * dialog.
 */
package com.dalvedor.android.biz.customer.sheet.details.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.common.utils.TimeUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.router.Launcher
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.biz.customer.sheet.details.adapter.CustomerSheetDetailsAdapter
import com.dalvedor.android.biz.customer.sheet.details.adapter.CustomerSheetFilterAdapter
import com.dalvedor.android.biz.customer.sheet.details.model.CustomerSheetDetails
import com.dalvedor.android.biz.customer.sheet.details.model.CustomerSheetDetails.CustomerSheetDetailsModel
import com.dalvedor.android.biz.customer.sheet.details.presenter.ICustomerSheetDetailsEventListener
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.popup.DropDownMenuView
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * The constructor runs all view lookups and listener wiring, so the activity's content view with
 * these ids must already be set when it is created.
 */
class CustomerSheetDetailsViewImpl(
    mActivity: Activity,
    private val customerSheetId: Int,
    private val customerSheetName: String
) : DalvedorMvpView<ICustomerSheetDetailsEventListener>(mActivity), ICustomerSheetDetailsView {
    companion object {
        /**
         * Request code used both when launching the customer selector and when matching its result
         * in onActivityResult.
         */
        private const val REQUEST_CODE_SELECT_CUSTOMER = 0X21
        /**
         * Tag and time filters share one drop-down and adapter, and these two values record which
         * list is currently shown.
         */
        private const val FILTER_TYPE_TAG = 0X11
        private const val FILTER_TYPE_TIME = 0X12
    }

    private val activity = mActivity

    private val dropDownMenuView: DropDownMenuView = activity.findViewById(R.id.mDropDownMenuView)
    private val tagTextView: AppCompatTextView = activity.findViewById(R.id.mTvTag)
    private val filterIconView: AppCompatImageView = activity.findViewById(R.id.mIvFilter)

    private val filterRecyclerView: RecyclerView = activity.findViewById(R.id.mRvFilter)
    private val filterAdapter = CustomerSheetFilterAdapter()

    private val refreshLayout: DalvedorSwipeRefreshLayout = activity.findViewById(R.id.mSwipeRefreshLayout)
    private val searchView: SearchView = activity.findViewById(R.id.mSearchView)
    private val companyRecyclerView: RecyclerView = activity.findViewById(R.id.mRvCustomerSheetDetails)
    private val companyAdapter = CustomerSheetDetailsAdapter()
    private val loadingView: LoadingView = activity.findViewById(R.id.mLoadingView)

    /**
     * Both lists stay null until initFilter stores them, and each tap on the tag or time button
     * asks the presenter for options while its list is still empty.
     */
    private var tagFilterList: List<Options>? = null
    private var timeFilterList: List<Options>? = null
    private var filterType = FILTER_TYPE_TAG
    /**
     * The page index is 1-based: refresh sets it back to 1, and setData moves it forward only
     * while more rows remain on the server.
     */
    private var pageIndex = 1
    private var pkCity = ""
    private var pkDistrict = ""
    private var tags = ""
    private var orderBy = 0
    private val dalvedorUserId = UserCache.getUserID(activity)

    init {
        val titleBar = activity.findViewById<TitleBar>(R.id.mTitleBar)
        titleBar.setTitleText(customerSheetName)
        titleBar.setOnMenuClickListener {
            CustomerSelectorLauncher.forActivity(activity)
                .withString("添加客户")
                .withStringExtra("确定")
                .withInt(R.color.color_base_text4)
                .withBoolean(true)
                .startForResult(REQUEST_CODE_SELECT_CUSTOMER)
        }

        tagTextView.text = "标签"

        filterRecyclerView.layoutManager = LinearLayoutManager(activity)
        filterRecyclerView.adapter = filterAdapter

        companyRecyclerView.layoutManager = LinearLayoutManager(activity)
        companyRecyclerView.adapter = companyAdapter

        filterAdapter.setOnItemClickListener { _, _, position ->
            if (timeFilterList.isNullOrEmpty() || tagFilterList.isNullOrEmpty()) return@setOnItemClickListener
            if (filterType == FILTER_TYPE_TAG) {
                val item = tagFilterList!![position]
                // All items are cleared before one is marked, so at most one option per list is
                // selected, which lets resetParams clear just the first selected one.
                tagFilterList!!.forEach { it.isSelect = false }
                item.isSelect = true
                tagTextView.text = item.title
                tags = item.values.toString()
            } else {
                val item = timeFilterList!![position]
                timeFilterList!!.forEach { it.isSelect = false }
                item.isSelect = true
                // The option value is parsed as an Int, so time options must carry numeric values;
                // order 0 shows full date-time in the rows and any other order shows date only.
                orderBy = item.values.toString().toInt()
                companyAdapter.setFilterTimeFormat(if (orderBy == 0) TimeUtils.DEFAULT_YMD_HMS else TimeUtils.DEFAULT_YMD)
            }
            dropDownMenuView.dismiss()
            // Changing a filter always reloads from page 1.
            refresh()
        }

        companyAdapter.setOnItemClickListener { _, _, position ->
            val model = companyAdapter.getItem(position)
            Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(activity, model.pKCompany, model.company)
        }
        companyAdapter.setOnItemChildClickListener { _, view, position ->
            val model = companyAdapter.getItem(position)
            when (view.id) {
                // Choosing same city clears the district, so only one location filter is active at
                // a time.
                R.id.mTvCity -> {//同城
                    pkCity = model.pKCity
                    pkDistrict = ""
                    refresh()
                }

                R.id.mTvDistrict -> {//同区
                    pkCity = ""
                    // refresh() only posts the fetch to run later, so pkDistrict set after it is
                    // still read when fetchData builds the parameters.
                    refresh()
                    pkDistrict = model.pKDistrict
                }

                R.id.mTvTag -> {//标签
                    showTagsDialog(model)
                }

                R.id.mTvContactCellphone -> AppUtils.callPhone(activity, model.companyCellphone)
            }
        }
        companyAdapter.setOnItemLongClickListener { _, view, position ->
            val model = companyAdapter.getItem(position)
            val mTvCompany = view.findViewById<View>(R.id.mTvCompany)
            showDeleteOrStickPopupMenu(mTvCompany, model, position)
            // Returns true after showing the menu, so the long click is reported as consumed.
            true
        }

        // Load-more calls fetchData without resetting pageIndex, so the next page requested is the
        // one setData last advanced to.
        companyAdapter.loadMoreModule.setOnLoadMoreListener { fetchData() }
        // Pull-to-refresh and tapping the empty layout both clear every filter and the search text
        // before reloading.
        refreshLayout.setOnRefreshListener {
            resetParams()
            refresh()
        }
        tagTextView.setOnClickListener { dropDownMenuViewTagClick() }
        filterIconView.setOnClickListener { timeFilterClick() }
        searchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mActivity, searchView)
                refresh()
            }
            // Returning true consumes every editor action, not only the search action.
            true
        }
        loadingView.setOnEmptyLayoutClickListener {
            resetParams()
            refresh()
        }
    }

    private fun dropDownMenuViewTagClick() {
        filterType = FILTER_TYPE_TAG
        if (tagFilterList.isNullOrEmpty()) {
            // initFilter only stores the lists and does not open the menu, so while options are
            // missing this tap just starts the request.
            presenter.fetchFilterOptions()
        } else {
            setMenuLayoutParams(tagFilterList!!.size)
            filterAdapter.setList(tagFilterList)
            dropDownMenuView.show()
        }
    }

    private fun timeFilterClick() {
        filterType = FILTER_TYPE_TIME
        if (timeFilterList.isNullOrEmpty()) {
            presenter.fetchFilterOptions()
        } else {
            setMenuLayoutParams(timeFilterList!!.size)
            filterAdapter.setList(timeFilterList)
            dropDownMenuView.show()
        }
    }

    /**
     * Stores the same list objects that are handed to filterAdapter, so selection flags set by
     * clicks and resets live in these lists.
     */
    override fun initFilter(tagFilterList: List<Options>, timeFilterList: List<Options>) {
        this.tagFilterList = tagFilterList
        this.timeFilterList = timeFilterList
    }

    override fun refresh() {
        pageIndex = 1
        // Posting delays the fetch until the refresh layout processes its queue; isRefreshing is
        // set first so setData knows it should replace the list.
        refreshLayout.post {
            loadingView.hide()
            refreshLayout.isRefreshing = true
            fetchData()
        }
    }

    /**
     * Builds the query from the current filter state and the trimmed search text; keys are sent
     * exactly as written here.
     */
    override fun fetchData() {
        val params = linkedMapOf<String, Any>()
        params["customerSheetID"] = customerSheetId
        params["pkCity"] = pkCity
        params["pkDistrict"] = pkDistrict
        params["tags"] = tags
        params["keyword"] = searchView.text.toString().trim()
        params["orderby"] = orderBy
        params["pageIndex"] = pageIndex
        presenter.fetchDataEvent(params)
    }

    override fun setData(data: CustomerSheetDetails) {
        // An active refresh spinner means this is page 1, so rows replace the list and scroll
        // returns to the top; otherwise the page is appended.
        if (refreshLayout.isRefreshing) {
            companyAdapter.setList(data.pagedList)
            companyRecyclerView.scrollToPosition(0)
            refreshLayout.isRefreshing = false
        } else {
            companyAdapter.addData(data.pagedList)
        }
        // Example: totalCount 25 with 10 rows loaded means 10 < 25, so load-more stays open and
        // pageIndex becomes 2; at 25 rows the list is ended instead.
        if (companyAdapter.data.size < data.totalCount) {
            companyAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // The flag passed here is true only when the server total is 8 or fewer.
            companyAdapter.loadMoreModule.loadMoreEnd(data.totalCount <= 8)
        }

        if (companyAdapter.data.isNotEmpty()) {
            loadingView.hide()
        } else {
            // empty state
            loadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    /**
     * Mirrors setData: a failed refresh only stops the spinner, while a failed page marks
     * load-more as failed so it can be retried.
     */
    override fun onFailure(e: RespException) {
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        } else {
            companyAdapter.loadMoreModule.loadMoreFail()
        }
        if (companyAdapter.data.isEmpty()) {
            // error state
            loadingView.showType(LoadingView.ERROR)
        }
        showToast(e.message)
    }

    //这里只删除这个页面的数据
    override fun deleteCompany(position: Int) {
        // Only the adapter row is removed; pageIndex and the loaded count are not adjusted.
        companyAdapter.remove(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SELECT_CUSTOMER) {
            if (resultCode == Activity.RESULT_OK) {
                val customerList = CustomerSelectorLauncher.parseResultCustomers(data)
                // Only the pkCompany of each picked customer is sent; an empty selection or a
                // cancelled result sends nothing.
                if (customerList.size > 0) {
                    val pkCompanyList = arrayListOf<String>()
                    customerList.forEach { pkCompanyList.add(it.pkCompany) }

                    val params = linkedMapOf<String, Any>()
                    params["dalvedorUserID"] = UserCache.getUserID(activity)
                    params["customerSheetID"] = customerSheetId
                    params["pkCompanyList"] = pkCompanyList
                    presenter.addCompaniesEvent(params)
                }
            }
        }
    }

    /**
     * Clears query fields and UI text but keeps the loaded filter lists and pageIndex; callers
     * follow it with refresh(), which resets the page.
     */
    private fun resetParams() {
        pkCity = ""
        pkDistrict = ""
        orderBy = 0
        tags = ""
        tagTextView.text = "标签"
        searchView.setText("")
        // Clearing only the first selected option is enough because the filter click handler keeps
        // at most one selected per list.
        tagFilterList?.firstOrNull { it.isSelect }?.isSelect = false
        timeFilterList?.firstOrNull { it.isSelect }?.isSelect = false
    }

    /**
     * Lists with more than 6 options get a fixed height of 276 dp so the drop-down scrolls;
     * shorter lists wrap their content.
     */
    private fun setMenuLayoutParams(filterCount: Int) {
        val layoutParams = filterRecyclerView.layoutParams
        if (filterCount > 6) {
            layoutParams.height = DensityUtils.dpToPx(activity, 276f)
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        filterRecyclerView.layoutParams = layoutParams
    }

    private fun showDeleteOrStickPopupMenu(view: View, model: CustomerSheetDetailsModel, position: Int) {
        val popupMenu = PopupMenu(activity, view)
        popupMenu.menuInflater.inflate(R.menu.biz_customer_menu_customer_sheet_delete_or_stick, popupMenu.menu)
        // Delete is offered only for rows whose dalvedorUserID matches the current user.
        popupMenu.menu.findItem(R.id.menu_sheet_delete).isVisible = model.dalvedorUserID == dalvedorUserId
        // isStick 0 offers pin and 1 offers unpin; any other value hides both.
        popupMenu.menu.findItem(R.id.menu_sheet_stick).isVisible = model.isStick == 0
        popupMenu.menu.findItem(R.id.menu_sheet_cancel_stick).isVisible = model.isStick == 1
        popupMenu.show()
        // The listener is attached after show(), which is still in time because items can only be
        // clicked later.
        popupMenu.setOnMenuItemClickListener {
            // The same map serves delete, pin and unpin; delete also passes the row position so
            // deleteCompany can remove that row once the presenter is done.
            val params = linkedMapOf<String, Any>()
            params["dalvedorUserID"] = dalvedorUserId
            params["customerSheetID"] = customerSheetId
            params["pkCompany"] = model.pKCompany
            when (it.itemId) {
                R.id.menu_sheet_delete -> AlertDialog.Builder(activity).setMessage("确认将客户从表单删除？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", { dialog, which -> presenter.deleteCompanyEvent(params, position) }).show()

                R.id.menu_sheet_stick -> presenter.stickCompanyEvent(params)
                R.id.menu_sheet_cancel_stick -> presenter.cancelStickCompanyEvent(params)
            }
            // Returns false for every item, reporting the click as not handled.
            false
        }
    }

    private fun showTagsDialog(model: CustomerSheetDetailsModel) {
        // Works on a deep copy so selections made in the dialog never change the shared tag filter
        // list or the drop-down's state.
        val optionList = SerializableUtils.deepCopy<ArrayList<Options>>(tagFilterList)
        if (optionList == null || optionList.size == 0) return
        // The first tag filter option is left out of the editing dialog.
        optionList.removeAt(0)

        // Row tags are a comma-separated string; for tags "3,7" the options whose values equal "3"
        // or "7" start out selected, and all others are cleared.
        val righteousTagList = model.tags.split(",")
        optionList.forEach { option ->
            option.isSelect = false
            for (tag in righteousTagList) {
                if (option.values == tag) {
                    option.isSelect = true
                    break
                }
            }
        }

        val optionsDialog = OptionsDialog(activity)
        optionsDialog.setMultiSelect(true)
        optionsDialog.setDataWithListener(optionList) { dialog, selectOptions ->
            val selectTagList = arrayListOf<String>()
            // Each selected value is cast to String, so tag option values must be strings or this
            // cast throws.
            selectOptions.forEach { selectTagList.add(it.values as String) }

            val params = linkedMapOf<String, Any>()
            // The whole selected set is sent, replacing the row's tags rather than adding to them.
            params["CustomerSheetCompanyID"] = model.customerSheetCompanyID
            params["DalvedorUserID"] = dalvedorUserId
            params["Tags"] = selectTagList
            presenter.updateCustomerSheetCompanyTagEvent(params)
        }
        optionsDialog.show()
    }
}
