package com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model.IPreSaleTaskEditModel;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model.PreSaleTaskEdit;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.view.IPreSaleTaskEditView;
import com.hjq.toast.ToastUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import top.zibin.luban.Luban;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010#\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0010 \n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J \u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\u000f\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\bH\u0002J\b\u0010\u0011\u001a\u00020\rH\u0002J\u0010\u0010\u0012\u001a\u00020\r2\u0006\u0010\n\u001a\u00020\u000bH\u0016J\u0016\u0010\u0013\u001a\u00020\r2\f\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\b0\u0015H\u0003J\b\u0010\u0016\u001a\u00020\rH\u0014J \u0010\u0017\u001a\u00020\r2\u0006\u0010\u0018\u001a\u00020\u000b2\u0006\u0010\u0019\u001a\u00020\b2\u0006\u0010\u001a\u001a\u00020\bH\u0002J\u0010\u0010\u001b\u001a\u00020\r2\u0006\u0010\u001c\u001a\u00020\u001dH\u0002J \u0010\u001e\u001a\u00020\r2\u0006\u0010\u001c\u001a\u00020\u001d2\u000e\u0010\u001f\u001a\n\u0012\u0004\u0012\u00020 \u0018\u00010\u0015H\u0002R\u0016\u0010\u0006\u001a\n\u0012\u0004\u0012\u00020\b\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006!", d2 = {"Lcom/dalvedor/android/biz/customer/customertask/pre/edit/thiz/presenter/PreSaleTaskEditPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/customer/customertask/pre/edit/thiz/model/IPreSaleTaskEditModel;", "Lcom/dalvedor/android/biz/customer/customertask/pre/edit/thiz/view/IPreSaleTaskEditView;", "Lcom/dalvedor/android/biz/customer/customertask/pre/edit/thiz/presenter/IPreSaleTaskEditPresenter;", "()V", "imageCacheSet", "", "", "mView", "taskID", "", "adjustTask", "", "clueTaskID", "objectID", "executeTime", "getPreSaleTaskDetails", "init", "mediaCompress", "imagePathList", "", "onAttach", "saveApprove", "approveType", "sourceData", "description", "saveTask", "params", "Lcom/dalvedor/android/biz/customer/customertask/pre/edit/thiz/model/PreSaleTaskEdit;", "uploadFile", "mediaList", "Lcom/dalvedor/android/biz/customer/customertask/pre/edit/thiz/model/PreSaleTaskEdit$TaskFile;", "module-biz-customer_release"}, xi = 48)
public final class PreSaleTaskEditPresenterImpl extends DalvedorMvpPresenter<IPreSaleTaskEditModel, IPreSaleTaskEditView> implements IPreSaleTaskEditPresenter {
    private IPreSaleTaskEditView mView;
    private Set<String> imageCacheSet;
    private int taskID;

