/*
 * Shows a form for adding a physical store and sends it as an approval request. Launch data comes
 * from the extras set by createIntent and is read once in initData. The city and company pickers
 * are started for a result, and onActivityResult stores what the user chose in cities, district
 * and pkRealCompany. checkInfo checks those fields in order, builds the parameter map and passes
 * it to approvalRequest. On success approvalRequest posts a refresh event and closes the screen.
 */
package com.dalvedor.android.biz.customer.gateway.physicalcompany.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher
import com.dalvedor.android.biz.business.citydistrict.district.model.District
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.gateway.api.GatewayApiService
import com.dalvedor.android.biz.customer.gateway.physicalcompany.common.StoreTrackInfo
import com.dalvedor.android.biz.customer.gateway.physicalcompany.event.GatewayPhysicalStoreRefreshEvent
import com.dalvedor.android.biz.model.Cities
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.biz.widget.select.page.OptionsLauncher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_customer_activity_gateway_physical_store_add.*
import java.io.Serializable

class GatewayPhysicalStoreAddActivity : BizActivity() {
    
    /**
     * Filled from the launch bundle when it is present. A missing bundle or key leaves 0 or an
     * empty string, and the value is still sent in the request.
     */
    private var gatewayID: Int = 0
    private var applyPkUser: String = ""
    /**
     * Options for the company picker. If this is null or empty, tapping the company row only shows
     * a toast.
     */
    private var realCompanyList: List<Options>? = null
    /**
     * Set together with district from the city picker. checkInfo refuses to submit while either
     * one is null.
     */
    private var cities: Cities? = null
    private var district: District? = null
    /**
     * Key of the chosen company. An empty string means no company has been chosen yet, and it
     * blocks submission.
     */
    private var pkRealCompany: String = ""
    private var macType: Int = 0
    private var mac: String = ""
    private var operationType: String = ""
    
    /**
     * Read from the launch intent. A value of 1 preselects the first company and locks the company
     * row. The value is also sent as DialogType.
     */
    private var dialogType: Int = 0
    
