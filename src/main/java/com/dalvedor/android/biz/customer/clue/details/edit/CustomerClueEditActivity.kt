/*
 * Shows an edit form for one customer clue that arrives as a serialized extra, and submits the
 * edited fields to the clue API. initData reads the clue, and handleClueData fills the views and
 * hides field groups according to clueSource. The city and district pickers, the classify dialog
 * and tag events from the tag screen all write into the shared clueInfo.baseInfo. The title-bar
 * menu then validates it and sends a parameter map through editClue. initView must run before
 * initData, because updateTagData uses the adapter that initView creates.
 */
package com.dalvedor.android.biz.customer.clue.details.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.event.ClueConvertedEvent
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.clue.details.baseinfo.model.CustomerClueBaseInfo
import com.dalvedor.android.biz.customer.clue.details.edit.tag.CustomerClueTagActivity
import com.dalvedor.android.biz.customer.clue.details.edit.tag.CustomerClueTagAdapter
import com.dalvedor.android.biz.customer.clue.details.edit.tag.event.UpdateCustomerClueTagEvent
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher
import com.dalvedor.android.biz.business.citydistrict.district.DistrictSelectorActivity
import com.dalvedor.android.biz.business.citydistrict.district.model.District
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.model.Cities
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Free-text fields are read from their EditTexts only at submit time. City, district, classify and
 * tags live in clueInfo.baseInfo and are updated as the user picks them.
 */
class CustomerClueEditActivity : BizActivity() {

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_edit

    companion object {
        /**
         * Request codes that let onActivityResult tell the city picker result apart from the
         * district picker result.
         */
        private const val REQUEST_CODE_CITY_SELECT = 16

        private const val REQUEST_CODE_DISTRICT_SELECT = 17

        private const val EXTRA_CUSTOMER_CLUE = "extraCustomerClue"

        /**
         * The clue is stored as a Serializable extra under EXTRA_CUSTOMER_CLUE, which is the key
         * and type that initData casts back.
         */
        fun createIntent(context: Context, clueInfo: CustomerClueBaseInfo): Intent {
            val intent = Intent(context, CustomerClueEditActivity::class.java)
            intent.putExtra(EXTRA_CUSTOMER_CLUE, clueInfo)
            return intent
        }
    }

