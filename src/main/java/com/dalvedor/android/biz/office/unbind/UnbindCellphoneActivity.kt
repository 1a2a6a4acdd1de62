/*
 * Collects a city and a cellphone number and asks the server to unbind that number. The city comes
 * back from the city search screen, and the first label of its domain is kept as the code sent
 * with the request. The number must pass a mobile-number check. A confirmation dialog stands
 * between the checks and the request. A successful unbind clears the number field.
 */
package com.dalvedor.android.biz.office.unbind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.model.Cities
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.mediation.city.CitySearchActivity
import com.dalvedor.android.biz.office.unbind.api.UnbindCellPhoneApiService
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_office_activity_unbind_cellphone.*

/**
 * Unbinds a customer user's cellphone from their account (Office grid id 17): the city whose site
 * holds the account (its domain's first label is the CityCode), then the cellphone.
 */
class UnbindCellphoneActivity : BizActivity() {

    companion object {
        /**
         * Request code of the city search, matched again in onActivityResult.
         */
        private const val REQUEST_CODE_CITY = 0x21
    }

    // Empty until a city is picked; checkAndUnbind treats an empty code as no city.
    private var cityCode = ""

    override val layoutId: Int
        get() = R.layout.biz_office_activity_unbind_cellphone

    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    override fun initEvent() {
        mTvCity.setOnClickListener {
            startActivityForResult(Intent(mContext, CitySearchActivity::class.java), REQUEST_CODE_CITY)
        }
        mBtnUnbind.setOnClickListener { checkAndUnbind() }
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CITY && resultCode == Activity.RESULT_OK) {
            // A missing result or null city returns early and keeps the earlier choice.
            val city = data?.getSerializableExtra(CitySearchActivity.SELECTED_CITY) as Cities? ?: return
            // Keeps everything before the first dot: the domain "abc.site.cn" gives "abc". A city
            // without a domain gives an empty code, so the next unbind attempt asks for a city
            // again.
            cityCode = (city.domain ?: "").split(".")[0]
            mTvCity.text = city.city
        }
    }

    private fun checkAndUnbind() {
        val cellphone = mEtCellphone.text.toString().trim()
        when {
            // The city is checked before the number, so only one message shows at a time.
            cityCode.isEmpty() -> return showToast("请选择城市")
            !SerializableUtils.isMobileNumber(cellphone) -> return showToast("请输入正确的手机号")
        }
        // Nothing is sent until the user confirms; cancel only closes the dialog.
        AlertDialog.Builder(mContext)
            .setMessage("确认解绑${cellphone}吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> unbind(cellphone) }
            .show()
    }

    private fun unbind(cellphone: String) {
        // A linked map keeps the parameters in insertion order.
        val params = linkedMapOf<String, Any>("Cellphone" to cellphone, "PKUser" to "")
        UnbindCellPhoneApiService.getInstance(mContext, DalvedorClient.BASE_API_URL)
            .unbindCellphone(cityCode, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Boolean>() {
                // The loading dialog opens when the request starts, and onFinish closes it.
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Boolean) {
                    // A false result is shown as a failure and leaves the number in place, so the
                    // user can try again.
                    showToast(if (data) "解绑成功" else "解绑失败")
                    if (data) mEtCellphone.setText("")
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }

                override fun onFinish() {
                    dismissLoading()
                }
            })
    }
}
