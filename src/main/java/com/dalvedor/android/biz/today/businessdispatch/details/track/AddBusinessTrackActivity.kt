/*
 * Dialog-styled screen for adding a follow-up note to a work order. initData takes the order id
 * from the Intent and the current user's id and name from UserCache. The send button runs
 * checkInfo, which trims and validates the note before addBusinessTrack posts it. On success a
 * Track is built locally from those values and broadcast in a BusinessTrackEvent, so subscribers
 * receive the new entry without using the response body, and the dialog closes.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.track

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizDialogActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.businessdispatch.api.BusinessDispatchApiService
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.Track
import com.dalvedor.android.biz.today.businessdispatch.event.BusinessTrackEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.LinkedHashMap

class AddBusinessTrackActivity : BizDialogActivity() {
    private var id: Int = 0
    private var dalvedorUserId: Int = 0
    /**
     * Not sent to the server; it only fills the Track built after a successful post.
     */
    private var dalvedorUserName: String = ""

    override val layoutId: Int
        get() = R.layout.biz_today_activity_business_track_add

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setFullScreenWidth(80)
        // Touching outside the dialog finishes it, discarding any typed note.
        setFinishOnTouchOutside(true)
        // The keyboard request is posted to the main handler with a 200 ms delay rather than run
        // directly inside initView.
        HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mContext, findViewById<EditText>(R.id.mEtComment)) }, 200)
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvSend).setOnClickListener { checkInfo() }
    }

    override fun initData() {
        // A missing extra gives 0, which is then sent as WorkOrderID.
        id = intent.getIntExtra(EXTRA_ID, 0)
        dalvedorUserName = UserCache.getUserName(mContext)
        dalvedorUserId = UserCache.getUserID(mContext)
    }

    private fun checkInfo() {
        // Trimmed first, so whitespace-only notes count as empty and are refused with a toast.
        val comment = findViewById<EditText>(R.id.mEtComment).text.toString().trim()
        if (TextUtils.isEmpty(comment)) {
            showToast("跟进内容不可为空")
        } else {
            addBusinessTrack(comment)
        }
    }

    private fun addBusinessTrack(comment: String) {
        val params = LinkedHashMap<String, Any>()

        params["WorkOrderID"] = id
        // The user id comes from UserCache, not from the Intent, so the note is posted as whoever
        // is currently cached.
        params["DalvedorUserID"] = dalvedorUserId
        params["Body"] = comment

        // The disposable returned by subscribeWith is handed to add, whereas the comment screen
        // binds its subscription to the DESTROY event.
        add(BusinessDispatchApiService.getInstance(mContext).addBusinessTrack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        // The entry uses 0 for its first field and the device's current time
                        // string for its time, and the response data is ignored.
                        val track = Track(
                                0, id, dalvedorUserId, dalvedorUserName,
                                comment, DateUtils.getCurTimeString()
                        )
                        // Posted before finish so a listening screen can append the entry while
                        // this dialog closes.
                        EventBusUtils.post(BusinessTrackEvent(track))
                        dismissLoading()
                        finish()
                    }

                    // The dialog stays open on failure, so the typed note is kept for a retry.
                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                }))
    }

    companion object {
        private const val EXTRA_ID = "extraID"

        fun createIntent(context: Context, id: Int): Intent {
            val intent = Intent(context, AddBusinessTrackActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            return intent
        }
    }

}
