/*
 * Shows a form prefilled with a PublicNumber passed in the launching intent and, on save, writes
 * the trimmed name, account and password back into that same object and returns it as an OK result
 * before finishing. Callers build the intent with createIntent; initData reads the extra into
 * publicNumber, and save depends on that, so initData must have run before the save button can
 * work.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.publicnumber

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

/**
 * 创建或编辑公众号的页面
 * - 仅仅获取输入的信息,再返回上一个页面.
 */
class SpecialTaskPublicNumberCreateActivity : BizActivity() {

    override val layoutId: Int
        get() = R.layout.biz_office_activity_special_task_public_number_create

    override fun initView(savedInstanceState: Bundle?, view: View?) {

    }

    override fun initEvent() {
        findViewById<AppCompatButton>(R.id.mBtnSave).setOnClickListener { save() }
    }

    override fun initData() {
        // The cast throws if the extra is missing or is not a PublicNumber, so this screen cannot
        // be opened without createIntent or an equivalent extra.
        publicNumber = intent.getSerializableExtra(EXTRA_PUBLIC_NUMBER_DATA) as SpecialTaskEdit.PublicNumber
        findViewById<AppCompatEditText>(R.id.mEtPublicNumberName).setText(publicNumber.offiaccountName)
        findViewById<AppCompatEditText>(R.id.mEtPublicNumberAccount).setText(publicNumber.offiaccount)
        findViewById<AppCompatEditText>(R.id.mEtPublicNumberPassword).setText(publicNumber.offiaccountPassword)
    }

    private fun save() {
        // Each field is trimmed and stored as is, even when empty; nothing here checks the input.
        publicNumber.offiaccountName = findViewById<AppCompatEditText>(R.id.mEtPublicNumberName).text.toString().trim()
        publicNumber.offiaccount = findViewById<AppCompatEditText>(R.id.mEtPublicNumberAccount).text.toString().trim()
        publicNumber.offiaccountPassword = findViewById<AppCompatEditText>(R.id.mEtPublicNumberPassword).text.toString().trim()
        val intent = Intent()
        // The result reuses the request key, so the caller reads the edited object back with
        // EXTRA_PUBLIC_NUMBER_DATA.
        intent.putExtra(EXTRA_PUBLIC_NUMBER_DATA, publicNumber)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        const val EXTRA_PUBLIC_NUMBER_DATA = "extraPublicNumberData"
        fun createIntent(context: Context, publicNumber: SpecialTaskEdit.PublicNumber): Intent {
            return Intent(context, SpecialTaskPublicNumberCreateActivity::class.java).apply {
                putExtra(EXTRA_PUBLIC_NUMBER_DATA, publicNumber)
            }
        }
    }

    /**
     * Assigned in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var publicNumber: SpecialTaskEdit.PublicNumber

}
