/*
 * Lets the user register a physical store at a map position, starting from a reverse-geocode
 * result passed in the launching intent. initData pre-fills the address and resolves the city and
 * district in the background, and selector screens started from the district and company controls
 * report back through onActivityResult. The shared fields cityDistrict, pkRealCompany and
 * reverseGeoCodeResult collect that state. The title bar menu runs checkInfo, which validates the
 * form and posts it through createStoreTag. On success, setStoreTagResult returns a MapPoint to
 * the caller and finishes.
 */
package com.dalvedor.android.biz.customer.map.v2.tag

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.dalvedor.android.base.http.ApiConfig
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher
import com.dalvedor.android.biz.business.citydistrict.common.CitySelectorHelper
import com.dalvedor.android.biz.business.citydistrict.district.DistrictSelectorActivity
import com.dalvedor.android.biz.business.citydistrict.district.model.District
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict
import com.dalvedor.android.biz.common.HttpTestSetting
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.map.v2.api.MapApiService
import com.dalvedor.android.biz.customer.map.v2.tag.company.PhysicalCompanySelector
import com.dalvedor.android.biz.customer.map.v2.tag.company.PhysicalCompanySelectorActivity
import com.dalvedor.android.biz.customer.map.v2.thiz.model.MapPoint
import com.dalvedor.android.biz.widget.TitleBar
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MapStoreTagActivity : BizActivity() {

    companion object {
        private const val EXTRA_REVERSE_GEO_CODE_RESULT = "extraReverseGeoCodeResult"
        /**
         * Public so the caller can read the MapPoint that setStoreTagResult puts under this key.
         */
        const val EXTRA_MAP_STORE_TAG_ADD_RESULT = "extraMapStoreTagAddResult"

        /**
         * These three codes tell onActivityResult which selector is answering.
         */
        private const val REQUEST_CODE_SELECT_CITY = 32
        private const val REQUEST_CODE_SELECT_COMPANY = 33
        private const val REQUEST_CODE_DISTRICT_SELECT = 34

        /**
         * The result travels as a Parcelable extra and is read back under the same private key in
         * initData.
         */
        fun createIntent(context: Context, data: ReverseGeoCodeResult): Intent {
            val intent = Intent(context, MapStoreTagActivity::class.java)
            intent.putExtra(EXTRA_REVERSE_GEO_CODE_RESULT, data)
            return intent
        }
    }

    /**
     * Stays null when the launching intent lacks the extra; submission and the returned point then
     * fall back to 0.0 coordinates.
     */
    private var reverseGeoCodeResult: ReverseGeoCodeResult? = null
    /**
     * Null until the location match or a selector fills it. It decides whether the district label
     * opens the district or the city selector, and it is required before company selection and
     * submission.
     */
    private var cityDistrict: CityDistrict? = null
    /**
     * Empty until a company comes from the selector; an empty key skips the main-store check and
     * is sent as an empty string with a typed company name.
     */
    private var pkRealCompany: String = ""

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_map_store_tag

    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    override fun initEvent() {
        // The menu action is the only path to submission.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { checkInfo() }
        // The company list is scoped by the city's pkCity, so a city must be known first;
        // otherwise only a toast is shown.
        findViewById<AppCompatImageButton>(R.id.mIbCompany).setOnClickListener { view ->
            if (null != cityDistrict) {
                val pkCity = cityDistrict!!.city.pkCity.toString()
                startActivityForResult(PhysicalCompanySelectorActivity.createIntent(mContext, pkCity), REQUEST_CODE_SELECT_COMPANY)
            } else {
                showToast("请先选择区县")
            }
        }

        // A click listener on a switch runs after the toggle, so isChecked is the new state: only
        // switching on with a selected company triggers the check, and switching off needs none.
        findViewById<SwitchCompat>(R.id.mCbMainStore).setOnClickListener { view ->
            if (findViewById<SwitchCompat>(R.id.mCbMainStore).isChecked && !TextUtils.isEmpty(pkRealCompany)) {
                checkMainStore()
            }
        }

        // With a known city only the district is picked within it; without one the full city
        // selector returns both city and district.
        findViewById<AppCompatTextView>(R.id.mTvDistrict).setOnClickListener { view ->
            if (null != cityDistrict) {
                startActivityForResult(DistrictSelectorActivity.createIntent(mContext, cityDistrict!!.city), REQUEST_CODE_DISTRICT_SELECT)
            } else {
                CitySelectorLauncher.of(this@MapStoreTagActivity).startSelectorForResult(REQUEST_CODE_SELECT_CITY)
            }
        }
    }

    override fun initData() {
        reverseGeoCodeResult = intent.getParcelableExtra<ReverseGeoCodeResult>(EXTRA_REVERSE_GEO_CODE_RESULT)
        if (null != reverseGeoCodeResult) {
            var city = reverseGeoCodeResult!!.addressDetail.city
            var district = reverseGeoCodeResult!!.addressDetail.district
            // With the HTTP test setting on, the lookup receives empty names instead of the
            // geocoded ones.
            if (HttpTestSetting.INSTANCE.httpTestEnabled) {
                city = ""
                district = ""
            }
            // Asynchronous: cityDistrict is set later, in the subscriber's onSuccess.
            matchCityDistrictByLocationData(city, district)

            val street = reverseGeoCodeResult!!.addressDetail.street
            val streetNumber = reverseGeoCodeResult!!.addressDetail.streetNumber
            // Missing street parts concatenate as "null", which is stripped here
            val address = (street + streetNumber).replace("null", "")
            findViewById<AppCompatEditText>(R.id.mEtAddress).setText(address)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or data-less results are ignored and leave all state unchanged.
        if (Activity.RESULT_OK == resultCode && null != data) {
            when (requestCode) {
                REQUEST_CODE_SELECT_CITY -> {
                    // Replaces the whole pair, so a previously chosen district is discarded.
                    cityDistrict = CitySelectorLauncher.getSelectedDistrict(data)
                    findViewById<AppCompatTextView>(R.id.mTvDistrict)
                            .setText(String.format("%s %s", cityDistrict?.city?.city, cityDistrict?.district?.district)
                            )
                }

                REQUEST_CODE_SELECT_COMPANY -> {
                    // The selected company supplies both the key sent on submit and the displayed
                    // name.
                    val model = data.getSerializableExtra("extraPhysicalCompanySelected") as PhysicalCompanySelector.PhysicalCompanySelectorModel
                    pkRealCompany = model.pkRealCompany
                    findViewById<AppCompatEditText>(R.id.mEtCompany).setText(model.realCompanyName)
                    // Disabling the field keeps the submitted company name matched to
                    // pkRealCompany.
                    findViewById<AppCompatEditText>(R.id.mEtCompany).setEnabled(false)
                    // The switch may already be on from before the company was chosen, so the
                    // main-store check runs now for the new company.
                    if (findViewById<SwitchCompat>(R.id.mCbMainStore).isChecked && !TextUtils.isEmpty(pkRealCompany)) {
                        checkMainStore()
                    }
                }

                REQUEST_CODE_DISTRICT_SELECT -> {
                    // This result only comes from the selector opened when cityDistrict was
                    // non-null, so the guard normally passes; the label is refreshed either way.
                    if (null != cityDistrict) {
                        cityDistrict!!.district = data.getSerializableExtra("extraDistrictResult") as District
                    }
                    findViewById<AppCompatTextView>(R.id.mTvDistrict)
                            .setText(String.format("%s %s", cityDistrict?.city?.city, cityDistrict?.district?.district)
                            )
                }
            }
        }
    }

    private fun matchCityDistrictByLocationData(city: String?, district: String?) {
        // The name lookup runs off the main thread and emits exactly one CityDistrict or an
        // ApiException error through the RespHandler.
        Observable.create<CityDistrict> {
            emitter ->
            val cd = CitySelectorHelper.INSTANCE.getCityDistrictByCityDistrictNameObservable(mContext, city, district)
            if (null != cd) {
                emitter.onNext(cd)
            } else {
                emitter.onError(ApiException("匹配城市区县数据失败"))
            }

            emitter.onComplete()
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<CityDistrict>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: CityDistrict) {
                        dismissLoading()

                        // The label shows city and district separated by a space, the same format
                        // the selector results use.
                        cityDistrict = data
                        val view = findViewById<AppCompatTextView>(R.id.mTvDistrict)
                        view.text = String.format(
                                "%s %s",
                                cityDistrict?.city?.city,
                                cityDistrict?.district?.district
                        )
                    }

                    // On failure cityDistrict stays null, so tapping the district label falls back
                    // to the full city selector.
                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    private fun checkMainStore() {
        // This request uses the FXR base URL, unlike createStoreTag, which uses the service's
        // default.
        MapApiService.getInstance(mContext, ApiConfig.BASE_API_FXR_URL)
                .getRealCompanyMainStore(pkRealCompany)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<String>() {
                    override fun onStart() {
                        showLoading()
                    }

                    // A non-empty response is the name of the company's current main store. The
                    // user must confirm replacing it: cancel unchecks the switch, and confirm
                    // leaves it on. An empty response asks nothing.
                    override fun onSuccess(data: String) {
                        dismissLoading()
                        if (!TextUtils.isEmpty(data)) {
                            AlertDialog.Builder(mContext)
                                    .setCancelable(false)
                                    .setMessage("公司当前总店为【$data】，确认将本门店设为总店吗？")
                                    .setNegativeButton("取消") { di, i ->
                                        findViewById<SwitchCompat>(R.id.mCbMainStore).setChecked(false)
                                    }.setPositiveButton("确定", null).show()
                        }
                    }

                    // A failed check turns the switch off so an unverified main-store flag is not
                    // submitted.
                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                        findViewById<SwitchCompat>(R.id.mCbMainStore).setChecked(false)
                    }
                })
    }

    /**
     * Fields are checked in form order; the first empty one shows its toast and returns, so
     * nothing is sent until all six are filled and a city is chosen.
     */
    private fun checkInfo() {
        val companyName = findViewById<AppCompatEditText>(R.id.mEtCompany).getText().toString().trim()
        if (TextUtils.isEmpty(companyName)) {
            showToast("请输入物理公司名称")
            return
        }

        val storeName = findViewById<AppCompatEditText>(R.id.mEtStore).getText().toString().trim()
        if (TextUtils.isEmpty(storeName)) {
            showToast("请输入物理门店名称")
            return
        }

        // Checked here because pkCity and pkDistrict below dereference cityDistrict.
        if (null == cityDistrict) {
            showToast("请选择区县")
            return
        }

        val address = findViewById<AppCompatEditText>(R.id.mEtAddress).getText().toString().trim()
        if (TextUtils.isEmpty(address)) {
            showToast("请输入地址")
            return
        }

        val contactor = findViewById<AppCompatEditText>(R.id.mEtContact).getText().toString().trim()
        if (TextUtils.isEmpty(contactor)) {
            showToast("请输入联系人姓名")
            return
        }

        val cellphone = findViewById<AppCompatEditText>(R.id.mEtContactCellphone).getText().toString().trim()
        if (TextUtils.isEmpty(cellphone)) {
            showToast("请输入联系人电话")
            return
        }

        // LinkedHashMap keeps the parameters in insertion order.
        val paramMap = LinkedHashMap<String, Any>()
        paramMap.put("pkCity", cityDistrict!!.city.pkCity.toString())
        paramMap.put("pkDistrict", cityDistrict!!.district?.pkDistrict.toString())
        paramMap.put("companyName", companyName)
        paramMap.put("pkRealCompany", if (TextUtils.isEmpty(pkRealCompany)) "" else pkRealCompany)
        paramMap.put("companyStoreName", storeName)
        paramMap.put("storeAddress", address)
        paramMap.put("contactor", contactor)
        paramMap.put("cellphone", cellphone)
        // The switch state is sent as 1 or 0; setStoreTagResult reads the same switch for the
        // returned point.
        paramMap.put("isMainStore", if (findViewById<SwitchCompat>(R.id.mCbMainStore).isChecked) 1 else 0)
        // Without a geocoded location both coordinates are sent as 0.0.
        paramMap.put("longitude", reverseGeoCodeResult?.location?.longitude ?: 0.0)
        paramMap.put("latitude", reverseGeoCodeResult?.location?.latitude ?: 0.0)
        createStoreTag(paramMap)
    }

    private fun createStoreTag(params: Map<String, Any>) {
        MapApiService.getInstance(mContext)
                .createStoreTag(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<String>() {
                    override fun onStart() {
                        showLoading()
                    }

                    // The response string is passed on as the new store's pkRealCompanyStore.
                    override fun onSuccess(data: String) {
                        dismissLoading()
                        showToast("标记成功")
                        setStoreTagResult(data)
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    private fun setStoreTagResult(pkRealCompanyStore: String) {
        // The point mirrors what was submitted (store name, main-store flag, coordinates) with the
        // fixed pointType 6, so the caller can show the new store without reloading.
        val point = MapPoint()
        point.pkRealCompanyStore = pkRealCompanyStore
        point.storeName = findViewById<AppCompatEditText>(R.id.mEtStore).getText().toString().trim()
        point.mainStore = if (findViewById<SwitchCompat>(R.id.mCbMainStore).isChecked) 1 else 0
        point.pointType = 6
        point.latitude = reverseGeoCodeResult?.location?.latitude ?: 0.0
        point.longitude = reverseGeoCodeResult?.location?.longitude ?: 0.0

        val intent = Intent()
        intent.putExtra(EXTRA_MAP_STORE_TAG_ADD_RESULT, point)
        // Only a successful creation returns RESULT_OK; leaving the screen any other way gives the
        // caller no point.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
