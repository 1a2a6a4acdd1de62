/*
 * Lets the user pick which of two matched company archives to keep, then merges or relates them on
 * the server. initData reads the register company, store key, match and operation type from the
 * launching intent and lists the real-company archive followed by the customer archive. The select
 * button keeps at most one archive selected, and the merge and relate buttons both go through
 * checkMergeArchive, which derives an afterMergeType code from matchCode, operation type and the
 * selections. That code decides whether a first merge call runs before the follow-up call; on
 * success the screen posts refresh events and closes.
 */
package com.dalvedor.android.biz.today.storevisit.companyrelate.archivesmerge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.api.event.CompanyListRefreshEvent
import com.dalvedor.android.biz.customer.api.router.CompanyArchivesDetailsLauncher
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.model.RegisterCompany
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService
import com.dalvedor.android.biz.today.storevisit.companyrelate.event.UpdateStoreVisitArchivesMergeEvent
import com.dalvedor.android.biz.today.storevisit.companyrelate.event.UpdateStoreVisitRelateRegisterCompanyEvent
import com.dalvedor.android.biz.today.storevisit.companyrelate.relate.model.RegisterCompanyMatch
import com.dalvedor.android.biz.today.storevisit.companyrelate.relate.model.RegisterCompanyMatch.Archive
import com.dalvedor.android.biz.today.storevisit.companyrelate.relate.model.RegisterCompanyMatch.RealCompany
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_company_archives_merge_selector.*

class CompanyArchivesMergeSelectorActivity : BizActivity() {

    // Read from the intent with a default of 0; when matchCode is 3, a value of 1 takes the
    // archive-only branch of checkMergeArchive and any other value requires a selected real
    // company.
    private var companyOperationType: Int = 0

    private lateinit var registerCompany: RegisterCompany

    private lateinit var registerCompanyMatch: RegisterCompanyMatch

    // Sent unchanged as pkRealCompanyStore in both follow-up requests; an empty string when the
    // intent did not carry it.
    private var pkRealCompanyStore: String = ""

