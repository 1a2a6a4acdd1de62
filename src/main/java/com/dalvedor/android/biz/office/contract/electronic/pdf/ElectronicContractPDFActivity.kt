/*
 * Downloads a contract PDF from a URL passed in the launching intent, shows it in an embedded
 * TbsReaderView, and offers a title-bar action that copies the downloaded file into the contract
 * directory. createIntent packs the URL and company name. initView builds the reader and the
 * download task, which also reads the URL. initData then starts the download or shows an empty
 * state, and the listener's taskEnd hands the finished file to prePDFFile for display.
 * downloadFile is shared between that callback and savePDFToLocal, and onDestroy stops the reader
 * and cancels the download.
 */
package com.dalvedor.android.biz.office.contract.electronic.pdf

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.FileUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.widget.load.LoadingView
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.tencent.smtt.sdk.TbsReaderView

import kotlinx.android.synthetic.main.biz_office_activity_electronic_contract_pdf.*

import java.io.File
import java.io.IOException

class ElectronicContractPDFActivity : BizActivity() {

    private var tbsReaderView: TbsReaderView? = null
    private var downloadTask: DownloadTask? = null
    /**
     * Set only when a download completes with a file; while it is null, saving shows a toast and
     * copies nothing.
     */
    private var downloadFile: File? = null
    /**
     * Stays empty when the intent has no URL extra; it is assigned in initDownloadTask, not in
     * initData.
     */
    private var url: String = ""
    /**
     * Prefix of the saved file name; an empty value leaves only the fixed suffix.
     */
    private var company: String = ""

