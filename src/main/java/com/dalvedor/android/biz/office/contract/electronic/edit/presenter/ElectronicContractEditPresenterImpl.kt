/*
 * Drives the electronic contract edit screen: it loads contract details, saves, re-signs or
 * auto-signs a contract through the model, and downloads the contract PDF into the app's contract
 * folder. onAttach must run first, because it fetches the view and gives it a listener whose
 * events call the private methods here. Each model call runs on the io scheduler, reports back on
 * the main thread and is registered with addDisposable. The details, re-sign and auto-sign
 * requests share the record id stored by setContractRecordID, while the save and sign requests
 * take their data from a params map.
 */
package com.dalvedor.android.biz.office.contract.electronic.edit.presenter

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter
import com.dalvedor.android.biz.common.utils.FileUtils
import com.dalvedor.android.biz.office.contract.electronic.edit.model.ElectronicContractEdit
import com.dalvedor.android.biz.office.contract.electronic.edit.model.IElectronicContractEditModel
import com.dalvedor.android.biz.office.contract.electronic.edit.view.IElectronicContractEditView
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

/**
 * Relies on the shared MVP base class for model, getView and addDisposable; this class only routes
 * view events to requests and handles the download.
 */
class ElectronicContractEditPresenterImpl : DalvedorMvpPresenter<IElectronicContractEditModel, IElectronicContractEditView>(),
        IElectronicContractEditPresenter {

    /**合同ID*/
    private var contractRecordId: Int = 0

    //下载任务
    private var downloadTask: DownloadTask? = null

    /**
     * Set only in onAttach, so any callback that reaches the view before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: IElectronicContractEditView

    override fun onAttach() {
        view = getView(IElectronicContractEditView::class.java)
        // The view receives a listener rather than the presenter itself, so user actions can reach
        // only these five entry points.
        view.setModel(object : IElectronicContractEditEventListener {

            /**
             * 加载电子合同详情
             */
            override fun onLoadDetails() {
                getElectronicContractDetails()
            }

            /**
             * 重新签署
             */
            override fun onResign(status: Int) {
                resignElectronicContract(status)
            }

            /**
             * 保存
             */
            override fun onSave(params: Map<String, Any>, type: Int) {
                saveElectronicContract(params, type)
            }

            /**
             * 下载合同
             */
            override fun downloadContractFileEvent(url: String) {
                downloadContractFile(url)
            }

            /**
             * 自动签
             */
            override fun onAutoSign() {
                autoSignElectronicContract()
            }

        })
    }

    /**
     * 设置合同记录ID
     */
    override fun setContractRecordID(recordID: Int) {
        contractRecordId = recordID
        // Changing the id reloads the details at once; until this is called, the details, re-sign
        // and auto-sign requests send id 0.
        getElectronicContractDetails()
    }


    override fun onDetach() {
        super.onDetach()
        //去除下载任务
        if (downloadTask != null) {
            // Cancelling ends the task with a cause other than ERROR or COMPLETED, which taskEnd
            // ignores, so no toast follows a detach.
            downloadTask!!.cancel()
            downloadTask = null
        }
    }

    /**
     * 获取电子合同详情
     */
    private fun getElectronicContractDetails() {
        // Unlike the other requests, this one shows no loading indicator, and a failure goes to a
        // dedicated view method rather than a toast.
        addDisposable(model.getElectronicContractDetails(contractRecordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<ElectronicContractEdit>() {
                    override fun onSuccess(data: ElectronicContractEdit) {
                        //显示电子合同详情
                        view.setElectronicContractDetailsData(data)
                    }

                    override fun onFailure(e: RespException) {
                        //加载错误
                        view.onFailureElectronicContractDetailsData(e)
                    }
                }))
    }

    /**
     * 重新签署
     */
    private fun resignElectronicContract(status: Int) {
        addDisposable(model.resignElectronicContract(contractRecordId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {
                    override fun onStart() {
                        view.showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        view.hideLoading()
                        view.updateStatusSuccess("重新签署成功")
                    }

                    override fun onFailure(e: ApiException) {
                        view.hideLoading()
                        view.showToast(e.message)
                    }
                }))
    }

    /**
     * 保存电子合同
     */
    private fun saveElectronicContract(params: Map<String, Any>, type: Int) {
        addDisposable(model.saveElectronicContract(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {
                    override fun onStart() {
                        view.showLoading("保存中")
                    }

                    override fun onSuccess(data: Any) {
                        // Loading is hidden before signing begins, and
                        // launchSignElectronicContract shows no loading of its own.
                        view.hideLoading()
                        // Type 0 means save only. Any other value saves and then starts signing
                        // with the same params, so the sign request receives exactly the data that
                        // was just saved.
                        if (type == 0)
                            view.updateStatusSuccess("保存成功")
                        else
                            launchSignElectronicContract(params)
                    }

                    override fun onFailure(e: ApiException) {
                        view.hideLoading()
                        view.showToast(e.message)
                    }
                }))
    }

    /**
     * 发起签署电子合同
     */
    private fun launchSignElectronicContract(params: Map<String, Any>) {
        // Reached only after a successful save, so this request is never sent for params that the
        // save request rejected.
        addDisposable(model.signElectronicContract(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {
                    override fun onSuccess(data: Any) {
                        view.updateStatusSuccess("签署成功")
                    }

                    override fun onFailure(e: ApiException) {
                        view.hideLoading()
                        view.showToast(e.message)
                    }
                }))
    }

    /**
     * 下载合同
     */
    private fun downloadContractFile(url: String) {
        // The download folder is created on demand so the task has a parent folder to write into.
        var file = File(AppDirectories.getDownloadDir())
        if (!file.exists())
            file.mkdirs()

        // Each download gets a fresh timestamp name, so repeated downloads do not normally
        // overwrite each other. Passing false for passIfAlreadyCompleted makes every call fetch
        // the whole file again. The task uses a single connection, and progress callbacks arrive
        // no more often than every 30 ms.
        downloadTask = DownloadTask.Builder(url, file)
                .setFilename(System.currentTimeMillis().toString() + ".pdf")
                .setConnectionCount(1)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build()
        downloadTask?.enqueue(object : DownloadListener {
            override fun taskStart(task: DownloadTask) {
                view.showLoading("正在下载...")
            }

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                // Only ERROR and COMPLETED are handled. Other end causes, such as the cancel in
                // onDetach, make no view call.
                if (cause == EndCause.ERROR) {
                    view.hideLoading()
                    view.showToast("下载失败：" + realCause?.message)
                } else if (cause == EndCause.COMPLETED) {
                    if (task.file != null) {
                        // Loading stays visible here and is hidden by saveContractFile once the
                        // copy finishes or fails.
                        saveContractFile(task.file!!, url)
                    } else {
                        view.hideLoading()
                        view.showToast("获取文件失败：" + realCause?.message)
                    }
                }
            }

            // These callbacks are required by DownloadListener but left empty; only taskStart and
            // taskEnd drive the UI.
            override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
            }

            override fun fetchStart(task: DownloadTask, blockIndex: Int, currentOffset: Long) {
            }

            override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: Map<String, List<String>>) {
            }

            override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
            }

            override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
            }

            override fun connectTrialStart(task: DownloadTask, requestHeaderFields: Map<String, List<String>>) {
            }

            override fun fetchProgress(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            }

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {
            }

            override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
            }

        })
    }

    /**
     * 将下载的合同文件复制到合同目录
     */
    private fun saveContractFile(fromFile: File, pathName: String) {
        val contractDir = AppDirectories.getContractDir()
        // The name comes from the URL and is the part after its last separator. For example,
        // "a/b/c.pdf" gives "c.pdf".
        var toFile = File(contractDir, getFileName(pathName))
        // If the name taken from the URL would resolve outside the contract folder, a timestamp
        // name is used instead. For example, a URL ending in "/.." gives "..", whose canonical
        // path is the folder's parent. A URL ending in "/" gives "", whose canonical path is the
        // folder itself. Neither starts with the folder path plus a separator.
        if (!isInsideDir(File(contractDir.toString()), toFile))
            toFile = File(contractDir, System.currentTimeMillis().toString() + ".pdf")
        if (toFile.exists())
            toFile.createNewFile()

        try {
            // An IOException from the copy is reported with the same download-failed text as a
            // network error, and loading is hidden on both paths.
            FileUtils.copyFile(fromFile, toFile)
            view.hideLoading()
            view.showToast("已保存到：" + toFile.path)
        } catch (e: IOException) {
            view.hideLoading()
            view.showToast("下载失败：" + e.message)
        }

    }

    /**
     * 判断文件是否位于指定目录之内
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            // Appending the separator stops a sibling folder with a longer name from passing. For
            // dir /data/contract, the file /data/contract2/x.pdf fails because it does not start
            // with "/data/contract/". Canonical paths resolve ".." and symbolic links before the
            // comparison. An IOException counts as outside.
            file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * 从路径中截取文件名，截取不到时以时间戳命名
     */
    private fun getFileName(pathName: String): String {
        // This splits at the last slash. "files/a.pdf" gives index 5, and substring(6) returns
        // "a.pdf". Without a slash, the timestamp name is kept.
        val index = pathName.lastIndexOf("/")
        val length = pathName.length
        // Everything after the slash is kept, including any query string, so "a/c.pdf?v=1" gives
        // "c.pdf?v=1". A trailing slash gives an empty name, which the caller replaces with a
        // timestamp name.
        var name = System.currentTimeMillis().toString() + ".pdf"
        if (index != -1 && length != -1) {
            name = pathName.substring(index + 1, length)
        }
        return name
    }

    /**
     * 自动签署电子合同
     */
    private fun autoSignElectronicContract() {
        // Sends only the stored record id, so this signs whichever contract setContractRecordID
        // last selected.
        addDisposable(model.autoSignElectronicContract(contractRecordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {
                    override fun onStart() {
                        view.showLoading("签署中...")
                    }

                    override fun onSuccess(data: Any) {
                        view.hideLoading()
                        view.updateStatusSuccess("签署成功")
                    }

                    override fun onFailure(e: ApiException) {
                        view.hideLoading()
                        view.showToast(e.message)
                    }

                }))
    }

}
