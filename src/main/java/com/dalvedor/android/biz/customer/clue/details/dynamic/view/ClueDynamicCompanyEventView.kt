/*
 * Custom layout that lists a clue's company events on a timeline card and lets the user mark them
 * all as handled in one request. The init block inflates the layout into this view, and initView
 * creates the adapter before initEvent wires the handle button, so setData can be called once
 * construction finishes. Tapping the handle text asks for confirmation, and handleClue then sends
 * the IDs of every row currently in the adapter. A successful reply posts ClueDynamicRefreshEvent
 * on the event bus, and the view needs a BizActivity context for its loading dialog and lifecycle
 * binding.
 */
package com.dalvedor.android.biz.customer.clue.details.dynamic.view

import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.clue.details.dynamic.event.ClueDynamicRefreshEvent
import com.dalvedor.android.biz.customer.clue.details.dynamic.model.CustomerClueDynamic
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap

/**
 * 公司事件的view
 */
class ClueDynamicCompanyEventView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mAdClueDynamic: ClueDynamicAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_clue_dynamic_company_event, this)
        initView()
        initEvent()
    }

    private fun initView() {

        findViewById<AppCompatTextView>(R.id.mTvBusiness).text = "客户事件"
        val recyclerView = findViewById<RecyclerView>(R.id.mRvBusiness)
        // With nested scrolling turned off, the list scrolls together with its enclosing container
        // rather than on its own.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        mAdClueDynamic = ClueDynamicAdapter()
        recyclerView.adapter = mAdClueDynamic
    }

    private fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvHandle).setOnClickListener {
            AlertDialog.Builder(context)
                    .setMessage("确定处理客户事件吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        handleClue()
                    }
                    .show()
        }
    }

    fun setData(isTop: Boolean, data: List<CustomerClueDynamic.CompanyEvent>) {
        // INVISIBLE rather than GONE keeps the space of mViewTimeUp in the layout when isTop is
        // true.
        findViewById<View>(R.id.mViewTimeUp).visibility = if (isTop) View.INVISIBLE else View.VISIBLE
        // setList replaces the rows, and these rows are exactly what handleClue later submits.
        mAdClueDynamic.setList(data)
    }

    /**
     * 处理线索
     */
    private fun handleClue() {
        // Sized to the row count. For example, three events yield an idList holding their three
        // companyEventID values in display order.
        val idList: MutableList<Int> = ArrayList(mAdClueDynamic.data.size)
        for (event in mAdClueDynamic.data) {
            idList.add(event.companyEventID)
        }

        // Capacity 3 matches the three keys set below; trialType and actionType are fixed values
        // sent with every request.
        val params: MutableMap<String, Any> = HashMap(3)
        params["trialType"] = 3
        params["actionType"] = 1
        params["idList"] = idList
        // Binding to the DESTROY event disposes the request if the host activity is destroyed
        // before the request completes.
        CustomerClueApiService.getInstance(context).handleClueRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {
                    // Shows the activity's loading indicator when the request starts; both
                    // onSuccess and onFailure dismiss it.
                    override fun onStart() {
                        getActivity().showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        getActivity().dismissLoading()
                        ToastUtils.show("提交成功")
                        // No rows change here; reloading is left to the subscribers of this event.
                        EventBusUtils.post(ClueDynamicRefreshEvent())
                    }

                    override fun onFailure(e: ApiException) {
                        getActivity().dismissLoading()
                        ToastUtils.show(e.message)
                    }
                })
    }

    private fun getActivity(): BizActivity {
        // Constructing this view with any context that is not a BizActivity, such as a wrapped
        // context, makes this cast throw ClassCastException for every caller.
        return context as BizActivity
    }

    inner class ClueDynamicAdapter :
        BaseQuickAdapter<CustomerClueDynamic.CompanyEvent, BaseViewHolder>(R.layout.biz_customer_item_clue_dynamic_clue_sale) {
        override fun convert(holder: BaseViewHolder, item: CustomerClueDynamic.CompanyEvent) {
            // Always set to empty, so a recycled row never keeps a previous name.
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUserName).text = ""
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCreateTime).text = DateUtils.format(item.createTime, DateUtils.DATE_TIME_FORMAT)
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvDescription).text = item.eventContent
        }
    }
}
