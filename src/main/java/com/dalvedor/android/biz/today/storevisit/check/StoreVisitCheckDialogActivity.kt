/*
 * Acts as a see-through gate that decides where the user goes before a store visit screen opens,
 * then finishes itself. Each createIntent overload puts an integer "extraFromType" into the
 * intent, and initData reads it. Depending on that value it goes straight to StoreVisitActivity,
 * runs a location check for leaving the store, or fetches today's last visit from the server. Both
 * checks can show an inline panel built by showAlertDialog, whose two buttons lead to the next
 * screen, a retry or finish. Location updates are stopped in finish, so every way out also stops
 * them.
 */
package com.dalvedor.android.biz.today.storevisit.check

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.baidu.location.BDLocation
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizDialogActivity
import com.dalvedor.android.biz.common.permission.PermissionCache
import com.dalvedor.android.biz.common.map.location.LocationCallback
import com.dalvedor.android.biz.common.map.location.LocationHelper
import com.dalvedor.android.biz.common.map.location.LocationMode
import com.dalvedor.android.biz.common.utils.ChronoUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.MapUtils
import com.dalvedor.android.biz.customer.api.model.ClueStoreVisit
import com.dalvedor.android.biz.customer.api.router.StoreVisitRecordDetailsLauncher
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService
import com.dalvedor.android.biz.today.storevisit.leave.StoreVisitLeaveStoreActivity
import com.dalvedor.android.biz.today.storevisit.leave.StoreVisitLeaveStoreApplyActivity
import com.dalvedor.android.biz.today.storevisit.leave.model.ApproveStoreVisitTask
import com.dalvedor.android.biz.today.storevisit.visit.StoreVisitActivity
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanSignIn
import com.dalvedor.android.router.Launcher

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StoreVisitCheckDialogActivity : BizDialogActivity() {

    companion object {
        /**
         * Radius in metres within which leaving the store needs no approval; handleLocationData
         * compares the computed distance with it, and the over-limit message shows it.
         */
        private const val LEAVE_STORE_DISTANCE = 200
        /**
         * Sets only the route type, so initData falls through to getLastVisitTodayData and no
         * visit details travel with it.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, StoreVisitCheckDialogActivity::class.java).apply {
                putExtra("extraFromType", 17)
            }
        }

        /**
         * With isLeaveStore true the activity checks the device position against
         * storeVisitDetails; otherwise initData hands its extras straight to StoreVisitActivity
         * with no server call.
         */
        fun createIntent(context: Context, storeVisitDetails: StoreVisitDetails?, isLeaveStore: Boolean): Intent {
            return Intent(context, StoreVisitCheckDialogActivity::class.java).apply {
                putExtra("extraFromType",
                        if (isLeaveStore) 22 else 18)
                putExtra("extraStoreVisitDetails", storeVisitDetails)
            }
        }

        /**
         * The relate flag and admin key are not read here; they travel inside intent.extras, which
         * toStoreVisit passes whole to StoreVisitActivity.
         */
        fun createIntent(context: Context, storeVisitDetails: StoreVisitDetails?, isRelate: Boolean, adminPkUser: String?): Intent {
            return Intent(context, StoreVisitCheckDialogActivity::class.java).apply {
                putExtra("extraFromType", 19)
                putExtra("extraStoreVisitDetails", storeVisitDetails)
                putExtra("extraIsRelate", isRelate)
                putExtra("extraAdminPkUser", adminPkUser)
            }
        }

        fun createIntent(context: Context, visitPlanSignIn: VisitPlanSignIn?): Intent {
            return Intent(context, StoreVisitCheckDialogActivity::class.java).apply {
                putExtra("extraFromType", 20)
                putExtra("extraVisitPlanSignIn", visitPlanSignIn)
            }
        }

        /**
         * Like the other overloads apart from the leave path, this goes through the server check,
         * and its object reaches StoreVisitActivity only through the forwarded extras.
         */
        fun createIntent(context: Context, clueStoreVisit: ClueStoreVisit?): Intent {
            return Intent(context, StoreVisitCheckDialogActivity::class.java).apply {
                putExtra("extraFromType", 21)
                putExtra("extraClueStoreVisit", clueStoreVisit)
            }
        }
    }

    /**
     * Set only on the leave path; it stays null on every other path, and handleLocationData
     * returns at once while it is null.
     */
    private var storeVisitDetails: StoreVisitDetails? = null
    /**
     * Counts fixes since the last onStart, so the third fix of a request is the one used.
     */
    private var locationCount = 0

    override val layoutId: Int
        get() = R.layout.biz_today_activity_store_visit_check_dialog

    override fun initEvent() {

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Keeps the activity open when the user taps outside the panel, so it closes only through
        // a button or a navigation.
        setFinishOnTouchOutside(false)
    }

    override fun initData() {
        // Gives 0 when the extra is missing, and that value, like every value other than 18 and
        // 22, leads to the server check.
        val fromType = intent.getIntExtra("extraFromType", 0)
        if (fromType == 18) {
            toStoreVisit()
            return
        }
        if (fromType == 22) {
            // The safe cast yields null if the extra is absent or of another type.
            storeVisitDetails = intent.getSerializableExtra("extraStoreVisitDetails") as? StoreVisitDetails
            requestLocation()
            return
        }
        getLastVisitTodayData()
    }

    private fun getLastVisitTodayData() {
        // The request runs on an IO thread and its callbacks run on the main thread, so the
        // handlers can touch views; the subscription is registered through add.
        add(StoreVisitApiService.getInstance(mContext).getLastVisitToday()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<StoreVisitDetails>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(result: StoreVisitDetails) {
                    dismissLoading()
                    handleLastVisitTodayData(result)
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    // On failure the user can close the screen or retry, which repeats the whole
                    // request with a fresh loading indicator.
                    showAlertDialog("获取数据失败，请重新获取", "取消", { finish() }, "重新获取", { getLastVisitTodayData() })
                }
            }))
    }

    private fun handleLastVisitTodayData(storeVisit: StoreVisitDetails) {

        /**
         * 首先判断上一家签到是否需要提示确认、必须签退
         * 签到时长超过指定时长才提示
         */
        val hasUnleftVisit: Boolean = !TextUtils.isEmpty(storeVisit.pkRealCompanyStoreVisit)
                && storeVisit.pkRealCompanyStoreVisit != "00000000-0000-0000-0000-000000000000"
                && DateUtils.isEmpty(storeVisit.leaveStoreTime)
                && storeVisit.approveStatus == 0
        // The department checks below only set this flag and never clear it, so it stays true when
        // both of them match.
        var needCheckLeaveStore = false
        if (hasUnleftVisit) {
            // 市场部：签到大于30分钟提示签退
            if (PermissionCache.INSTANCE.isMarketDepartment2()) {
                // Example: a sign-in created 45 minutes ago gives a span of 45, which is above 30,
                // so the market department is prompted; at exactly 30 it is not.
                if (DateUtils.getTimeSpanByNow(storeVisit.createTime, ChronoUtils.DateUnit.MIN) > 30) {
                    needCheckLeaveStore = true
                }
            }
            // 快销部：上一个到访还未离店，必须签退
            if (PermissionCache.INSTANCE.isKADepartment2()) {
                needCheckLeaveStore = true
            }
        }

        if (needCheckLeaveStore) {
            // This check comes first, so a user who matches both departments gets the stricter
            // prompt, where cancel closes the screen instead of going on to a new visit.
            if (PermissionCache.INSTANCE.isKADepartment2()) {
                showAlertDialog("上一个到访还未离店，离店后才能进行新的到店。", "取消", { finish() }, "去离店", {
                    toStoreVisitRecordDetails(storeVisit.pkRealCompanyStoreVisit)
                    finish()
                })
            } else {
                // Here the negative button goes on to a new visit instead of closing; the positive
                // button opens the earlier visit's record and then closes.
                showAlertDialog("距离上一家签到时长已 > 30分钟，是否需要离店？", "不离店", { toStoreVisit() }, "去离店", {
                    toStoreVisitRecordDetails(storeVisit.pkRealCompanyStoreVisit)
                    finish()
                })
            }
        } else {
            toStoreVisit()
        }
    }

    private fun requestLocation() {
        // onStart resets the count for each new request. Fixes keep arriving until the third one,
        // and updates are stopped before that fix is handled.
        LocationHelper.getInstance().requestLocation(object : LocationCallback {
            override fun onStart() {
                locationCount = 0
                showLoading("获取位置信息中...")
            }

            override fun onLocation(bdLocation: BDLocation) {
                locationCount++
                // 连续定位三次后才采用结果
                if (locationCount >= 3) {
                    locationCount = 0
                    // Stopping updates before the fix is handled means that fix is the one passed
                    // on to handleLocationData.
                    releaseLbs()
                    dismissLoading()
                    handleLocationData(bdLocation)
                }
            }

            // On failure updates are stopped and the user can close or retry; a retry calls
            // requestLocation again and counts from zero.
            override fun onFail() {
                releaseLbs()
                dismissLoading()
                handleLocationFailure()
            }
        }, LocationMode.PERSISTENT, 1200)
    }

    private fun handleLocationData(bdLocation: BDLocation) {
        if (storeVisitDetails == null) {
            return
        }

        // Distance from the current fix to the store's saved coordinates, which is then compared
        // in metres with LEAVE_STORE_DISTANCE.
        val distance = MapUtils.calculateDistance(
                bdLocation.latitude,
                bdLocation.longitude,
                storeVisitDetails!!.latitude,
                storeVisitDetails!!.longitude
        )

        // Example: 180 m goes straight to the leave screen; 250.7 m shows the approval prompt and
        // passes 250, since toInt truncates.
        if (distance <= LEAVE_STORE_DISTANCE) {
            toStoreVisitLeaveStore()
        } else {
            showAlertDialog("你当前距离客户已超出${LEAVE_STORE_DISTANCE}m，离店需申请审批。是否立即申请？", "取消", { finish() }, "立即申请", {
                // finish is not called here because toLeaveStoreApply finishes the activity
                // itself.
                toLeaveStoreApply(bdLocation, distance.toInt())
            })
        }
    }

    private fun handleLocationFailure() {
        showAlertDialog("获取位置信息失败！", "取消", { finish() }, "重新获取", { requestLocation() })
    }

    private fun showAlertDialog(message: String, negativeButtonText: String, negativeListener: () -> Unit,
                                positiveButtonText: String, positiveListener: () -> Unit) {
        // The panel belongs to this activity's own layout; it is shown here and hidden again by
        // either button, so a retry prompt can reuse it.
        findViewById<RelativeLayout>(R.id.mRlContent).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.mTvMessage).text = message
        with(findViewById<AppCompatTextView>(R.id.mTvCancel)) {
            text = negativeButtonText
            // The cancel button runs its action and then dismissAlertDialog, which finishes this
            // activity; the confirm button only hides the dialog and leaves finishing to its action.
            setOnClickListener {
                negativeListener()
                dismissAlertDialog()
            }
        }
        with(findViewById<AppCompatTextView>(R.id.mTvOK)) {
            text = positiveButtonText
            // Confirm hides the panel before running its action, so a retry that later shows
            // another prompt starts from a hidden panel.
            setOnClickListener {
                this@StoreVisitCheckDialogActivity.findViewById<RelativeLayout>(R.id.mRlContent).visibility = View.GONE
                positiveListener()
            }
        }
    }

    /**
     * Only the cancel button calls this, so every cancel ends the activity after its own action
     * has run.
     */
    private fun dismissAlertDialog() {
        findViewById<RelativeLayout>(R.id.mRlContent).visibility = View.GONE
        finish()
    }

    private fun releaseLbs() {
        LocationHelper.getInstance().stopLocation()
    }

    /**
     * Overriding finish ties the stop of location updates to every exit, including exits that
     * happen while no request is running.
     */
    override fun finish() {
        releaseLbs()
        super.finish()
    }

    private fun toStoreVisit() {
        // Passes on all of this activity's extras, including the route type and any objects the
        // chosen createIntent added, so StoreVisitActivity sees the same data.
        startActivity(StoreVisitActivity.createIntent(mContext, intent.extras))
        finish()
    }

    private fun toStoreVisitLeaveStore() {
        startActivity(StoreVisitLeaveStoreActivity.createIntent(mContext, storeVisitDetails))
        finish()
    }

    private fun toLeaveStoreApply(bdLocation: BDLocation, distance: Int) {
        // Builds the approval request from two sources: the customer location comes from the
        // stored visit, and the leave location comes from the device fix. It also carries the
        // truncated distance, and a missing device address becomes an empty string.
        val task = ApproveStoreVisitTask()
        task.storeVisit = storeVisitDetails
        task.customerLocation = ApproveStoreVisitTask.Location(
                storeVisitDetails!!.latitude,
                storeVisitDetails!!.longitude,
                storeVisitDetails!!.storeAddress)
        task.leaveLocation = ApproveStoreVisitTask.Location(
                bdLocation.latitude,
                bdLocation.longitude,
                bdLocation.address.address ?: "")
        task.distance = distance
        startActivity(StoreVisitLeaveStoreApplyActivity.createIntent(mContext, task))
        finish()
    }

    private fun toStoreVisitRecordDetails(pkRealCompanyStoreVisit: String?) {
        // The record screen opens only when Launcher.check() returns true; otherwise nothing
        // opens, and the callers still call finish afterwards.
        if (Launcher.check()) {
            Launcher.navigation(StoreVisitRecordDetailsLauncher::class.java)
                .startActivity(mContext, pkRealCompanyStoreVisit)
        }
    }
}
