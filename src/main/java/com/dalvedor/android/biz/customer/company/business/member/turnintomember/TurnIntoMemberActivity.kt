/*
 * Collects a company's member-conversion form and submits it through
 * CompanyApiService.turnIntoVip. The form holds member count, end date, the tv_wechat_version
 * option, a reason and a list of disabled businesses. initData reads pkCompany from the intent
 * built by createIntent. Click listeners fill endTime and weChatOption, and the business list
 * arrives from BanMemberSelectActivity through onActivityResult into the adapter. The title-bar
 * menu runs checkData, builds the params map and hands the reply to SubmitCallback on the main
 * thread.
 */
package com.dalvedor.android.biz.customer.company.business.member.turnintomember

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.dalvedor.android.biz.customer.company.business.member.model.BanBusinessData
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.hjq.toast.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_activity_turn_into_member.*
import java.util.Calendar
import java.util.Date

class TurnIntoMemberActivity : BizActivity() {

    /**
     * Company key from the launch intent, sent unchanged in the submit params. It is an empty
     * string when the extra is missing.
     */
    private var pkCompany: String = ""

    /**
     * Full formatted date from the picker. The label shows only a prefix, but this whole string is
     * what gets submitted.
     */
    private var endTime: String = ""
    /**
     * Holds value 0 until the dialog sets it. checkData tests the label text, not this field.
     */
    private var weChatOption = Options("", 0)

    /**
     * Adapter holding the selected businesses. Its data list is mapped into the upload payload on
     * submit.
     */
    private val banBusinessData = BanMemberAdapter(R.layout.biz_customer_item_ban_business1, 0)

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_turn_into_member

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        rv_ban_members.layoutManager = LinearLayoutManager(mContext)
        rv_ban_members.adapter = banBusinessData
    }

    override fun initEvent() {

        tv_end_time.setOnClickListener {
            hideKeyboard()
            val pvTime = TimePickerBuilder(mContext) { date: Date?, v: View? ->
                endTime = DateUtils.date2String(date)
                // Shows only the first 10 characters, while the endTime field keeps the full
                // string.
                tv_end_time.text = endTime.subSequence(0, 10)
            }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "月", "日", "", "", "")
                .setContentTextSize(18).setRangDate(Calendar.getInstance(), null) //设置开始时间和 最小时间
                .setCancelColor(ContextCompat.getColor(mContext, R.color.color_base_text3))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary)).build()
            val calendar = Calendar.getInstance()

            val nowStr = DateUtils.getCurrentDateTime()

            // This local shadows the endTime field and reads the label instead. The picker reopens
            // on the date last shown, or on the current date when the label is empty.
            val endTime = tv_end_time.text
            calendar.time = DateUtils.parseDate(
                if (DateUtils.isEmpty(endTime))
                    nowStr
                else endTime.toString()
            )
            pvTime.setDate(calendar)
            pvTime.show()
        }

        tv_wechat_version.setOnClickListener {
            val weChatSelectDialog = OptionsBottomDialog(this)
            // The chosen option's value (1 or 2) is what gets sent as weizhanXCXMode.
            val options = listOf(Options("通用版", 1), Options("独立版", 2))
            weChatSelectDialog.setData(
                options
            ) { _: OptionsBottomDialog, position: Int ->
                weChatOption = options[position]
                tv_wechat_version.setText(weChatOption.title)
            }
            weChatSelectDialog.show()
        }

        tv_ban_account.setOnClickListener {
            // The selection comes back in onActivityResult under ACCOUNT_SELECT.
            startActivityForResult(BanMemberSelectActivity.createIntent(this, pkCompany), ACCOUNT_SELECT)
        }

        mTitleBar.setOnMenuClickListener {
            // Stops here when a required field is empty, since checkData has already shown the
            // toast.
            if (!checkData()) return@setOnMenuClickListener
            val countText = tv_member_count.text.toString()
            // checkData only ensures the text is non-empty. This line relies on it holding digits,
            // with surrounding spaces trimmed first.
            val quota = countText.trim().toInt()
            val params = HashMap<String, Any>()
            params["pkCompany"] = pkCompany
            params["quota"] = quota
            params["endTime"] = endTime
            params["description"] = et_apply_for_reason.text.toString()
            params["weizhanXCXMode"] = weChatOption.values
            // Each selected business is reduced to type, version, endTime and pkObject. An empty
            // list is sent when none were chosen.
            params["disabledBusiness"] = banBusinessData.data
                .map { business ->
                    BanBusinessData.UploadBusinessData(
                        type = business.type,
                        version = business.version,
                        endTime = business.endTime,
                        pkObject = business.pkObject
                    )
                }

            // The request runs on the io scheduler and the callback on the main thread, where
            // SubmitCallback may finish this activity.
            CompanyApiService.getInstance(mContext)
                .turnIntoVip(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SubmitCallback(this))

        }

    }

    /**
     * Checks the four required fields in order and stops at the first empty one with a toast. The
     * business list is not required.
     */
    private fun checkData(): Boolean {
        if (tv_member_count.text.isEmpty()) {
            ToastUtils.show("会员人数不能为空")
            return false
        }
        if (tv_end_time.text.isEmpty()) {
            ToastUtils.show("到期时间不能为空")
            return false
        }
        if (et_apply_for_reason.text.isEmpty()) {
            ToastUtils.show("申请理由不能为空")
            return false
        }
        if (tv_wechat_version.text.isEmpty()) {
            ToastUtils.show("微站小程序版本不能为空")
            return false
        }
        return true
    }

    override fun initData() {
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked. A return with no intent or no extra gives a null list, so an
        // empty list is added.
        if (requestCode == ACCOUNT_SELECT) {
            val list =
                data?.getSerializableExtra("selectAccount") as List<BanBusinessData.BusinessData>?
            banBusinessData.addData(list ?: emptyList())
        }
    }

    /**
     * 收起键盘
     */
    private fun hideKeyboard() {
        val view = currentFocus
        // A window token is needed to hide the keyboard, so nothing happens when no view has
        // focus.
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
    }

    companion object {

        private const val EXTRA_PK_COMPANY = "extraPkCompany"

        /**
         * Request code linking the BanMemberSelectActivity launch to its result.
         */
        const val ACCOUNT_SELECT = 1

        /**
         * initData reads the company key back under this same extra name.
         */
        fun createIntent(context: Context, pkCompany: String): Intent {
            val intent = Intent(context, TurnIntoMemberActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            return intent
        }
    }
}
