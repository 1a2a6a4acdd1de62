/*
 * Lists the registered companies that can be linked to one physical company store, lets the user
 * pick exactly one, and submits that pick as a match. initData reads the intent extras and posts
 * the first refresh. refresh chooses one of two endpoints from type, and both endpoints feed
 * setData. The title-bar menu then runs checkInfo, which calls matchRegisterCompany, which calls
 * handleMatchRegisterCompanyData. That last step either opens a merge selector screen or, on
 * success, posts two events and finishes. The selection lives only in the isSelect flags of the
 * adapter's items.
 */
package com.dalvedor.android.biz.today.storevisit.companyrelate.relate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.api.event.CompanyListRefreshEvent
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.model.RegisterCompany
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService
import com.dalvedor.android.biz.today.storevisit.companyrelate.archivesmerge.CompanyArchivesMergeSelectorActivity
import com.dalvedor.android.biz.today.storevisit.companyrelate.companymerge.PhysicalCompanyMergeSelectorActivity
import com.dalvedor.android.biz.today.storevisit.companyrelate.event.UpdateStoreVisitRelateRegisterCompanyEvent
import com.dalvedor.android.biz.today.storevisit.companyrelate.relate.model.RegisterCompanyMatch
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

/**
 * 物理公司---关联/修改  关联的注册公司界面
 * RegisterCompany相当于是注册公司
 */
class RegisterCompanyRelateActivity : BizActivity() {

