/*
 * Lists the "other" clue dynamics and lets the user mark one unhandled entry as handled. Tapping
 * the description of a row with status 0 opens a confirmation, and confirming calls handle with
 * that row's clueDynamicID. handle shows the host activity's loading and sends the request. On
 * success it posts ClueDynamicRefreshEvent instead of changing the row, so the row looks unhandled
 * until setData brings new data.
 */
package com.dalvedor.android.biz.customer.clue.details.dynamic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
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
import io.reactivex.schedulers.Schedulers

/**
 * 线索动态 - 其他：未处理的动态点开可标为已处理
 */
class ClueDynamicOtherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Must stay above init, which uses it, because property initialisers and init blocks run in
     * declaration order.
     */
    private val adapter = ClueDynamicAdapter()

    init {
        // Inflate first, because the findViewById calls below need the layout to be attached.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_clue_dynamic_clue_sale, this)
        findViewById<AppCompatTextView>(R.id.mTvBusiness).text = "其他"
        findViewById<RecyclerView>(R.id.mRvBusiness).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            // Qualified because inside apply a bare adapter is the RecyclerView's own property,
            // just as context on the line above is the RecyclerView's.
            adapter = this@ClueDynamicOtherView.adapter
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            // Taps on handled rows, or on any other child view, do nothing.
            if (view.id == R.id.mTvDescription && item.status == 0) {
                AlertDialog.Builder(context)
                    .setMessage("确定处理该动态吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ -> handle(item.clueDynamicID) }
                    .show()
            }
        }
    }

    fun setData(isTop: Boolean, data: List<CustomerClueDynamic.ClueDynamic>) {
        findViewById<View>(R.id.mViewTimeUp).visibility = if (isTop) INVISIBLE else VISIBLE
        adapter.setList(data)
    }

    private fun handle(clueDynamicID: Int) {
        // Unchecked cast: outside a BizActivity this throws ClassCastException once the user
        // confirms.
        val activity = context as BizActivity
        CustomerClueApiService.getInstance(context).handleOtherDynamics(clueDynamicID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent<Any>(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    activity.showLoading()
                }

                override fun onSuccess(data: Any) {
                    activity.dismissLoading()
                    ToastUtils.show("提交成功")
                    // The row is not changed here. Listeners of this event reload the dynamics,
                    // and the new data comes back through setData.
                    EventBusUtils.post(ClueDynamicRefreshEvent())
                }

                override fun onFailure(e: ApiException) {
                    activity.dismissLoading()
                    ToastUtils.show(e.message)
                }
            })
    }

    inner class ClueDynamicAdapter :
        BaseQuickAdapter<CustomerClueDynamic.ClueDynamic, BaseViewHolder>(R.layout.biz_customer_item_clue_dynamic_clue_sale) {
        init {
            // Without this registration, the child click listener set in the view's init would
            // never fire for mTvDescription.
            addChildClickViewIds(R.id.mTvDescription)
        }

        override fun convert(holder: BaseViewHolder, item: CustomerClueDynamic.ClueDynamic) {
            // Status 0 reads 未处理 and any other value reads 已处理, shown in the mTvUserName view.
            holder.getView<AppCompatTextView>(R.id.mTvUserName).text = if (item.status == 0) "未处理" else "已处理"
            holder.getView<AppCompatTextView>(R.id.mTvCreateTime).text = DateUtils.formatDate(item.createTime, DateUtils.DATE_FORMAT)
            holder.getView<AppCompatTextView>(R.id.mTvDescription).apply {
                text = item.content
                // Blue marks rows that can still be tapped to handle them, matching the status 0
                // check in the click listener.
                setTextColor(ContextCompat.getColor(context, if (item.status == 0) R.color.color_07c_blue else R.color.color_base_text3))
            }
        }
    }
}
