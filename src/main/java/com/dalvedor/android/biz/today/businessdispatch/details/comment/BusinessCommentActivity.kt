/*
 * Lets the user rate a work order with stars and a written reason, then closes the order on the
 * server. The rating bar listener keeps startLevel current. The title bar menu runs checkInfo,
 * which validates the reason and hands it to commit. On success, commit broadcasts
 * UpdateWorkOrderEvent and finishes. The work order id arrives through the Intent built by
 * createIntent and is read back in initData.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.comment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.businessdispatch.api.BusinessDispatchApiService
import com.dalvedor.android.biz.today.businessdispatch.event.UpdateWorkOrderEvent
import com.dalvedor.android.biz.widget.RatingBar
import com.dalvedor.android.biz.widget.TitleBar
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap

class BusinessCommentActivity : BizActivity() {
    private var id: Int = 0
    private var description: String = ""
    /**
     * Star count sent as StarValue; it starts at 0 and only changes when the rating listener
     * fires, so a bar the user never touches submits 0.
     */
    private var startLevel: Int = 0

    override val layoutId: Int
        get() = R.layout.biz_today_activity_business_comment

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Seeds the bar from startLevel so the stars shown match the value that will be sent.
        findViewById<RatingBar>(R.id.mRbEvaluate).star = startLevel.toFloat()
        findViewById<RatingBar>(R.id.mRbEvaluate).setClickable(true)
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { checkInfo() }
        // toInt truncates the float rating, so 3.5 stars is stored and sent as 3.
        findViewById<RatingBar>(R.id.mRbEvaluate).setOnRatingChangeListener(RatingBar.OnRatingChangeListener { mStarSelected -> startLevel = mStarSelected.toInt() })
    }

    override fun initData() {
        // A missing extra falls back to 0, which would then be sent as WorkOrderID.
        id = intent.getIntExtra(EXTRA_ID, 0)
        description = intent.getStringExtra(EXTRA_DESCRIPTION) ?: ""
    }

    private fun checkInfo() {
        val mtdComment = findViewById<AppCompatEditText>(R.id.mEtNoteInformation).text.toString()
        // Trimming before the emptiness check means input made only of spaces or newlines is
        // rejected the same way as empty input.
        val comment = mtdComment.trim()
        if (TextUtils.isEmpty(comment)) {
            showToast("请输入评价理由")
            return
        }
        commit(comment, startLevel)

    }

    /**
     * The startLevel parameter shadows the field; checkInfo passes the field's current value, so
     * both hold the same number.
     */
    private fun commit(reason: String, startLevel: Int) {
        val params = LinkedHashMap<String, Any>()
        params["WorkOrderID"] = id
        params["StarValue"] = startLevel
        params["Description"] = reason
        // The request runs on the io scheduler, and its callbacks are delivered on the main thread
        // so they can touch views and toasts.
        BusinessDispatchApiService.getInstance(mContext).closeWorkOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<Any>() {

                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        // Posted before finish so subscribers can refresh the work order while
                        // this screen closes.
                        EventBusUtils.post(UpdateWorkOrderEvent())
                        dismissLoading()
                        showToast("更新成功")
                        finish()
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        // The screen stays open on failure, keeping the typed reason and rating
                        // for another attempt.
                        showToast(e.message)
                    }
                })
    }

    companion object {
        /**
         * These keys tie createIntent to initData; both sides must use the same strings.
         */
        private const val EXTRA_ID = "extraID"
        private const val EXTRA_DESCRIPTION = "extraDescription"

        fun createIntent(context: Context, id: Int, description: String): Intent {
            val intent = Intent(context, BusinessCommentActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_DESCRIPTION, description)
            return intent
        }
    }
}
