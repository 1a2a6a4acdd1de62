/*
 * Edits the name, account and password of one SpecialTaskEdit.SmallProgram. createIntent packs the
 * object as an extra, initData reads it back and fills the three text fields, and save copies the
 * trimmed field text into it and returns it as an OK result before finishing. initData must run
 * before save, since save writes into smallProgram.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.smallprogram

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit

class SpecialTaskSmallProgramCreateActivity : BizActivity() {

    /**
     * Set in initData from the launching intent; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var smallProgram: SpecialTaskEdit.SmallProgram

    override val layoutId: Int
        get() = R.layout.biz_office_activity_special_task_small_program_create

    override fun initEvent() {
        findViewById<AppCompatButton>(R.id.mBtnSave).setOnClickListener { save() }
    }

    override fun initData() {
        // The cast throws if the extra is missing or of another type, so this screen must be
        // started with an intent built by createIntent.
        this.smallProgram = intent.getSerializableExtra(EXTRA_SMALL_PROGRAM_DATA) as SpecialTaskEdit.SmallProgram
        findViewById<AppCompatEditText>(R.id.mEtSmallProgramName).setText(smallProgram.xcxName)
        findViewById<AppCompatEditText>(R.id.mEtSmallProgramAccount).setText(smallProgram.xcxAccount)
        findViewById<AppCompatEditText>(R.id.mEtSmallProgramPassword).setText(smallProgram.xcxAccountPassword)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) = Unit

    /**
     * Each field is trimmed, so a name typed as "  abc " is stored as "abc" and a field of only
     * spaces becomes empty; no field is checked for being empty before the result is returned.
     */
    private fun save() {
        smallProgram.xcxName = findViewById<AppCompatEditText>(R.id.mEtSmallProgramName).text.toString().trim()
        smallProgram.xcxAccount = findViewById<AppCompatEditText>(R.id.mEtSmallProgramAccount).text.toString().trim()
        smallProgram.xcxAccountPassword = findViewById<AppCompatEditText>(R.id.mEtSmallProgramPassword).text.toString().trim()
        val data = Intent()
        data.putExtra(EXTRA_SMALL_PROGRAM_DATA, smallProgram)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {

        const val EXTRA_SMALL_PROGRAM_DATA = "extraSmallProgramData"

        fun createIntent(context: Context, smallProgram: SpecialTaskEdit.SmallProgram): Intent {
            val intent = Intent(context, SpecialTaskSmallProgramCreateActivity::class.java)
            intent.putExtra(EXTRA_SMALL_PROGRAM_DATA, smallProgram)
            return intent
        }

    }

}
