/*
 * Presents a screen for creating or editing a training task. On attach it gives the view a
 * listener, and each of the listener's four events routes to one private handler. Each handler
 * calls either the model or the file uploader and reports back through the view. Model requests
 * run on the io scheduler and deliver on the main thread, and their subscriptions are registered
 * through addDisposable. Editing chains up to three requests in order, so the task itself is saved
 * only after training objects and recordings succeed.
 */
package com.dalvedor.android.biz.today.trainingtask.create.presenter

import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.today.trainingtask.create.model.ICreateTrainingTaskModel
import com.dalvedor.android.biz.today.trainingtask.create.view.ICreateTrainingTaskView
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreateTrainingTaskPresenterImpl: DalvedorMvpPresenter<ICreateTrainingTaskModel, ICreateTrainingTaskView>(), CreateTrainingTaskPresenter {

    /**
     * Set in onAttach; the handlers are reachable only through the listener installed there, so
     * they always see it initialised.
     */
    private lateinit var mView: ICreateTrainingTaskView

    override fun onAttach() {
        mView = getView(ICreateTrainingTaskView::class.java)

        // The view gets an event listener rather than the presenter, and each event forwards its
        // arguments unchanged.
        mView.setModel(object : ICreateTrainingTaskEventListener {
            override fun createTaskHandleEvent(params: Map<String, Any>) {
                createTaskHandle(params)
            }

            override fun editTaskHandleEvent(trainingObjectsNewUserList: MutableList<String>, trainingObjectsDeleteUserList: MutableList<Int>, trainingRecordingNewList: MutableList<TrainingRecording>, trainingRecordsDeleteList: MutableList<Int>, params: Map<String, Any>) {
                editTaskHandle(trainingObjectsNewUserList, trainingObjectsDeleteUserList, trainingRecordingNewList, trainingRecordsDeleteList, params)
            }

            override fun uploadFileEvent(trainingTaskID: Int,pathList: MutableList<String>, time:Int) {
                uploadFile(trainingTaskID,pathList, time)
            }


            override fun addTrainingAudioEvent(trainingAudioFile: Map<String, Any>) {
                addTrainingAudio(trainingAudioFile)
            }
        })
    }

    private fun createTaskHandle(params: Map<String, Any>) {
        // A single request: success toasts, then calls commitSuccess; failure hides loading and
        // shows the ApiException message.
        addDisposable(model.trainingTaskHandle(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {
                    override fun onStart() {
                        mView.showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        mView.hideLoading()
                        mView.showToast("创建成功")
                        mView.commitSuccess()
                    }

                    override fun onFailure(e: ApiException) {
                        mView.hideLoading()
                        mView.showToast(e.message)
                    }
                }))
    }

    private fun editTaskHandle(trainingObjectsNewUserList: MutableList<String>, trainingObjectsDeleteUserList: MutableList<Int>, trainingRecordingNewList: MutableList<TrainingRecording>, trainingRecordsDeleteList: MutableList<Int>, params: Map<String, Any>) {
        // The seed value is ignored and only starts the chain. Each flatMap runs after the
        // previous one emits, so an error in an earlier step skips the later requests, including
        // the task save.
        addDisposable(Observable.just("")
                //先保存新添加的id和需删除的id
                .flatMap {
                    // When both lists are empty, a placeholder is emitted so the chain continues
                    // without a request. With no new users but delete list [5], the request is
                    // still sent, with an empty PKUsers and ObjectIDs [5].
                    if (trainingObjectsNewUserList.isEmpty() && trainingObjectsDeleteUserList.isEmpty()) {
                        Observable.just(Any())
                    } else {//如果存在新添加和需删除的id时
                        val map = mutableMapOf<String,Any>()
                        // params must hold TrainingTaskID as an Int; a missing or non-Int value
                        // makes the cast throw inside flatMap, ending the chain with an error.
                        map.set("TrainingTaskID",params.get("TrainingTaskID") as Int)
                        map.set("PKUsers",trainingObjectsNewUserList)
                        map.set("ObjectIDs",trainingObjectsDeleteUserList)
                        model.trainingObjectsHandle(map)
                    }

                }
                .flatMap {
                    // Same skip rule as above, applied to new recordings and recording ids to
                    // delete.
                    if (trainingRecordingNewList.isEmpty() && trainingRecordsDeleteList.isEmpty()) {
                        Observable.just(Any())
                    } else {
                        val map = mutableMapOf<String,Any>()
                        map.set("TrainingTaskID",params.get("TrainingTaskID") as Int)
                        map.set("Recordings",trainingRecordingNewList)
                        map.set("RecordingIDs",trainingRecordsDeleteList)
                        model.trainingRecordingsHandle(map)
                    }
                }
                //再创建训练任务
                .flatMap {
                    // Runs last with the full params, after the object and recording steps have
                    // both emitted.
                    model.trainingTaskHandle(params)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {
                    override fun onStart() {
                        mView.showLoading()
                    }

                    override fun onSuccess(data: Any) {
                        mView.hideLoading()
                        mView.showToast("保存成功")
                        mView.commitSuccess()
                    }

                    override fun onFailure(e: ApiException) {
                        mView.hideLoading()
                        mView.showToast(e.message)
                    }
                }))
    }

    /**
     * 上传文件
     * @param trainingTaskID 任务id
     * @param pathList 文件本地路径列表
     * @param time 音频时长
     */
    private fun uploadFile(trainingTaskID: Int,pathList: MutableList<String>, time: Int) {

        FileUploader.getInstance().upload(pathList, object : UploadCallback {
            override fun onStart() {
                mView.showLoading()
            }

            // Progress is ignored, so the view shows only the loading indicator.
            override fun onProgress(progress: Int, total: Int) {
            }

            override fun onSuccess(fastDFSList: MutableList<FastDFS>) {
                val map = mutableMapOf<String,Any>()
                map.set("trainingTaskID",trainingTaskID)
                // Only the first upload result's path is used as url; an empty result list would
                // throw IndexOutOfBoundsException here.
                map.set("url",fastDFSList.get(0).path)
                map.set("duration",time)
                // The fileID comes from DateUtils.getFileId(), not from the upload result.
                map.set("fileID", DateUtils.getFileId())
                // The map goes to the view and is not saved here; saving audio is the separate
                // addTrainingAudioEvent path.
                mView.uploadFileSuccess(map)
                mView.hideLoading()
            }

            override fun onFailure(e: java.lang.Exception) {
                mView.hideLoading()
                mView.showToast("上传失败：" + e.message)
            }
        })
    }

    /**
     * 保存音频信息
     */
    private fun addTrainingAudio(params: Map<String, Any>) {
        // No onStart override, so this request shows no loading indicator of its own, though
        // failure still hides it.
        addDisposable(
            model.addTrainingAudio(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : RespHandler<Any>() {
                    override fun onSuccess(o: Any) {
                        // The response data must be a Number; any other type throws
                        // ClassCastException. For example, 12.0 becomes 12.
                        var time = (o as Number).toInt()
                        onAudioUploaded(time)
                    }

                    fun onAudioUploaded(time: Int) {
                        // A missing url key yields the string "null" rather than an error.
                        mView.addTrainingAudio(params.get("url").toString(), time)
                    }

                    override fun onFailure(e: ApiException) {
                        mView.hideLoading()
                        mView.showToast(e.message)
                    }
                })
        )
    }

}
