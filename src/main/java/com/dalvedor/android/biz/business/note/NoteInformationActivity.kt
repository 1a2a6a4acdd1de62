/*
 * Lets the user enter or edit a note and returns it to the calling screen. Labels, limits and any
 * earlier note come from the shared NoteSpec instance, which initData applies to the title bar and
 * input field. Tapping the menu checks the trimmed text, and if it passes, save returns it under
 * EXTRA_RESULT_NOTE as an OK result and closes the screen.
 */
package com.dalvedor.android.biz.business.note

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.dalvedor.android.R
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import kotlinx.android.synthetic.main.biz_activity_note_information.*

class NoteInformationActivity : BizActivity() {
    /**
     * 备注输入配置
     */
    private val noteSpec: NoteSpec = NoteSpec.getInstance()

    override val layoutId: Int
        get() = R.layout.biz_activity_note_information

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mTitleBar.setMenuText("保存")
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            val content = mEtNoteInformation.text.toString()
            // Checks run on the trimmed text, so input of only spaces counts as empty and the
            // saved note has no outer spaces; with minLength 5, "  ab  " trims to "ab" and shows
            // the minimum-length toast.
            content.trim().run {
                when {
                    TextUtils.isEmpty(this) -> {
                        showToast(noteSpec.emptyTip)
                    }
                    length < noteSpec.minLength -> {
                        showToast("最少输入${noteSpec.minLength}个字符")
                    }
                    else -> {
                        save(this)
                    }
                }
            }

        }
    }

    override fun initData() {
        mTitleBar.setTitleText(noteSpec.title)
        mTitleBar.setMenuText(noteSpec.menuText)
        mTitleBar.setMenuTextColor(ContextCompat.getColor(mContext, noteSpec.menuTextColor))
        mEtNoteInformation.hint = noteSpec.hint

        if (!TextUtils.isEmpty(noteSpec.note)) {
            mEtNoteInformation.setText(noteSpec.note)
            // Puts the cursor after the existing note so typing continues at its end.
            mEtNoteInformation.setSelection(noteSpec.note.length)
        }
        // Assigning replaces any filters set in the layout, and the cap counts raw characters,
        // including spaces that are later trimmed.
        mEtNoteInformation.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(noteSpec.maxLength))
        // A maxLines of zero or less keeps the layout's own line limit.
        if (noteSpec.maxLines > 0) mEtNoteInformation.maxLines = noteSpec.maxLines
        // 延迟弹出键盘
        HandlerUtils.getMainHandler().postDelayed({ KeyboardUtils.showKeyboard(mContext, mEtNoteInformation) }, 200)
    }

    companion object {
        /**
         * 备注结果
         */
        const val EXTRA_RESULT_NOTE = "extraResultNote"
    }

    /**
     * 返回参数
     */
    private fun save(note: String) {
        val intent = Intent()
        intent.putExtra(EXTRA_RESULT_NOTE, note)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
