/*
 * Collects a physical company and store form for a gateway, lets the user pick a city and
 * district, and submits an approval request. initData reads gateway and MAC values from the Bundle
 * that createIntent attaches. onActivityResult stores the chosen city and district, and checkInfo
 * later requires both. The title bar menu runs checkInfo, which validates the form, builds the
 * parameter map and hands it to approvalRequest. On success the screen posts StoreAddedEvent over
 * the event bus and closes. The request is bound to the activity's destroy event.
 */
package com.dalvedor.android.biz.customer.gateway.physicalcompany.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher
import com.dalvedor.android.biz.business.citydistrict.district.model.District
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.gateway.api.GatewayApiService
import com.dalvedor.android.biz.customer.gateway.physicalcompany.common.StoreTrackInfo
import com.dalvedor.android.biz.customer.gateway.physicalcompany.event.StoreAddedEvent
import com.dalvedor.android.biz.model.Cities
import com.dalvedor.android.biz.widget.TitleBar
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GatewayPhysicalCompanyStoreAddActivity : BizActivity() {
    companion object {
        /**
         * onActivityResult matches on this code; a selector result arriving with any other code is
         * ignored.
         */
        private const val REQUEST_CODE_SELECT_CITY = 16
        private const val EXTRA_BUNDLE = "extraBundle"

        /**
         * The bundle may be null. initData then keeps every field at its default, so callers
         * should put the extraGatewayID, extraApplyPkUser, extraMacType, extraMac and
         * extraOperationType keys in it.
         */
        fun createIntent(context: Context, bundle: Bundle?): Intent {
            return Intent(context, GatewayPhysicalCompanyStoreAddActivity::class.java)
                .putExtra(EXTRA_BUNDLE, bundle)
        }
    }

    /**
     * These are read once in initData and sent unchanged in the request. A missing key leaves 0 or
     * an empty string.
     */
    private var gatewayID: Int = 0
    private var applyPkUser: String = ""
    private var macType: Int = 0
    private var mac: String = ""
    private var operationType: String = ""

    /**
     * Only onActivityResult sets these. checkInfo refuses to submit while either is null.
     */
    private var cities: Cities? = null
    private var district: District? = null

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_gateway_physical_company_store_add

    override fun initEvent() {
        // The menu click is the only path that leads to a submission.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            checkInfo()
        }
        findViewById<AppCompatTextView>(R.id.mTvCity)
            .setOnClickListener {
                CitySelectorLauncher.of(this).startSelectorForResult(REQUEST_CODE_SELECT_CITY)
            }
    }

    override fun initData() {
        // With a null bundle, the request later sends ObjectID 0 and empty strings for the other
        // identifiers.
        val bundle: Bundle? = intent.getBundleExtra(EXTRA_BUNDLE)
        if (bundle != null) {
            gatewayID = bundle.getInt("extraGatewayID", 0)
            applyPkUser = bundle.getString("extraApplyPkUser") ?: ""
            macType = bundle.getInt("extraMacType", 0)
            mac = bundle.getString("extraMac") ?: ""
            operationType = bundle.getString("extraOperationType") ?: ""
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled selection returns here and keeps any earlier city and district.
        if (resultCode != RESULT_OK || data == null) {
            return
        }

        if (requestCode == REQUEST_CODE_SELECT_CITY) {
            val cityDistrict: CityDistrict = CitySelectorLauncher.getSelectedDistrict(data)

            // Both are assigned even when null. A result without a district therefore clears a
            // previous valid choice, empties the label and blocks submission.
            this.cities = cityDistrict.city
            this.district = cityDistrict.district

            if (this.cities != null && this.district != null) {
                // For a city named A and a district named B, the label reads "A B".
                val text: String = String.format(
                    "%s %s",
                    this.cities!!.city,
                    this.district!!.district
                )
                val mTvCity: AppCompatTextView = findViewById(R.id.mTvCity)
                mTvCity.text = text
            } else {
                findViewById<AppCompatTextView>(R.id.mTvCity).text = ""
            }
        }
    }

    /**
     * Required fields are checked in this order: company, store name, city and district, then
     * address. Each failure shows a toast and stops at the first problem. Legal person, contact
     * and cellphone are optional and may be sent empty.
     */
    private fun checkInfo() {
        val mEtCompany = findViewById<AppCompatEditText>(R.id.mEtCompany)
        val company: String = mEtCompany.text.toString().trim()
        if (TextUtils.isEmpty(company)) {
            showToast("请输入物理公司名称")
            return
        }

        val mEtStoreName = findViewById<AppCompatEditText>(R.id.mEtStoreName)
        val storeName: String = mEtStoreName.text.toString().trim()
        if (TextUtils.isEmpty(storeName)) {
            showToast("请输入物理门店名称")
            return
        }

        if (this.cities == null || this.district == null) {
            showToast("请选择城市和区县")
            return
        }

        val mEtStoreAddress = findViewById<AppCompatEditText>(R.id.mEtStoreAddress)
        val storeAddress: String = mEtStoreAddress.text.toString().trim()
        if (TextUtils.isEmpty(storeAddress)) {
            showToast("请输入物理门店地址")
            return
        }

        val mEtLegalPerson = findViewById<AppCompatEditText>(R.id.mEtLegalPerson)
        val legalPerson: String = mEtLegalPerson.text.toString().trim()

        val mEtContact = findViewById<AppCompatEditText>(R.id.mEtContact)
        val contact: String = mEtContact.text.toString().trim()

        val mEtCellphone = findViewById<AppCompatEditText>(R.id.mEtCellphone)
        val cellphone: String = mEtCellphone.text.toString().trim()

        // LinkedHashMap keeps the keys in insertion order for the request.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["ObjectID"] = gatewayID

        params["ApplyPKUser"] = applyPkUser
        params["BaseRealCompany"] = company
        params["BaseLegalPerson"] = legalPerson
        params["BaseStoreName"] = storeName
        params["BaseStoreAddress"] = storeAddress
        params["BaseContactor"] = contact
        params["BaseCellphone"] = cellphone

        params["DialogType"] = 3 // 固定参数

        // 埋点信息 & 提交类型
        params["TrackInfo"] =
            StoreTrackInfo.getTrackInfoByMacStore(macType, mac, storeName)
        params["OperationType"] = operationType

        params["Src"] = 0 // 固定参数

        // These non-null assertions hold because the check above returned early when either value
        // was null.
        params["PKCity"] = this.cities!!.pkCity
        params["PKDistrict"] = this.district!!.pkDistrict

        approvalRequest(params)
    }

    /**
     * onStart shows the loading indicator, and both onSuccess and onFailure dismiss it.
     */
    private fun approvalRequest(params: Map<String, Any>) {
        GatewayApiService.getInstance(mContext).approvalRequest(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("添加成功")
                    // The event is posted before finish so that listeners can refresh while this
                    // screen closes.
                    EventBusUtils.post(StoreAddedEvent())
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    // On failure the activity stays open with the entered values, so the user can
                    // submit again.
                    showToast(e.message)


                }
            })
    }
}