    /* Deletes the compressed image copies once the task has been saved. */
    private static final Object deleteImageCache(PreSaleTaskEditPresenterImpl presenter, Object it) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        Set<String> set = presenter.imageCacheSet;
        if (set != null) {
            for (String cachePath : set) {
                FileUtils.deleteFile(cachePath);
            }
        }
        return it;
    }

    @Override
    protected void onAttach() {
        MvpView mvpView = getView(IPreSaleTaskEditView.class);
        Intrinsics.checkNotNullExpressionValue(mvpView, "getView(IPreSaleTaskEditView::class.java)");
        IPreSaleTaskEditView iPreSaleTaskEditView = (IPreSaleTaskEditView) mvpView;
        this.mView = iPreSaleTaskEditView;
        if (iPreSaleTaskEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            iPreSaleTaskEditView = null;
        }
        iPreSaleTaskEditView.setModel(new IPreSaleTaskEditEvent() {
            @Override
            public void getDetailsEvent() {
                getPreSaleTaskDetails();
            }

            @Override
            public void uploadFileEvent(PreSaleTaskEdit params, List<PreSaleTaskEdit.TaskFile> list) {
                uploadFile(params, list);
            }

            @Override
            public void mediaCompressEvent(List<String> imagePathList) {
                mediaCompress(imagePathList);
            }

            @Override
            public void adjustTaskEvent(int clueTaskID, int objectID, String executeTime) {
                adjustTask(clueTaskID, objectID, executeTime);
            }

            @Override
            public void saveApproveEvent(int approveType, String sourceData, String description) {
                saveApprove(approveType, sourceData, description);
            }
        });
    }

    @Override
    public void init(int taskID) {
        this.taskID = taskID;
        getPreSaleTaskDetails();
    }

    private final void getPreSaleTaskDetails() {
        addDisposable(((IPreSaleTaskEditModel) getModel()).getDetails(this.taskID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<PreSaleTaskEdit>() {
            @Override
            public void onSuccess(PreSaleTaskEdit data) {
                mView.showTaskDetails(data);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showError(e);
            }
        }));
    }

    private final void uploadFile(PreSaleTaskEdit params, List<PreSaleTaskEdit.TaskFile> mediaList) {
        IPreSaleTaskEditView iPreSaleTaskEditView = this.mView;
        if (iPreSaleTaskEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            iPreSaleTaskEditView = null;
        }
        iPreSaleTaskEditView.showLoading("提交中...");
        if (mediaList == null || mediaList.isEmpty()) {
            params.setFiles(null);
            saveTask(params);
            return;
        }
        // Only local files are uploaded; http URLs are already on the server
        List imagePathList = new ArrayList();
        for (PreSaleTaskEdit.TaskFile taskMedia : mediaList) {
            if (!StringsKt.startsWith(taskMedia.getFileUrl(), "http", false)) {
                imagePathList.add(taskMedia.getFileUrl());
            }
        }
        if (mediaList.isEmpty() || imagePathList.isEmpty()) {
            params.setFiles(mediaList);
            saveTask(params);
            return;
        }
        FileUploader.getInstance().upload(imagePathList, new UploadCallback() {
            @Override
            public void onStart() {
                mView.updateLoading("上传文件：0 / " + imagePathList.size());
            }

            @Override
            public void onProgress(int current, int total) {
                mView.updateLoading("上传文件：" + current + " / " + total);
            }

            @Override
            public void onSuccess(List<FastDFS> fastDFSList) {
                // Replace each local path with its uploaded server path
                for (FastDFS fastFile : fastDFSList) {
                    for (PreSaleTaskEdit.TaskFile taskMedia : mediaList) {
                        if (!StringsKt.startsWith(taskMedia.getFileUrl(), "http", false)
                                && Intrinsics.areEqual((Object) fastFile.getLocalPath(), (Object) taskMedia.getFileUrl())) {
                            taskMedia.setFileUrl(fastFile.getPath());
                        }
                    }
                }
                params.setFiles(mediaList);
                saveTask(params);
            }

            @Override
            public void onFailure(Exception e) {
                mView.hideLoading();
                mView.showMessage("上传图片失败：" + e.getMessage());
            }
        });
    }

    private final void adjustTask(int clueTaskID, int objectID, String executeTime) {
        Map postInfo = new LinkedHashMap();
        postInfo.put("clueTaskID", Integer.valueOf(clueTaskID));
        postInfo.put("objectID", Integer.valueOf(objectID));
        postInfo.put("executeTime", executeTime);
        addDisposable(((IPreSaleTaskEditModel) getModel()).adjustTask(postInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.showMessage("调整成功");
                mView.onAdjustSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showMessage("调整失败：" + e.getMessage());
                mView.showError(e);
            }
        }));
    }

    private final void saveApprove(int approveType, String sourceData, String description) {
        Map postInfo = new LinkedHashMap();
        postInfo.put("approveType", Integer.valueOf(approveType));
        postInfo.put("sourceData", sourceData);
        postInfo.put("description", description);
        addDisposable(((IPreSaleTaskEditModel) getModel()).approve(postInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.showMessage("提交审批成功");
                mView.onApproveSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showMessage("提交审批失败：" + e.getMessage());
                mView.showError(e);
            }
        }));
    }

    private final void saveTask(PreSaleTaskEdit params) {
        addDisposable(((IPreSaleTaskEditModel) getModel()).saveTask(params).map(o -> deleteImageCache(this, o)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                mView.hideLoading();
                mView.onSaveSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showMessage(e.getMessage());
            }
        }));
    }

    private final void mediaCompress(List<String> imagePathList) {
        String outputDir = AppDirectories.getImagesDir();
        if (this.imageCacheSet == null) {
            this.imageCacheSet = new LinkedHashSet();
        }
        addDisposable(Flowable.just(imagePathList).observeOn(Schedulers.io()).map(list -> compressImages(outputDir, this, (List<String>) list))
                .observeOn(AndroidSchedulers.mainThread()).doOnError((Consumer<Throwable>) e -> onCompressError(e))
                .subscribe((Consumer<List>) medias -> showCompressedMedias(this, medias), (Consumer<Throwable>) e -> { }));
    }

    private static final List compressImages(String outputDir, PreSaleTaskEditPresenterImpl presenter, List<String> list) throws IOException {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(list, "list");
        List medias = new ArrayList();
        for (String path : list) {
            List<File> paths = Luban.with(BizApplication.Companion.getContext()).load(path).ignoreBy(500).setTargetDir(outputDir).get();
            if (paths != null && !paths.isEmpty()) {
                String compressPath = paths.get(0).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(compressPath, "compressPath");
                medias.add(new PreSaleTaskEdit.TaskFile(0, 1, compressPath));
                Set<String> set = presenter.imageCacheSet;
                if (set != null) {
                    set.add(compressPath);
                }
            }
        }
        return medias;
    }

    private static final void onCompressError(Throwable e) {
        ToastUtils.show((CharSequence) "压缩图片出错");
    }

    private static final void showCompressedMedias(PreSaleTaskEditPresenterImpl presenter, List medias) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(medias, "medias");
        IPreSaleTaskEditView iPreSaleTaskEditView = presenter.mView;
        if (iPreSaleTaskEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            iPreSaleTaskEditView = null;
        }
        iPreSaleTaskEditView.showMediaList(medias);
    }
}
