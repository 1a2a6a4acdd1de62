/*
 * Drives the screen for one go-out filing: it shows the filing's header, splits its companies into
 * two lists, lets the user add more customers, saves them, and completes the filing. Setup runs
 * once, then data and results come back through the view callbacks. setGoOutFilingDetails fills
 * both adapters and the tracking list. onActivityResult appends picked customers to the second
 * list. The save and complete buttons set the loading view to LOADING and hand off to the
 * presenter, whose success callbacks hide it and whose onFailure switches it to ERROR. Rows whose
 * remarkEditable flag is set count as not yet sent, and only they go out on save.
 */
package com.dalvedor.android.biz.today.goout.details.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.customer.company.model.Customer.CustomerModel
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.customer.api.router.StoreVisitRecordDetailsLauncher
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.goout.details.adapter.GoOutFilingDetailsAdapter
import com.dalvedor.android.biz.today.goout.details.model.GoOutFilingDetails
import com.dalvedor.android.biz.today.goout.details.model.GoOutFilingDetails.GoOutFilingDetailsCompany
import com.dalvedor.android.biz.today.goout.details.model.ReportCompany
import com.dalvedor.android.biz.today.goout.details.presenter.GoOutFilingDetailsEventListener
import com.dalvedor.android.biz.today.goout.list.event.GoOutFilingListRefreshEvent
import com.dalvedor.android.biz.today.goout.select.thiz.activity.GoOutFilingSelectActivity
import com.dalvedor.android.biz.today.api.router.TrainingTaskDetailsLauncher
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.google.gson.reflect.TypeToken

/**
 * The activity's content view must already be set when this is built, because init looks up and
 * wires every view right away.
 */
