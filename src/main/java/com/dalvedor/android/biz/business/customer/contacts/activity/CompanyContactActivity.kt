/*
 * Lets the user search company contacts by keyword and hands one back as the activity result.
 * Debounced typing, the keyboard search key and pull-to-refresh all lead to submitSearch. It trims
 * the box, shows the spinner and asks CompanyContactService for matches, which replace the
 * adapter's list. Tapping a row returns that contact under EXTRA_COMPANY_CONTACT_SELECTED and
 * closes the screen. initView must run before initEvent, because initEvent attaches a click
 * listener to the adapter created in initView.
 */
package com.dalvedor.android.biz.business.customer.contacts.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.R
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.customer.contacts.SelectorSpec
import com.dalvedor.android.biz.business.customer.contacts.adapter.CompanyContactAdapter
import com.dalvedor.android.biz.business.customer.contacts.model.CompanyContact
import com.dalvedor.android.biz.business.customer.contacts.service.CompanyContactService
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.widget.DalvedorSwipeRefreshLayout
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.jakewharton.rxbinding3.widget.textChanges
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

class CompanyContactActivity: BizActivity() {


    companion object {

        /**
         * Key of the result-intent extra that holds the chosen CompanyContact as a Serializable;
         * it comes back with RESULT_OK.
         */
        const val EXTRA_COMPANY_CONTACT_SELECTED = "extraCompanyContactSelected"

    }

    private lateinit var adapter: CompanyContactAdapter
    private val contactService = SelectorSpec.companion.getCleanInstance()



    override val layoutId: Int
        get() = R.layout.biz_activity_company_contacts

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val rvUsers: RecyclerView = findViewById(R.id.mRvRequirementUser)
        rvUsers.layoutManager = LinearLayoutManager(mContext)
        adapter =
            CompanyContactAdapter()
        rvUsers.adapter = adapter
    }

    override fun initEvent() {
        val mTitleBar: TitleBar = findViewById(R.id.mTitleBar)
        mTitleBar.setOnMenuClickListener { finish() }
        registerKeywordTextChanges()

        val mSearchView: SearchView = findViewById(R.id.mSearchView)
        // Only the IME search action submits and hides the keyboard, yet returning true consumes
        // every editor action, search or not.
        mSearchView.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch()
                KeyboardUtils.hideKeyboard(mContext, findViewById<SearchView>(R.id.mSearchView))
            }
            true
        })


        val mSwipeRefreshLayout: DalvedorSwipeRefreshLayout =
            findViewById(R.id.mSwipeRefreshLayout)
        mSwipeRefreshLayout.setOnRefreshListener { submitSearch() }


        // The tapped row's contact becomes the RESULT_OK payload, and finishing the screen
        // delivers it to the caller.
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val companyContact = adapter.getItem(position) as CompanyContact
            val intent = Intent()
            intent.putExtra(EXTRA_COMPANY_CONTACT_SELECTED, companyContact as Serializable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })

    }

    override fun initData() {
        // The keyboard is requested on the search box 200 ms later via the main handler rather
        // than immediately.
        HandlerUtils.getMainHandler().postDelayed(Runnable {
            KeyboardUtils.showKeyboard(
                mContext, findViewById<SearchView>(R.id.mSearchView)) }, 200)
    }

    private fun registerKeywordTextChanges() {
        val searchTextView: SearchView = findViewById(R.id.mSearchView)
        // Emits only after typing pauses for 400 ms. skip(1) drops the first debounced value, so
        // text already present at subscription starts nothing. Results arrive on the main thread
        // until the activity is destroyed.
        searchTextView.textChanges().debounce(400, TimeUnit.MILLISECONDS).skip(1)
            .map { charSequence ->
                charSequence.toString()
            }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent<String>(
                ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<String>() {
                override fun onSuccess(keyword: String) {
                    // Clearing the box empties the list locally without a request. The length
                    // check uses untrimmed text: "ab" (2) does nothing, "abc" (3) searches, and "
                    // a  " (4) passes but submitSearch trims it and searches for "a".
                    if (TextUtils.isEmpty(keyword)) {
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    } else {
                        //超过2个字符，去搜索
                        if (keyword.length > 2) {
                            submitSearch()
                        }
                    }
                }
            })
    }

    private fun submitSearch() {
        val mSearchView: SearchView = findViewById(R.id.mSearchView)
        var keyword = mSearchView.text.toString()
        keyword = keyword.trim()
        // A blank or whitespace-only box sends no request and only stops the spinner, which
        // matters when pull-to-refresh started it.
        if (!TextUtils.isEmpty(keyword)) {
            val mSwipeRefreshLayout: DalvedorSwipeRefreshLayout =
                findViewById(R.id.mSwipeRefreshLayout)
            mSwipeRefreshLayout.setRefreshing(true)
            getContactUserByKeyword(keyword)
        } else {
            val mSwipeRefreshLayout: DalvedorSwipeRefreshLayout =
                findViewById(R.id.mSwipeRefreshLayout)
            mSwipeRefreshLayout.setRefreshing(false)
        }
    }

    private fun getContactUserByKeyword(keyword: String) {
        // The request runs on the io scheduler and its callbacks on the main thread, so view
        // updates happen there; the subscription is disposed on destroy.
        CompanyContactService.getInstance(mContext).getCompanyContactByKeyword(keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent<List<CompanyContact>>(
                ActivityEvent.DESTROY)).subscribe(object : RespHandler<List<CompanyContact>>() {
                override fun onSuccess(companyContacts: List<CompanyContact>) {
                    adapter.setList(companyContacts)
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }

                // Turns off the spinner that submitSearch switched on.
                override fun onFinish() {
                    val mSwipeRefreshLayout: DalvedorSwipeRefreshLayout =
                        findViewById(R.id.mSwipeRefreshLayout)
                    mSwipeRefreshLayout.setRefreshing(false)
                }
            })
    }

}
