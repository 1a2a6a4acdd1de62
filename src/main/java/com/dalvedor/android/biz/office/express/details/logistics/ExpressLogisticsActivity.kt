/*
 * Loads a shipment's courier logistics by its express record key and shows the company, number and
 * state above a list of trace rows. The inline adapter binds each trace's text and time. initData
 * moves the LoadingView from loading to hidden, empty or error, and tapping its empty layout runs
 * initData again. The launch intent comes from createIntent, because the extra keys are private.
 */
package com.dalvedor.android.biz.office.express.details.logistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.express.api.ExpressApiService
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** A shipment's logistics (the courier's traces), opened from an express request's express number. */
class ExpressLogisticsActivity : BizActivity() {
    /**
     * An anonymous adapter is used because each row only shows a trace's context and time.
     */
    private val adapter = object : BaseQuickAdapter<ExpressLogistics.Trace, BaseViewHolder>(R.layout.biz_office_item_express_track) {
        override fun convert(holder: BaseViewHolder, item: ExpressLogistics.Trace) {
            holder.setText(R.id.mTvContent, item.context).setText(R.id.mTvTime, item.time)
        }
    }

    override val layoutId = R.layout.biz_office_activity_express_logistics

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val list = findViewById<RecyclerView>(R.id.mRvLogistics)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun initEvent() {
        // A retry reruns the whole load, so the header fields are refreshed too.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { initData() }
    }

    override fun initData() {
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
        // Runs on the io scheduler and answers on the main thread. It is disposed on DESTROY, so
        // the views below are only touched while the screen is alive.
        ExpressApiService.getInstance(this).getExpressLogistics(intent.getStringExtra(EXTRA_PK_EXPRESS_RECORD) ?: "")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<ExpressLogistics>() {
                override fun onSuccess(data: ExpressLogistics) {
                    findViewById<AppCompatTextView>(R.id.mTvExpressCompany).text = data.expressCompany
                    findViewById<AppCompatTextView>(R.id.mTvExpressNumber).text = data.expressNumber
                    findViewById<AppCompatTextView>(R.id.mTvState).text = data.state
                    adapter.setList(data.traces)
                    // The header is filled even when there are no traces; a shipment with a state
                    // but zero traces shows its header under EMPTY_DATA.
                    findViewById<LoadingView>(R.id.mLoadingView).apply { if (data.traces.isEmpty()) showType(LoadingView.EMPTY_DATA) else hide() }
                }

                override fun onFailure(e: RespException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_PK_EXPRESS_RECORD = "extraPkExpressRecord"
        private const val EXTRA_STATUS = "extraStatus"

        fun createIntent(context: Context, pkExpressRecord: String, status: Int): Intent =
            Intent(context, ExpressLogisticsActivity::class.java).putExtra(EXTRA_PK_EXPRESS_RECORD, pkExpressRecord).putExtra(EXTRA_STATUS, status)
    }
}
