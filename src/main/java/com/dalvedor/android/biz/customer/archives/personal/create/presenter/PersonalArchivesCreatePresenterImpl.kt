/*
 * Drives the screen for creating, updating and merging personal customer archives, and for looking
 * up existing archives by ID card number. On attach it takes the view, hands it a listener whose
 * four events route into the private methods, and registers itself on the event bus until detach.
 * Create and update first upload any local ID card photos through the file uploader, copy the
 * returned remote paths into the archive settings, and only then submit. Every model request is
 * added as a disposable, subscribed on the IO scheduler and observed on the Android main thread,
 * and shows loading at start and hides it on success or failure.
 */
package com.dalvedor.android.biz.customer.archives.personal.create.presenter

import android.text.TextUtils
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.customer.api.model.CustomerArchives
import com.dalvedor.android.biz.customer.archives.personal.create.model.IPersonalArchivesCreateModel
import com.dalvedor.android.biz.customer.archives.personal.create.model.PersonalArchivesEdit
import com.dalvedor.android.biz.customer.archives.personal.create.view.IPersonalArchivesCreateView
import com.dalvedor.android.biz.customer.archives.personal.verification.ArchivesPersonalVerification
import com.dalvedor.android.biz.customer.archives.widget.CustomerArchivesImageTypeEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description 创建个人档案
 */

