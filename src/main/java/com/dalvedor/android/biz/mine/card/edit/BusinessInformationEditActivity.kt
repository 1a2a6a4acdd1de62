/*
 * Edits one text value for a caller and hands it back as an activity result. createIntent packs a
 * mode code and the starting text. initView reads the mode to set the title, the length limit and
 * the allowed keys. initData fills the field and opens the keyboard. The save button checks the
 * input, then returns the trimmed text under EXTRA_SAVE_RESULT and closes the screen.
 */
package com.dalvedor.android.biz.mine.card.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.text.method.TextKeyListener
import android.view.View

import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.mine.R

import kotlinx.android.synthetic.main.biz_mine_activity_business_information_edit.*

class BusinessInformationEditActivity : BizActivity() {
    companion object {
        private const val EXTRA_FROM = "extraFrom"
        private const val EXTRA_CONTENT = "extraContent"
        /**
         * Public so the launching screen can read the edited text from the result Intent when this
         * activity returns.
         */
        const val EXTRA_SAVE_RESULT = "extraSaveResult"

        fun createIntent(context: Context, from: Int, content: String?): Intent {
            return Intent(context, BusinessInformationEditActivity::class.java).also {
                it.putExtra(EXTRA_FROM, from)
                it.putExtra(EXTRA_CONTENT, content)
            }
        }
    }

    // Mode code taken from the launching Intent, defaulting to 0. It is read again in checkInfo.
    // Any value other than 17 or 18 keeps the layout's default title, filters and key listener.
    private var from = 0

    override val layoutId: Int
        get() = R.layout.biz_mine_activity_business_information_edit

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        from = intent.getIntExtra(EXTRA_FROM, 0)
        when (from) {
            // external title: free text, at most 64 characters
            17 -> {
                mTitleBar.titleText = "\u8bbe\u7f6e\u5bf9\u5916\u5934\u8854"
                mEtContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(64))
                mEtContent.keyListener = TextKeyListener.getInstance()
            }
            // QQ number: digits only, at most 10
            18 -> {
                mTitleBar.titleText = "\u8bbe\u7f6e\u6211\u7684QQ"
                mEtContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                mEtContent.keyListener = DigitsKeyListener.getInstance("1234567890")
            }
        }
    }

    override fun initEvent() {
        mBtnSave.setOnClickListener { checkInfo() }
    }

    override fun initData() {
        val content = intent.getStringExtra(EXTRA_CONTENT)
        mEtContent.setText(content)
        if (!TextUtils.isEmpty(content)) {
            // Puts the cursor after the existing text. The non-null assertion holds because
            // isEmpty has just returned false.
            mEtContent.setSelection(content!!.length)
        }
        // Shows the keyboard on the main handler 200 ms later rather than at once.
        HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mContext, mEtContent) }, 200)
    }

    private fun checkInfo() {
        val content = mEtContent.text.toString().trim()
        // Only mode 17 rejects blank input. In mode 18, input of "   " trims to "" and is still
        // saved.
        if (from == 17 && TextUtils.isEmpty(content)) {
            showToast("\u8bf7\u8f93\u5165\u5185\u5bb9")
            return
        }
        save(content)
    }

    private fun save(content: String) {
        val intent = Intent()
        intent.putExtra(EXTRA_SAVE_RESULT, content)
        // The result is set only through this path, so leaving with back returns RESULT_CANCELED
        // without the extra.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
