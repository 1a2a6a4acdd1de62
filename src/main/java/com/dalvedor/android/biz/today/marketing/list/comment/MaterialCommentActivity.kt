/*
 * Shows a dialog-style screen where the user types a comment on a material item and sends it. The
 * caller builds the launching intent with createIntent, which stores the item id. initData reads
 * that id into materialID, and commentEvent later sends it. Typing updates a character counter and
 * the send button's colour. Send trims the text and, if anything remains, submits it on an io
 * thread and handles the result on the main thread. Success posts a CommentMaterialEvent with the
 * id and closes the screen; failure shows the error and leaves the screen open.
 */
package com.dalvedor.android.biz.today.marketing.list.comment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizDialogActivity
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.marketing.api.MarketingMaterialApiService
import com.dalvedor.android.biz.today.marketing.event.CommentMaterialEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_marketing_material_comment.*

/**
 * 素材评论输入弹框
 */
class MaterialCommentActivity : BizDialogActivity() {

    override val layoutId: Int
        get() = R.layout.biz_today_activity_marketing_material_comment

    // Stays 0 when the intent carries no id, and that 0 is then sent as the item id.
    private var materialID = 0

    companion object {
        private const val EXTRA_ID = "extraID"

        fun createIntent(context: Context, id: Int): Intent {
            return Intent(context, MaterialCommentActivity::class.java).apply {
                putExtra(EXTRA_ID, id)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setFullScreenWidth(80)
        setFinishOnTouchOutside(true)
        // The keyboard request is posted 200 ms later on the main handler instead of running
        // inside initView.
        HandlerUtils.getMainHandler().postDelayed({
            KeyboardUtils.showKeyboard(mContext, mEtComment)
        }, 200)
    }

    override fun initEvent() {
        mEtComment.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Shows the current length over 300, so typing "hi" shows "2/300".
                mTvCommentCount.text = String.format("%d/300", s.length)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Uses the untrimmed text, so whitespace alone turns the button to the active
                // colour even though checkInfo will not send it.
                mTvSend.setTextColor(ContextCompat.getColor(mContext,
                    if (s.isNotEmpty()) R.color.color_base_text4 else R.color.color_base_text3
                ))
            }
        })

        mTvSend.setOnClickListener {
            checkInfo()
        }
    }

    override fun initData() {
        materialID = intent.getIntExtra(EXTRA_ID, 0)

        // Sets the starting label because afterTextChanged runs only after an edit.
        mTvCommentCount.text = String.format("%d/300", 0)
    }

    private fun checkInfo() {
        val comment = mEtComment.text.toString()
        // Trimming means "  ok " is sent as "ok", while "   " sends nothing and gives no feedback.
        val validText = comment.trim()
        if (!TextUtils.isEmpty(validText)) {
            commentEvent(validText)
        }
    }

    private fun commentEvent(comment: String) {
        add(MarketingMaterialApiService.getInstance(mContext)
            .materialEvent(LinkedHashMap<String, Any>().apply {
                put("jokeID", materialID)
                put("type", 0)
                put("eventText", comment)
                put("dalvedorUser", UserCache.getUserID(mContext))
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<Any>() {
                public override fun onStart() {
                    showLoading()
                }

                public override fun onSuccess(data: Any) {
                    dismissLoading()
                    // 评论成功
                    EventBusUtils.post(CommentMaterialEvent(materialID))
                    finish()
                }

                public override fun onFailure(e: ApiException) {
                    dismissLoading()
                    // The typed text stays in the field, so the user can tap send again.
                    showToast(e.message)
                }
            }))
    }
}
