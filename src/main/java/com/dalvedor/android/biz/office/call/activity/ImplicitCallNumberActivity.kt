/*
 * Runs a dial-pad screen that collects a customer number, looks up who owns it, and starts a call
 * in one of several call types. The number is held in phoneNumberBuilder; key presses, delete,
 * intents and scan events all change it and then refresh the labels through updateView. The
 * virtual seat list is loaded once in initData, and only its success applies the launch intent.
 * handleMakeCalls picks the path from callType and user settings: dial directly, have the server
 * place the call, or request a relay number and then dial it. mIsRunning keeps a second call
 * request from starting while one is in progress.
 */
package com.dalvedor.android.biz.office.call.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.business.qrcode.ScanCodeActivity
import com.dalvedor.android.biz.business.qrcode.event.ScanQRCodeResultEvent
import com.dalvedor.android.biz.business.qrcode.model.QRCallResult
import com.dalvedor.android.biz.business.qrcode.model.QRCallResultV2
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.VibratorUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.call.adapter.DialKeyboardAdapter
import com.dalvedor.android.biz.office.call.model.CellPhoneUserInfo
import com.dalvedor.android.biz.office.call.model.VirtualPhoneSeats
import com.dalvedor.android.biz.office.call.common.Constants
import com.dalvedor.android.biz.office.call.api.CallApiService

import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.biz_office_activity_implicit_call_number.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.Serializable
import java.util.LinkedHashMap

/**
 * Started either with a plain phone number or with scanned or pushed call data. Scan results that
 * arrive while it is open come in through the event bus.
 */
class ImplicitCallNumberActivity : BizActivity() {

    companion object {
        private const val EXTRA_PHONE = "extraPhone"
        private const val EXTRA_SCAN_CODE_OR_PUSH = "extraScanCodeOrPush"
        private const val EXTRA_CALL_TYPE = "extraCallType"

        /**
         * callType defaults to 1, which none of the three switches stands for. A number-only
         * launch therefore leaves the switches as the layout sets them, and callType stays 1 until
         * a switch is tapped.
         */
        fun createIntent(context: Context, phone: String, callType: Int = 1): Intent {
            val intent = Intent(context, ImplicitCallNumberActivity::class.java)
            intent.putExtra(EXTRA_PHONE, phone)
            intent.putExtra(EXTRA_CALL_TYPE, callType)
            return intent
        }

        /**
         * Puts in no call-type extra, so initData reads 0 until the scanned data sets its own
         * callType.
         */
        fun createIntent(context: Context, qrCallResultV2: QRCallResultV2): Intent {
            val intent = Intent(context, ImplicitCallNumberActivity::class.java)
            intent.putExtra(EXTRA_SCAN_CODE_OR_PUSH, qrCallResultV2 as Serializable)
            return intent
        }
    }

    private lateinit var mDialKeyboardAdapter: DialKeyboardAdapter
    /**
     * Set in each request's onStart and cleared in onFinish; the three request methods return
     * early while it is true.
     */
    private var mIsRunning = false
    private val keys = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#")

    /**
     * 拨号方式，对应界面上的三个开关：
     * 0 两次拨号-》隐藏号码
     * 2 单次拨号-》显示A
     * 3 单次拨号-》隐藏号码
     */
    private var callType = 0

    private lateinit var user: User
    /**
     * Digits typed or received so far. It is the single source for the number shown and the number
     * dialed.
     */
    private val phoneNumberBuilder = StringBuilder()
    /**
     * Assigned only when the seat request succeeds, so readers must check isInitialized first.
     */
    lateinit var virtualPhoneSeats: VirtualPhoneSeats
    /**
     * Kept between calls. It is filled from scan or push data, a chosen seat, or the first entry
     * of the user's work phones, and once set it is reused by the type 2 and type 0 paths.
     */
    private var workPhone = "" //呼出的工作手机号

    override val layoutId: Int
        get() = R.layout.biz_office_activity_implicit_call_number

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        // Three columns turn the twelve keys into four rows.
        mRvDialKeyboard.layoutManager = GridLayoutManager(mContext, 3)
        mDialKeyboardAdapter = DialKeyboardAdapter()
        mRvDialKeyboard.adapter = mDialKeyboardAdapter