    /**
     * The flexbox manager lays the tag items out in rows starting at the left edge. Nested
     * scrolling is turned off so the list scrolls with the page. EventBus registration here is
     * paired with the unregister call in onDestroy.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val mRvTag: RecyclerView = findViewById(R.id.mRvTag)
        mRvTag.isNestedScrollingEnabled = false
        val flexboxLayoutManager = FlexboxLayoutManager(mContext)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW

        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        mRvTag.layoutManager = flexboxLayoutManager

        mAdTag = CustomerClueTagAdapter()
        mRvTag.adapter = mAdTag

        EventBusUtils.register(this)
    }

    override fun initEvent() {
        val mTitleBar = findViewById<TitleBar>(R.id.mTitleBar)
        // The title-bar menu is the submit action: it validates the clue and then starts the edit
        // request.
        mTitleBar.setOnMenuClickListener {
            checkInfo()
        }

        findViewById<AppCompatTextView>(R.id.mTvClassify).setOnClickListener {
            showClassifyDialog()
        }

        // The city picker is opened as non-cancelable, and its result comes back through
        // onActivityResult with REQUEST_CODE_CITY_SELECT.
        findViewById<AppCompatTextView>(R.id.mTvCity).setOnClickListener {
            CitySelectorLauncher.of(this)
                .setCancelable(false)
                .startSelectorForResult(REQUEST_CODE_CITY_SELECT)
        }

        findViewById<AppCompatTextView>(R.id.mTvDistrict).setOnClickListener {
            // city is filled either by the asynchronous lookup in setCitiesByPkCity or by picking
            // a city, so a tap before either has happened only shows a prompt.
            if (city == null) {
                showToast("请先选择城市")
                return@setOnClickListener
            }
            val intent = DistrictSelectorActivity.createIntent(mContext, city!!)
            startActivityForResult(intent, REQUEST_CODE_DISTRICT_SELECT)
        }

        findViewById<AppCompatTextView>(R.id.mTvTag).setOnClickListener {
            // Edited tags do not come back through onActivityResult; they arrive as an
            // UpdateCustomerClueTagEvent handled in onEvent.
            startActivity(CustomerClueTagActivity.createIntent(mContext, clueInfo))
        }
    }

    override fun initData() {
        // The cast throws if the extra is missing or has another type, so this screen must be
        // opened through createIntent.
        clueInfo = intent.getSerializableExtra(EXTRA_CUSTOMER_CLUE) as CustomerClueBaseInfo
        handleClueData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker or one that returns no Intent leaves the form unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return
        }

        when (requestCode) {
            REQUEST_CODE_CITY_SELECT -> {
                // Choosing a city clears both the district label and the district fields, so a
                // district from the previous city is never submitted with the new city.
                city = CitySelectorLauncher.getSelectedDistrict(data).city
                mTvCity.text = city!!.city
                clueInfo.baseInfo.pkCity = city!!.pkCity.toString()
                clueInfo.baseInfo.city = city!!.city

                // 更新城市后，默认区域为空
                mTvDistrict.text = ""
                clueInfo.baseInfo.pkDistrict = ""
                clueInfo.baseInfo.district = ""
            }

            REQUEST_CODE_DISTRICT_SELECT -> {
                // The cast throws if the picker result has no District under this key.
                val district: District = data.getSerializableExtra("extraDistrictResult") as District
                mTvDistrict.text = district.district
                clueInfo.baseInfo.pkDistrict = district.pkDistrict.toString()
                clueInfo.baseInfo.district = district.district
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * Runs on the main thread because it updates views. It replaces both the selected tags and the
     * full tag list, then redraws the tag row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateCustomerClueTagEvent) {
        clueInfo.baseInfo.clueTags = event.data.clueTag
        clueInfo.allTags = event.data.allTag

        updateTagData()
    }

    /**
     * These getters call findViewById on every access; nothing is cached.
     */
    private val mTvCity get() = findViewById<AppCompatTextView>(R.id.mTvCity)
    private val mTvDistrict get() = findViewById<AppCompatTextView>(R.id.mTvDistrict)
    private val mTvClassify get() = findViewById<AppCompatTextView>(R.id.mTvClassify)
    private val mGroupCompany get() = findViewById<Group>(R.id.mGroupCompany)
    private val mGroupCityDistrict get() = findViewById<Group>(R.id.mGroupCityDistrict)
    private val mGroupUserName get() = findViewById<Group>(R.id.mGroupUserName)
    private val mGroupAddress get() = findViewById<Group>(R.id.mGroupAddress)
    private val mEtCompany get() = findViewById<AppCompatEditText>(R.id.mEtCompany)
    private val mEtAddress get() = findViewById<AppCompatEditText>(R.id.mEtAddress)
    private val mEtUserName get() = findViewById<AppCompatEditText>(R.id.mEtUserName)
    private val mEtDescription get() = findViewById<AppCompatEditText>(R.id.mEtDescription)

    /**
     * Shared, mutable form state. checkInfo later sends its pkCity, pkDistrict, clueType and
     * clueTags.
     */
    private lateinit var clueInfo: CustomerClueBaseInfo
    /**
     * Stays null until a matching local city is found or the user picks one, and the district
     * picker is blocked while it is null.
     */
    private var city: Cities? = null

    private lateinit var mAdTag: CustomerClueTagAdapter

    /**
     * clueSource 1 hides the company, city/district and user-name groups, and 2 also hides the
     * address group. Any other value leaves every group as laid out. Hidden fields are still
     * filled and are still sent by checkInfo.
     */
    private fun handleClueData() {

        when (clueInfo.baseInfo.clueSource) {
            1 -> {
                mGroupCompany.visibility = View.GONE
                mGroupCityDistrict.visibility = View.GONE

                mGroupUserName.visibility = View.GONE
            }
            2 -> {
                mGroupCompany.visibility = View.GONE
                mGroupCityDistrict.visibility = View.GONE

                mGroupUserName.visibility = View.GONE
                mGroupAddress.visibility = View.GONE
            }
        }

        mEtCompany.setText(clueInfo.baseInfo.company)
        mTvCity.text = clueInfo.baseInfo.city
        mTvDistrict.text = clueInfo.baseInfo.district
        mEtAddress.setText(clueInfo.baseInfo.address)

        setCitiesByPkCity()

        mEtUserName.setText(clueInfo.baseInfo.customerName)

        mTvClassify.text = OpportunityLabels.INSTANCE.getOpportunityClassifyByType(clueInfo.baseInfo.clueType)

        updateTagData()

        mEtDescription.setText(clueInfo.baseInfo.description)
    }


