/*
 * The form's events arrive through the listener set in onAttach. Create and update both go through
 * uploadFile, which uploads the non-empty local certificate images, writes the returned server
 * paths back into the licence and then calls save; merge goes straight to the model. Network calls
 * run on the io scheduler, report on the main thread and are registered with addDisposable. The
 * presenter also listens on EventBus for the tapped image slot, registering in onAttach and
 * unregistering in onDetach.
 */
package com.dalvedor.android.biz.customer.archives.company.create.presenter

import android.text.TextUtils
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.api.model.CustomerArchives
import com.dalvedor.android.biz.customer.archives.company.create.impl.ICompanyArchivesCreateView
import com.dalvedor.android.biz.customer.archives.company.create.model.CompanyArchivesEdit
import com.dalvedor.android.biz.customer.archives.company.create.model.ICompanyArchivesCreateModel
import com.dalvedor.android.biz.customer.archives.widget.CustomerArchivesImageTypeEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Uploads the licence and ID photos picked on this device, then creates or updates the company
 * archive; merges it into an existing archive on request.
 */
class CompanyArchivesCreatePresenterImpl : DalvedorMvpPresenter<ICompanyArchivesCreateModel, ICompanyArchivesCreateView>(),
        ICompanyArchivesCreatePresenter {
    /**
     * Set in onAttach; any view call made before attach throws, because the lateinit property is
     * still uninitialised.
     */
    private lateinit var mView: ICompanyArchivesCreateView

    override fun onAttach() {
        mView = getView(ICompanyArchivesCreateView::class.java)
        mView.setModel(object : ICompanyArchivesCreateEventListener {
            override fun addCompanyArchiveEvent(params: CompanyArchivesEdit) = uploadFile(params, true)
            override fun updateCompanyArchiveEvent(params: CompanyArchivesEdit) = uploadFile(params, false)
            override fun mergeCompanyArchiveEvent(params: Map<String, Any>) = mergeCompanyArchive(params)
        })
        // Must pair with the unregister in onDetach; otherwise the bus keeps holding this
        // presenter, and through it the view, after the screen closes.
        EventBusUtils.register(this)
    }

    override fun onDetach() {
        EventBusUtils.unregister(this)
    }

    /**
     * MAIN thread mode, because the handler calls setImageType on the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CustomerArchivesImageTypeEvent) {
        mView.setImageType(event.type)
    }

    private fun uploadFile(params: CompanyArchivesEdit, isCreate: Boolean) {
        val license = params.companyLicense
        // Only the local paths the user picked count, and empty ones are dropped. For example, one
        // new licence photo gives a one-item list and a first progress text of 0 / 1.
        val imageList = listOf(license.localLegalPersonIDCardFontImage, license.localLegalPersonIDCardReverseImage, license.localBusinessLicenseImage)
                .filter { !TextUtils.isEmpty(it) }
        // Nothing new to upload: save at once, keeping the server paths already in the licence.
        if (imageList.isEmpty()) {
            save(params, isCreate)
            return
        }
        mView.showLoading("上传文件：0 / ${imageList.size}")
        FileUploader.getInstance().upload(imageList, object : UploadCallback {
            override fun onStart() {}

            override fun onProgress(current: Int, total: Int) {
                // Progress reuses the same loading dialog and only replaces its text.
                mView.showLoading("上传文件：$current / $total")
            }

            override fun onSuccess(fastDFSList: List<FastDFS>) {
                // Results are matched back by local path, not by position, and a result whose
                // localPath equals none of the three fields is ignored.
                for (file in fastDFSList) {
                    when (file.localPath) {
                        license.localLegalPersonIDCardFontImage -> license.legalPersonIDCardFontImage = file.path
                        license.localLegalPersonIDCardReverseImage -> license.legalPersonIDCardReverseImage = file.path
                        license.localBusinessLicenseImage -> license.businessLicenseImage = file.path
                    }
                }
                // save runs from the success callback, so the body it sends includes the server
                // paths just written.
                save(params, isCreate)
            }

            override fun onFailure(e: Exception) {
                // On failure nothing is saved; the dialog closes and the error message is shown.
                mView.hideLoading()
                mView.showToast("上传图片失败：" + e.message)
            }
        })
    }

    private fun save(params: CompanyArchivesEdit, isCreate: Boolean) {
        // isCreate picks the endpoint, and both calls feed the same handler because it is typed
        // Any.
        val request = if (isCreate) model.addCompanyArchive(params) else model.updateCompanyArchive(params)
        addDisposable(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {
                    override fun onStart() {
                        // Replaces the upload progress text when the submit request starts.
                        mView.showLoading("提交中...")
                    }

                    override fun onSuccess(data: Any) {
                        mView.hideLoading()
                        // Photos are cleared only after the server has accepted the archive; a
                        // failed save does not clear them.
                        mView.clearCertificatePhotos()
                        // The as? cast turns any data that is not a CustomerArchives, as expected
                        // for an update, into null instead of throwing.
                        mView.onCreateSuccess(if (isCreate) "创建成功" else "更新成功", data as? CustomerArchives)
                    }

                    override fun onFailure(e: ApiException) {
                        mView.hideLoading()
                        mView.showToast(e.message)
                    }
                }))
    }

    /**
     * Precondition: params must hold srcCustomerArchiveID as an Int, because the success path
     * casts it with as, which throws if the key is missing or of another type.
     */
    private fun mergeCompanyArchive(params: Map<String, Any>) {
        addDisposable(model.mergeCompanyArchive(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {
                    override fun onStart() {
                        mView.showLoading("合并中...")
                    }

                    override fun onSuccess(data: Any) {
                        mView.hideLoading()
                        // The ID handed to the view comes from the request map, not from the
                        // response.
                        mView.mergeCompanyArchiveSuccess(params["srcCustomerArchiveID"] as Int)
                    }

                    override fun onFailure(e: ApiException) {
                        mView.hideLoading()
                        mView.showToast(e.message)
                    }
                }))
    }
}