    override val layoutId: Int
        get() = R.layout.biz_customer_activity_gateway_physical_store_add

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // A tap on the title bar menu runs validation, and if validation passes, the request is
        // submitted.
        mTitleBar.setOnMenuClickListener { checkInfo() }
        mTvCity.setOnClickListener {
            CitySelectorLauncher.of(this)
                .startSelectorForResult(REQUEST_CODE_SELECT_CITY)
        }
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener { checkInfo() }
        mTvCompany.setOnClickListener {
            if (realCompanyList != null && realCompanyList!!.isNotEmpty()) {
                OptionsLauncher.from(this)
                    .setTitle("请选择物理公司")
                    .setOptions(realCompanyList!!)
                    .setMaxCountDefaultTip(1)
                    .startForResult(REQUEST_CODE_SELECT_REAL_COMPANY)
            }else{
                showToast("暂无公司数据")
            }
        }
    }

    override fun initData() {
        
        val bundle = intent.getBundleExtra(EXTRA_BUNDLE)
        if(bundle != null){
            gatewayID = bundle.getInt("extraGatewayID", 0)
            applyPkUser = bundle.getString("extraApplyPkUser")?:""
            macType = bundle.getInt("extraMacType", 0)
            mac = bundle.getString("extraMac")?:""
            operationType = bundle.getString("extraOperationType")?:""
        }
        // createIntent stored this list as a Serializable, and it is cast back to a list of
        // options here.
        realCompanyList = SerializableUtils.cast(intent.getSerializableExtra(EXTRA_REAL_COMPANY_LIST))
        dialogType = intent.getIntExtra(EXTRA_DIALOG_TYPE, 0)

        
        // Example: with dialogType 1 and options [A, B], A's title is shown and A's values become
        // the company key. The row is then disabled, so the picker cannot replace A.
        if(dialogType == 1){
            if(realCompanyList != null && realCompanyList!!.isNotEmpty()){
                mTvCompany.text = realCompanyList!![0].title
                pkRealCompany = realCompanyList!![0].values.toString()
                mTvCompany.isEnabled = false
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a result without data keeps the current choices.
        if(resultCode == RESULT_OK && data != null){
            
            if(requestCode == REQUEST_CODE_SELECT_CITY){
                
                val cityDistrict = CitySelectorLauncher.getSelectedDistrict(data)
                cities = cityDistrict.city
                district = cityDistrict.district
                // If the picker returns no city or no district, the label is cleared and the null
                // fields keep checkInfo from submitting.
                if(cities == null || district == null){
                    mTvCity.text = ""
                }else{
                    // Shows the city and district names separated by one space.
                    mTvCity.text = String.format("%s %s",cities!!.city, district!!.district)
                }
            }else if(requestCode == REQUEST_CODE_SELECT_REAL_COMPANY){
                
                val list = OptionsLauncher.getSelectedResult(data)
                // Takes the first option marked as selected. If none is marked, the previous
                // company stays in place.
                for(i in list){
                    if(i.isSelect){
                        pkRealCompany = i.values as String
                        mTvCompany.text = i.title
                        break
                    }
                }
            }
        }
    }

    private fun checkInfo() {
        // Fields are checked in this order: company, store name, city and district, address. The
        // first failure shows a toast and returns. Contact and cellphone are not checked and may
        // be sent empty.
        if(TextUtils.isEmpty(pkRealCompany)){
            showToast("请选择物理公司")
            return
        }
        val storeName = mEtStoreName.text.toString().trim()
        if(TextUtils.isEmpty(storeName)){
            showToast("请输入物理门店名称")
            return
        }
        if(cities == null || district == null){
            showToast("请选择城市和区县")
            return
        }
        val storeAddress = mEtStoreAddress.text.toString().trim()
        if(TextUtils.isEmpty(storeAddress)){
            showToast("请输入物理门店地址")
            return
        }
        val contact = mEtContact.text.toString().trim()
        val cellphone = mEtCellphone.text.toString().trim()
        
        val params: MutableMap<String, Any> = mutableMapOf()
        params["ObjectID"] = gatewayID
        params["ApplyPKUser"] = applyPkUser
        params["BasePKRealCompany"] = pkRealCompany
        params["BaseStoreName"] = storeName
        params["BaseStoreAddress"] = storeAddress
        params["BaseContactor"] = contact
        params["BaseCellphone"] = cellphone
        params["DialogType"] = dialogType
        // Track info is built from the launch mac type and mac plus the trimmed store name.
        params["TrackInfo"] = StoreTrackInfo.getTrackInfoByMacStore(
            macType, mac, storeName)
        params["OperationType"] = operationType
        params["Src"] = 0
        // The non-null assertions depend on the earlier null check of cities and district in this
        // method.
        params["PKCity"] = cities!!.pkCity
        params["PKDistrict"] = district!!.pkDistrict
        approvalRequest(params)
    }

    private fun approvalRequest(params: Map<String,Any>) {
        // The call runs on the io scheduler and its callbacks run on the main thread. The
        // subscription ends when the activity is destroyed, so no callback touches a destroyed
        // screen.
        GatewayApiService.getInstance(mContext).approvalRequest(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {

                // The loading indicator shown here is dismissed in both onSuccess and onFailure.
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("添加成功")
                    // The refresh event is posted before finish(), so listening screens can reload
                    // their store list.
                    EventBusUtils.post(GatewayPhysicalStoreRefreshEvent())
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }

            })
    }
    
    companion object{

        private const val EXTRA_BUNDLE: String = "extraBundle"
        private const val EXTRA_DIALOG_TYPE: String = "extraDialogType"
        private const val EXTRA_REAL_COMPANY_LIST: String = "extraRealCompanyList"
        /**
         * These request codes tell the two picker results apart in onActivityResult.
         */
        private const val REQUEST_CODE_SELECT_CITY: Int = 0x10
        private const val REQUEST_CODE_SELECT_REAL_COMPANY: Int = 0x11
        
        /**
         * The bundle may be null, and initData then keeps its defaults. The list is cast to
         * Serializable, so at runtime it must be a Serializable list, or the cast throws.
         */
        fun createIntent(context: Context, bundle: Bundle?, dialogType: Int, realCompanyList: List<Options>) : Intent{
            val intent = Intent(context, GatewayPhysicalStoreAddActivity::class.java)
            intent.putExtra(EXTRA_BUNDLE, bundle)
            intent.putExtra(EXTRA_DIALOG_TYPE, dialogType)
            intent.putExtra(EXTRA_REAL_COMPANY_LIST, realCompanyList as Serializable)
            return intent
        }
    }
}