    /**
     * The "please select" hint shows only when there are no tags. Each tag is marked isSelected =
     * 1 in place before the same list is handed to the adapter.
     */
    private fun updateTagData() {
        if (clueInfo.baseInfo.clueTags.isEmpty()) {
            findViewById<AppCompatTextView>(R.id.mTvTag).hint = "请选择"
        } else {
            findViewById<AppCompatTextView>(R.id.mTvTag).hint = ""
        }

        for (tag in clueInfo.baseInfo.clueTags) {
            tag.isSelected = 1
        }

        mAdTag.setData(clueInfo.baseInfo.clueTags)
    }

    /**
     * Skips the lookup when pkCity is empty or equals the fixed string compared here, which leaves
     * city null.
     */
    private fun setCitiesByPkCity() {
        if (TextUtils.isEmpty(clueInfo.baseInfo.pkCity) || clueInfo.baseInfo.pkCity == "00000000-0000-0000-0000-000000000000") {
            return
        }

        // 在本地城市表中查找与 pkCity 对应的城市
        Observable.create { e: ObservableEmitter<Cities> ->
            var cities: Cities? = null
            // Loads the whole local city table on the io scheduler and scans it linearly,
            // comparing each pkCity converted to a string with the clue's pkCity.
            val list: List<Cities> = DaoManager.getInstance().daoSession.citiesDao.loadAll()

            for (item in list) {
                val pkCity = item.pkCity.toString()
                if (pkCity == clueInfo.baseInfo.pkCity) {
                    cities = item
                    break
                }
            }
            if (cities != null) {
                e.onNext(cities)
            } else {
                // When no row matches, the stream fails, the RespHandler success branch never runs
                // and city stays null. bindUntilEvent drops the result if the activity is
                // destroyed first.
                e.onError(ApiException("查询数据失败"))
            }
            e.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Cities>() {
                override fun onSuccess(data: Cities) {
                    city = data
                }
            })
    }

    /**
     * Only the city is checked; an empty district, company or name passes through unchanged.
     */
    private fun checkInfo() {
        // 来源为 1、2 的线索不显示城市，可以为空
        if (clueInfo.baseInfo.clueSource != 1 && clueInfo.baseInfo.clueSource != 2) {

            if (TextUtils.isEmpty(clueInfo.baseInfo.pkCity)) {
                showToast("请选择城市")
                return
            }
        }

        // The map keys are the parameter names passed to editClue. Text values are trimmed, so
        // input made only of spaces is sent as an empty string.
        val hashMap = mutableMapOf<String, Any>()
        hashMap["clueID"] = clueInfo.baseInfo.clueID
        hashMap["company"] = mEtCompany.text.toString().trim()
        hashMap["pkCity"] = clueInfo.baseInfo.pkCity
        hashMap["pkDistrict"] = clueInfo.baseInfo.pkDistrict
        hashMap["address"] = mEtAddress.text.toString().trim()

        hashMap["customerName"] = mEtUserName.text.toString().trim()
        hashMap["clueType"] = clueInfo.baseInfo.clueType

        // The tag list is sent as objects with isSelected already set to 1 by updateTagData.
        hashMap["clueTags"] = clueInfo.baseInfo.clueTags
        hashMap["description"] = mEtDescription.text.toString().trim()

        editClue(hashMap)
    }

    /**
     * onStart shows the loading indicator, and both outcomes dismiss it. On success the screen
     * posts a ClueConvertedEvent for subscribers and closes. On failure it stays open with the
     * error message, so the user can retry from the menu.
     */
    private fun editClue(params: Map<String, Any>) {
        CustomerClueApiService.getInstance(mContext).editClue(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("修改成功")

                    EventBusUtils.post(ClueConvertedEvent())
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }


    /**
     * Marks the option whose values equals the current clueType, so the dialog opens on the
     * existing choice. values must be an Int, or the cast throws.
     */
    private fun showClassifyDialog() {
        val optionsList = OpportunityLabels.INSTANCE.getClassifyList()
        for (item in optionsList) {
            val type = item.values as Int
            if (type == clueInfo.baseInfo.clueType) {
                item.setSelect(true)
            }
        }
        val optionsBottomDialog = OptionsBottomDialog(mContext)
        // Choosing an option writes its values into clueType and shows its title. Nothing is sent
        // until the menu submit.
        optionsBottomDialog.setData(optionsList) { _, position ->
            val options = optionsList[position]
            clueInfo.baseInfo.clueType = options.values as Int
            mTvClassify.text = options.title
        }
        optionsBottomDialog.show()

    }
}
