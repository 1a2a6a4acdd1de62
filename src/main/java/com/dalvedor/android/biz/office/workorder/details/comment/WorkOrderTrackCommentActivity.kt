/*
 * A dialog-style screen for adding a follow-up comment to one work order, whose id comes from the
 * intent built by createIntent. initData reads that id and the cached user name. initView sizes
 * the dialog and opens the keyboard. The send button trims the text, refuses an empty comment, and
 * posts the id and text to the work-order API. When the post succeeds, the screen builds a track
 * entry locally, sends it over the event bus as an AddWorkOrderTrackEvent, and closes itself.
 */
package com.dalvedor.android.biz.office.workorder.details.comment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizDialogActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.workorder.api.WorkOrderApiService
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails
import com.dalvedor.android.biz.office.workorder.event.AddWorkOrderTrackEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_work_order_track_comment.*

class WorkOrderTrackCommentActivity : BizDialogActivity() {

    companion object {
        /**
         * createIntent writes this key and initData reads it, so both must use the same string.
         */
        private const val EXTRA_ID = "extraID"

        fun createIntent(context: Context, id: Int): Intent {
            val intent = Intent(context, WorkOrderTrackCommentActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            return intent
        }

    }

    // Stays 0 if the extra is missing, and is then sent to the server as is.
    private var workOrderId: Int = 0
    // Read once at startup, so the success callback can put a name on the new track entry without
    // another lookup.
    private var userName: String = ""

    override val layoutId: Int
        get() = R.layout.biz_office_activity_work_order_track_comment

    override fun initView(savedInstanceState: Bundle?, parent: View?) {
        setFullScreenWidth(80)
        // Tapping outside the dialog closes it without sending anything.
        setFinishOnTouchOutside(true)

        // The keyboard is shown 200 ms after initView through the main handler, not straight away.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, mEtComment)
        }, 200L)
    }

    override fun initEvent() {
        mTvSend.setOnClickListener {
            sendComment()
        }
    }

    override fun initData() {
        workOrderId = intent.getIntExtra(EXTRA_ID, 0)

        userName = UserCache.getUserName(mContext)
    }

    private fun sendComment() {
        // Trimming makes a comment of only spaces count as empty: "   " becomes "", so the toast
        // shows and no request is made.
        val comment = mEtComment.text.toString().trim()
        if (comment.isEmpty()) {
            showToast("跟进内容不可为空")
        } else {
            postComment(comment)
        }
    }

    /**
     * 提交评论
     * @param comment
     */
    private fun postComment(comment: String) {
        val params = mutableMapOf<String, Any?>()
        params["id"] = workOrderId
        params["newFollowContent"] = comment

        // The request runs on the IO scheduler, and its callbacks arrive on the main thread, so
        // they can touch views and finish the activity.
        val disposable = WorkOrderApiService.getInstance(mContext).addWorkOrderTrack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        // The entry is built from the cached name, the device's current time and
                        // the sent text; the response data is not used.
                        val track = WorkOrderDetails.WorkOrderTrack(userName, DateUtils.getCurrentDateTime(), comment)
                        EventBusUtils.post(AddWorkOrderTrackEvent(track))

                        dismissLoading()
                        finish()
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        // On failure the dialog stays open with the typed text kept, so the user
                        // can press send again.
                        showToast(e.message)
                    }
                })
        add(disposable)
    }

}