    companion object {
        private const val EXTRA_PDF_URL = "extraPDFUrl"
        private const val EXTRA_COMPANY = "extraCompany"

        /**
         * Both extras are read back under the same keys: the URL in initDownloadTask and the
         * company in initData.
         */
        fun createIntent(context: Context, url: String, company: String): Intent {
            val intent = Intent(context, ElectronicContractPDFActivity::class.java)
            intent.putExtra(EXTRA_PDF_URL, url)
            intent.putExtra(EXTRA_COMPANY, company)
            return intent
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_office_activity_electronic_contract_pdf

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The loading state stays until prePDFFile hides it or an error or empty state replaces
        // it. The task must be built here because building it also fills url, which initEvent and
        // initData check.
        mLoadingView.showType(LoadingView.LOADING)
        initTbsReaderView()
        initDownloadTask()
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener { savePDFToLocal() }
        // Retry on the empty layout is wired only when a URL exists; with no URL the empty state
        // has nothing to retry.
        if (!TextUtils.isEmpty(url)) {
            mLoadingView.setOnEmptyLayoutClickListener { downloadPDFFile() }
        }
    }

    override fun initData() {
        company = intent.getStringExtra(EXTRA_COMPANY) ?: ""

        if (!TextUtils.isEmpty(url)) {
            downloadPDFFile()
        } else {
            mLoadingView.setEmptyDataContent("暂无有效合同")
            mLoadingView.showType(LoadingView.EMPTY_DATA)
        }
    }

    private fun setMenuText() {
        mTitleBar.setMenuText("下载")
        mTitleBar.setMenuTextColor(ContextCompat.getColor(mContext, R.color.color_base_text4))
    }

    private fun initTbsReaderView() {
        // Reader events are ignored; the reader is only used to display the file.
        val callback = TbsReaderView.ReaderCallback { _, _, _ ->

        }
        tbsReaderView = TbsReaderView(this, callback)
        val layoutParam = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        tbsReaderView?.layoutParams = layoutParam
        mFlContent.addView(tbsReaderView)
    }

    private fun initDownloadTask() {
        val fileDir = File(AppDirectories.getDownloadDir())
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        url = intent.getStringExtra(EXTRA_PDF_URL) ?: ""
        // The timestamp file name, such as 123.pdf, is fixed when the task is built, so every
        // retry through downloadPDFFile reuses this task and name. It uses one connection and
        // progress callbacks at most every 30 ms, and an already completed task is downloaded
        // again rather than skipped.
        downloadTask = DownloadTask.Builder(url, fileDir)
            .setFilename("${System.currentTimeMillis()}.pdf")
            .setConnectionCount(1)
            .setMinIntervalMillisCallbackProcess(30)
            .setPassIfAlreadyCompleted(false)
            .build()
    }

    private fun parseFormat(fileName: String): String {
        // Returns the text after the last dot, so "123.pdf" gives "pdf"; with no dot, lastIndexOf
        // gives -1 and the whole name comes back.
        return fileName.substring(fileName.lastIndexOf(".") + 1)
    }

    private fun parseName(url: String): String {
        var name: String? = null
        try {
            // With no slash, lastIndexOf gives -1 and the whole string is kept; a trailing slash
            // yields an empty name, which the fallback below replaces.
            name = url.substring(url.lastIndexOf("/") + 1)
        } finally {
            // Fall back to a timestamp when no name can be taken from the path
            if (TextUtils.isEmpty(name)) {
                name = System.currentTimeMillis().toString()
            }
        }
        return name ?: ""
    }

    private fun downloadPDFFile() {
        downloadTask?.enqueue(object : DownloadListener {
            override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {

            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?
            ) {
                // Causes other than ERROR and COMPLETED, such as a cancel, leave the view
                // unchanged.
                if (cause == EndCause.ERROR) {
                    showToast("下载失败：${realCause?.message}")
                    mLoadingView.showType(LoadingView.ERROR)
                } else if (cause == EndCause.COMPLETED) {
                    if (task.file != null) {
                        // The file is stored before opening, so saving still works if the reader
                        // then fails to open it.
                        downloadFile = task.file!!
                        prePDFFile(task.file!!.path)
                    } else {
                        showToast("获取文件失败：${realCause?.message}")
                        mLoadingView.showType(LoadingView.ERROR)
                    }
                }
            }

            override fun taskStart(task: DownloadTask) {
            }

            override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
            }

            override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
            }

            override fun fetchStart(task: DownloadTask, callbackIndex: Int, totalLength: Long) {
            }

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {
            }

            override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
            }

            override fun fetchProgress(task: DownloadTask, blockIndex: Int, currentOffset: Long) {
            }

            override fun connectTrialStart(task: DownloadTask, requestHeaderFields: Map<String, List<String>>) {
            }

            override fun fetchEnd(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
            }
        })
    }

    private fun prePDFFile(filePath: String) {
        val bundle = Bundle()
        bundle.putString("filePath", filePath)
        bundle.putString("tempPath", AppDirectories.getDownloadDir())
        // The format comes from the file's extension, e.g. a path ending in /123.pdf gives "pdf";
        // a null reader counts as a failure.
        val result = tbsReaderView?.preOpen(parseFormat(parseName(filePath)), false) ?: false
        if (result) {
            tbsReaderView?.openFile(bundle)
            // The save label appears only after a successful open, though initEvent attaches the
            // click listener earlier.
            setMenuText()
            mLoadingView.hide()
        } else {
            showToast("打开文件失败")
            mLoadingView.showType(LoadingView.ERROR)
        }
    }

    private fun savePDFToLocal() {
        val downloadFile = this.downloadFile
        if (downloadFile == null) {
            showToast("下载文件失败")
            return
        }
        val downloadDir = AppDirectories.getContractDir()
        // The file is named after the company plus a fixed suffix in the contract directory, so
        // saving again for the same company targets the same file.
        val downloadFile2 = File(downloadDir, "${company}电子合同.pdf")
        if (!downloadFile2.exists()) {
            downloadFile2.createNewFile()
        }
        try {
            FileUtils.copyFile(downloadFile, downloadFile2)
            AlertDialog.Builder(mContext)
                .setMessage("已保存到：${downloadFile2.path}")
                .setPositiveButton("确定", null)
                .show()
        } catch (e: IOException) {
            // Copy failures are reported by toast, and no dialog is shown.
            showToast("下载失败：${e.message}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the reader and cancels any download still running when the screen goes away.
        tbsReaderView?.onStop()
        downloadTask?.cancel()
    }
}