    // Always holds exactly the two archives from registerCompanyMatch once data is loaded,
    // real-company archive at position 0 and customer archive at position 1.
    private lateinit var mAdCompanyArchives: CompanyArchivesMergeSelectorAdapter

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvCompanyArchives.layoutManager = LinearLayoutManager(mContext)
        mAdCompanyArchives = CompanyArchivesMergeSelectorAdapter()
        mRvCompanyArchives.adapter = mAdCompanyArchives
    }

    override fun initEvent() {
        // Child clicks are routed by view id in onItemChildClick, so the item layout must register
        // mIbSelect, mTvPhysicalCompany and mTvContact as child-click views.
        mAdCompanyArchives.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) })
        mTvArchivesMerge.setOnClickListener { onMergeClick(it) }
        mTvArchivesRelated.setOnClickListener { onRelateClick(it) }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds because handleCompanyArchivesData only ever adds Archive items.
        val archive = mAdCompanyArchives.getItem(position) as Archive

        when (view.id) {
            // Tapping an already selected archive clears it, leaving nothing selected, which
            // checkMergeArchive later rejects with a toast.
            R.id.mIbSelect -> if (archive.isSelect) {
                archive.isSelect = false
                mAdCompanyArchives.notifyItemChanged(position)
            } else {
                // only one archive can be selected at a time
                for (archive in mAdCompanyArchives.data) {
                    // The loop variable shadows the tapped archive, so every item is cleared here
                    // before the outer archive is marked below.
                    archive.isSelect = false
                }
                archive.isSelect = true
                // A full refresh is used because the previously selected row's position is not
                // tracked.
                mAdCompanyArchives.notifyDataSetChanged()
            }
            // Opens the archive details page only when Launcher.check() passes.
            R.id.mTvPhysicalCompany -> if (Launcher.check()) {
                Launcher.navigation(CompanyArchivesDetailsLauncher::class.java)
                        .startActivity(mContext, archive.customerArchiveID)
            }
            R.id.mTvContact -> AppUtils.callPhone(mContext, archive.cellphone)
        }
    }

    private fun onMergeClick(view: View) {
        // Merge and relate differ only in this flag, which checkMergeArchive turns into a
        // different afterMergeType.
        checkMergeArchive(true)
    }

    private fun onRelateClick(view: View) {
        checkMergeArchive(false)
    }

    override fun initData() {
        // A missing or wrongly typed extra makes these casts throw, so callers should build the
        // intent with createIntent.
        registerCompany = intent.getSerializableExtra(EXTRA_REGISTER_COMPANY) as RegisterCompany
        pkRealCompanyStore = intent.getStringExtra(EXTRA_PK_REAL_COMPANY_STORE) ?: ""
        registerCompanyMatch = intent.getSerializableExtra(EXTRA_REGISTER_COMPANY_MATCH) as RegisterCompanyMatch
        companyOperationType = intent.getIntExtra(EXTRA_COMPANY_OPERATION_TYPE, 0)

        handleCompanyArchivesData()
    }

    private fun handleCompanyArchivesData() {
        val realCompanyArchive = registerCompanyMatch.realCompanyArchive
        val customerArchive = registerCompanyMatch.customerArchive
        // Both archives must be present; otherwise the screen shows a toast and closes
        // immediately.
        if (realCompanyArchive != null && customerArchive != null) {
            mAdCompanyArchives.addData(realCompanyArchive)
            mAdCompanyArchives.addData(customerArchive)
        } else {
            showToast("数据错误")
            finish()
        }
    }

    private fun checkMergeArchive(isMerge: Boolean) {
        val realCompanyArchive = registerCompanyMatch.realCompanyArchive
        val customerArchive = registerCompanyMatch.customerArchive
        if (realCompanyArchive == null || customerArchive == null) {
            showToast("数据错误")
            return
        }

        // At least one archive must be selected; the UI allows at most one, so exactly one is
        // selected past this check.
        val isAnySelect = realCompanyArchive.isSelect || customerArchive.isSelect
        if (!isAnySelect) {
            showToast("请选择主要的档案")
            return
        }

        // the selected archive is kept, the other one is merged into it
        val srcArchive = if (realCompanyArchive.isSelect) customerArchive else realCompanyArchive
        // Example: if the customer archive is selected, srcArchive is the real-company archive and
        // destArchive is the customer archive, whose id is later sent as archiveId.
        val destArchive = if (realCompanyArchive.isSelect) realCompanyArchive else customerArchive

        // When matchCode is 3, real companies can take part as well, so the path goes through
        // mergeCompanyAndArchive; any other matchCode uses the archive-only mergeArchive.
        if (registerCompanyMatch.matchCode == 3) {
            var afterMergeType: Int
            var srcRealCompany: RealCompany? = null
            var destRealCompany: RealCompany? = null
            // In this branch srcRealCompany and destRealCompany stay null, so the later requests
            // send empty strings for the real-company keys. Example: relate with the customer
            // archive selected gives 5.
            if (companyOperationType == 1) {
                afterMergeType = if (isMerge) {
                    3
                } else {
                    if (realCompanyArchive.isSelect) {
                        4
                    } else if (customerArchive.isSelect) {
                        5
                    } else {
                        -1
                    }
                }
            } else {
                // Both real companies must exist and one must be selected; the selected one
                // becomes the destination and the other the source, the same rule as for archives.
                val realCompany = registerCompanyMatch.realCompany
                val customerRealCompany = registerCompanyMatch.customerRealCompany

                if (realCompany != null && customerRealCompany != null) {
                    when {
                        realCompany.isSelect -> {
                            srcRealCompany = customerRealCompany
                            destRealCompany = realCompany
                        }
                        customerRealCompany.isSelect -> {
                            srcRealCompany = realCompany
                            destRealCompany = customerRealCompany
                        }
                        else -> {
                        }
                    }
                }
                if (srcRealCompany == null || destRealCompany == null) {
                    showToast("数据错误")
                    return
                } else {
                    afterMergeType = if (isMerge) {
                        0
                    } else {
                        when {
                            // The code pairs the selected real company with the selected archive:
                            // 1 and 2 for the real company with either archive, 6 and 7 for the
                            // customer real company with either archive.
                            realCompany?.isSelect == true && realCompanyArchive.isSelect -> 1
                            realCompany?.isSelect == true && customerArchive.isSelect -> 2
                            customerRealCompany?.isSelect == true && realCompanyArchive.isSelect -> 6
                            customerRealCompany?.isSelect == true && customerArchive.isSelect -> 7
                            else -> -1
                        }
                    }
                }
            }
            // -1 is reached only when no matching selection is found, and it stops the flow before
            // any request is made.
            if (afterMergeType == -1) {
                showToast("数据错误")
                return
            } else {
                mergeCompanyAndArchive(
                        afterMergeType,
                        srcRealCompany,
                        destRealCompany,
                        srcArchive,
                        destArchive
                )
            }
        } else {
            // Outside matchCode 3, merging gives 0 and relating gives 1 or 2 according to which
            // archive is kept.
            val afterMergeType = if (isMerge) {
                0
            } else {
                if (realCompanyArchive.isSelect) {
                    1
                } else {
                    2
                }
            }
            mergeArchive(afterMergeType, srcArchive, destArchive)
        }
    }

    private fun mergeArchive(
            afterMergeType: Int,
            srcCompanyArchives: Archive,
            destCompanyArchives: Archive
    ) {
        // When afterMergeType is 0, the merge call runs first and mergeArchiveAfter runs only
        // after it emits; for 1 or 2, a single placeholder emission triggers mergeArchiveAfter
        // alone.
        var request: Observable<Any>
        if (afterMergeType == 0) {
            val params1 = HashMap<String, Any>(5)
            // The archive merge always uses server mergeType 4 with empty real-company keys, since
            // no real companies take part on this path.
            params1["mergeType"] = 4
            params1["srcPKRealCompany"] = ""
            params1["srcCustomerArchiveID"] = srcCompanyArchives.customerArchiveID
            params1["destPKRealCompany"] = ""
            params1["destCustomerArchiveID"] = destCompanyArchives.customerArchiveID
            request = StoreVisitApiService.getInstance(mContext).mergeCompanyArchive(params1)
        } else {
            request = Observable.just(Any())
        }

        // flatMap chains the two calls in order, so an error from the first one reaches onFailure
        // without the follow-up call running; bindUntilEvent disposes the chain when the activity
        // is destroyed.
        request.flatMap { o -> buildMergeArchiveRequest(destCompanyArchives, afterMergeType, o) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        showToast("关联成功")
                        // Reports the kept archive, not the source one.
                        setResult(destCompanyArchives)
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    // The incoming value o is ignored; the follow-up call always describes the kept archive
    // together with the afterMergeType code.
    private fun buildMergeArchiveRequest(destCompanyArchives: Archive, afterMergeType: Int, o: Any): ObservableSource<Any> {
        val params = HashMap<String, Any>(4)
        params["archiveId"] = destCompanyArchives.customerArchiveID
        params["mergeType"] = afterMergeType
        params["pkRealCompanyStore"] = pkRealCompanyStore
        params["pkCompany"] = registerCompany.pkCompany
        params["pkUser"] = registerCompany.pkUser
        return StoreVisitApiService.getInstance(mContext, DalvedorClient.client).mergeArchiveAfter(params) as ObservableSource<Any>
    }

    private fun mergeCompanyAndArchive(
            afterMergeType: Int,
            srcRealCompany: RealCompany?,
            destRealCompany: RealCompany?,
            srcCompanyArchives: Archive,
            destCompanyArchives: Archive
    ) {
        var request: Observable<Any>
        // Codes 4 and 5, the relate choices when operation type is 1, skip the first call and go
        // straight to mergeCompanyAndArchiveAfter.
        if (afterMergeType == 0 || afterMergeType == 1 || afterMergeType == 2 ||
                afterMergeType == 3 || afterMergeType == 6 || afterMergeType == 7) {
            // Maps the local code to the server mergeType: 0 gives 2, 3 gives 4, and 1, 2, 6 and 7
            // give 5. Example: relating the customer real company with the real-company archive
            // gives 6, so the server receives mergeType 5.
            val mergeType = when (afterMergeType) {
                0 -> 2
                1 -> 5
                2 -> 5
                3 -> 4
                6 -> 5
                7 -> 5
                else -> -1
            }
            val params1 = HashMap<String, Any>(5)
            params1["mergeType"] = mergeType
            // Real companies are null on the operation-type-1 path, so empty strings are sent
            // there.
            params1["srcPKRealCompany"] = srcRealCompany?.pkRealCompany ?: ""
            params1["srcCustomerArchiveID"] = srcCompanyArchives.customerArchiveID
            params1["destPKRealCompany"] = destRealCompany?.pkRealCompany ?: ""
            params1["destCustomerArchiveID"] = destCompanyArchives.customerArchiveID
            request = StoreVisitApiService.getInstance(mContext).mergeCompanyArchive(params1)
        } else {
            request = Observable.just(Any())
        }
        // The follow-up call runs only after the first call emits, or right away from the
        // placeholder for codes 4 and 5.
        request.flatMap { o -> buildMergeCompanyRequest(destRealCompany, destCompanyArchives, afterMergeType, o) }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        dismissLoading()
                        showToast("关联成功")
                        setResult(destCompanyArchives)
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    private fun buildMergeCompanyRequest(destRealCompany: RealCompany?, destCompanyArchives: Archive, afterMergeType: Int, o: Any): ObservableSource<Any> {
        val params = HashMap<String, Any>(4)
        // Empty when no destination real company was chosen, as on the operation-type-1 path.
        params["pkRealCompany"] = destRealCompany?.pkRealCompany ?: ""
        params["archiveId"] = destCompanyArchives.customerArchiveID
        params["mergeType"] = afterMergeType
        params["pkRealCompanyStore"] = pkRealCompanyStore
        params["pkCompany"] = registerCompany.pkCompany
        params["pkUser"] = registerCompany.pkUser
        return StoreVisitApiService.getInstance(mContext, DalvedorClient.client).mergeCompanyAndArchiveAfter(params) as ObservableSource<Any>
    }

    // Reports the outcome through EventBus events rather than an activity result: it refreshes the
    // company list, updates the relate screen with the register company, passes the kept archive
    // id, then closes the screen.
    private fun setResult(archive: Archive) {
        EventBusUtils.post(CompanyListRefreshEvent())
        EventBusUtils.post(UpdateStoreVisitRelateRegisterCompanyEvent(registerCompany))
        EventBusUtils.post(UpdateStoreVisitArchivesMergeEvent(archive.customerArchiveID))
        finish()
    }

    override val layoutId: Int
        get() = R.layout.biz_today_activity_company_archives_merge_selector

    companion object {

        private const val EXTRA_REGISTER_COMPANY = "extraRegisterCompany"
        private const val EXTRA_PK_REAL_COMPANY_STORE = "extraPKRealCompanyStore"
        private const val EXTRA_REGISTER_COMPANY_MATCH = "extraRegisterCompanyMatch"
        private const val EXTRA_COMPANY_OPERATION_TYPE = "extraCompanyOperationType"

        /**
         * The extra keys written here are the ones initData reads back, so any new extra has to be
         * added in both places.
         */
        fun createIntent(
                context: Context, registerCompany: RegisterCompany, pkRealCompanyStore: String,
                registerCompanyMatch: RegisterCompanyMatch, companyOperationType: Int
        ): Intent {
            val intent = Intent(context, CompanyArchivesMergeSelectorActivity::class.java)
            intent.putExtra(EXTRA_REGISTER_COMPANY, registerCompany)
            intent.putExtra(EXTRA_PK_REAL_COMPANY_STORE, pkRealCompanyStore)
            intent.putExtra(EXTRA_REGISTER_COMPANY_MATCH, registerCompanyMatch)
            intent.putExtra(EXTRA_COMPANY_OPERATION_TYPE, companyOperationType)
            return intent
        }
    }
}
