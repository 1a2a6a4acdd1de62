/*
 * Shows an app update dialog for the AppVersion passed in through createIntent. initView creates
 * the description adapter that initData later fills, so initView must run first. initData reads
 * the version, sets the title and sizes the list to its description lines. Tapping upgrade starts
 * AppUpdateService: packageLevel 0 is an optional update that downloads in the background while
 * the dialog closes. Any other level keeps the dialog open, and the service callbacks drive a
 * progress bar.
 */
package com.dalvedor.android.biz.business.appupdate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.R
import com.dalvedor.android.biz.business.appupdate.adapter.AppUpdateDescriptionAdapter
import com.dalvedor.android.biz.business.appupdate.model.AppVersion
import com.dalvedor.android.biz.common.base.BizDialogActivity
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.hjq.toast.ToastUtils

class AppUpdateDialogActivity : BizDialogActivity() {

    companion object {

        /**
         * File name given to AppUpdateService for every download.
         */
        private const val FILE_NAME = "FunXunRen"

        private const val EXTRA_APP_VERSION = "extraVersion"

        /**
         * initData reads the version back under the same key with getSerializableExtra.
         */
        @JvmStatic
        fun createIntent(context: Context, version: AppVersion): Intent {
            val intent = Intent(context, AppUpdateDialogActivity::class.java)
            intent.putExtra(EXTRA_APP_VERSION, version)
            return intent
        }
    }

    private lateinit var appVersion: AppVersion
    private lateinit var mAdAppUpdateDescription: AppUpdateDescriptionAdapter


    override val layoutId: Int
        get() = R.layout.biz_activity_app_update_dialog

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val mRvAppUpdateDescription = findViewById<RecyclerView>(R.id.mRvAppUpdateDescription)
        //提示内容
        mRvAppUpdateDescription.layoutManager = LinearLayoutManager(getMContext())
        mAdAppUpdateDescription = AppUpdateDescriptionAdapter()
        mRvAppUpdateDescription.adapter = mAdAppUpdateDescription
    }

    override fun initEvent() {

        findViewById<AppCompatTextView>(R.id.mTvUpgrade).setOnClickListener { downloadFile() }

    }

    override fun initData() {
        // If the extra is missing, this cast throws, so the activity must be started with an
        // intent from createIntent.
        appVersion = intent.getSerializableExtra(EXTRA_APP_VERSION) as AppVersion
        val mPackageLevel = appVersion.packageLevel
        // 非强制更新时允许点击外部关闭
        setFinishOnTouchOutside(mPackageLevel == 0)
        //标题
        findViewById<AppCompatTextView>(R.id.mTvVersion).text = String.format("V%s", appVersion.newVersion)
        //升级描述

        val versionDescription = appVersion.versionDescription
        // Each line becomes one row, so "a\nb" gives two rows; an empty description still gives
        // one empty row.
        val mDescriptionList = versionDescription.split("\n")
        setDescriptionLayoutParams(mDescriptionList.size)
        mAdAppUpdateDescription.addData(mDescriptionList)
    }


    /**
     * Up to four rows the list wraps its content. From five rows on, its height is fixed at 120dp
     * and the rows scroll inside it.
     */
    private fun setDescriptionLayoutParams(size: Int) {
        val layoutParams = findViewById<RecyclerView>(R.id.mRvAppUpdateDescription).layoutParams
        if (size <= 4) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            //限制最大高度
            layoutParams.height = DensityUtils.dpToPx(getMContext(), 120f)
        }
        findViewById<RecyclerView>(R.id.mRvAppUpdateDescription).layoutParams = layoutParams
    }


    private fun downloadFile() {
        val mPackageLevel = appVersion.packageLevel

        //不强制更新,即挂后台下载
        if (mPackageLevel == 0) {
            ToastUtils.show("正在下载...")
            AppUpdateService.start(this, appVersion.upgradeUrl, FILE_NAME, null)
            finish()
        } else {
            // Forced update: the button is hidden and the progress bar is shown until a callback
            // reports the result.
            findViewById<AppCompatTextView>(R.id.mTvUpgrade).visibility = View.GONE
            findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.VISIBLE
            AppUpdateService.start(
                this, appVersion.upgradeUrl, FILE_NAME,
                object : AppUpdateService.UpdateCallback {
                    override fun onProgress(progress: Int) {
                        findViewById<ProgressBar>(R.id.mProgressBar).progress = progress
                    }

                    // On success only the service is stopped; the dialog stays open and the back
                    // key stays blocked.
                    override fun onSuccess() {
                        stopService()
                    }

                    // The button comes back with retry text, so tapping it calls downloadFile
                    // again and starts a new download.
                    override fun onFailure() {
                        stopService()

                        findViewById<AppCompatTextView>(R.id.mTvUpgrade).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
                        findViewById<AppCompatTextView>(R.id.mTvUpgrade).text = "下载失败，点击重新尝试"
                    }

                }
            )
        }
    }

    /**
     * This has no parameters, so it does not clash with Activity.stopService(Intent), which it
     * calls.
     */
    private fun stopService() {
        // 停止服务
        stopService(Intent(this, AppUpdateService::class.java))
    }


    /**
     * The back key is consumed every time, so back never closes the dialog. Optional updates can
     * still be closed by touching outside the dialog or by starting the download.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

}
