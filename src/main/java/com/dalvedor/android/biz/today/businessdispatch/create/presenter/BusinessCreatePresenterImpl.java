/*
 * Handles creating a business work order. On attach it gives the view a listener, so compress
 * requests reach mediaCompress and submit requests reach uploadFile. mediaCompress shrinks type-1
 * attachments and hands the updated list back to the view. uploadFile uploads attachments whose
 * paths are not http URLs, writes the remote paths into the matching attachments, then calls
 * addWorkOrder. addWorkOrder sends the request, deletes the compressed copies recorded in
 * imageCacheSet, and reports the result to the view.
 */
package com.dalvedor.android.biz.today.businessdispatch.create.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.today.businessdispatch.create.model.BusinessAttachment;
import com.dalvedor.android.biz.today.businessdispatch.create.model.BusinessCreateModel;
import com.dalvedor.android.biz.today.businessdispatch.create.view.BusinessCreateView;
import com.hjq.toast.ToastUtils;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import top.zibin.luban.Luban;

public final class BusinessCreatePresenterImpl extends DalvedorMvpPresenter<BusinessCreateModel, BusinessCreateView> implements BusinessCreatePresenter {

    /**
     * Assigned in onAttach; every other method assumes onAttach has already run.
     */
    private BusinessCreateView mView;
    /**
     * Records the paths of compressed copies made by mediaCompress; the set drops duplicates and
     * keeps insertion order. The files are deleted once a work order request emits a response.
     */
    private final Set<String> imageCacheSet = new LinkedHashSet<>();

    @Override
    protected void onAttach() {
        mView = (BusinessCreateView) getView(BusinessCreateView.class);
        // Must be set before initView, so the view has somewhere to send its compress and submit
        // events.
        mView.setModel(new BusinessCreateEventListener() {
            @Override
            public void mediaCompressEvent(List<BusinessAttachment> mediaList) {
                BusinessCreatePresenterImpl.this.mediaCompress(mediaList);
            }

            @Override
            public void addWorkOrderEvent(Map<String, ?> params) {
                BusinessCreatePresenterImpl.this.uploadFile(params);
            }
        });
        mView.initView();
    }

    private void mediaCompress(List<BusinessAttachment> mediaList) {
        final String imageDir = AppDirectories.getImagesDir();
        // Compression runs on the io.reactivex.schedulers.Schedulers.io() scheduler, and results arrive on
        // io.reactivex.android.schedulers.AndroidSchedulers.mainThread().
        addDisposable(Flowable.<List<BusinessAttachment>>just(mediaList)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(list -> {
                    for (BusinessAttachment media : list) {
                        // Only type-1 attachments are compressed. Others pass through unchanged.
                        if (media.getType() == 1) {
                            // ignoreBy(500) sets Luban's size threshold, below which an image is
                            // left as it is. The output goes to the app's images directory.
                            List<File> fileList = Luban.with(BizApplication.Companion.getContext())
                                    .load(media.getPath())
                                    .ignoreBy(500)
                                    .setTargetDir(imageDir)
                                    .get();
                            if (fileList != null && !fileList.isEmpty()) {
                                // Changes the attachment in place: its url now points at the
                                // compressed copy, and its path stays the original file. If Luban
                                // returns nothing, the url is left as it was.
                                media.setUrl(fileList.get(0).getAbsolutePath());
                                imageCacheSet.add(media.getUrl());
                            }
                        }
                    }
                    return list;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(e -> ToastUtils.show("压缩图片出错"))
                .subscribe(medias -> mView.onMediaCompressed(medias), e -> { }));
    }

    private void uploadFile(Map<String, ?> params) {
        List<String> localPaths = new ArrayList<>();
        List<BusinessAttachment> attachments = (List<BusinessAttachment>) SerializableUtils.convertToList(params.get("Files"));
        for (BusinessAttachment attachment : attachments) {
            // Any path starting with "http" counts as already uploaded and is left out of the
            // upload. For example, 3 attachments with one URL give localPaths of size 2, and
            // onStart shows "上传文件：0 / 2".
            if (!attachment.getPath().startsWith("http")) {
                localPaths.add(attachment.getPath());
            }
        }
        mView.showLoading("提交中...");
        // With nothing local to upload, the order is submitted at once while the loading dialog
        // stays up for addWorkOrder to close.
        if (attachments.isEmpty() || localPaths.isEmpty()) {
            addWorkOrder(params);
            return;
        }
        FileUploader.getInstance().upload(localPaths, new UploadCallback() {

            @Override
            public void onSuccess(List<FastDFS> fastDFSList) {
                for (FastDFS fastFile : fastDFSList) {
                    for (BusinessAttachment attachment : attachments) {
                        // Skips attachments already holding a remote URL. The rest are matched by
                        // comparing their url with each uploaded file's local path, so an image
                        // only matches if its url equals the path that was uploaded.
                        if (attachment.getUrl().startsWith("http")) {
                            continue;
                        }
                        if (Objects.equals(fastFile.getLocalPath(), attachment.getUrl())) {
                            attachment.setUrl(fastFile.getPath());
                            attachment.setName(fastFile.getName());
                        }
                    }
                }
                // Submits with the original params map, after the attachment urls and names have
                // been rewritten.
                addWorkOrder(params);
            }

            @Override
            public void onStart() {
                mView.updateLoading("上传文件：0 / " + localPaths.size());
            }

            @Override
            public void onFailure(Exception e) {
                // Upload failure ends the flow here; no work order request is sent.
                mView.hideLoading();
                mView.showError("上传图片/视频失败：" + e.getMessage());
            }

            @Override
            public void onProgress(int uploadeds, int total) {
                mView.updateLoading("上传文件：" + uploadeds + " / " + total);
            }
        });
    }

    private void addWorkOrder(Map<String, ?> params) {
        addDisposable(((BusinessCreateModel) (getModel())).addWorkOrder(params)
                .map(it -> {
                    // Runs on the io scheduler, and only when the request emits a response, before
                    // the view is told about success. The compressed copies are deleted on a
                    // successful emission.
                    for (String currentCamera : imageCacheSet) {
                        FileUtils.deleteFile(currentCamera);
                    }
                    return it;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        mView.hideLoading();
                        mView.onSubmitSuccess();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        mView.hideLoading();
                        mView.showError(e.getMessage());
                    }

                    @Override
                    public void onStart() {
                        // Replaces any leftover upload-progress text with the submit message.
                        mView.updateLoading("提交中...");
                    }
                }));
    }
}
