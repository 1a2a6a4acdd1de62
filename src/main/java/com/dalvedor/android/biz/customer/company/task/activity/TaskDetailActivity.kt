/*
 * Hosts the task detail screen. It wires a presenter to its view, model and route node, then
 * starts it with the task ID, company key and status read from the launching intent. Results from
 * the calendar, tag and image pickers come back through onActivityResult and are passed on to the
 * presenter. Picked images are compressed with Luban on an IO thread, and their output paths are
 * recorded in imageCacheSet. The resulting media list reaches the presenter on the main thread,
 * unless the activity has been destroyed first.
 */
package com.dalvedor.android.biz.customer.company.task.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalvedor.android.base.mvp.BaseMvpActivity
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.model.TaskStatus
import com.dalvedor.android.biz.customer.company.task.detail.TaskDetailViewImpl
import com.dalvedor.android.biz.customer.company.task.model.TaskDetailModel
import com.dalvedor.android.biz.customer.company.task.model.TaskTag
import com.dalvedor.android.biz.customer.company.task.presenter.TaskDetailPresenterImpl
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.hjq.toast.ToastUtils
import io.reactivex.Flowable
import top.zibin.luban.Luban

/**
 * 任务详情页面
 */
class TaskDetailActivity : BaseMvpActivity() {

    /**
     * The calendar and tag request codes are visible outside the class, while the image-picker
     * code stays private; onActivityResult dispatches on all three.
     */
    companion object {
        private const val EXTRA_TASK_ID = "extraTaskID"

        private const val EXTRA_CLUE_ID = "extraClueID"

        private const val EXTRA_PKCOMPANY = "extraPkcompany"

        private const val EXTRA_TASK_STATUS = "extraTaskStatus"

        const val REQUEST_CODE_CALENDAR = 16

        const val REQUEST_CODE_TAG = 17

        private const val REQUEST_CODE_CHOOSE_IMAGE = 19

        /**
         * @param taskID 任务的ID
         * @param pkcompany 公司ID
         */
        fun createIntent(context: Context, taskID: String, pkcompany: String, taskStatus: TaskStatus): Intent {
            // onCreate reads exactly these three extras back.
            return Intent(context, TaskDetailActivity::class.java)
                .putExtra(EXTRA_TASK_ID, taskID)
                .putExtra(EXTRA_PKCOMPANY, pkcompany)
                .putExtra(EXTRA_TASK_STATUS, taskStatus)
        }

        /**
         * Called from pictureCompress on the IO scheduler, because Luban's get() compresses
         * synchronously. ignoreBy(500) leaves files under 500 KB uncompressed, and output goes to
         * directory s. Only the first returned file per path is used. A path that yields no file
         * is skipped, so the result can be shorter than the input list.
         */
        private fun buildCompressedMedia(s: String, activity: TaskDetailActivity, list: List<String>): List<SimpleMediaItem> {
            val mediaList = mutableListOf<SimpleMediaItem>()

            for (item in list) {
                val fileList = Luban.with(BizApplication.context)
                    .load(item)
                    .ignoreBy(500)
                    .setTargetDir(s)
                    .get()
                if (!fileList.isNullOrEmpty()) {
                    mediaList.add(SimpleMediaItem(fileList[0].absolutePath))
                    // The set is created on the first successful compression and appended to
                    // afterwards.
                    activity.imageCacheSet?.add(fileList[0].absolutePath)
                        ?: kotlin.run {
                            activity.imageCacheSet = mutableSetOf(fileList[0].absolutePath)
                        }
                }
            }
            return mediaList
        }

        private fun sendMediaToPresenter(
            activity: TaskDetailActivity,
            medias: List<SimpleMediaItem>
        ) {
            activity.mPresenter.setGridMediaData(medias)
        }

        /**
         * The exception itself is never shown to the user.
         */
        private fun showCompressError(e: Throwable) {
            ToastUtils.show("压缩图片出错")
        }
    }

    /**
     * Paths of every compressed image produced on this screen; null until the first compression
     * succeeds.
     */
    private var imageCacheSet: MutableSet<String>? = null

    private lateinit var mPresenter: TaskDetailPresenterImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.biz_customer_activity_task_detail)

        val userId = UserCache.getUserID(BizApplication.context)
        // The presenter gets its view, model and route node before start() and init() are called.
        mPresenter = TaskDetailPresenterImpl()
        mPresenter.setView(TaskDetailViewImpl(this))
        mPresenter.setModel(TaskDetailModel())
        mPresenter.attachRouteNode(initBridgeNode())
        mPresenter.start()

        // Missing IDs become empty strings. The status extra must be present, since casting null
        // to TaskStatus throws.
        val taskId = intent.getStringExtra(EXTRA_TASK_ID) ?: ""
        val pkCompany = intent.getStringExtra(EXTRA_PKCOMPANY) ?: ""
        val status = intent.getSerializableExtra(EXTRA_TASK_STATUS) as TaskStatus
        mPresenter.init(
            taskId,
            pkCompany,
            status,
            userId
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_CALENDAR -> {
                    //calendar return
                    val time = data.getLongExtra("extraSelectedDate", 0)
                    val date = DateUtils.format(time, DateUtils.DEFAULT_FORMAT)
                    // Each picker fills one argument of setResultData and leaves the other null.
                    mPresenter.setResultData(null, date)
                }
                REQUEST_CODE_TAG -> {
                    //tag list return
                    val selectedData = data.getSerializableExtra("extraSelectedTag") as List<TaskTag>
                    mPresenter.setResultData(selectedData, null)
                }
                REQUEST_CODE_CHOOSE_IMAGE -> {
                    // A null or empty selection returns without compressing anything.
                    val result = MatisseHelper.obtainPaths(data) ?: return
                    if (result.isEmpty()) return

                    pictureCompress(result)
                }
            }
        }

    }

    private fun pictureCompress(paths: List<String>) {
        val path = AppDirectories.getImagesDir()
        val activity = this
        // The first observeOn moves the map, and so the compression, onto an IO thread; the second
        // brings the list back to the main thread for the presenter. bindUntilEvent(DESTROY) ends
        // the stream when the activity is destroyed. doOnError shows a toast, and the empty error
        // callback stops RxJava from rethrowing the error.
        Flowable.just(paths)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map { list ->
                buildCompressedMedia(
                    path,
                    activity,
                    list
                )
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<List<SimpleMediaItem>>(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
            .doOnError { showCompressError(it) }
            .subscribe({ list -> sendMediaToPresenter(activity, list) }, { })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class has handled destruction.
        mPresenter.destroy()
    }
}
