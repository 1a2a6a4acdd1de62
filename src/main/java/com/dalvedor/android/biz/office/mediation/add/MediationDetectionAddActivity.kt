/*
 * Collects either a phone number or a listing URL, plus a city, and submits them as a detection
 * request. createIntent chooses the starting mode, which initData reads and applies through
 * updateSelected. The mode popup, the house-type tabs and the city screen result then update the
 * shared fields selectedType, houseTypeValue and pkCity. The query button runs checkInfo, which
 * validates those fields and builds the request parameters. addMediation then posts them; on
 * success it broadcasts an event and closes the screen.
 */
package com.dalvedor.android.biz.office.mediation.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.model.Cities
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.mediation.city.CitySearchActivity
import com.dalvedor.android.biz.office.mediation.service.MediationDetectionApiService
import com.dalvedor.android.biz.widget.TitleBar
import com.google.android.material.tabs.TabLayout
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 中介检测添加Activity
 */
class MediationDetectionAddActivity : BizActivity() {
    /**
     * 检测类型弹层
     */
    private var mDetectionTypePop: MediationDetectionTypePop? = null

    /**
     * Any value other than PHONE_DETECTION is handled as URL mode by both updateSelected and
     * checkInfo, so an unknown type behaves like the URL case.
     */
    private var selectedType = PHONE_DETECTION
    /**
     * Starts as the second-hand value so that it matches the first tab, which is already selected
     * before any tab listener exists. It is only sent in URL mode.
     */
    private var houseTypeValue = SECOND_HOUSE_VALUE
    /**
     * Stays empty until a city comes back from the city search screen, and checkInfo refuses to
     * submit while it is empty.
     */
    private var pkCity = ""

