/*
 * Collects a sales clue (city, optional district, cellphone, contact, company and description) and
 * submits it to the clue API. Tapping the city or district field opens a selector screen, and
 * onActivityResult stores the pick in the city and district fields. Tapping the title-bar menu
 * runs checkInfo, which reads those fields, validates the input, builds the parameter map and
 * passes it to addClue. The response code goes to handleAddClueData, which shows either a dialog
 * or a toast before the screen finishes. A district can be chosen only after a city, because the
 * district selector is built from the chosen city.
 */
package com.dalvedor.android.biz.customer.clue.add

import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher
import com.dalvedor.android.biz.business.citydistrict.district.DistrictSelectorActivity
import com.dalvedor.android.biz.business.citydistrict.district.model.District
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.model.Cities
import kotlinx.android.synthetic.main.biz_customer_activity_customer_clue_add.*

class CustomerClueAddActivity : BizActivity() {
    companion object {
        /**
         * These codes tell the two selector results apart in onActivityResult, so they only need
         * to differ from each other.
         */
        private const val REQUEST_CODE_CITY_SELECT     = 0X11
        private const val REQUEST_CODE_DISTRICT_SELECT = 0X12
    }

    // Both stay null until a selector returns a result; a city is required to submit, while a
    // missing district is sent as an empty string.
    private var city: Cities?          = null
    private var district: District?    = null

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_add

    override fun initView(savedInstanceState: Bundle?, view: View?) {}

    override fun initData() {}

    override fun initEvent() {
        // Submission starts from the title-bar menu, not from a separate button.
        mTitleBar.setOnMenuClickListener { checkInfo() }
        mTvCity.setOnClickListener {
            CitySelectorLauncher.of(this)
                .setCancelable(false)
                .startSelectorForResult(REQUEST_CODE_CITY_SELECT)
        }
        mTvDistrict.setOnClickListener {
            // This check blocks the district selector until a city exists, and the city!! below
            // depends on it.
            if (city == null) {
                showToast("请先选择城市")
                return@setOnClickListener
            }
            startActivityForResult(DistrictSelectorActivity.createIntent(mContext, city!!), REQUEST_CODE_DISTRICT_SELECT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled selection or a result without data leaves the current choices as they are.
        if (Activity.RESULT_OK != resultCode || data == null)
            return
        when (requestCode) {
            REQUEST_CODE_CITY_SELECT -> {
                city = CitySelectorLauncher.getSelectedDistrict(data).city
                mTvCity.text = city?.city
                // A new city invalidates the previously chosen district
                district = null
                mTvDistrict.text = ""
            }
            REQUEST_CODE_DISTRICT_SELECT -> {
                // The district selector's result is read from this extra key, and its district
                // name is shown in the field.
                district = data.getSerializableExtra("extraDistrictResult") as District
                mTvDistrict.text = district?.district
            }
        }
    }

    private fun checkInfo() {
        if (city == null) {
            showToast("请选择城市")
            return
        }
        // The cellphone is the only required typed field; it is trimmed first, so input that is
        // only whitespace counts as empty.
        val cellphone = mEtCellphone.text.toString().trim()
        if (TextUtils.isEmpty(cellphone)) {
            showToast("请输入联系电话")
            return
        }
        if (!SerializableUtils.isMobileNumber(cellphone)) {
            showToast("请输入正确的联系电话")
            return
        }
        val customerName: String = mEtContact.text.toString().trim()
        val company: String = mEtCompany.text.toString().trim()
        val description: String = mEtDescription.text.toString().trim()

        // LinkedHashMap keeps the keys in insertion order; the contact, company and description
        // values may be empty strings.
        val map = LinkedHashMap<String, Any>()
        map["pkCity"] = city?.pkCity ?: ""
        map["pkDistrict"] = district?.pkDistrict ?: ""
        map["cellphone"] = cellphone
        map["customerName"] = customerName
        map["description"] = description
        map["company"] = company
        // clueSource is sent with the same fixed value for every clue added from this screen.
        map["clueSource"] = 8
        addClue(map)
    }

    private fun addClue(params: Map<String, Any>) {
        CustomerClueApiService.getInstance(mContext)
            .addClue(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Int>() {
                // Loading is shown when the request starts and dismissed in both the success and
                // failure callbacks.
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Int) {
                    dismissLoading()
                    handleAddClueData(data)
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    // Both branches finish the activity; in the dialog branch, finish waits for the button press,
    // since the dialog cannot be cancelled any other way.
    private fun handleAddClueData(data: Int) {
        // 2 means the clue already exists
        if (data == 2)
            AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setMessage("线索已存在，信息将作为线索动态中“其他”类型的信息给到业务员。")
                .setPositiveButton("确定") { _, _ -> finish() }
                .show()
        else {
            showToast("添加成功")
            finish()
        }
    }

}
