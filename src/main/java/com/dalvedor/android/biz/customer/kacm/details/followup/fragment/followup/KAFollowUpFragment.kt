/*
 * Shows one customer's follow-up records in a list filtered by a row of type tabs.
 * getKAFollowUpList is requested in initData and again whenever the empty layout is tapped, and
 * each successful result replaces followUpAllList, the full cached set. Selecting a tab only
 * changes type and re-filters that cache through setFollowUpDataByType, without a new request.
 * That method also switches LoadingView between hidden and the empty state, while a failed request
 * shows the error state and a toast.
 */
package com.dalvedor.android.biz.customer.kacm.details.followup.fragment.followup

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.kacm.service.KACustomerManagementApiService
import com.dalvedor.android.biz.widget.load.LoadingView
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 方法描述：全部跟进
 */
class KAFollowUpFragment : BizFragment() {
    private var customerID = 0
    private lateinit var mAdKAFollowUp: KAFollowUpAdapter
    /**
     * -1 means no filter and matches the first tab's tag, so the initial load shows every record.
     */
    private var type: Int = -1
    /**
     * Holds the last successful response; each tab's list is derived from it.
     */
    private val followUpAllList = mutableListOf<KAFollowUp>()

    companion object {
        private const val EXTRA_CUSTOMER_ID = "extraCustomerID"
        // initData reads the ID from these arguments with !!, so the fragment must be created
        // through this method.
        fun newInstance(customerID: Int): KAFollowUpFragment {
            val arguments = Bundle()
            arguments.putInt(EXTRA_CUSTOMER_ID, customerID)
            val fragment = KAFollowUpFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_ka_follow_up

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setSupportLazyLoad()
        val mTabLayout = requireView().findViewById<TabLayout>(R.id.mTabLayout)
        // Each tag is compared with KAFollowUp.trackTypeValue when filtering; -1 marks the
        // unfiltered tab.
        mTabLayout.addTab(mTabLayout.newTab().setText("全部").setTag(-1))
        mTabLayout.addTab(mTabLayout.newTab().setText("电话跟进").setTag(1))
        mTabLayout.addTab(mTabLayout.newTab().setText("微信跟进").setTag(2))
        mTabLayout.addTab(mTabLayout.newTab().setText("到访跟进").setTag(3))
        mTabLayout.addTab(mTabLayout.newTab().setText("问题跟进").setTag(5))
        val mRvFollowUp = requireView().findViewById<RecyclerView>(R.id.mRvFollowUp)
        mRvFollowUp.layoutManager = LinearLayoutManager(mContext)
        mAdKAFollowUp = KAFollowUpAdapter()
        mRvFollowUp.adapter = mAdKAFollowUp
    }

    override fun initData() {
        customerID = arguments!!.getInt(EXTRA_CUSTOMER_ID)
        getKAFollowUpData()
    }

    override fun initEvent() {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener {
            getKAFollowUpData()
        }
        requireView().findViewById<TabLayout>(R.id.mTabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tag added in initView is an Int, so this cast holds for those tabs.
                type = tab.tag as Int
                setFollowUpDataByType()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }


    /**
     * 请求跟进数据
     */
    private fun getKAFollowUpData() {
        KACustomerManagementApiService.getInstance(mContext).getKAFollowUpList(customerID)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object : RespHandler<List<KAFollowUp>>() {
                override fun onSuccess(data: List<KAFollowUp>) {
                    // Clearing before addAll makes a retry replace the cache instead of appending
                    // duplicates.
                    followUpAllList.clear()
                    followUpAllList.addAll(data)
                    setFollowUpDataByType()
                }

                override fun onFailure(e: ApiException) {
                    // The cache is left untouched on failure, so switching tabs afterwards still
                    // filters the previous data.
                    requireView().findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    /**
     * 更新
     */
    private fun setFollowUpDataByType() {
        // Example: with records whose trackTypeValue is 1, 2, 2 and type 2, the adapter gets the
        // two type-2 records; with type 5 it gets an empty list and EMPTY_DATA shows.
        if (type == -1) {
            mAdKAFollowUp.setNewData(followUpAllList)
        } else {
            val list = mutableListOf<KAFollowUp>()
            followUpAllList.forEach {
                if (it.trackTypeValue == type) {
                    list.add(it)
                }
            }
            mAdKAFollowUp.setNewData(list)
        }
        // This checks the adapter's data after setNewData, so the empty state reflects the
        // filtered list, not the full cache.
        if (mAdKAFollowUp.data.isNotEmpty()) {
            requireView().findViewById<LoadingView>(R.id.mLoadingView).hide()
        } else {
            requireView().findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
        }
    }

}