class PersonalArchivesCreatePresenterImpl : DalvedorMvpPresenter<IPersonalArchivesCreateModel, IPersonalArchivesCreateView>()
        , IPersonalArchivesCreatePresenter {

    /**
     * Assigned in onAttach; being lateinit, any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mView: IPersonalArchivesCreateView

    override fun onAttach() {
        this@PersonalArchivesCreatePresenterImpl.mView = getView(IPersonalArchivesCreateView::class.java)
        // The view calls back through this listener, so all four operations start from user
        // actions on the view.
        mView.setModel(object : IPersonalArchivesCreateEventListener {

            override fun addPersonalArchiveEvent(params: PersonalArchivesEdit) {
                // true sends the archive to addPersonalArchive after upload, false to
                // updatePersonalArchive.
                uploadFile(params, true)
            }

            override fun updatePersonalArchiveEvent(params: PersonalArchivesEdit) {
                uploadFile(params, false)
            }

            override fun getPersonArchivesByIDCardEvent(identityNumber: String) {
                getPersonArchivesByIDCard(identityNumber)
            }

            override fun mergePersonArchiveEvent(params: Map<String, Any>) {
                mergePersonArchive(params)
            }

        })

        // Paired with the unregister in onDetach so the bus stops delivering events once the view
        // is gone.
        EventBusUtils.register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBusUtils.unregister(this)
    }

    /**
     * MAIN delivers the event on the main thread, where the view update runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CustomerArchivesImageTypeEvent) {
        mView.setArchivesImageSelectedType(event.type)
    }

    private fun uploadFile(params: PersonalArchivesEdit, isCreate: Boolean) {
        // 先上传身份证照片，上传成功后再提交档案
        val imageList = ArrayList<String>()
        // Only non-empty local paths are uploaded; with only the front image set the list has one
        // entry and progress starts at "0 / 1".
        if (!TextUtils.isEmpty(params.personSetting.localIDCardFrontImage)) {
            imageList.add(params.personSetting.localIDCardFrontImage)
        }

        if (!TextUtils.isEmpty(params.personSetting.localIDCardReverseImage)) {
            imageList.add(params.personSetting.localIDCardReverseImage)
        }

        // Shown before either branch; the upload failure path and the request handlers hide it
        // again.
        mView.showLoading("提交中...")
        //没有图片时直接提交档案
        if (imageList.isEmpty()) {
            if (isCreate)
                addPersonalArchive(params)
            else
                updatePersonalArchive(params)
            return
        }

        val uploader = FileUploader.getInstance()

        uploader.upload(imageList, object : UploadCallback {
            override fun onStart() {
                mView.showUploadProgress("上传文件：0 / ${imageList.size}")
            }

            override fun onProgress(current: Int, total: Int) {
                mView.showUploadProgress("上传文件：$current / $total")
            }

            override fun onSuccess(fastDFSList: MutableList<FastDFS>) {
                // Each upload result is matched back by its local path. If both local paths were
                // the same string, the front branch wins and only the front field is set. Results
                // matching neither path are skipped.
                for (file in fastDFSList) {
                    when {
                        (file.localPath == params.personSetting.localIDCardFrontImage) -> {
                            params.personSetting.idCardFrontImage = file.path
                        }

                        (file.localPath == params.personSetting.localIDCardReverseImage) -> {
                            params.personSetting.idCardReverseImage = file.path
                        }
                    }
                }

                // Submission happens only after all uploads succeed, so the archive always carries
                // the new remote paths.
                if (isCreate) {
                    addPersonalArchive(params)
                } else {
                    updatePersonalArchive(params)
                }
            }

            // On upload failure nothing is submitted; loading is hidden and the error message is
            // shown.
            override fun onFailure(e: Exception) {
                mView.hideLoading()
                mView.showToast("上传图片失败：" + e.message)
            }
        })
    }


    /**
     * 创建个人档案
     */
    private fun addPersonalArchive(params: PersonalArchivesEdit) {
        // map sits before observeOn, so this chain does not move the cache clearing onto the main
        // thread.
        addDisposable(model.addPersonArchive(params)
                .map { response ->
                    //清空缓存信息(图片)
                    params.personSetting.localIDCardFrontImage = ""
                    params.personSetting.localIDCardReverseImage = ""
                    mView.deleteCacheImage()
                    return@map response
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<CustomerArchives>() {

                    override fun onStart() {
                        // Loading may already be visible from uploadFile; it is shown again here
                        // when the request starts.
                        mView.showLoading()
                    }

                    override fun onSuccess(data: CustomerArchives) {
                        mView.hideLoading()
                        // The created archive returned by the server is passed to the view along
                        // with the message.
                        mView.createSuccess("创建成功", data)
                    }

                    override fun onFailure(e: ApiException) {
                        mView.hideLoading()
                        mView.showToast(e.message)
                    }

                })
        )
    }

    /**
     * 更新个人档案
     */
    private fun updatePersonalArchive(params: PersonalArchivesEdit) {
        // The map replaces the server response with the value of deleteCacheImage, which onSuccess
        // ignores; unlike create, the local paths are not cleared here.
        addDisposable(model.updatePersonArchive(params)
                .map {
                    //清空缓存信息(图片)
                    mView.deleteCacheImage()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {

                    override fun onStart() {
                        mView.showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        mView.hideLoading()
                        // Reuses the create callback, with null data because update returns no
                        // archive.
                        mView.createSuccess("更新成功", null)
                    }

                    override fun onFailure(e: ApiException) {
                        mView.hideLoading()
                        mView.showToast(e.message)
                    }

                })
        )
    }

    /**
     * 请求通过用户身份证号查询存在的个人档案列表
     */
    private fun getPersonArchivesByIDCard(identityNumber: String) {

        // Has no cache clearing; the matching archives go straight to the view.
        addDisposable(model.getPersonArchivesByIDCard(identityNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<List<ArchivesPersonalVerification>>() {

                    override fun onStart() {
                        mView.showLoading()
                    }

                    override fun onSuccess(data: List<ArchivesPersonalVerification>) {
                        mView.hideLoading()
                        mView.setPersonalArchivesByIdentityNumber(data)
                    }

                    override fun onFailure(e: ApiException) {
                        mView.hideLoading()
                        mView.showToast(e.message)
                    }

                })
        )
    }

    /**
     * 合并个人档案
     */
    private fun mergePersonArchive(params: Map<String, Any>) {
        // As with update, map discards the response and only clears cached images.
        addDisposable(model.mergePersonArchive(params)
                .map {
                    //清空缓存信息(图片)
                    mView.deleteCacheImage()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {

                    override fun onStart() {
                        mView.showLoading("合并中...")
                    }

                    override fun onSuccess(data: Any) {
                        mView.hideLoading()
                        // Requires params to hold srcCustomerArchiveID as an Int; a missing key or
                        // another type makes the cast throw.
                        mView.mergePersonArchiveSuccess(params["srcCustomerArchiveID"] as Int)
                    }

                    override fun onFailure(e: ApiException) {
                        mView.hideLoading()
                        mView.showToast(e.message)
                    }

                })
        )
    }

}