    /**
     * Compared only against RELATE_REGISTER_COMPANY (17): 17 searches by cellphone, and any other
     * value takes the change path with the main company preselected.
     */
    private var type = 0
    private var pkCity = ""
    private var pkRealCompanyStore = ""
    /**
     * Sent only by getRegisterCompanyByCellphone; the change-path request never reads it.
     */
    private var cellphones = ""
    /**
     * Assigned in initView and dereferenced by the listeners in initEvent, so initView must run
     * first or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdRegisterCompanyRelate: RegisterCompanyRelateAdapter
    override val layoutId: Int
        get() = R.layout.biz_today_activity_register_company_relate

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        findViewById<RecyclerView>(R.id.mRvRegisterCompanyRelate).also {
            it.layoutManager = LinearLayoutManager(mContext)
            mAdRegisterCompanyRelate = RegisterCompanyRelateAdapter()
            it.adapter = mAdRegisterCompanyRelate
        }
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { checkInfo() }
        // The lambda returns true for every editor action, so all actions are consumed, but only
        // IME_ACTION_SEARCH hides the keyboard and reloads.
        findViewById<SearchView>(R.id.mSearchView).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(mContext, findViewById<SearchView>(R.id.mSearchView))
                refresh()
            }
            true
        }
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { refresh() }
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener {
            refresh()
        }
        // Keeps a single selection: tapping position 2 of four rows sets index 2 true and the
        // other three false. A full notifyDataSetChanged redraws both the old and the new selected
        // row.
        mAdRegisterCompanyRelate.setOnItemClickListener { _, _, position ->
            mAdRegisterCompanyRelate.data.forEachIndexed { index, it ->
                it.isSelect = index == position
            }
            mAdRegisterCompanyRelate.notifyDataSetChanged()
        }
        // Child taps do not change the selection: the name opens the company details and the phone
        // field starts a call.
        mAdRegisterCompanyRelate.setOnItemChildClickListener { _, view, position ->
            val company = mAdRegisterCompanyRelate.getItem(position)
            if (view.id == R.id.tv_company_name) {
                // Details open only when Launcher.check() returns true; otherwise the tap does
                // nothing.
                if (Launcher.check()) {
                    Launcher.navigation(CompanyDetailsLauncher::class.java).startActivity(
                        mContext, company.pkCompany, company.company
                    )
                }
            } else if (view.id == R.id.tv_company_cellphone) {
                AppUtils.callPhone(mContext, company.companyCellphone)
            }
        }
    }

    override fun initData() {
        pkCity = intent.getStringExtra(EXTRA_PK_CITY) ?: ""
        pkRealCompanyStore = intent.getStringExtra(EXTRA_PK_REAL_COMPANY_STORE) ?: ""
        cellphones = intent.getStringExtra(EXTRA_CELLPHONES) ?: ""
        // When the extra is absent, type defaults to the cellphone path.
        type = intent.getIntExtra(EXTRA_TYPE, RELATE_REGISTER_COMPANY)
        findViewById<TitleBar>(R.id.mTitleBar).setTitleText("${if (type == RELATE_REGISTER_COMPANY) "关联注册公司" else "选择注册公司"}")
        // Posting defers the first load to a later pass of the view's message queue instead of
        // running it inside initData.
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).post { refresh() }
    }

    private fun refresh() {
        // Hides any earlier error or empty state before the spinner starts, so the old state does
        // not sit over the new results.
        findViewById<LoadingView>(R.id.mLoadingView).hide()
        findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        if (type == RELATE_REGISTER_COMPANY) {
            getRegisterCompanyByCellphone()
        } else {
            // 更换注册公司
            getRegisterCompanyRelate()
        }
    }

    /**
     * 获取注册公司列表
     */
    private fun getRegisterCompanyByCellphone() {
        // The search text is trimmed, so input made only of spaces is sent the same as no text.
        val content = findViewById<SearchView>(R.id.mSearchView).text.toString().trim()

        StoreVisitApiService.getInstance(mContext)
            .getRelateRegisterCompanies(pkCity, content, cellphones, pkRealCompanyStore)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<RegisterCompany>>() {
                override fun onSuccess(data: List<RegisterCompany>) {
                    setData(data)
                }

                // On failure setData is not called, so the adapter keeps its previous rows while
                // the loading view shows ERROR.
                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                }

                // This is the only place the spinner is turned off after this request.
                override fun onFinish() {
                    findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                }
            })
    }

    /**
     * 获取注册公司列表
     */
    private fun getRegisterCompanyRelate() {
        val content = findViewById<SearchView>(R.id.mSearchView).text.toString().trim()

        StoreVisitApiService.getInstance(mContext)
            .getRelateRegisterCompaniesByPKRealCompanyStore(pkCity, content, pkRealCompanyStore)
            .subscribeOn(Schedulers.io())
            .map {
                // 选中主关联的注册公司
                for (company in it) {
                    if (company.mainRegisterForRealCompanyStore == 1) {
                        company.isSelect = true
                        break
                    }
                }
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<RegisterCompany>>() {
                override fun onSuccess(data: List<RegisterCompany>) {
                    setData(data)
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                }

                override fun onFinish() {
                    findViewById<DalvedorSwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                }
            })
    }

    private fun setData(data: List<RegisterCompany>) {
        // setList replaces the whole list, so any selection from the previous load is dropped.
        mAdRegisterCompanyRelate.setList(data)
        if (data.isEmpty()) {
            findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
        } else {
            // The confirm menu text is set only when rows arrive, but the menu listener from
            // initEvent stays active either way, so checkInfo must still handle the case of no
            // selection.
            findViewById<TitleBar>(R.id.mTitleBar).setMenuText("确定")
            findViewById<LoadingView>(R.id.mLoadingView).hide()
        }
    }

    /**
     * 检查关联的公司是否选中
     */
    private fun checkInfo() {
        // Because clicks keep at most one flag set, firstOrNull returns that single selection or
        // null.
        val selectCompany = mAdRegisterCompanyRelate.data.firstOrNull { it.isSelect }
        if (null == selectCompany) {
            showToast("请选择关联公司")
            return
        }
        matchRegisterCompany(selectCompany)
    }

    /**
     * 匹配注册公司
     */
    private fun matchRegisterCompany(company: RegisterCompany) {
        // The request carries three fields: the store key plus the selected company's pkCompany
        // and pkUser.
        val params = HashMap<String, Any>(3)
        params["pkRealCompanyStore"] = pkRealCompanyStore
        params["pkRegisterCompany"] = company.pkCompany
        params["pkUser"] = company.pkUser
        StoreVisitApiService.getInstance(mContext, DalvedorClient.client)
            .matchRegisterCompany(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<RegisterCompanyMatch>() {
                // onStart shows the blocking loading dialog, and the success and failure callbacks
                // each dismiss it.
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: RegisterCompanyMatch) {
                    dismissLoading()
                    handleMatchRegisterCompanyData(company, data)
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                    dismissLoading()
                }
            })
    }

    private fun handleMatchRegisterCompanyData(company: RegisterCompany, data: RegisterCompanyMatch) {
        val matchCode = data.matchCode
        // For example, matchCode 3 opens PhysicalCompanyMergeSelectorActivity with the company,
        // the store key and the whole response. Codes 1, 2 and 3 leave this screen open
        // underneath, only 0 finishes it, and any other code just shows a toast.
        when (matchCode) {
            1, 3 -> {
                // 匹配物理公司
                startActivity(PhysicalCompanyMergeSelectorActivity.createIntent(mContext, company, pkRealCompanyStore, data))
            }
            2 -> {
                // 选择公司档案
                startActivity(CompanyArchivesMergeSelectorActivity.createIntent(mContext, company, pkRealCompanyStore, data, -1))
            }
            0 -> {
                showToast("关联成功")
                setResult(company)
            }
            else -> {
                showToast("未知错误")
            }
        }
    }

    /**
     * This is a private overload, not Activity.setResult(int): no result code is set. Callers
     * learn of the change only through the two events, which are posted before finish.
     */
    private fun setResult(company: RegisterCompany) {
        EventBusUtils.post(CompanyListRefreshEvent())
        EventBusUtils.post(UpdateStoreVisitRelateRegisterCompanyEvent(company))

        finish()
    }

    /**
     * Callers pass one of these as type; the activity checks only for equality with
     * RELATE_REGISTER_COMPANY.
     */
    companion object {
        // 关联注册公司
        const val RELATE_REGISTER_COMPANY = 17

        // 主动修改关联注册公司
        const val UPDATE_MAIN_RELATE_REGISTER_COMPANY = 18

        /**
         * The extra keys are private, so intents must be built through createIntent for initData
         * to find them.
         */
        private const val EXTRA_PK_CITY = "extraPKCity"
        private const val EXTRA_PK_REAL_COMPANY_STORE = "extraPKRealCompanyStore"
        private const val EXTRA_CELLPHONES = "extraCellphones"
        private const val EXTRA_TYPE = "extraType"

        /**
         * Delegates to the five-argument overload with an empty cellphones value, for callers that
         * have no cellphone list.
         */
        fun createIntent(context: Context, pkCity: String, pkRealCompanyStore: String, type: Int): Intent {
            return createIntent(context, pkCity, pkRealCompanyStore, "", type)
        }

        fun createIntent(context: Context, pkCity: String, pkRealCompanyStore: String, cellphones: String, type: Int): Intent {
            val intent = Intent(context, RegisterCompanyRelateActivity::class.java)
            intent.putExtra(EXTRA_PK_CITY, pkCity)
            intent.putExtra(EXTRA_PK_REAL_COMPANY_STORE, pkRealCompanyStore)
            intent.putExtra(EXTRA_CELLPHONES, cellphones)
            intent.putExtra(EXTRA_TYPE, type)
            return intent
        }
    }
}
