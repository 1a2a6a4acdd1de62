/*
 * Runs the paper contract screen: loading details and branch companies, compressing photos,
 * saving, and changing status. Every call goes through request, which subscribes on io, delivers
 * on the main thread, toggles the view's loader and registers the subscription with addDisposable.
 * Saving takes two steps. New local photos are uploaded through FileUploader first. submit then
 * joins the stored and uploaded paths into imageUrl and sends an add or an update.
 */
package com.dalvedor.android.biz.office.contract.paper.edit.presenter

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.business.foowwcompany.DalvedorCompanyHelper
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.office.contract.paper.edit.model.IPaperContractEditModel
import com.dalvedor.android.biz.office.contract.paper.edit.model.PaperContractEdit
import com.dalvedor.android.biz.office.contract.paper.edit.view.IPaperContractEditView
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import top.zibin.luban.Luban
import java.io.File

/**
 * Drives a paper contract: its details, the branch companies, photos (compressed, then uploaded
 * with the contract), adding or updating it, and setting it invalid or approving it.
 */
class PaperContractEditPresenterImpl : DalvedorMvpPresenter<IPaperContractEditModel, IPaperContractEditView>(),
    IPaperContractEditPresenter, IPaperContractEditEventListener {
    /**
     * Assigned in onAttach; anything that reads it earlier throws.
     */
    private lateinit var view: IPaperContractEditView

    override fun onAttach() {
        view = getView(IPaperContractEditView::class.java)
        // The view gets this listener before it is told to set itself up for its edit type.
        view.setModel(this)
        view.handlePaperContractDataByType()
    }

    override fun setContractID(contractID: Int) {
        // Contract ID 0 (a new contract) fetches nothing.
        if (contractID == 0) return
        // Shows no loader, and a failure goes to the view's handler instead of a toast.
        request(model.getContractDetails(contractID), false, { view.onFailurePaperContractDetailsData(it) }) {
            view.setPaperContractDetailsData(it)
        }
    }

    override fun loadDalvedorCompanyList(isClick: Boolean) {
        // Shows the loader only when the user opened the picker.
        request(DalvedorCompanyHelper.Companion.getInstance().getDalvedorCompanyObservable(BizApplication.getContext()), isClick) {
            view.setDalvedorCompanyData(isClick, it)
        }
    }

    override fun pictureCompressEvent(path: String) {
        request(Observable.fromCallable {
            // Compresses into the app's images directory and takes the first result's path.
            // ignoreBy(500) sets Luban's size limit, in KB, below which a file is left
            // uncompressed.
            Luban.with(BizApplication.getContext()).load(path).ignoreBy(500).setTargetDir(AppDirectories.getImagesDir()).get()[0].path
        }) { view.setContractImage(it) }
    }

    override fun saveContract(editType: Int, params: PaperContractEdit.ContractModel, images: List<IGridMedia>) {
        // Photos already stored keep their stored path; new ones (local files) are uploaded first.
        val stored = params.imageUrl.split(";").filter { it.isNotEmpty() }.associateBy { GlideUtils.resolveUrl(it) }
        // A grid path counts as new only if it is not a stored photo and exists as a file.
        val local = images.map { it.path }.filter { it !in stored && File(it).exists() }
        // Stored photos still in the grid keep their stored path, in grid order; photos removed
        // from the grid drop out.
        val kept = images.mapNotNull { stored[it.path] }
        // With nothing to upload, the contract is submitted at once.
        if (local.isEmpty()) {
            submit(editType, params, kept)
            return
        }
        view.showLoading("上传中...")
        FileUploader.getInstance().upload(local, object : UploadCallback {
            override fun onStart() {}

            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(fastDFSList: List<FastDFS>) {
                view.hideLoading()
                // Stored paths come first, then the newly uploaded ones.
                submit(editType, params, kept + fastDFSList.map { it.path })
            }

            override fun onFailure(e: Exception) {
                view.hideLoading()
                // A failed upload submits nothing.
                view.showToast("图片上传失败：" + e.message)
            }
        })
    }

    private fun submit(editType: Int, params: PaperContractEdit.ContractModel, imagePaths: List<String>) {
        // With no photos, imageUrl becomes "".
        params.imageUrl = imagePaths.joinToString(";")
        // Edit type 17 adds a new contract; any other type updates it. The cached images are
        // deleted only after success.
        request(if (editType == 17) model.upload(params) else model.updateContractDetails(params)) {
            view.deleteCacheImage()
            view.updateStatusSuccess()
        }
    }

    override fun updateContractStatus(contractID: Int, contractCreator: Int, status: Int) {
        request(model.invalidOrCheck(contractID, contractCreator, status)) { view.updateStatusSuccess() }
    }

    private fun <T> request(observable: Observable<T>, loading: Boolean = true,
                            onFailure: (RespException) -> Unit = { view.showToast(it.message) }, onSuccess: (T) -> Unit) {
        // The loader is hidden again in both callbacks before the caller's handler runs.
        if (loading) view.showLoading()
        addDisposable(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : RespHandler<T>() {
                override fun onSuccess(data: T) {
                    view.hideLoading()
                    onSuccess(data)
                }

                override fun onFailure(e: RespException) {
                    view.hideLoading()
                    onFailure(e)
                }
            }))
    }
}
