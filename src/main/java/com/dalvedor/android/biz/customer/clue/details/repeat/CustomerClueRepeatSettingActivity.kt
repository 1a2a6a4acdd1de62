/*
 * Lets the user pick, from this clue's related clues, the main clue it repeats, then submits the
 * pair. loadClues fetches the list, attaches labels to each model, and fills the adapter or shows
 * the empty or error state. Tapping a row makes it the only selected one. The title bar menu calls
 * submit, which requires a selection and sends clueID and mainClueID. On success it posts
 * UpdateCustomerClueBaseInfoEvent and closes the screen.
 */
package com.dalvedor.android.biz.customer.clue.details.repeat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.event.UpdateCustomerClueBaseInfoEvent
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.clue.label.CustomerClueLabelBuilder
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 重复线索：在关联线索中选出这条线索所重复的主线索，确定后线索标为重复
 */
class CustomerClueRepeatSettingActivity : BizActivity() {
    private val adapter = CustomerClueRepeatSettingAdapter()
    /**
     * Read from the intent in initData and reused by every reload, including the retry from the
     * empty layout.
     */
    private var clueID = 0

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_repeat_setting

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.mRvCustomerClue).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = this@CustomerClueRepeatSettingActivity.adapter
        }
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    override fun initEvent() {
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.data.forEachIndexed { i, clue -> clue.isSelect = i == position }
            adapter.notifyDataSetChanged()
        }
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { submit() }
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { loadClues() }
    }

    override fun initData() {
        clueID = intent.getIntExtra(EXTRA_CLUE_ID, 0)
        loadClues()
    }

    private fun loadClues() {
        CustomerClueApiService.getInstance(mContext).getRelationClueList(clueID)
            .map {
                // Builds labels from type, source and tags and stores them on each model in place,
                // before the result is switched to the main thread.
                it.forEach { clue ->
                    clue.labelList = CustomerClueLabelBuilder.instance.getLabelList(clue.clueType, clue.clueSource, clue.clueTags)
                }
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CustomerClue.CustomerClueModel>>() {
                override fun onSuccess(data: List<CustomerClue.CustomerClueModel>) {
                    adapter.setList(data)
                    if (data.isEmpty()) findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                    else findViewById<LoadingView>(R.id.mLoadingView).hide()
                }

                override fun onFailure(e: ApiException) {
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                    showToast(e.message)
                }
            })
    }

    private fun submit() {
        val main = adapter.data.firstOrNull { it.isSelect }
        // With no row selected, nothing is sent and only a hint is shown.
        if (main == null) {
            showToast("请选择重复的线索")
            return
        }
        // The body sends this clue as clueID and the chosen row as mainClueID.
        val params = linkedMapOf<String, Any>("clueID" to clueID, "mainClueID" to main.clueID)
        CustomerClueApiService.getInstance(mContext).repeatClue(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("设置成功")
                    // Tells listeners to reload the clue's base info, then closes this screen. On
                    // failure the screen stays open and shows the server message.
                    EventBusUtils.post(UpdateCustomerClueBaseInfoEvent())
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    companion object {
        private const val EXTRA_CLUE_ID = "extraClueID"

        fun createIntent(context: Context, clueID: Int): Intent {
            return Intent(context, CustomerClueRepeatSettingActivity::class.java).putExtra(EXTRA_CLUE_ID, clueID)
        }
    }
}
