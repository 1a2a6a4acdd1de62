/*
 * Drives the work order creation screen: on attach it gives the view a listener that routes its
 * three events into private methods, then loads base data at once. Image attachments are
 * compressed off the main thread, and each compressed path is stored on its attachment and
 * remembered in imageCacheSet. On submit, attachments whose path is not an http address are
 * uploaded through FileUploader, matching attachments take the server path and name, and the
 * parameter map then goes to the model's addWorkOrder. When that request emits, every remembered
 * compressed file is deleted. Loading text, toasts and results go back through mView on the main
 * thread.
 */
package com.dalvedor.android.biz.office.workorder.create.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.office.workorder.create.model.IWorkOrderCreateModel;
import com.dalvedor.android.biz.office.workorder.create.model.WorkOrderAttachment;
import com.dalvedor.android.biz.office.workorder.create.model.WorkOrderBaseData;
import com.dalvedor.android.biz.office.workorder.create.view.IWorkOrderCreateView;
import com.hjq.toast.ToastUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import top.zibin.luban.Luban;

public final class WorkOrderCreatePresenterImpl
        extends DalvedorMvpPresenter<IWorkOrderCreateModel, IWorkOrderCreateView>
        implements IWorkOrderCreatePresenter {

    /**
     * Set in onAttach; every callback below dereferences it, so none of them may run before
     * attach.
     */
    private IWorkOrderCreateView mView;
    /**
     * Paths of compressed images, kept in insertion order with duplicates dropped; it grows with
     * each compression run and is read for deletion in uploadFile.
     */
    private final Set<String> imageCacheSet = new LinkedHashSet<>();

    public WorkOrderCreatePresenterImpl() {}

    @Override
    protected void onAttach() {
        // The view must be fetched before setModel and the initial load, because the listener and
        // the response handlers reach it only through this field.
        mView = (IWorkOrderCreateView) getView(IWorkOrderCreateView.class);
        mView.setModel(new IWorkOrderCreateEventListener() {
            @Override
            public void getWorkOrderBaseDataEvent() {
                getWorkOrderBaseData();
            }

            @Override
            public void addWorkOrderEvent(Map<String,?> map) {
                addWorkOrder(map);
            }

            @Override
            public void mediaCompressEvent(List<WorkOrderAttachment> mediaList) {
                mediaCompress(mediaList);
            }
        });
        getWorkOrderBaseData();
    }

    private void getWorkOrderBaseData() {
        // Fetches on the io scheduler and delivers to the main thread; like every stream here, the
        // subscription is registered through addDisposable.
        addDisposable(getModel().getWorkOrderBaseData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new RespHandler<WorkOrderBaseData>() {
                            @Override
                            public void onSuccess(WorkOrderBaseData workOrderBaseData) {
                                // Throws NullPointerException if the handler is given null, before
                                // the view is touched.
                                Intrinsics.checkNotNullParameter(
                                        workOrderBaseData, "data");
                                mView.setWorkOrderBaseData(workOrderBaseData);
                            }

                            @Override
                            public void onFailure(RespException e) {
                                Intrinsics.checkNotNullParameter(e, "e");
                                mView.onFailureWorkOrderBaseData(e);
                            }
                        }));
    }


    private void mediaCompress(List<WorkOrderAttachment> list) {
        // Read on the calling thread before the stream starts; Luban writes its output files into
        // this directory.
        String compressPath = AppDirectories.getImagesDir();
        // Flowable.just emits the whole list as one item, so the map below handles all attachments
        // in a single pass on the io thread that observeOn switches to.
        addDisposable(Flowable.just(list)
                .observeOn(Schedulers.io())
                .map(list1 -> {
                    for (WorkOrderAttachment workOrderAttachment : list1) {
                        // 仅压缩图片
                        if (workOrderAttachment.getType() == 1) {
                            // Luban runs synchronously through get(); ignoreBy(500) is its size
                            // threshold in kilobytes, below which it skips compression. An
                            // exception thrown here ends the stream and reaches doOnError.
                            List<File> fileList = Luban
                                    .with(BizApplication.Companion.getContext())
                                    .load(workOrderAttachment.getPath())
                                    .ignoreBy(500)
                                    .setTargetDir(compressPath)
                                    .get();
                            // When Luban returns no file, the attachment keeps its previous url
                            // and nothing is cached.
                            if (fileList != null && !fileList.isEmpty()) {
                                String absolutePath = fileList.get(0).getAbsolutePath();
                                Intrinsics.checkNotNullExpressionValue(
                                        absolutePath, "fileList[0].absolutePath");
                                // Only url changes while path keeps the source file; the same list
                                // object is mutated in place and passed on.
                                workOrderAttachment.setUrl(absolutePath);
                                imageCacheSet.add(workOrderAttachment.getUrl());
                            }
                        }
                    }
                    return list1;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> onCompressError(e))
                .subscribe(medias -> displayMediaList(medias), e -> { }));

    }

    /**
     * Reached through doOnError. The empty error consumer in subscribe only keeps RxJava from
     * treating the error as unhandled, so this toast is the only feedback and the view's list is
     * left unchanged.
     */
    private static final void onCompressError(Throwable e) {
        ToastUtils.show("压缩图片出错");
    }

    /**
     * Runs on the main thread and hands the view the same list it sent, with compressed urls on
     * the image entries.
     */
    private void displayMediaList(List medias) {
        mView.setMediaFileData(medias);
    }



    /**
     * Reads the attachments under the key AttachmentSuccessList and works on the result of
     * SerializableUtils.deepCopy, which is what gets rewritten and put back into params;
     * serialization errors are rethrown unchecked as IllegalStateException.
     */
    private void addWorkOrder(Map<String, ?> params) {
        List<String> watingUploadList = new ArrayList<>();
        List<WorkOrderAttachment> copyList;
        try {
            copyList = (List<WorkOrderAttachment>) SerializableUtils.deepCopy(
                        params.get("AttachmentSuccessList"));
        } catch (java.io.IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }

        // A path that starts with http, matched case-sensitively, counts as already on the server;
        // every other path is queued for upload.
        for (WorkOrderAttachment workOrderAttachment : copyList) {
            if (!StringsKt.startsWith(
                    workOrderAttachment.getPath(), "http", false)) {
                watingUploadList.add(workOrderAttachment.getPath());
            }
        }
        mView.showLoading("提交中...");
        // Example: two attachments whose paths both start with http leave the upload list empty,
        // so the map is submitted unchanged without calling FileUploader.
        if (copyList.isEmpty() || watingUploadList.isEmpty()) {
            uploadFile(params);
        } else {
            // The progress text starts at 0 over the queued count, then follows the current and
            // total values that FileUploader reports.
            FileUploader.getInstance().upload(watingUploadList, new UploadCallback() {
                @Override
                public void onStart() {
                    mView.showLoading(
                            "上传文件：0 / " + watingUploadList.size());
                }

                @Override
                public void onProgress(int current, int total) {
                    mView.showLoading(
                            "上传文件：" + current + " / " + total);
                }

                @Override
                public void onSuccess(List<FastDFS> fastDFSList) {
                    Intrinsics.checkNotNullParameter(fastDFSList, "fastDFSList");
                    // Each uploaded file is checked against every attachment whose url is not yet
                    // an http address and equals the file's local path. A match takes the server
                    // path as its url and the uploaded name, while attachments with no match keep
                    // their local url.
                    for (FastDFS fastFile:fastDFSList) {
                        for ( WorkOrderAttachment workOrderAttachment :copyList) {
                            if (!StringsKt.startsWith(workOrderAttachment.getUrl(), "http", false)&&
                                    Intrinsics.areEqual(fastFile.getLocalPath(), workOrderAttachment.getUrl())){
                                String path = fastFile.getPath();
                                Intrinsics.checkNotNullExpressionValue(path, "fastFile.path");
                                workOrderAttachment.setUrl(path);
                                workOrderAttachment.setName(fastFile.getName());
                            }
                        }
                    }
                    // Submission happens only after the upload succeeds, with the uploaded files'
                    // server paths. On upload failure the loading is hidden and nothing is submitted.
                    ((Map<String, Object>) params).put("AttachmentSuccessList", copyList);
                    uploadFile(params);
                }

                @Override
                public void onFailure(Exception e) {
                    Intrinsics.checkNotNullParameter(e, "e");
                    // On failure the loading is closed and the reason shown, and imageCacheSet is
                    // left untouched.
                    mView.hideLoading();
                    mView.showToast("上传图片/视频失败：" + e.getMessage());
                }
            });
        }

    }
    /**
     * Submits the parameter map through the model's addWorkOrder; any file uploads are already
     * finished by the time this runs.
     */
    private void uploadFile(Map<String, ?> m) {
        // The map step deletes every file in imageCacheSet when the request emits, before the
        // switch to the main thread, and passes the response on unchanged; the set itself is not
        // cleared.
        addDisposable(getModel().addWorkOrder(m)
                .map(o -> {
                    // 提交后删除压缩产生的缓存图片
                    for (String path:imageCacheSet) {
                        FileUtils.deleteFile(path);
                    }
                    return o;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new RespHandler<Object>() {
                            @Override
                            public void onStart() {
                                // Resets the loading text to the submitting message, replacing any
                                // upload progress shown last.
                                mView.showLoading("提交中...");
                            }

                            @Override
                            public void onSuccess(Object data) {
                                Intrinsics.checkNotNullParameter(data, "data");
                                // The loading is hidden on both outcomes before the view gets the
                                // success call or the error message.
                                mView.hideLoading();
                                mView.commitSuccess();
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                Intrinsics.checkNotNullParameter(e, "e");
                                mView.hideLoading();
                                mView.showToast(e.getMessage());
                            }
                        }));
    }

}
