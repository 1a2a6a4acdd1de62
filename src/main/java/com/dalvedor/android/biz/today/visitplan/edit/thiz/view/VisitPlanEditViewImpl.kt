/*
 * Runs the plan-edit screen on an existing plan model: the constructor fills the fields from it
 * and wires the taps, and each edit writes back into that same object. The address comes back from
 * the address activity through onActivityResult, the time from a date picker and the purpose from
 * a bottom sheet. save() checks the time, completes the model and hands it to the presenter;
 * onSaveSuccess posts the edited model on the event bus and finishes the activity.
 */
package com.dalvedor.android.biz.today.visitplan.edit.thiz.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.visitplan.common.Constants
import com.dalvedor.android.biz.today.visitplan.edit.address.VisitPlanEditAddressActivity
import com.dalvedor.android.biz.today.visitplan.edit.thiz.presenter.IVisitPlanEditEventListener
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import java.util.Calendar

/**
 * 修改拜访计划：计划时间、拜访目的、地址（地址页选点）和备注；保存后通知计划列表并关闭。
 */
class VisitPlanEditViewImpl(private val mActivity: Activity, private val visitPlan: VisitPlan.VisitPlanModel) :
    DalvedorMvpView<IVisitPlanEditEventListener>(mActivity), IVisitPlanEditView {

    companion object {
        /**
         * Tags the address request so onActivityResult can recognise its result.
         */
        private const val REQUEST_CODE_ADDRESS = 17
    }

    /**
     * Views are found when this object is built, so the activity's layout must already be set.
     */
    private val mTvPlanTime: TextView = mActivity.findViewById(R.id.mTvPlanTime)
    private val mTvVisitPurpose: TextView = mActivity.findViewById(R.id.mTvVisitPurpose)
    private val mTvAddress: TextView = mActivity.findViewById(R.id.mTvAddress)
    private val mEtRemark: EditText = mActivity.findViewById(R.id.mEtRemark)

    init {
        mActivity.findViewById<TextView>(R.id.mTvCompany).text = visitPlan.company
        mTvPlanTime.text = DateUtils.formatDate(visitPlan.planTime, DateUtils.DISPLAY_PATTERN)
        mTvVisitPurpose.text = Constants.INSTANCE.getVisitPurposeTextByVisitPurpose(visitPlan.visitPurpose)
        mTvAddress.text = visitPlan.address
        mEtRemark.setText(visitPlan.remark)
        mTvPlanTime.setOnClickListener { showPlanTimeDialog() }
        mTvVisitPurpose.setOnClickListener { showVisitPurposeDialog() }
        mTvAddress.setOnClickListener {
            mActivity.startActivityForResult(VisitPlanEditAddressActivity.Companion.createIntent(mActivity, visitPlan.city,
                visitPlan.latitude, visitPlan.longitude, visitPlan.address), REQUEST_CODE_ADDRESS)
        }
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { save() }
    }

    private fun showPlanTimeDialog() {
        // Year to minute are shown and seconds hidden; the range starts now with no end, so past
        // times cannot be picked. The picked date only changes the text until save copies it.
        val picker = TimePickerBuilder(mActivity) { date, _: View? ->
            mTvPlanTime.text = DateUtils.format(date, DateUtils.DISPLAY_PATTERN)
        }.setType(booleanArrayOf(true, true, true, true, true, false))
            .setRangDate(Calendar.getInstance(), null)
            .setCancelColor(ContextCompat.getColor(mActivity, R.color.color_base_text3))
            .setSubmitColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
            .build()
        picker.show()
    }

    private fun showVisitPurposeDialog() {
        val purposes = Constants.INSTANCE.visitPurposeList
        val dialog = OptionsBottomDialog(mActivity)
        // The option's values must be an Int; the purpose is written into visitPlan at once, not
        // on save.
        dialog.setData(purposes) { _, position ->
            visitPlan.visitPurpose = purposes[position].values as Int
            mTvVisitPurpose.text = purposes[position].title
        }
        dialog.show()
    }

    private fun save() {
        val planTime = mTvPlanTime.text.toString()
        if (planTime.isEmpty()) {
            showToast("请选择计划时间")
            return
        }
        // The picker hides seconds, so ":00" fills them in.
        visitPlan.planTime = "$planTime:00"
        visitPlan.remark = mEtRemark.text.toString().trim()
        // The presenter receives the same model this view edited, not a copy.
        presenter.visitPlanEditEvent(visitPlan)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request, a cancel or missing data leaves the plan untouched.
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra falls back to the current value, so only returned fields change.
            visitPlan.latitude = data.getDoubleExtra(VisitPlanEditAddressActivity.EXTRA_LATITUDE, visitPlan.latitude)
            visitPlan.longitude = data.getDoubleExtra(VisitPlanEditAddressActivity.EXTRA_LONGITUDE, visitPlan.longitude)
            visitPlan.address = data.getStringExtra(VisitPlanEditAddressActivity.EXTRA_ADDRESS) ?: visitPlan.address
            mTvAddress.text = visitPlan.address
        }
    }

    override fun onSaveSuccess() {
        showToast("保存成功")
        // The edited model is posted before the activity finishes.
        EventBusUtils.post(visitPlan)
        mActivity.finish()
    }

    override fun showError(message: String?) {
        showToast(message)
    }

    override fun release() {
        // Only hides the loading indicator.
        hideLoading()
    }
}
