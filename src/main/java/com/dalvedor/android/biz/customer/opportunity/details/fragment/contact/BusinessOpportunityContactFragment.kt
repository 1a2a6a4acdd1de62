/*
 * Shows a company's opportunity contacts in a lazily loaded list with a local search box. initData
 * reads the company key that newInstance put in the arguments, then calls loadContacts.
 * loadContacts fetches the list off the main thread, keeps it in contactList and moves the loading
 * view between hidden, empty and error states. Typed text filters contactList into searchList
 * after a pause, and an employee-info event from EventBus reloads the list.
 */
package com.dalvedor.android.biz.customer.opportunity.details.fragment.contact

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.contact.activity.CompanyEmployeeWechatActivity
import com.dalvedor.android.biz.customer.company.contact.event.UpdateCompanyEmployeeInfoEvent
import com.dalvedor.android.biz.customer.opportunity.api.BusinessOpportunityApiService
import com.dalvedor.android.biz.widget.load.LoadingView
import com.jakewharton.rxbinding3.widget.textChanges
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_fragment_business_opportunity_contact.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class BusinessOpportunityContactFragment : BizFragment() {

    companion object {
        private const val EXTRA_PK_COMPANY = "extraPkCompany"

        fun newInstance(pkCompany: String): BusinessOpportunityContactFragment {
            return BusinessOpportunityContactFragment().apply {
                arguments = Bundle().apply { putString(EXTRA_PK_COMPANY, pkCompany) }
            }
        }
    }

    /**
     * Full server result. The search filter reads it, and a blank search box restores it to the
     * adapter.
     */
    private var contactList: List<BusinessOpportunityContact>? = null
    /**
     * Reused buffer of search matches, cleared and refilled on every query and then handed to the
     * adapter as its list.
     */
    private var searchList: MutableList<BusinessOpportunityContact>? = null

    private lateinit var adapter: BusinessOpportunityContactAdapter

    /**
     * Company key sent with the contact request. It stays empty until initData runs.
     */
    private var pkCompany: String = ""

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_business_opportunity_contact

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setSupportLazyLoad()

        val rvContact = mRvContact
        rvContact.layoutManager = LinearLayoutManager(mContext)
        adapter = BusinessOpportunityContactAdapter()
        rvContact.adapter = adapter

        // Stays in the loading state until loadContacts reports success, empty data or an error.
        mLoadingView.showType(LoadingView.LOADING)

        // Paired with the unregister in onDestroy. Without it, onEvent would never reload the
        // list.
        EventBusUtils.register(this)
    }

    override fun initEvent() {
        setupSearchListener()
        adapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, i ->
            val item = adapter.getItem(i)
            when (view.id) {
                R.id.mTvCellphone -> {
                    AppUtils.callPhone(mContext, item.cellphone)
                }
                R.id.mTvWechatStatus -> {
                    // Only contacts whose contactSource is 2 open the employee WeChat screen; taps
                    // on other rows do nothing.
                    if (item.contactSource == 2) {
                        startActivity(CompanyEmployeeWechatActivity.createIntent(mContext, item.pkUser))
                    }
                }
            }
        })
        // Lets the user retry the request by tapping the empty layout.
        mLoadingView.setOnEmptyLayoutClickListener {
            loadContacts()
        }
    }


    override fun initData() {
        // Missing arguments fall back to an empty key rather than null.
        pkCompany = arguments?.getString(EXTRA_PK_COMPANY, "") ?: ""

        loadContacts()
    }

    private fun loadContacts() {
        // The request runs on the io scheduler and results arrive on the main thread. The
        // subscription is dropped at DESTROY_VIEW so callbacks don't touch views that are gone.
        BusinessOpportunityApiService.getInstance(mContext)
            .getOpportunityContactList(pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<List<BusinessOpportunityContact>>() {
                override fun onSuccess(bean: List<BusinessOpportunityContact>) {
                    contactList = bean
                    // The adapter is updated even on an empty result, so stale rows disappear.
                    adapter.setList(contactList)
                    if (bean.isNotEmpty()) {
                        mLoadingView.hide()
                    } else {
                        mLoadingView.showType(LoadingView.EMPTY_DATA)
                    }
                }

                override fun onFailure(e: ApiException) {
                    mLoadingView.showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun setupSearchListener() {
        // textChanges emits the current text on subscribe, and skip(1) drops that emission so it
        // doesn't replace the first load. Debounce waits until typing pauses for 700 ms, then
        // emits off the main thread, which is why observeOn follows.
        mSearchView.textChanges()
                .debounce(700, TimeUnit.MILLISECONDS)
                .skip(1)
                .flatMap { charSequence ->
                    val key = charSequence.toString().trim()
                    //模糊搜索
                    if (searchList == null)
                        searchList = ArrayList()
                    else
                        searchList?.clear()

                    // The match is a case-sensitive substring test on name, phone or email. For
                    // example, key "138" keeps contacts whose cellphone contains "138". An empty
                    // key matches everyone, because contains("") is true.
                    contactList?.forEach {
                        if ((it.userName.contains(key) || it.cellphone.contains(key) || it.email.contains(
                                key
                            ))
                        ) searchList!!.add(it)
                    }

                    // Emits the shared list instance itself, not a copy.
                    Observable.just(searchList)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(object : RespHandler<List<BusinessOpportunityContact>>() {
                    override fun onSuccess(bean: List<BusinessOpportunityContact>) {
                        // With no matches and a blank box, the full list comes back. With text in
                        // the box, the rows are cleared and a toast says there are no results.
                        if (bean.isNotEmpty()) adapter.setList(bean) else {
                            val keyword = mSearchView.text.toString()
                            if (TextUtils.isEmpty(keyword.trim())) adapter.setList(
                                contactList
                            )
                            else {
                                adapter.data.clear()
                                showToast("暂无搜索结果")
                            }
                        }
                        // Needed because clearing adapter.data directly does not notify the
                        // RecyclerView.
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateCompanyEmployeeInfoEvent) {
        // Reloads the list when another screen reports changed employee info.
        loadContacts()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }
}
