/*
 * Shows a titled list of trial applications attached to a clue and lets the user approve or refuse
 * all of them at once. The owner calls setData to fill the list. Each action button first asks for
 * confirmation in a dialog, then handleClue sends the IDs of every listed trial to the API in one
 * request. On success it posts ClueDynamicRefreshEvent so other code can reload. The view only
 * works when its context is a BizActivity, which supplies the loading indicator and the lifecycle
 * binding.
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
import java.util.ArrayList
import java.util.HashMap

class ClueDynamicHouseCollectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The cast is evaluated only when handleClue runs, so a context that is not a BizActivity
     * fails with ClassCastException when an action is confirmed, not when the view is built.
     */
    private val bizActivity: BizActivity
        get() = context as BizActivity

    private lateinit var clueAdapter: ClueDynamicAdapter

    init {
        // Inflating into this must come first, because initView and initEvent look up their views
        // among the children it attaches.
        LayoutInflater.from(context).inflate(
            R.layout.biz_customer_layout_clue_dynamic_house_collection,
            this
        )
        initView()
        initEvent()
    }

    private fun initView() {
        findViewById<AppCompatTextView>(R.id.mTvBusiness).text = "采集申请"

        val mRvBusiness = findViewById<RecyclerView>(R.id.mRvBusiness)
        // With nested scrolling off, the list does not scroll on its own and moves with the
        // surrounding scroll container instead.
        mRvBusiness.isNestedScrollingEnabled = false
        mRvBusiness.layoutManager = LinearLayoutManager(mRvBusiness.context)

        clueAdapter = ClueDynamicAdapter()
        mRvBusiness.adapter = clueAdapter
    }

    private fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvApproval).setOnClickListener {

            // Only the positive button submits. The negative button has a null listener, so it
            // just dismisses the dialog.
            AlertDialog.Builder(context)
                .setMessage("确定批准采集试用申请吗？")
                .setNegativeButton("取消", null).setPositiveButton("确定") { _, _ ->
                    handleClue(1)
                }.show()
        }
        findViewById<AppCompatTextView>(R.id.mTvRefused).setOnClickListener {

            AlertDialog.Builder(context)
                .setMessage("确定拒绝采集试用申请吗？")
                .setNegativeButton("取消", null).setPositiveButton("确定") { _, _ ->
                    handleClue(-1)
                }.show()
        }
    }

    /**
     * INVISIBLE keeps the space of the connector above the item for the top entry, so rows stay
     * aligned. setList replaces any rows shown before.
     */
    fun setData(isTop: Boolean, data: List<CustomerClueDynamic.Trial>) {
        findViewById<View>(R.id.mViewTimeUp).visibility = if (isTop) INVISIBLE else VISIBLE

        clueAdapter.setList(data)
    }

    private fun handleClue(action: Int) {
        // Every row in the adapter goes into one request. For example, trials with IDs 5 and 8
        // give idList [5, 8]. An empty list still sends a request, with an empty idList.
        val idList = ArrayList<Int>(clueAdapter.data.size)
        for (trial in clueAdapter.data) {
            idList.add(trial.id)
        }
        // The capacity of 3 matches the three keys put below.
        val map = HashMap<String, Any>(3)
        map["trialType"] = 1
        // 操作类型：1：批准 -1：拒绝
        map["actionType"] = action
        map["idList"] = idList

        // The request runs on the io scheduler and its result arrives on the main thread.
        // bindUntilEvent ends the subscription when the activity is destroyed, so the callbacks do
        // not touch a destroyed activity.
        CustomerClueApiService.getInstance(context)
            .handleClueRecord(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bizActivity.bindUntilEvent<Any>(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    bizActivity.showLoading()
                }

                override fun onSuccess(data: Any) {
                    bizActivity.dismissLoading()
                    ToastUtils.show("提交成功")
                    // The list here is not cleared. The view is only updated if some receiver of
                    // the event calls setData again.
                    EventBusUtils.post(ClueDynamicRefreshEvent())
                }

                override fun onFailure(e: ApiException) {
                    bizActivity.dismissLoading()
                    ToastUtils.show(e.message)
                }
            })
    }

    /**
     * The class is inner so that convert can use the outer view's context to resolve colors.
     */
    inner class ClueDynamicAdapter :
        BaseQuickAdapter<CustomerClueDynamic.Trial, BaseViewHolder>(
            R.layout.biz_customer_item_clue_dynamic_house_collection
        ) {
        override fun convert(helper: BaseViewHolder, trial: CustomerClueDynamic.Trial) {
            // Only tryTimes equal to 1 gets the first tag in red. Every other value, including 0,
            // gets the second tag in the base text color.
            if (trial.tryTimes == 1) {
                helper.itemView.findViewById<AppCompatTextView>(R.id.mTvTryTime).text =
                    "[正式]"
                helper.itemView.findViewById<AppCompatTextView>(R.id.mTvTryTime)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_f44_red))
            } else {
                helper.itemView.findViewById<AppCompatTextView>(R.id.mTvTryTime).text =
                    "[潜在]"
                helper.itemView.findViewById<AppCompatTextView>(R.id.mTvTryTime)
                    .setTextColor(ContextCompat.getColor(context, R.color.color_base_text1))
            }
            // Joins the user name and the role name with three spaces between them.
            helper.itemView.findViewById<AppCompatTextView>(R.id.mTvUserName).text =
                java.lang.String.format("%s   %s", trial.userName, trial.roleName)
            // createTime is formatted with the shared DateUtils.DATE_FORMAT pattern.
            helper.itemView.findViewById<AppCompatTextView>(R.id.mTvCreateTime).text =
                DateUtils.formatDate(trial.createTime, DateUtils.DATE_FORMAT)
        }
    }
}