        // Balanced by the unregister in onDestroy.
        EventBusUtils.register(this)
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            // Opens the scanner. Scan results posted as ScanQRCodeResultEvent are handled in
            // onMessageEvent.
            ScanCodeActivity.start(mContext, 1)
        }

        mDialKeyboardAdapter.setOnItemClickListener { _, _, position ->
            phoneNumberBuilder.append(mDialKeyboardAdapter.getItem(position))
            VibratorUtils.vibrate(mContext, 50)
            updatePhoneNumber()
        }

        mIbMakeCalls.setOnClickListener {
            handleMakeCalls()
        }

        mIbKeyDelete.setOnClickListener {
            // Removes only the last character; on an empty number nothing happens.
            if (phoneNumberBuilder.isNotEmpty()) {
                phoneNumberBuilder.deleteCharAt(phoneNumberBuilder.length - 1)
                updatePhoneNumber()
            }
        }

        mIbKeyDelete.setOnLongClickListener {
            if (phoneNumberBuilder.isNotEmpty()) {
                // Clears the whole number. updateView is enough here because an empty number never
                // triggers a lookup.
                phoneNumberBuilder.setLength(0)
                updateView()
            }
            // Returning false leaves the long press unconsumed, so the click listener may also
            // run. It finds the number already empty and does nothing.
            false
        }

        // The three switches act as one choice. Checking one sets its callType and unchecks the
        // other two. Unchecking the active switch leaves callType at its previous value while all
        // three show off.
        mSwitchDoubleHidden.setOnClickListener {
            if (mSwitchDoubleHidden.isChecked) {
                callType = 0
            }
            mSwitchSingleHidden.isChecked = false
            mSwitchShowAHidden.isChecked = false
        }

        mSwitchSingleHidden.setOnClickListener {
            if (mSwitchSingleHidden.isChecked) {
                callType = 3
            }
            mSwitchDoubleHidden.isChecked = false
            mSwitchShowAHidden.isChecked = false
        }

        mSwitchShowAHidden.setOnClickListener {
            if (mSwitchShowAHidden.isChecked) {
                callType = 2
            }
            mSwitchDoubleHidden.isChecked = false
            mSwitchSingleHidden.isChecked = false
        }
    }

    /**
     * Shows callType on the switches. Any value other than 0, 2 or 3 leaves them unchanged.
     */
    private fun updateCallTypeView() {
        when (callType) {
            0 -> {
                mSwitchSingleHidden.isChecked = false
                mSwitchShowAHidden.isChecked = false
                mSwitchDoubleHidden.isChecked = true
            }
            2 -> {
                mSwitchSingleHidden.isChecked = false
                mSwitchShowAHidden.isChecked = true
                mSwitchDoubleHidden.isChecked = false
            }
            3 -> {
                mSwitchSingleHidden.isChecked = true
                mSwitchShowAHidden.isChecked = false
                mSwitchDoubleHidden.isChecked = false
            }
        }
    }

    override fun initData() {
        // Falls back to 0 when the extra is absent, as with the scan or push intent.
        callType = intent.getIntExtra(EXTRA_CALL_TYPE, 0)
        user = UserCache.getUser(mContext)
        mDialKeyboardAdapter.setList(keys.toList())
        updateCallTypeView()

        // The launch extras are applied only in the success callback. If this request fails, the
        // passed number or scan data is not shown.
        loadVirtualPhoneSeats()
    }

    private fun loadVirtualPhoneSeats() {
        CallApiService
            .getInstance(mContext)
            .getVirtrualPhoneSeats()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<VirtualPhoneSeats>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: VirtualPhoneSeats) {
                    virtualPhoneSeats = data
                    // Copies the server's call mode onto the cached user object.
                    user.virtualPhoneCallmode = virtualPhoneSeats.callMode
                    // Runs after the seats are stored, so a scanned type 2 or 3 call started from
                    // the intent can pick a seat.
                    updateDataByIntent(intent)
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }

                override fun onFinish() {
                    dismissLoading()
                }
            })
    }

    /**
     * Drops the current number before applying the new extras. The seat list is not reloaded.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            clearData()
            updateDataByIntent(it)
        }
    }

    /**
     * Scan or push data wins. A plain phone extra is used only when it passes the mobile-number
     * check, and it is appended after the number already typed.
     */
    private fun updateDataByIntent(intent: Intent) {
        val extraPhone = intent.getStringExtra(EXTRA_PHONE) ?: ""
        val scanCodeOrPushData =
            SerializableUtils.cast<QRCallResultV2?>(intent.getSerializableExtra(EXTRA_SCAN_CODE_OR_PUSH)) as QRCallResultV2?
        if (scanCodeOrPushData != null) {
            makeCallByScanCodeOrPushData(scanCodeOrPushData)
        } else if (!TextUtils.isEmpty(extraPhone) && SerializableUtils.isMobileNumber(extraPhone)) {
            phoneNumberBuilder.append(extraPhone)
            updatePhoneNumber()
        }
    }

    private fun updatePhoneNumber() {
        updateView()
        // The lookup runs only at exactly 11 characters. Typing a 12th digit makes updateView hide
        // and clear the name and company.
        if (phoneNumberBuilder.length == 11 && SerializableUtils.isMobileNumber(phoneNumberBuilder.toString())) {
            getUserInfoByCellphone(phoneNumberBuilder.toString())
        }
    }

    /**
     * Name and company stay visible only while the number is a valid 11-digit mobile number. Any
     * other non-empty number clears them, and an empty number brings back the hint.
     */
    private fun updateView() {
        if (phoneNumberBuilder.isNotEmpty()) {
            if (phoneNumberBuilder.length == 11 && SerializableUtils.isMobileNumber(phoneNumberBuilder.toString())) {
                mTvUserName.visibility = View.VISIBLE
                mTvCompany.visibility = View.VISIBLE
            } else {
                mTvUserName.text = ""
                mTvCompany.text = ""
                mTvUserName.visibility = View.GONE
                mTvCompany.visibility = View.GONE
            }
            mTvPhoneNumber.text = phoneNumberBuilder.toString()
            mTvPhoneNumber.visibility = View.VISIBLE
            mTvCallHint.visibility = View.GONE
        } else {
            mTvUserName.visibility = View.GONE
            mTvCompany.visibility = View.GONE
            mTvCallHint.visibility = View.VISIBLE
            mTvPhoneNumber.visibility = View.GONE
            mTvUserName.text = ""
            mTvCompany.text = ""
            mTvPhoneNumber.text = ""
        }
    }

    private fun getUserInfoByCellphone(phoneNumber: String) {
        CallApiService
            .getInstance(mContext)
            .getUserInfoByCellphone(phoneNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<CellPhoneUserInfo>() {
                override fun onStart() {
                    showLoading()
                }

                // The texts are set before updateView. If the number changed to something other
                // than a valid 11-digit number while the request ran, updateView clears them
                // again.
                override fun onSuccess(data: CellPhoneUserInfo) {
                    mTvUserName.text = data.userName
                    mTvCompany.text = data.company
                    updateView()
                }

                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                }

                override fun onFinish() {
                    dismissLoading()
                }
            })
    }

    /**
     * Only types 100 and 5 are handled. Type 100 carries a QRCallResult and is rebuilt as a
     * QRCallResultV2 with a leading 0 and an empty company when company is null. Type 5 already
     * carries a QRCallResultV2. A failed cast is caught and shown as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ScanQRCodeResultEvent) {
        try {
            if (event.type == 100) {
                val result = event.data as QRCallResult
                val qrCallResultV2 = QRCallResultV2(
                    0,
                    cellphone = result.cellphone,
                    userName = result.userName,
                    company = result.company ?: ""
                )
                makeCallByScanCodeOrPushData(qrCallResultV2)
            } else if (event.type == 5) {
                makeCallByScanCodeOrPushData(event.data as QRCallResultV2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("数据异常：" + e.message)
        }
    }

    /**
     * Replaces the typed number with the received cellphone and shows the received name and
     * company. It then takes over the received call type and work phone and calls right away. The
     * name stays visible only if the cellphone passes the same 11-digit check as typed numbers.
     */
    private fun makeCallByScanCodeOrPushData(scanCodeOrPushData: QRCallResultV2?) {
        if (scanCodeOrPushData == null) {
            return
        }
        phoneNumberBuilder.setLength(0)
        phoneNumberBuilder.append(scanCodeOrPushData.cellphone)
        mTvUserName.text = scanCodeOrPushData.userName
        mTvCompany.text = scanCodeOrPushData.company
        mTvPhoneNumber.text = scanCodeOrPushData.cellphone
        updateView()

        callType = scanCodeOrPushData.callType
        workPhone = scanCodeOrPushData.workphone.toString()
        updateCallTypeView()

        // callType 0, 2 and 3 go through the full checks and server request. Any other type dials
        // the scanned cellphone directly once the call permission is granted.
        if (callType == 0 || callType == 2 || callType == 3) {
            handleMakeCalls()
        } else if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // Skips every user and seat check and dials the cellphone itself.
            makeCalls(scanCodeOrPushData.cellphone)
        } else {
            showToast("请开启打电话权限")
        }
    }

    /**
     * Returns silently on an empty number and with a toast without call permission. Otherwise it
     * picks a path. Example: with no serving number, the second market-department check false, and
     * callType 0, it dials the customer directly with no server request.
     */
    private fun handleMakeCalls() {
        val customerPhoneNum = phoneNumberBuilder.toString()
        if (TextUtils.isEmpty(customerPhoneNum)) {
            return
        }

        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showToast("请开启打电话权限")
            return
        }

        val servingNum = user.servingNum
        val bindingNumber = user.bindingNumber //工作手机号
        if (TextUtils.isEmpty(servingNum) && !PermissionCache.INSTANCE.isMarketDepartment2() && callType == 0) {
            makeCalls(customerPhoneNum)
        } else {
            // Every server-assisted path needs the user's PKUser value, because each request sends
            // it.
            if (user.dalvedorPKUser.isNullOrEmpty()) {
                showToast("请先在微服实房中添加员工账号。")
                return
            }

            // The customer name is read from the on-screen label, so it is empty when no lookup or
            // scan has filled it.
            val customerName = mTvUserName.text.toString().trim()
            if (callType == 3 || callType == 2) {//单次拨号显示号码或者单次拨号隐藏号码
                // 坐席可能因请求失败而尚未加载
                if (!::virtualPhoneSeats.isInitialized || virtualPhoneSeats.virtrualPhoneSeats.isEmpty()) {
                    showToast("请先在微服实房中添加坐席")
                    return
                }
                //选择A得工作手机号
                var canCall = false
                // For type 2, a work phone already set (for example from scan data) is reused
                // without choosing a seat. Type 3 always chooses a seat again.
                if (workPhone.isEmpty() || callType != 2) {
                    if (virtualPhoneSeats.virtrualPhoneSeats.size == 1) {//只有一个不用弹框
                        workPhone = virtualPhoneSeats.virtrualPhoneSeats[0].cellPhone
                        canCall = true
                    } else {
                        // In dialog mode canCall stays false. The call is started from the item
                        // click with the chosen seat, and closing the dialog places no call.
                        if (virtualPhoneSeats.callMode == 1) {//弹框选择呼出手机号
                            mContext.let { context ->
                                val seats =
                                    virtualPhoneSeats.virtrualPhoneSeats.map { it.cellPhone }
                                        .toTypedArray()
                                AlertDialog.Builder(context).setTitle("请选择呼出手机号")
                                    .setItems(seats) { dialog, which ->
                                        workPhone =
                                            virtualPhoneSeats.virtrualPhoneSeats[which].cellPhone
                                        when (callType) {
                                            2 -> {
                                                handleMakeDoubleCalls(
                                                    workPhone,
                                                    customerPhoneNum,
                                                    customerName
                                                )
                                            }
                                            3 -> {
                                                handleMakeSingleCalls(
                                                    workPhone,
                                                    customerPhoneNum,
                                                    customerName
                                                )
                                            }
                                        }
                                    }.show()
                            }
                        } else {//轮询呼出
                            // Round robin stored on the user object. With three seats, successive
                            // calls use indices 0, 1, 2 and then 0 again.
                            workPhone =
                                virtualPhoneSeats.virtrualPhoneSeats[user.virtualPhoneSeatIndex].cellPhone
                            if (user.virtualPhoneSeatIndex == virtualPhoneSeats.virtrualPhoneSeats.size - 1) {
                                user.virtualPhoneSeatIndex = 0
                            } else {
                                user.virtualPhoneSeatIndex++
                            }
                            canCall = true
                        }
                    }
                } else {
                    canCall = true
                }
                // Reached with canCall true only when a seat or an existing work phone was settled
                // without the dialog.
                if (canCall) {
                    when (callType) {
                        2 -> {
                            handleMakeDoubleCalls(workPhone, customerPhoneNum, customerName)
                        }
                        3 -> {
                            handleMakeSingleCalls(workPhone, customerPhoneNum, customerName)
                        }
                    }
                }
            } else {//两次拨号不显示手机号
                if (workPhone.isEmpty()) {
                    // Takes the part before the first comma. For example "a,b" gives "a", and an
                    // empty setting stays empty and is stopped by the check below.
                    workPhone = user.workPhone.split(",")[0]
                }
                //工作手机号
                if (TextUtils.isEmpty(workPhone)) {
                    showToast("工作手机号为空，请在后台设置。")
                    return
                }
                // The work phone check above only decides whether the call goes ahead. The request
                // itself gets the binding number and the serving number.
                handleMakeServingCalls(bindingNumber, customerPhoneNum, customerName, servingNum)
            }
        }
    }

    /**
     * 单次拨号-隐藏号码（callType 3），由接口发起呼叫，本机不拨号
     */
    private fun handleMakeSingleCalls(
        workPhone: String,
        customerPhoneNum: String,
        customerName: String
    ) {
        // Returns if another call request has not finished yet.
        if (mIsRunning)
            return

        // A LinkedHashMap keeps the parameters in insertion order.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["TelA"] = workPhone
        params["TelB"] = customerPhoneNum
        params["CustomerName"] = customerName
        params["CityCode"] = "sh"
        params["PKUser"] = user.dalvedorPKUser
        params["PKCompany"] = user.dalvedorPKCompany

        CallApiService
            .getInstance(mContext)
            .requestImplicitSingleCallNumber(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<String>() {
                // This path shows no loading indicator of its own. On success it only shows a
                // toast, because the server places the call and the device does not dial.
                override fun onStart() {
                    mIsRunning = true
                }

                override fun onSuccess(data: String) {
                    dismissLoading()
                    showToast("正在拨号中，请稍等10秒钟...")
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }

                override fun onFinish() {
                    mIsRunning = false
                }
            })
    }

    /**
     * 两次拨号-隐藏号码（callType 0），TelX 为 servingNum，返回的中间号为空时拨打 servingNum
     */
    private fun handleMakeServingCalls(
        workPhone: String,
        customerPhoneNum: String,
        customerName: String,
        servingNum: String
    ) {
        if (mIsRunning)
            return

        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["TelA"] = workPhone
        params["TelB"] = customerPhoneNum
        params["TelX"] = servingNum
        params["CustomerName"] = customerName
        params["CityCode"] = "sh"
        params["PKUser"] = user.dalvedorPKUser
        params["PKCompany"] = user.dalvedorPKCompany

        CallApiService
            .getInstance(mContext)
            .requestImplicitDoubleCallNumber(params)
            .map { teX ->
                Constants.INSTANCE.saveCallRecords(
                    user.dalvedorUserID,
                    workPhone,
                    if (!TextUtils.isEmpty(teX)) teX else servingNum,
                    customerPhoneNum
                )
                teX
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<String>() {
                override fun onStart() {
                    mIsRunning = true
                    showLoading("拨号中...")
                }

                override fun onSuccess(data: String) {
                    dismissLoading()
                    // Dials the same number that was recorded: the returned relay number, or
                    // servingNum as a fallback.
                    makeCalls(if (!TextUtils.isEmpty(data)) data else servingNum)
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }

                override fun onFinish() {
                    mIsRunning = false
                }
            })
    }

    /**
     * 单次拨号-显示A（callType 2），拨打接口返回的中间号
     */
    private fun handleMakeDoubleCalls(
        workPhone: String,
        customerPhoneNum: String,
        customerName: String
    ) {
        if (mIsRunning)
            return

        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["TelA"] = workPhone
        params["TelB"] = customerPhoneNum
        // Sends TelX as empty so the server supplies the relay number.
        params["TelX"] = ""
        params["CustomerName"] = customerName
        params["CityCode"] = "sh"
        params["PKUser"] = user.dalvedorPKUser
        params["PKCompany"] = user.dalvedorPKCompany

        CallApiService
            .getInstance(mContext)
            .requestImplicitCallNumber(params)
            .map { teX ->
                Constants.INSTANCE.saveCallRecords(
                    user.dalvedorUserID,
                    workPhone,
                    if (!TextUtils.isEmpty(teX)) teX else "",
                    customerPhoneNum
                )
                teX
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<String>() {
                override fun onStart() {
                    mIsRunning = true
                    showLoading("拨号中...")
                }

                override fun onSuccess(data: String) {
                    dismissLoading()

                    // There is no fallback here. An empty relay number ends with a toast, although
                    // the record was already saved with an empty number.
                    if (!TextUtils.isEmpty(data)) {
                        makeCalls(data)
                    } else {
                        showToast("拨打失败！中间号teX为空！")
                    }
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }

                override fun onFinish() {
                    mIsRunning = false
                }
            })
    }

    /**
     * ACTION_CALL places the call without the dialer's confirmation and needs CALL_PHONE. Every
     * caller in this class checks that permission first.
     */
    private fun makeCalls(phoneNum: String) {
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }

    /**
     * Used before a new intent is applied, so old digits do not get mixed with the new number.
     */
    private fun clearData() {
        phoneNumberBuilder.setLength(0)
        updateView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops scan events from reaching this screen after it is destroyed.
        EventBusUtils.unregister(this)
    }
}
