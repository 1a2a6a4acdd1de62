/*
 * Lets the user choose which of the two matched physical companies in a RegisterCompanyMatch is
 * kept as the main one, then acts according to matchCode. It can merge the pair through two
 * chained API calls, record that no merge was done, or forward to
 * CompanyArchivesMergeSelectorActivity with an operation type. initView creates the adapter that
 * initEvent and initData rely on. initData reads the Intent extras and fills the list. A
 * successful submission posts refresh events, and this activity finishes whenever it receives
 * UpdateStoreVisitRelateRegisterCompanyEvent.
 */
package com.dalvedor.android.biz.today.storevisit.companyrelate.companymerge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.api.event.CompanyListRefreshEvent
import com.dalvedor.android.biz.customer.api.router.PhysicalCompanyDetailsLauncher
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.model.RegisterCompany
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService
import com.dalvedor.android.biz.today.storevisit.companyrelate.archivesmerge.CompanyArchivesMergeSelectorActivity
import com.dalvedor.android.biz.today.storevisit.companyrelate.event.UpdateStoreVisitRelateRegisterCompanyEvent
import com.dalvedor.android.biz.today.storevisit.companyrelate.relate.model.RegisterCompanyMatch
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhysicalCompanyMergeSelectorActivity : BizActivity() {

    /**
     * Empty when the extra is absent. It is sent unchanged as pkRealCompanyStore in every
     * mergeCompanyAfter request.
     */
    private var pkRealCompanyStore: String = ""

    /**
     * Set in initData by casting Serializable extras. A missing extra makes the cast throw, so
     * callers should build the Intent with createIntent.
     */
    private lateinit var registerCompany: RegisterCompany
    private lateinit var registerCompanyMatch: RegisterCompanyMatch

    override val layoutId: Int
        get() = R.layout.biz_today_activity_physical_company_merge_selector

    /**
     * Assigned in initView; initEvent and populateAdapterSelection use it, so both must run after
     * initView.
     */
    private lateinit var companyAdapter: PhysicalCompanyMergeSelectorAdapter

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        findViewById<RecyclerView>(R.id.mRvPhysicalCompany).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = PhysicalCompanyMergeSelectorAdapter().also { companyAdapter = it }
        }

        // Registration lets onEvent receive the update event; it is undone in onDestroy.
        EventBusUtils.register(this)

    }

    override fun initEvent() {

        companyAdapter.setOnItemChildClickListener { _, view, position ->

            val company = companyAdapter.getItem(position)

            when (view.id) {
                R.id.mTvPhysicalCompany -> {
                    if (Launcher.check()) {
                        Launcher.navigation(PhysicalCompanyDetailsLauncher::class.java).startActivity(mContext, company.pkRealCompany)
                    }
                }
                R.id.mTvContactCellphone -> AppUtils.callPhone(mContext, company.cellphone)
                // Works as a single choice that can be cleared. Tapping the selected row deselects
                // only that row. Tapping another row clears every flag first and needs a full
                // refresh, because the previously selected row also changes. At most one company
                // ends up with isSelect true.
                R.id.mIbSelect -> {
                    if (company.isSelect) {
                        company.isSelect = false
                        companyAdapter.notifyItemChanged(position)
                    } else {
                        companyAdapter.data.forEach { com -> com.isSelect = false }
                        company.isSelect = true
                        companyAdapter.notifyDataSetChanged()
                    }
                }
            }


        }

        findViewById<AppCompatTextView>(R.id.mTvCompanyMerge).setOnClickListener {
            checkNextStep()
        }

        findViewById<AppCompatTextView>(R.id.mTvNextStep).setOnClickListener {
            handleNotMergeStep()
        }

    }

    override fun initData() {

        registerCompany = intent.getSerializableExtra(extraRegisterCompanyKey) as RegisterCompany
        pkRealCompanyStore = intent.getStringExtra(extraPkRealCompanyStoreKey) ?: ""
        registerCompanyMatch = intent.getSerializableExtra(extraRegisterCompanyMatchKey) as RegisterCompanyMatch


        // Runs after the extras are read, because it inspects registerCompanyMatch.
        populateAdapterSelection()

    }

    private fun populateAdapterSelection() {

        // Both companies must be present. Otherwise the screen shows an error toast and closes
        // before anything is listed.
        if (registerCompanyMatch.realCompany == null
                || registerCompanyMatch.customerRealCompany == null) {
            showToast("数据错误")
            finish()
            return
        }

        // The adapter holds these same objects, so isSelect toggled in the list can be read back
        // through registerCompanyMatch in checkNextStep. realCompany is at position 0 and
        // customerRealCompany is at position 1.
        companyAdapter.addData(registerCompanyMatch.realCompany!!)
        companyAdapter.addData(registerCompanyMatch.customerRealCompany!!)

    }

    private fun checkNextStep() {

        if (registerCompanyMatch.realCompany == null
                || registerCompanyMatch.customerRealCompany == null) {
            showToast("数据错误")
            return
        }

        // The selection handler allows at most one selected row, so this picks that row; null
        // means nothing is selected.
        val selectedCompany = when {
            registerCompanyMatch.realCompany!!.isSelect -> registerCompanyMatch.realCompany!!
            registerCompanyMatch.customerRealCompany!!.isSelect -> registerCompanyMatch.customerRealCompany!!
            else -> null
        }

        if (selectedCompany == null) {
            showToast("请选择主要的物理公司")
            return
        }

        // For matchCode 3, the choice is handed to the archive selector with the merge operation
        // type. Any other code merges directly.
        when (registerCompanyMatch.matchCode) {
            3 -> {

                startActivity(CompanyArchivesMergeSelectorActivity.createIntent(mContext, registerCompany, pkRealCompanyStore, registerCompanyMatch, COMPANY_OPERATION_MERGE_TYPE))

            }
            else -> {

                // the selected company is kept as the merge destination
                if (registerCompanyMatch.realCompany!!.isSelect) {
                    mergeCompanies(registerCompanyMatch.customerRealCompany!!, registerCompanyMatch.realCompany!!)
                } else if (registerCompanyMatch.customerRealCompany!!.isSelect) {
                    mergeCompanies(registerCompanyMatch.realCompany!!, registerCompanyMatch.customerRealCompany!!)
                }

            }
        }

    }

    /**
     * matchCode 1 submits the no-merge result. matchCode 3 forwards with the next-step type. Any
     * other code makes this button do nothing.
     */
    private fun handleNotMergeStep() {

        when (registerCompanyMatch.matchCode) {
            1 -> submitNotMerge()
            3 ->
                startActivity(CompanyArchivesMergeSelectorActivity.createIntent(mContext, registerCompany, pkRealCompanyStore, registerCompanyMatch, COMPANY_OPERATION_NEXT_STEP_TYPE))
        }

    }

    /**
     * Sends two requests in sequence. mergeCompanyArchive is called with mergeType 1 and empty
     * archive IDs. Its result is ignored, and flatMap then issues mergeCompanyAfter naming the
     * destination company. The second request only starts after the first succeeds, and a failure
     * in either one reaches onFailure. bindUntilEvent disposes the chain when the activity is
     * destroyed.
     */
    private fun mergeCompanies(srcCompany: RegisterCompanyMatch.RealCompany,
                               destCompany: RegisterCompanyMatch.RealCompany) {

        val mergeRequest = HashMap<String, Any>(5)
        mergeRequest["mergeType"] = 1
        mergeRequest["srcPKRealCompany"] = srcCompany.pkRealCompany
        mergeRequest["srcCustomerArchiveID"] = ""
        mergeRequest["destPKRealCompany"] = destCompany.pkRealCompany
        mergeRequest["destCustomerArchiveID"] = ""

        StoreVisitApiService.getInstance(mContext).mergeCompanyArchive(mergeRequest)
            .flatMap {
                val mergeAfterRequest = HashMap<String, Any>(4)
                mergeAfterRequest["pkRealCompany"] = destCompany.pkRealCompany
                mergeAfterRequest["mergeType"] = 1
                mergeAfterRequest["pkRealCompanyStore"] = pkRealCompanyStore
                mergeAfterRequest["pkCompany"] = registerCompany.pkCompany
                mergeAfterRequest["pkUser"] = registerCompany.pkUser

                StoreVisitApiService.getInstance(mContext, DalvedorClient.client).mergeCompanyAfter(mergeAfterRequest)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {

                override fun onStart() {
                    showLoading()
                }

                // Does not finish the screen directly. Closing happens in onEvent once
                // postUpdateEvents delivers the update event to this registered activity.
                override fun onSuccess(data: Any) {

                    dismissLoading()
                    showToast("关联成功")
                    postUpdateEvents()


                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }

            })
    }

    /**
     * Sends only the follow-up request, with mergeType 0 and an empty pkRealCompany, so no
     * destination company is named. Loading, toast and event handling match mergeCompanies.
     */
    private fun submitNotMerge() {
        val mergeAfterRequest = HashMap<String, Any>(4)
        mergeAfterRequest["pkRealCompany"] = ""
        mergeAfterRequest["mergeType"] = 0
        mergeAfterRequest["pkRealCompanyStore"] = pkRealCompanyStore
        mergeAfterRequest["pkCompany"] = registerCompany.pkCompany
        mergeAfterRequest["pkUser"] = registerCompany.pkUser

        StoreVisitApiService.getInstance(mContext, DalvedorClient.client).mergeCompanyAfter(mergeAfterRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {

                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {

                    dismissLoading()
                    showToast("关联成功")
                    postUpdateEvents()


                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }

            })
    }

    /**
     * CompanyListRefreshEvent goes to other subscribers. The second event also reaches this
     * activity's own onEvent, which finishes it.
     */
    private fun postUpdateEvents() {
        EventBusUtils.post(CompanyListRefreshEvent())
        EventBusUtils.post(UpdateStoreVisitRelateRegisterCompanyEvent(registerCompany))
    }

    /**
     * Finishes on any UpdateStoreVisitRelateRegisterCompanyEvent, whoever posts it, and ignores
     * the payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateStoreVisitRelateRegisterCompanyEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the bus stops delivering events to a
        // destroyed activity.
        EventBusUtils.unregister(this)
    }

    companion object {

        /**
         * Operation types passed to CompanyArchivesMergeSelectorActivity.createIntent: 0 from the
         * merge button and 1 from the next-step button.
         */
        const val COMPANY_OPERATION_MERGE_TYPE = 0
        const val COMPANY_OPERATION_NEXT_STEP_TYPE = 1

        /**
         * Extra keys shared by createIntent and initData; both sides must use the same strings.
         */
        private const val extraRegisterCompanyKey = "extraRegisterCompany"
        private const val extraPkRealCompanyStoreKey = "extraPKRealCompanyStore"
        private const val extraRegisterCompanyMatchKey = "extraRegisterCompanyMatch"


        /**
         * Builds the launch Intent. registerCompany and registerCompanyMatch are stored as extras
         * that initData reads back with getSerializableExtra.
         */
        fun createIntent(context: Context, registerCompany: RegisterCompany, pkRealCompanyStore: String, registerCompanyMatch: RegisterCompanyMatch) = Intent(context, PhysicalCompanyMergeSelectorActivity::class.java)
            .apply {
                putExtra(extraRegisterCompanyKey, registerCompany)
                putExtra(extraPkRealCompanyStoreKey, pkRealCompanyStore)
                putExtra(extraRegisterCompanyMatchKey, registerCompanyMatch)
            }
    }

}
