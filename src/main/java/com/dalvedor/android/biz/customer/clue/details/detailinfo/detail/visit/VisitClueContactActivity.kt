/*
 * Shows a searchable list of store contacts passed in through the launching Intent, and dials a
 * contact's number when its phone field is tapped. createIntent stores the list as an extra, and
 * initData reads it back into contactAllList to fill the adapter or show the empty state. Each
 * search-box edit is debounced, filtered against contactAllList into searchList, and delivered on
 * the main thread to replace the adapter's rows. The adapter created in initView must exist before
 * initEvent and initData use it.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.detail.visit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.widget.textChanges
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.load.LoadingView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * 拜访线索-联系人列表
 */
class VisitClueContactActivity : BizActivity() {

    companion object {

        private const val EXTRA_CONTACT_LIST = "extraContactList"

        fun createIntent(
            context: Context,
            list: List<CustomerClueDetailInfo.StoreUser>
        ): Intent {
            val visitClueContactActivity =
                Intent(context, VisitClueContactActivity::class.java)
            // The cast succeeds only when the runtime list type implements Serializable; a null
            // list is allowed and stored as a null extra.
            visitClueContactActivity.putExtra(EXTRA_CONTACT_LIST, list as Serializable?)
            return visitClueContactActivity
        }
    }

    /**
     * Full, unfiltered contact list from the Intent; every search filters from it, and an empty
     * keyword restores it.
     */
    private var contactAllList: List<CustomerClueDetailInfo.StoreUser>? = null

    /**
     * Created on the first search and then cleared and refilled by each later one, so the same
     * list instance is handed to the adapter every time.
     */
    private var searchList: MutableList<CustomerClueDetailInfo.StoreUser>? = null

    private lateinit var mAdVisitClueContact: VisitClueContactAdapter

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_visit_clue_contact

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val recyclerView = findViewById<RecyclerView>(R.id.mRvContact)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdVisitClueContact = VisitClueContactAdapter()
        recyclerView.adapter = mAdVisitClueContact
    }

    override fun initEvent() {
        registerSearchKeywordListener()
        // Only taps on the mTvCellphone child are handled, and position indexes the adapter's
        // current rows, which may be filtered.
        mAdVisitClueContact.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            val contactPartner: CustomerClueDetailInfo.StoreUser =
                mAdVisitClueContact.getItem(position)
            if (view.id == R.id.mTvCellphone) { //点击拨打电话
                AppUtils.callPhone(mContext, contactPartner.cellphone)
            }
        })
    }

    /**
     * A missing or empty extra leaves contactAllList null or empty, which shows the EMPTY_DATA
     * state instead of hiding the loader.
     */
    override fun initData() {
        @Suppress("UNCHECKED_CAST")
        contactAllList = SerializableUtils.cast<Any?>(intent.getSerializableExtra(EXTRA_CONTACT_LIST)) as List<CustomerClueDetailInfo.StoreUser>?
        if (!contactAllList.isNullOrEmpty()) {
            mAdVisitClueContact.setList(contactAllList)
            findViewById<LoadingView>(R.id.mLoadingView).hide()
        } else {
            findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun registerSearchKeywordListener() {
        // textChanges emits the current text on subscribe, and skip(1) drops that first debounced
        // value so only user edits filter. debounce delivers on RxJava's computation scheduler,
        // hence observeOn(mainThread) before touching the adapter.
        findViewById<SearchView>(R.id.mSearchView).textChanges()
            .debounce(700, TimeUnit.MILLISECONDS) //700毫秒内不重复发射数据给我
            .skip(1)
            .flatMap { charSequence: CharSequence ->
                val keyword = charSequence.toString().trim()
                if (searchList == null) {
                    searchList = ArrayList()
                } else {
                    searchList?.clear()
                }

                contactAllList?.forEach {
                    // Case-sensitive substring match on name or phone. For example, keyword "138"
                    // keeps a contact whose cellphone is "13812345678", and an empty keyword
                    // matches every contact.
                    if (it.contactor.contains(keyword) || it.cellphone.contains(keyword)) {
                        searchList!!.add(it)
                    }
                }

                Observable.just(searchList)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RespHandler<List<CustomerClueDetailInfo.StoreUser>>() {
                override fun onSuccess(data: List<CustomerClueDetailInfo.StoreUser>) {
                    // An empty result means either that nothing matched or that the contact list
                    // itself is empty, so the current search text decides which branch runs.
                    if (data.isNotEmpty()) {
                        mAdVisitClueContact.setList(data)
                    } else {
                        //如果搜索词为空，则按照原样返回
                        val keyword: String =
                            findViewById<SearchView>(R.id.mSearchView).text.toString()
                        if (TextUtils.isEmpty(keyword.trim())) {
                            mAdVisitClueContact.setList(contactAllList)
                        } else {
                            //搜索无结果
                            mAdVisitClueContact.data.clear()
                            this@VisitClueContactActivity.showToast("暂无搜索结果")
                        }
                    }
                    // Required because the direct clear of the adapter's data above does not
                    // notify the adapter by itself.
                    mAdVisitClueContact.notifyDataSetChanged()
                }
            })
    }
}
