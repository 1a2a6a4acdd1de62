/*
 * Lets a user forward one marketing material to the WeChat timeline. The material arrives as a
 * serializable intent extra. Its text gets the salesman phone in place of "<T>" and is copied to
 * the clipboard, and its media URLs are bound into one okdownload queue. Tapping the share button
 * shares the text alone through UMeng when there is no media; otherwise it downloads every media
 * file in turn, tracking completions in count and fileList. After the last download, WeChat is
 * opened directly for a single type-2 media; otherwise the first file is scanned into the media
 * store and its content Uri goes to WeChat's timeline share screen. Each share path ends in
 * reportMaterialEvent, whose success posts an update event and closes the activity.
 */
package com.dalvedor.android.biz.today.marketing.list.forward

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.ThreadManage
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizDialogActivity
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.ImageUtils
import com.dalvedor.android.biz.model.User
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.marketing.api.MarketingMaterialApiService
import com.dalvedor.android.biz.today.marketing.event.UpdateMaterialEvent
import com.dalvedor.android.biz.today.marketing.list.material.model.Material
import com.dalvedor.android.biz.today.marketing.list.material.options.MaterialData
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class MaterialForwardActivity : BizDialogActivity() {
    override val layoutId: Int
        get() = R.layout.biz_today_activity_marketing_material_forward

    private var material: Material.MaterialModel? = null

    /**
     * Download queue settings shared by all media: initView points it at the images directory, and
     * initData binds one task per media URL before building downloadContext from it.
     */
    private var downloadBuilder: DownloadContext.Builder? = null
    private var downloadContext: DownloadContext? = null
    /**
     * Number of downloads that ended with COMPLETED in the current share attempt; share4 resets
     * it, and it is compared with the media count to detect the end.
     */
    private var count: Int = 0
    private lateinit var user: User

    /**
     * Counts failed report requests for the activity's whole life and is never reset, so the
     * report is sent at most three times: the first two failures raise it to 1 and 2 and retry,
     * and the third raises it to 3 and stops.
     */
    private var httpRetryCount = 0

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setFullScreen()

        // Creates the images directory if it is absent so the downloads have a parent folder to
        // write into.
        val saveDirectory = File(AppDirectories.getImagesDir())
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs()
        }
        // Progress callbacks are throttled to at least 150 ms apart.
        downloadBuilder = DownloadContext.QueueSet()
                .setParentPathFile(saveDirectory)
                .setMinIntervalMillisCallbackProcess(150)
                .commit()
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvShare).setOnClickListener {
            share4()
        }
    }

    override fun initData() {
        user = UserCache.getUser(mContext)

        material = intent.getSerializableExtra(EXTRA_MATERIAL_DATA) as Material.MaterialModel
        if (material == null) {
            showToast("数据错误！")
            finish()
        }

        // One task per media, in list order; startOnSerial later runs them one after another in
        // this order.
        for (media in material!!.medias) {
            downloadBuilder?.bind(media.mediaUrl)
        }
        downloadContext = downloadBuilder?.build()


        // Replaces every "<T>" placeholder with the salesman phone; the edited text is what lands
        // on the clipboard and what every share path sends.
        material!!.jokeContent = material!!.jokeContent.replace("<T>", MaterialData.INSTANCE.getSalesmanPhone(), false)
        AppUtils.copyToClipboard(mContext, material!!.jokeContent)
    }

    private fun share4() {
        // Text-only material needs no download, so it goes straight to the UMeng timeline share
        // and the report.
        if(material!!.medias.isEmpty()) {
            val shareAction = ShareAction(this)
            shareAction.withText(material!!.jokeContent)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .share()
            reportMaterialEvent()
        } else {
            // Resetting here lets a tap after a failed download count from zero again; the button
            // stays disabled until an error re-enables it.
            count = 0
            fileList.clear()
            updateDownloadProgress()

            findViewById<AppCompatTextView>(R.id.mTvShare).isEnabled = false
            bindDownloadListener()
        }
    }

    private fun bindDownloadListener() {
        downloadContext?.startOnSerial(object : com.liulishuo.okdownload.DownloadListener {
            override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?) {
                downloadTaskEnd(task, cause)
            }

            override fun connectTrialEnd(
                task: DownloadTask,
                responseCode: Int,
                responseHeaderFields: Map<String, List<String>>
            ) {

            }

            override fun taskStart(task: DownloadTask) {

            }

            override fun fetchStart(task: DownloadTask, index: Int, bytes: Long) {

            }

            override fun connectEnd(
                task: DownloadTask,
                index: Int,
                code: Int,
                responseHeaderFields: Map<String, List<String>>
            ) {

            }

            override fun downloadFromBreakpoint(
                task: DownloadTask,
                info: com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
            ) {

            }

            override fun downloadFromBeginning(
                task: DownloadTask,
                info: com.liulishuo.okdownload.core.breakpoint.BreakpointInfo,
                cause: com.liulishuo.okdownload.core.cause.ResumeFailedCause
            ) {

            }

            override fun connectTrialStart(
                task: DownloadTask,
                requestHeaderFields: Map<String, List<String>>
            ) {

            }

            override fun fetchProgress(
                task: DownloadTask,
                index: Int,
                bytes: Long
            ) {

            }

            override fun connectStart(
                task: DownloadTask,
                index: Int,
                requestHeaderFields: Map<String, List<String>>
            ) {

            }

            override fun fetchEnd(
                task: DownloadTask,
                index: Int,
                bytes: Long
            ) {

            }
        })
    }

    /**
     * Downloaded files in completion order; only the first is scanned and shared at the end. As a
     * property initializer it exists before any method runs.
     */
    private val fileList: MutableList<File> = ArrayList<File>()
    private fun downloadTaskEnd(task: DownloadTask, cause: EndCause) {
        // An error stops the whole queue and turns the button into a retry that calls share4
        // again.
        if (cause === EndCause.ERROR) {
            findViewById<AppCompatTextView>(R.id.mTvShare).isEnabled = true
            findViewById<AppCompatTextView>(R.id.mTvShare).text = "下载失败，点击重新下载"
            downloadContext?.stop()
            showToast("请检查网络连接是否正常")
        } else if (cause === EndCause.COMPLETED) {
            count++

            updateDownloadProgress()

            // Each file goes to the media scanner at once; the list keeps it for the final share.
            if (task.file != null) {
                fileList.add(task.file!!)
                ImageUtils.scanMediaFile(mContext, task.file!!)
            }
            // All media are done, e.g. with three medias this holds after the third COMPLETED
            // callback raises count to 3.
            if (count == material!!.medias.size) {
                findViewById<AppCompatTextView>(R.id.mTvShare).text = "下载完成"

                if (material!!.medias.size == 1) {
                    // A single media of type 2 is not shared through a Uri; WeChat is only opened,
                    // with the text already on the clipboard.
                    if (material!!.medias[0].mediaType == 2) {
                        openWeixin()
                        return
                    }
                }
                // Only fileList[0] is shared, even when several media were downloaded; the scan
                // starts one second after the last completion.
                HandlerUtils.getMainHandler().postDelayed({
                    scanFile(fileList[0])
                }, 1000)
            }
        }
    }

    private fun updateDownloadProgress() {
        findViewById<AppCompatTextView>(R.id.mTvShare).text = String.format("正在下载 %d / %d", count, material!!.medias.size)
    }

    private fun scanFile(file: File) {
        // The scanner reports a content Uri for the file, or null when scanning failed; its
        // callback is not tied to the main thread, so the share runs through runOnMainThreadRx.
        MediaScannerConnection.scanFile(mContext.applicationContext, arrayOf(file.absolutePath), null) { path, uri ->
            if (isFinishing) return@scanFile
            if (uri == null) {
                showToast("扫描图片失败，请重新分享。")
                return@scanFile
            }

            ThreadManage.INSTANCE.runOnMainThreadRx {
                val text = material!!.jokeContent
                shareImageTextToWeixinCircle(text, uri)
            }
        }
    }

    /**
     * Stops any running downloads and releases the UMeng share resources before the base teardown.
     */
    override fun onDestroy() {
        downloadContext?.stop()
        downloadContext = null
        UMShareAPI.get(this).release()
        super.onDestroy()
    }

    /**
     * 分享图片和文字到微信朋友圈
     */
    private fun shareImageTextToWeixinCircle(text: String, uri: Uri) {
        // Targets WeChat's timeline share screen directly, with the image Uri as data and the text
        // under the Kdescription extra, wrapped in a chooser.
        val intent = Intent()
        val comp = ComponentName(WX_PACKAGE_NAME, WX_SHARE_UI)
        intent.component = comp
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("Kdescription", text)
        startActivity(Intent.createChooser(intent, "多图分享"))

        // Reported as soon as the chooser is launched, not when the user actually posts.
        reportMaterialEvent()
    }

    private fun openWeixin() {
        // Starts WeChat's main screen in a new task, the same way a launcher would.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.action = Intent.ACTION_MAIN
        val cmp = ComponentName(WX_PACKAGE_NAME, WX_LAUNCHER_UI)
        intent.component = cmp
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)

        reportMaterialEvent()
    }

    private fun reportMaterialEvent() {
        // Report body: material and task IDs, the current user's ID and a fixed type of 1.
        val map: MutableMap<String, Any> = mutableMapOf()

        map.put("jokeID", material!!.jokeID)
        map.put("type", 1)
        map.put("dalvedorUser", user.dalvedorUserID)
        map.put("taskID", material!!.taskID)

        val disposable = MarketingMaterialApiService.getInstance(mContext).materialEvent(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<Any>() {
                // Success tells other screens through the event bus that this material changed,
                // then closes this screen.
                override fun onSuccess(data: Any) {
                    EventBusUtils.post(UpdateMaterialEvent(material!!.jokeID))
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    httpRetryCount++
                    if (httpRetryCount < 3) {
                        reportMaterialEvent()
                    }
                }

            })
        add(disposable)
    }

    companion object {
        private const val EXTRA_MATERIAL_DATA = "extraMaterialData"

        private const val WX_PACKAGE_NAME = "com.tencent.mm"
        private const val WX_LAUNCHER_UI = "com.tencent.mm.ui.LauncherUI"
        private const val WX_SHARE_UI = "com.tencent.mm.ui.tools.ShareScreenToTimeLineUI"

        /**
         * Builds the launch Intent carrying the material as the serializable extra that initData
         * reads back.
         */
        fun createIntent(context: Context, material: Material.MaterialModel) : Intent {
            val intent = Intent(context, MaterialForwardActivity::class.java)
            intent.putExtra(EXTRA_MATERIAL_DATA, material)
            return intent
        }
    }
}
