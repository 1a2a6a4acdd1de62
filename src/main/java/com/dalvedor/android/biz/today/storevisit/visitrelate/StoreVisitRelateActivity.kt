/*
 * Shows stores near the visit's position whose names match a keyword, and lets the user link the
 * visit to one of them. The visit and the keyword come in through createIntent(). initData()
 * requests the list and fills the adapter. A tap on "same company" or "same store" posts a
 * StoreVisitRelateEvent with the chosen store and closes the screen.
 */
package com.dalvedor.android.biz.today.storevisit.visitrelate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 关联门店：当前位置附近、名称相近的门店。"同公司" 把到访记到该公司的新门店，"同门店" 把到访记到该门店。
 */
class StoreVisitRelateActivity : BizActivity() {

    /**
     * This is assigned in initView(). initEvent() and initData() use it, so they must run after
     * initView() or the lateinit access throws.
     */
    private lateinit var relateAdapter: StoreVisitRelateAdapter

    override val layoutId: Int
        get() = R.layout.biz_today_activity_store_visit_relate

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.mRvStoreVisitRelate).run {
            layoutManager = LinearLayoutManager(mContext)
            relateAdapter = StoreVisitRelateAdapter().also { adapter = it }
        }
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnBackClickListener { finish() }
        relateAdapter.setOnItemChildClickListener { _, view, position ->
            val store = relateAdapter.getItem(position)
            when (view.id) {
                R.id.mTvSameCompany -> relate(StoreVisitRelateEvent.COMPANY, store)
                R.id.mTvSameStore -> relate(StoreVisitRelateEvent.STORE, store)
                // The number dialled is the first contact's cellphone. When the store has no
                // contacts, an empty string is passed.
                R.id.mTvContactCellphone -> AppUtils.callPhone(mContext, store.realCompanyStoreUsers?.firstOrNull()?.cellphone ?: "")
                // The preview opens only when the store has an image file name; a tap with no
                // image does nothing.
                R.id.mIvStoreImage -> if (store.storeImagePath.isNotEmpty()) {
                    ImagePreviewActivity.start(mContext, GlideUtils.getImageUrlByFileName(store.storeImagePath))
                }
            }
        }
    }

    override fun initData() {
        // The cast assumes the extra is present, which createIntent() guarantees. An intent built
        // any other way without it throws here.
        val visit = intent.getSerializableExtra(EXTRA_STORE_VISIT_DETAILS) as StoreVisitDetails
        val params = HashMap<String, Any>()
        params["latitude"] = visit.latitude
        params["longitude"] = visit.longitude
        params["pkCity"] = visit.pkCity
        // The company name typed on the visit screen is the search keyword. It falls back to an
        // empty string when the extra is absent.
        params["keyword"] = intent.getStringExtra(EXTRA_COMPANY_NAME) ?: ""
        // The request is bound to DESTROY, so its callbacks stop once the screen is destroyed.
        StoreVisitApiService.getInstance(mContext).getNearbyRelateStore(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<StoreVisitDetails>>() {
                override fun onSuccess(data: List<StoreVisitDetails>) {
                    relateAdapter.setList(data)
                    // An empty result shows the empty view instead of a blank list.
                    if (data.isEmpty()) findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                    else findViewById<LoadingView>(R.id.mLoadingView).hide()
                }

                override fun onFailure(e: ApiException) {
                    // On failure the list is left as it was, and the error view is shown on top.
                    showToast(e.message)
                    findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                }
            })
    }

    /**
     * The event is posted before finish(), and the screen closes whether or not anything receives
     * it.
     */
    private fun relate(type: Int, store: StoreVisitDetails) {
        EventBusUtils.post(StoreVisitRelateEvent(type, store))
        finish()
    }

    /**
     * The extra keys are private, so createIntent() is the way other code passes the visit and the
     * keyword.
     */
    companion object {
        private const val EXTRA_STORE_VISIT_DETAILS = "extraStoreVisitDetails"
        private const val EXTRA_COMPANY_NAME = "extraCompanyName"

        fun createIntent(context: Context, storeVisitDetails: StoreVisitDetails, companyName: String): Intent =
            Intent(context, StoreVisitRelateActivity::class.java)
                .putExtra(EXTRA_STORE_VISIT_DETAILS, storeVisitDetails)
                .putExtra(EXTRA_COMPANY_NAME, companyName)
    }
}