    override val layoutId: Int
        get() = R.layout.biz_office_activity_mediation_detection_add

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The tab order matters: onTabSelected maps position 0 to second-hand and every other
        // position to rental.
        val mTabLayout = findViewById<TabLayout>(R.id.mTabLayout)
        mTabLayout.addTab(mTabLayout.newTab().setText("二手房"))
        mTabLayout.addTab(mTabLayout.newTab().setText("租房"))

        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Adding the first tab selects it before this listener is registered, so this callback
            // runs only on later user taps.
            override fun onTabSelected(tab: TabLayout.Tab) {
                houseTypeValue = if (tab.position == 0) SECOND_HOUSE_VALUE else RENT_HOUSE_VALUE
            }
        })
    }

    override fun initEvent() {
        // 侦测类型点击
        findViewById<AppCompatTextView>(R.id.mTvDetectionType).setOnClickListener {
            // 显示弹层
            showDetectionTypePopup()
        }
        // 城市点击
        findViewById<AppCompatTextView>(R.id.mTvCity).setOnClickListener {
            // 城市搜索页面
            startActivityForResult(
                Intent(mContext, CitySearchActivity::class.java),
                REQUEST_CODE_SELECTED_CITY_CODE
            )
        }
        // 点击了查询
        findViewById<Button>(R.id.mBtnQuery).setOnClickListener {
            // 信息检测
            checkInfo()
        }
    }

    override fun initData() {
        // If the intent has no extra, the screen falls back to phone mode.
        selectedType = intent.getIntExtra(SELECT_TYPE, PHONE_DETECTION)
        // 更新选中的数据
        updateSelected(selectedType)
    }

    /**
     * 显示侦测类型弹层
     */
    private fun showDetectionTypePopup() {
        // 弹层为null则进行初始化
        if (mDetectionTypePop == null) {
            // The popup is created once and reused, so its listeners are attached only on this
            // first creation.
            mDetectionTypePop = MediationDetectionTypePop(mContext)
            mDetectionTypePop!!.setOnSelectedListener(object : MediationDetectionTypePop.OnSelectedListener {
                override fun onSelected(type: Int) {
                    selectedType = type
                    // 更新选中的数据
                    updateSelected(selectedType)
                }
            })
            // 监听弹层消失
            mDetectionTypePop!!.setOnDismissListener {
                // 更新箭头指向
                updateArrowPointing(false)
            }
        }
        // 设置选中类型
        mDetectionTypePop!!.setSelectType(selectedType)
        // Tapping the type text toggles the popup. The dismiss listener also resets the arrow when
        // the popup closes some other way, such as an outside tap.
        if (mDetectionTypePop!!.isShowing) {
            mDetectionTypePop!!.dismiss()
            // 更新箭头指向
            updateArrowPointing(false)
        } else {
            // 基于View显示弹层
            mDetectionTypePop!!.showAsDropDown(findViewById<TitleBar>(R.id.mTitleBar))
            // 更新箭头指向
            updateArrowPointing(true)
        }
    }

    /**
     * 更新选中的数据
     *
     * @param type 当前选中的类型
     */
    private fun updateSelected(type: Int) {
        // 更新界面
        if (type == PHONE_DETECTION) {
            // Phone mode hides the house-type tabs and their divider, because the house type is
            // only sent with a URL.
            findViewById<TabLayout>(R.id.mTabLayout).visibility = View.GONE
            findViewById<View>(R.id.mViewDivider).visibility = View.GONE

            findViewById<AppCompatTextView>(R.id.mTvDetectionType).text =
                resources.getString(R.string.biz_office_text_mediation_detection_phone)
            // 显示电话布局
            findViewById<LinearLayout>(R.id.mLlPhoneLayout).visibility = View.VISIBLE
            // 隐藏URL布局
            findViewById<LinearLayout>(R.id.mLlUrlLayout).visibility = View.GONE
        } else {
            findViewById<TabLayout>(R.id.mTabLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.mViewDivider).visibility = View.VISIBLE

            findViewById<AppCompatTextView>(R.id.mTvDetectionType).text =
                resources.getString(R.string.biz_office_text_mediation_detection_collect_house)
            // 隐藏电话布局
            findViewById<LinearLayout>(R.id.mLlPhoneLayout).visibility = View.GONE
            // 显示URL布局
            findViewById<LinearLayout>(R.id.mLlUrlLayout).visibility = View.VISIBLE
        }
    }

    /**
     * 更新箭头指向
     *
     * @param isSelected 弹层是否可见
     */
    private fun updateArrowPointing(isSelected: Boolean) {
        // 根据标识获取箭头指向
        val drawableId = if (isSelected) R.drawable.biz_office_ic_mediation_detection_type_selected
        else R.drawable.biz_office_ic_mediation_detection_type_unselected
        // 获取指向图
        val drawable = ContextCompat.getDrawable(
            mContext, drawableId
        )
        // If the drawable cannot be loaded, the current arrow is left as it is.
        if (drawable != null) {
            // 设置绘制区域
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // 设置文字的drawableRight
            findViewById<AppCompatTextView>(R.id.mTvDetectionType).setCompoundDrawables(
                null,
                null,
                drawable,
                null
            )
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled city search, or one with another request code, leaves the previous city and
        // pkCity unchanged.
        if (requestCode == REQUEST_CODE_SELECTED_CITY_CODE && resultCode == RESULT_OK) {
            // 获取城市数据
            val city = data?.getSerializableExtra("selectedCity") as Cities?
            if (city != null) {
                // The city's key is sent as text in the PKCity parameter, while the label shows
                // the city name.
                pkCity = city.pkCity.toString()
                findViewById<AppCompatTextView>(R.id.mTvCity).text = city.city
            }
        }
    }

    /**
     * 信息检测
     */
    private fun checkInfo() {
        // Each branch assigns both values exactly once before they are used after the branch.
        val cmdText: String
        val cmdParameter: String
        // 根据类型进行判断
        if (selectedType == PHONE_DETECTION) {
            cmdText = "QueryAgentPhone"
            // 获取电话号码
            cmdParameter = findViewById<EditText>(R.id.mEtPhone).text.toString().trim()
            // The empty check runs before the format check so that each case shows its own
            // message.
            if (TextUtils.isEmpty(cmdParameter)) {
                showToast("请输入电话")
                return
            }
            // 简单校验是否是合法的电话号码
            if (!SerializableUtils.isMobileNumber(cmdParameter)) {
                showToast("请输入正确的电话号码")
                return
            }
        } else {
            cmdText = "QueryCaughtUrl"
            // 获取收房链接
            val collectHouseUrl = findViewById<EditText>(R.id.mEtUrl).text.toString().trim()
            if (TextUtils.isEmpty(collectHouseUrl)) {
                showToast("请输入链接")
                return
            }
            // 简单的校验链接是否是URL链接
            if (!SerializableUtils.isValidUrl(collectHouseUrl)) {
                showToast("格式不正确，请填写正确的网址链接")
                return
            }
            // The parameter joins the house type and the URL with a comma. For example, the rental
            // tab and a URL u give "0,u".
            cmdParameter = String.format("%s,%s", houseTypeValue, collectHouseUrl)
        }
        // 城市校验
        if (TextUtils.isEmpty(pkCity)) {
            showToast("请选择城市")
            return
        }
        // Four keys are sent: the user id, the city key, the command name chosen above and its
        // parameter.
        val params: HashMap<String, Any> = HashMap<String, Any>()
        params["DalvedorUserID"] = UserCache.getUserID(mContext)
        params["PKCity"] = pkCity
        params["CmdText"] = cmdText
        params["CmdParameter"] = cmdParameter
        addMediation(params)
    }

    /**
     * 添加侦测
     *
     * @param params 参数
     */
    private fun addMediation(params: HashMap<String, Any>) {
        // The request runs on the io scheduler and its callbacks run on the main thread.
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed.
        MediationDetectionApiService.getInstance(
            mContext,
            DalvedorClient.BASE_API_STA_SERVICE_URL
        ).addMediation(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                // The loading indicator is shown when the request starts, and both the success and
                // failure paths dismiss it.
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("提交成功")
                    // The event carries the command name, so listeners can tell whether a phone or
                    // a URL detection was added.
                    EventBusUtils.post(
                        MediationDetectionAddSuccessEvent(
                            params["CmdText"].toString()
                        )
                    )
                    // The screen closes only after a successful submit; after a failure the user
                    // can edit the inputs and retry.
                    finish()
                }

                // The error message is shown as a toast and all inputs are kept.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    /**
     * The two detection types are public so that callers can pass them to createIntent.
     */
    companion object {
        /**
         * 检测类型：电话
         */
        const val PHONE_DETECTION = 0x11

        /**
         * 检测类型：
         *
         *
         * 收房检测
         */
        const val COLLECT_HOUSE_DETECTION = 0x12

        /**
         * 类型值
         */
        private const val SELECT_TYPE = "selectType"
        /**
         * 二手房
         */
        private const val SECOND_HOUSE_VALUE = "1"
        /**
         * 租房
         */
        private const val RENT_HOUSE_VALUE = "0"
        /**
         * 请求码：返回选中的城市
         */
        private const val REQUEST_CODE_SELECTED_CITY_CODE = 0x20

        /**
         * 创建Intent
         *
         * @param context 上下文
         * @param type    类型
         * @return 返回创建好的Intent
         */
        fun createIntent(context: Context, type: Int): Intent {
            // The extra is stored under SELECT_TYPE, the same key initData reads. Passing
            // COLLECT_HOUSE_DETECTION opens the screen in URL mode.
            val intent = Intent(context, MediationDetectionAddActivity::class.java)
            intent.putExtra(SELECT_TYPE, type)
            return intent
        }
    }
}
