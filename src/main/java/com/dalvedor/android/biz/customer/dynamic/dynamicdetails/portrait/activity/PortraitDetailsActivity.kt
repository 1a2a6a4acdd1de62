/*
 * Fills one portrait page from three requests started together: the head (customer or visitor
 * detail), the event list and the touch points. They are zipped, so the page fills only when all
 * three have answered. initData reads the launch extras into from and params, sets the title and
 * loading state, then builds the requests, and the same params map goes to all three calls. Each
 * head type is reduced to a four-string array so both fill the same views. Two LineAdapter
 * instances render events and touch points into Android's two-line list item.
 */
package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.dynamic.api.DynamicApiService
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model.CustomerEvent
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model.CustomerEventList
import com.dalvedor.android.biz.customer.dynamic.touch.model.TouchDetailsData
import com.dalvedor.android.biz.customer.dynamic.touch.model.TouchDetailsDataList
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A customer's (from 1, by pkCompany) or a visitor's (from 2, by userId) portrait: who it is, how
 * much was browsed, the events one by one and the touch points.
 */
class PortraitDetailsActivity : BizActivity() {

    companion object {
        const val FROM_CUSTOMER = 1
        const val FROM_VISITOR = 2
        private const val EXTRA_FROM = "extraFrom"
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_USER_ID = "extraUserId"

        /**
         * Both ids are always put, but initData reads only the one that matches from, so the other
         * may be empty.
         */
        @JvmStatic
        fun createIntent(context: Context, from: Int, pkCompany: String, userId: String): Intent =
            Intent(context, PortraitDetailsActivity::class.java)
                .putExtra(EXTRA_FROM, from)
                .putExtra(EXTRA_PK_COMPANY, pkCompany)
                .putExtra(EXTRA_USER_ID, userId)
    }

    /**
     * Row text is built at bind time from the item, so the adapter holds the models, not strings.
     */
    private val eventAdapter = LineAdapter<CustomerEvent> { "${it.eventTime} ${it.eventName}" to "${it.materialName} ${DateUtils.formatDuration(it.duration)}" }
    /**
     * A touchCount of 3 gives a detail of 接触3次 followed by the last touch time.
     */
    private val touchAdapter = LineAdapter<TouchDetailsData> { it.materialName to "接触${it.touchCount}次 ${it.lastTouchTime}" }
    /**
     * The map is never cleared. A rerun of initData puts the same key again for the same intent,
     * overwriting the earlier value.
     */
    private val params = LinkedHashMap<String, Any>()
    private var from = FROM_CUSTOMER

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_portrait_details

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.mRvEvent).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = eventAdapter
        }
        findViewById<RecyclerView>(R.id.mRvTouch).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = touchAdapter
        }
    }

    override fun initEvent() {
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { initData() }
    }

    override fun initData() {
        // A missing extra defaults to the customer branch. Any other value, known or not, takes
        // the visitor branch below.
        from = intent.getIntExtra(EXTRA_FROM, FROM_CUSTOMER)
        if (from == FROM_CUSTOMER) {
            // A missing extra becomes an empty string, so the request goes out with an empty id
            // instead of a null map value.
            params["pkCompany"] = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        } else {
            params["userID"] = intent.getStringExtra(EXTRA_USER_ID) ?: ""
        }
        findViewById<TitleBar>(R.id.mTitleBar).titleText = if (from == FROM_CUSTOMER) "客户画像" else "访客画像"
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        val service = DynamicApiService.getInstance(mContext)
        // Both branches map to [name, phone, view count, formatted duration], so onSuccess never
        // needs to know which type arrived. A customer shows its company and a visitor shows its
        // user name.
        val head: Observable<Array<String>> = if (from == FROM_CUSTOMER) {
            service.getCustomerDetails(params).map { arrayOf(it.company, it.cellphone, "${it.viewCount}", DateUtils.formatDuration(it.totalDuration)) }
        } else {
            service.getVisitorDetails(params).map { arrayOf(it.userName, it.cellphone, "${it.viewCount}", DateUtils.formatDuration(it.totalDuration)) }
        }
        val events = if (from == FROM_CUSTOMER) service.getCustomerEvent(params) else service.getVisitorEvent(params)
        // zip emits only after one item from each source. If any of the three fails, the combined
        // stream errors and reaches onFailure, and no partial data is shown. bindUntilEvent
        // disposes the request on DESTROY, so no callback touches views after that.
        Observable.zip(head, events, service.getTouch(params)) { h: Array<String>, e: CustomerEventList, t: TouchDetailsDataList -> Triple(h, e, t) }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Triple<Array<String>, CustomerEventList, TouchDetailsDataList>>() {
                override fun onSuccess(data: Triple<Array<String>, CustomerEventList, TouchDetailsDataList>) {
                    findViewById<TextView>(R.id.mTvName).text = data.first[0]
                    findViewById<TextView>(R.id.mTvPhone).text = data.first[1]
                    // With a view count of 12, the line reads 浏览12次 共计 followed by the formatted
                    // total duration.
                    findViewById<TextView>(R.id.mTvViewCount).text = "浏览${data.first[2]}次 共计${data.first[3]}"
                    // CustomerEventList and TouchDetailsDataList go straight to setList, so each
                    // serves as the item list itself.
                    eventAdapter.setList(data.second)
                    touchAdapter.setList(data.third)
                    findViewById<LoadingView>(R.id.mLoadingView).hide()
                }

                override fun onFailure(e: ApiException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    /** A two-line row: the title and the detail the given function makes of an item. */
    private class LineAdapter<T>(private val lines: (T) -> Pair<String, String>) :
        BaseQuickAdapter<T, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        /**
         * Destructures the pair returned by the function passed in, so one adapter class serves
         * both lists.
         */
        override fun convert(holder: BaseViewHolder, item: T) {
            val (title, detail) = lines(item)
            holder.setText(android.R.id.text1, title)
            holder.setText(android.R.id.text2, detail)
        }
    }
}
