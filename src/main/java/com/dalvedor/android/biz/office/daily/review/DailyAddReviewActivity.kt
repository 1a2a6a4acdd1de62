/*
 * Lets a reviewer edit the comment on one daily report and submit it. Callers launch it with
 * createIntent, which stores the record ID and the previous comment; initData prefills the text
 * field from that comment, and the confirm button starts updateDailyDetails. Only after the server
 * accepts the update does save return the trimmed text to the caller as an OK result and close the
 * page.
 */
package com.dalvedor.android.biz.office.daily.review

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.daily.api.DailyApiService

/**
 * 管理层审阅日报编辑页面
 */
class DailyAddReviewActivity : BizActivity() {

    override val layoutId: Int
        get() = R.layout.biz_office_activity_daily_add_review

    override fun initEvent() {
        findViewById<AppCompatButton>(R.id.mBtnConfirm).setOnClickListener { updateDailyDetails() }
    }

    override fun initData() {
        // A missing comment extra shows as an empty field rather than the text "null".
        val leaderComment = intent.getStringExtra(EXTRA_LEADER_COMMENT)
        findViewById<AppCompatEditText>(R.id.mEtDescription).setText(leaderComment ?: "")
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    /**
     * 更新日报点评
     */
    private fun updateDailyDetails() {
        // Falls back to 0 when the launch intent carries no ID, and the request is still sent with
        // that value.
        val dailyPaperID = intent.getIntExtra(EXTRA_DAILY_PAPER_ID, 0)
        val map = HashMap<String, Any>(4).apply {
            put("dailyPaperRecordID", dailyPaperID)
            put("leaderReadStatus", 1)
            put("leaderComment", findViewById<AppCompatEditText>(R.id.mEtDescription).text.toString().trim())
            put("updateType", 1)
        }
        // The request runs on the IO scheduler and results arrive on the main thread so the
        // loading and toast calls can touch views; the lifecycle binding ends the stream on
        // destroy, so a late reply cannot finish a closed page.
        DailyApiService.getInstance(mContext).updateDailyDetail(map)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("点评成功")
                    save()
                }

                // The page stays open with the edited text, so the user can press confirm again.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    /**
     * 保存返回
     */
    private fun save() {
        // Reads the field again instead of reusing the sent value, so the result matches the
        // submitted text unless the field changed during the request.
        val intent = Intent().also {
            it.putExtra(EXTRA_LEADER_COMMENT, findViewById<AppCompatEditText>(R.id.mEtDescription).text.toString().trim())
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {

        private const val EXTRA_DAILY_PAPER_ID = "extraDailyPaperID"
        /**
         * Public so the caller can read the updated comment from the result intent with the same
         * key.
         */
        const val EXTRA_LEADER_COMMENT = "extraLeaderComment"    //上次点评

        fun createIntent(context: Context, dailyPaperID: Int, leaderComment: String): Intent {
            val intent = Intent(context, DailyAddReviewActivity::class.java)
            intent.putExtra(EXTRA_DAILY_PAPER_ID, dailyPaperID)
            intent.putExtra(EXTRA_LEADER_COMMENT, leaderComment)
            return intent
        }
    }
}