class GoOutFilingDetailsViewImpl constructor(private val mActivity: Activity) :
    DalvedorMvpView<GoOutFilingDetailsEventListener>(mActivity), GoOutFilingDetailsView {

    /**
     * Every company currently on screen in either list, including customers added here but not yet
     * saved. handleSelectList checks it to reject repeats, and each details load resets it.
     */
    private val allGoOutFilingCompanyList = mutableListOf<GoOutFilingDetailsCompany>()
    /**
     * Reused for each completion request; the same two keys are overwritten on every tap.
     */
    private val params = mutableMapOf<String, Any>()
    /**
     * Holds companies whose customerType is 1.
     */
    private val mAdFilingCustomer: GoOutFilingDetailsAdapter = GoOutFilingDetailsAdapter()
    /**
     * Holds every other company, including the rows the user adds through the selection screen.
     */
    private val mAdFilingOtherCustomer: GoOutFilingDetailsAdapter = GoOutFilingDetailsAdapter()
    /**
     * Taken from the last loaded details; it stays 0 until they arrive, so a save or complete
     * before that sends 0.
     */
    private var dalvedorOutReportId: Int = 0
    private var status: Int = 0

    init {
        // The loading view stays LOADING until details arrive (hidden in setGoOutFilingDetails)
        // or a failure switches it to ERROR.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        mActivity.findViewById<RecyclerView>(R.id.mRvFilingCustomer).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdFilingCustomer
        }
        mActivity.findViewById<RecyclerView>(R.id.mRvOtherCustomer).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdFilingOtherCustomer
        }
        mAdFilingCustomer.run {
            // Both lists route child taps to handleChildClick; the item is cast to
            // GoOutFilingDetailsCompany, the only row type either adapter is given here.
            setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
                handleChildClick(
                    view,
                    getItem(position) as GoOutFilingDetailsCompany
                )
            })
            // Shown in place of rows whenever this list has none.
            setEmptyView(R.layout.biz_today_item_go_out_filing_details_empty_customer)
        }
        mAdFilingOtherCustomer.run {
            setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
                handleChildClick(
                    view,
                    getItem(position) as GoOutFilingDetailsCompany
                )
            })
            setEmptyView(R.layout.biz_today_item_go_out_filing_details_empty_customer)
        }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvAddOtherCustomer)
            .setOnClickListener {
                // The chosen customers come back through onActivityResult under this request code.
                mActivity.startActivityForResult(
                    Intent(
                        mActivity,
                        GoOutFilingSelectActivity::class.java
                    ), REQUEST_CODE_SELECT_OTHER_CUSTOMER
                )
            }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvSave)
            .setOnClickListener {
                // Only rows added since the last successful save are sent. For example, with three
                // rows where one was saved earlier, two ReportCompany entries go out.
                val goOutFilingCompanies = getReportCompanies(
                    mAdFilingOtherCustomer.data,
                    dalvedorOutReportId
                )
                // With nothing new, no request is made and the loading view is left as it is.
                if (goOutFilingCompanies.isNotEmpty()) {
                    mActivity.findViewById<LoadingView>(R.id.mLoadingView)
                        .showType(LoadingView.LOADING)
                    presenter.addGoOutFilingCompanyEvent(goOutFilingCompanies)
                } else {
                    showToast("未添加新客户")
                }
            }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvComplete)
            .setOnClickListener {
                // Completion sends the report id with whatever remark text is in the field at the
                // moment of the tap.
                params["DalvedorOutReportID"] = dalvedorOutReportId
                params["Remark"] =
                    mActivity.findViewById<AppCompatEditText>(R.id.mEtDetailRemarks).text.toString()
                mActivity.findViewById<LoadingView>(R.id.mLoadingView)
                    .showType(LoadingView.LOADING)
                presenter.completeGoOutFilingEvent(params)
            }
        // Tapping the loading view's empty layout asks the presenter to try again.
        mActivity.findViewById<LoadingView>(R.id.mLoadingView)
            .setOnEmptyLayoutClickListener { presenter.retry() }
    }

    private fun handleChildClick(view: View, bean: GoOutFilingDetailsCompany) {
        when (view.id) {
            R.id.mTvGoOutFilingCompany -> {
                // When the check fails, the tap does nothing.
                if (Launcher.check()) {
                    Launcher.navigation(CompanyDetailsLauncher::class.java)
                        .startActivity(mActivity, bean.pkCompany, bean.company)
                }
            }
            R.id.mTvGoOutFilingPhone -> {
                AppUtils.callPhone(mActivity, bean.cellphone)
            }
            R.id.mTvArriveOnAVisit -> {
                if (Launcher.check()) {
                    Launcher.navigation(StoreVisitRecordDetailsLauncher::class.java)
                        .startActivity(mActivity, bean.pkRealCompanyStoreVisit)
                }
            }
            R.id.mTvTrain -> {
                if (Launcher.check()) {
                    Launcher.navigation(TrainingTaskDetailsLauncher::class.java)
                        .startActivity(mActivity, bean.trainingTaskID.toInt())
                }
            }
        }
    }

    override fun setGoOutFilingDetails(data: GoOutFilingDetails) {
        dalvedorOutReportId = data.id
        with(mActivity) {
            this.findViewById<AppCompatTextView>(R.id.mTvFilingName).text = data.name
            // Keeps the first ten characters of each time string; a string shorter than ten
            // characters throws.
            this.findViewById<AppCompatTextView>(R.id.mTvStartTime).text =
                data.startTime.substring(0, 10)
            this.findViewById<AppCompatTextView>(R.id.mTvEndTime).text =
                data.endTime.substring(0, 10)
            this.findViewById<AppCompatEditText>(R.id.mEtDetailRemarks).setText(data.remark)
            status = data.status
            // Status 1 keeps the action row with a grey, unclickable complete button and a locked
            // remark. Status 2 makes both active. Status 3 swaps in the completed panel and hides
            // adding customers. Any other value leaves the layout as it was.
            when (data.status) {
                1 -> {
                    this.findViewById<LinearLayout>(R.id.mLlComplete).visibility = View.VISIBLE
                    this.findViewById<ConstraintLayout>(R.id.mClCompleted).visibility = View.GONE
                    this.findViewById<AppCompatTextView>(R.id.mTvComplete)
                        .background =
                        ResourcesCompat.getDrawable(
                            mActivity.resources,
                            R.drawable.biz_shape_solid_gray_corners_2dp,
                            null
                        )
                    this.findViewById<AppCompatEditText>(R.id.mEtDetailRemarks).isEnabled = false
                    // This has to come after init, because setOnClickListener there marks the view
                    // clickable; setting false here overrides that.
                    this.findViewById<AppCompatTextView>(R.id.mTvComplete).isClickable = false
                }
                2 -> {
                    this.findViewById<LinearLayout>(R.id.mLlComplete).visibility = View.VISIBLE
                    this.findViewById<ConstraintLayout>(R.id.mClCompleted).visibility = View.GONE
                    this.findViewById<AppCompatTextView>(R.id.mTvComplete)
                        .background =
                        ResourcesCompat.getDrawable(
                            mActivity.resources,
                            R.drawable.biz_shape_solid_app_color_corners_2dp,
                            null
                        )
                    this.findViewById<AppCompatEditText>(R.id.mEtDetailRemarks).isEnabled = true
                    this.findViewById<AppCompatTextView>(R.id.mTvComplete).isClickable = true
                }
                3 -> {
                    this.findViewById<LinearLayout>(R.id.mLlComplete).visibility = View.GONE
                    this.findViewById<ConstraintLayout>(R.id.mClCompleted).visibility = View.VISIBLE
                    this.findViewById<LinearLayout>(R.id.mLlAddOtherCustomer).visibility = View.GONE
                    this.findViewById<AppCompatEditText>(R.id.mEtDetailRemarks).isEnabled = false
                }
            }
        }
        // Both lists are emptied before refilling, so a reload replaces rows instead of stacking
        // them.
        mAdFilingCustomer.data.clear()
        mAdFilingCustomer.notifyDataSetChanged()
        mAdFilingOtherCustomer.data.clear()
        mAdFilingOtherCustomer.notifyDataSetChanged()
        for (company in data.companies) {
            // Type 1 goes to the first list; every other type, including the 0 given to locally
            // added rows, goes to the second.
            if (company.customerType == 1) {
                mAdFilingCustomer.addData(company)
            } else {
                mAdFilingOtherCustomer.addData(company)
            }
        }
        // Resets tracking to the server's companies, matching the cleared adapters, so added rows
        // that were never saved are forgotten.
        allGoOutFilingCompanyList.clear()
        allGoOutFilingCompanyList.addAll(data.companies)
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
    }

    /**
     * Puts the layout into the same state as status 3, locks the added rows, and posts a refresh
     * event so the list screen reloads.
     */
    override fun completeGoOutFilingSuccess() {
        with(mActivity) {
            this.findViewById<LinearLayout>(R.id.mLlComplete).visibility = View.GONE
            this.findViewById<ConstraintLayout>(R.id.mClCompleted).visibility = View.VISIBLE
            this.findViewById<LinearLayout>(R.id.mLlAddOtherCustomer).visibility = View.GONE
            this.findViewById<AppCompatEditText>(R.id.mEtDetailRemarks).isEnabled = false
        }
        // Clearing the flag keeps these rows out of any later getReportCompanies result.
        for (bean in mAdFilingOtherCustomer.data) {
            bean.remarkEditable = false
        }
        mAdFilingOtherCustomer.notifyDataSetChanged()
        EventBusUtils.post(GoOutFilingListRefreshEvent())
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
        showToast("外出报备完成")
    }

    override fun addGoOutFilingCompanySuccess() {
        // After a save, the rows just sent lose their unsent flag, so the next save sends only
        // rows added after this point.
        for (bean in mAdFilingOtherCustomer.data) {
            bean.remarkEditable = false
        }
        mAdFilingOtherCustomer.notifyDataSetChanged()
        EventBusUtils.post(GoOutFilingListRefreshEvent())
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).hide()
        showToast("保存成功")
    }

    /**
     * Any presenter failure, whether loading, saving or completing, replaces the screen with the
     * error state and shows the message.
     */
    override fun onFailure(e: RespException) {
        mActivity.findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
        showToast(e.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful return under this request code is handled; the "selectList" extra
            // is parsed as a JSON list of CustomerModel, and the new rows get customer type 0.
            if (intent != null && requestCode == REQUEST_CODE_SELECT_OTHER_CUSTOMER) {
                handleSelectList(
                    JsonUtils.fromJson2(
                        intent.getStringExtra("selectList"),
                        object : TypeToken<List<CustomerModel>>() {}.type
                    ),
                    mAdFilingOtherCustomer,
                    0
                )
            }
        }
    }

    /**
     * A picked customer is dropped if allGoOutFilingCompanyList already contains an equal company,
     * judged by its equals. If any are dropped, one toast is shown. For example, picking three
     * customers with one already listed appends two rows. Picks are checked only against the list
     * as it stood before this call, not against one another.
     */
    private fun handleSelectList(
        customers: List<CustomerModel>,
        adapter: GoOutFilingDetailsAdapter,
        customerType: Int
    ) {
        val companies = getGoOutFilingDetailsCompanyList(customers, customerType)
        val unExist = mutableListOf<GoOutFilingDetailsCompany>()
        for (company in companies) {
            if (!allGoOutFilingCompanyList.contains(company)) {
                unExist.add(company)
            }
        }
        if (companies.size != unExist.size) showToast("已存在的客户不可以重复添加")
        adapter.addData(unExist)
        // Adds the accepted rows to the tracking list so a later pick of the same customers is
        // rejected.
        allGoOutFilingCompanyList.addAll(unExist)
    }

    /**
     * Turns unsent rows into request entries, each tagged with the report id, and keeps the rows
     * in list order.
     */
    private fun getReportCompanies(
        companies: List<GoOutFilingDetailsCompany>,
        dalvedorOutReportId: Int,
    ): List<ReportCompany> {
        val goOutFilingCompanies = mutableListOf<ReportCompany>()
        for (bean in companies) {
            // This flag marks rows not yet sent. It is cleared once the save succeeds, so the
            // next save sends only rows added after that one.
            if (bean.remarkEditable) {
                goOutFilingCompanies.add(
                    ReportCompany(
                        dalvedorOutReportId,
                        bean.customerType,
                        bean.pkCompany,
                        bean.remark
                    )
                )
            }
        }
        return goOutFilingCompanies
    }

    /**
     * Builds one row per picked customer and keeps the company key, name, contact and phone from
     * the selection. The given customerType is applied to every row, and the remaining fields are
     * zero or empty. Each new row ends with the flag set to true.
     */
    private fun getGoOutFilingDetailsCompanyList(
        customers: List<CustomerModel>,
        customerType: Int
    ): List<GoOutFilingDetailsCompany> {
        val companies = mutableListOf<GoOutFilingDetailsCompany>()
        for (customer in customers) {
            companies.add(
                GoOutFilingDetailsCompany(
                    0,
                    customer.pkCompany,
                    customer.company,
                    customerType,
                    customer.companyContactor,
                    customer.companyCellphone,
                    0,
                    "",
                    0,
                    "",
                    "",
                    true
                )
            )
        }
        return companies
    }

    companion object {
        /**
         * Used only to pick out the selection screen's result in onActivityResult.
         */
        private const val REQUEST_CODE_SELECT_OTHER_CUSTOMER = 16
    }
}
