/*
 * Drives the small-program special task edit screen. On attach it stores the view and gives it a
 * listener: a save event flows through uploadFile and then submitSpecialTask, and a
 * disqualification event goes to submitDisqualificationDescription. Local media files are uploaded
 * first, and every media path is comma-joined into the task's QR code field before the update is
 * sent. The shared mView is set only in onAttach, so events must arrive after attach.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.model.SpecialTaskSmallProgramEditModel;
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.view.SpecialTaskSmallProgramEditView;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class SpecialTaskSmallProgramEditPresenterImpl extends DalvedorMvpPresenter<SpecialTaskSmallProgramEditModel, SpecialTaskSmallProgramEditView> implements SpecialTaskSmallProgramEditPresenter {
    /**
     * Set only in onAttach; every upload and request callback reports to it.
     */
    private SpecialTaskSmallProgramEditView mView;

    @Override
    protected void onAttach() {
        // Looks up the attached view by its interface type; the cast below relies on getView
        // returning an instance of that type.
        MvpView view = getView(SpecialTaskSmallProgramEditView.class);
        Intrinsics.checkNotNullExpressionValue(view, "getView(ISpecialTaskSmal\u2026gramEditView::class.java)");
        mView = (SpecialTaskSmallProgramEditView) view;
        SpecialTaskSmallProgramEditView specialTaskSmallProgramEditView = mView;
        if (specialTaskSmallProgramEditView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        // The view calls back through this listener, which only forwards to the private methods,
        // so all work and threading stay in the presenter.
        specialTaskSmallProgramEditView.setModel(new SpecialTaskSmallProgramEditListener() {
            @Override
            public void updateSpecialTaskEvent(@NotNull SpecialTaskEdit params, @NotNull List<? extends SimpleMediaItem> mediaList) {
                Intrinsics.checkNotNullParameter(params, "params");
                Intrinsics.checkNotNullParameter(mediaList, "mediaList");
                uploadFile(params, mediaList);
            }

            @Override
            public void addDisqualificationDescriptionEvent(@NotNull Map<String, ? extends Object> params) {
                Intrinsics.checkNotNullParameter(params, "params");
                submitDisqualificationDescription(params);
            }
        });
    }

    /**
     * Splits the media into local files that need uploading and remote items that are kept as they
     * are, then fills the QR code field and submits. Example: paths R (starting with http) and L
     * (local) give files = [L]; after upload L becomes its returned path P, and the field becomes
     * "R,P" in list order.
     */
    private void uploadFile(SpecialTaskEdit specialTaskEdit, List<? extends SimpleMediaItem> mediaList) {
        List<String> files = new ArrayList<>();
        for (SimpleMediaItem item : mediaList) {
            String path = item.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "media.path");
            // The prefix test is case-sensitive, so a path starting with HTTP or Http is treated
            // as local and uploaded.
            if (!StringsKt.startsWith(path, "http", false)) {
                String path2 = item.getPath();
                Intrinsics.checkNotNullExpressionValue(path2, "media.path");
                files.add(path2);
            }
        }
        // Loading is shown before either branch, and each branch hides it later, either through
        // submitSpecialTask's callbacks or through the upload failure handler.
        mView.showLoading("提交中...");
        // With nothing local to upload, the QR code field is set to the comma-joined existing URLs
        // (empty when there are none) and the task is submitted at once.
        if (mediaList.isEmpty() || files.isEmpty()) {
            StringBuilder sbRemote = new StringBuilder();
            for (SimpleMediaItem item : mediaList) {
                sbRemote.append(item.getPath()).append(",");
            }
            // Drops the trailing comma left by the loop, so two paths give "A,B" rather than
            // "A,B,"; an empty builder gives an empty string.
            String remotePath = sbRemote.length() > 0 ? sbRemote.deleteCharAt(sbRemote.length() - 1).toString() : "";
            specialTaskEdit.getXcxAccount().setXcxqrCode(remotePath);
            submitSpecialTask(specialTaskEdit);
        } else {
            // Only local paths are passed in. Remote ones are merged back in onSuccess by walking
            // mediaList, which keeps the user's original order.
            FileUploader.getInstance().upload(files, new UploadCallback() {
                @Override
                public void onStart() {
                    mView.showProgress("上传文件：0 / " + files.size());
                }

                @Override
                public void onProgress(int current, int total) {
                    mView.showProgress("上传文件：" +
                            current + " / " + total);
                }

                @Override
                public void onSuccess(@NotNull List<FastDFS> fastDFSList) {
                    Intrinsics.checkNotNullParameter(fastDFSList, "fastDFSList");
                    StringBuilder sbUrls = new StringBuilder();
                    for (SimpleMediaItem item : mediaList) {
                        String path = item.getPath();
                        Intrinsics.checkNotNullExpressionValue(path, "element.path");
                        if (!StringsKt.startsWith(path, "http", false)) {
                            for (FastDFS fastDFS : fastDFSList) {
                                // Matches an upload result to its item by local path. setPath
                                // changes the caller's item, so it keeps the uploaded path
                                // afterwards. If several results share a local path, the last one
                                // wins.
                                if (Intrinsics.areEqual(item.getPath(), fastDFS.getLocalPath())) {
                                    item.setPath(fastDFS.getPath());
                                }
                            }
                        }
                        sbUrls.append(item.getPath()).append(",");
                    }
                    SpecialTaskEdit.SmallProgram smallProgramEt = specialTaskEdit.getXcxAccount();
                    String urlsPath = sbUrls.length() > 0 ? sbUrls.deleteCharAt(sbUrls.length() - 1).toString() : "";
                    smallProgramEt.setXcxqrCode(urlsPath);
                    submitSpecialTask(specialTaskEdit);
                }

                @Override
                public void onFailure(@NotNull Exception e) {
                    Intrinsics.checkNotNullParameter(e, "e");
                    // Hides loading and reports the error without sending the update request.
                    mView.hideLoading();
                    mView.showError("上传图片失败：" + e.getMessage());
                }
            });
        }
    }

    /**
     * Sends the update on the io scheduler and delivers the callbacks on the Android main thread,
     * so view methods run on the UI thread. addDisposable registers the subscription with the
     * presenter.
     */
    private void submitSpecialTask(SpecialTaskEdit specialTaskEdit) {
        this.addDisposable(
                this.getModel().updateSpecialTask(specialTaskEdit)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<Object>() {
                            @Override
                            public void onStart() {
                                // Replaces the upload progress text with the submit text once the
                                // request starts.
                                mView.showProgress("提交中...");
                            }

                            @Override
                            public void onSuccess(Object data) {
                                Intrinsics.checkNotNullParameter(data, "data");
                                mView.hideLoading();
                                mView.showSubmitSuccess();
                            }

                            @Override
                            public void onFailure(@NotNull ApiException e) {
                                Intrinsics.checkNotNullParameter(e, "e");
                                mView.hideLoading();
                                mView.showError(e.getMessage());
                            }
                        }));
    }

    /**
     * Follows the same request pattern as submitSpecialTask, but the map goes straight to the
     * model with no upload step, and success is reported through
     * showDisqualificationSubmitSuccess. No showLoading call comes first; onStart sets the
     * progress text.
     */
    private void submitDisqualificationDescription(Map<String, ? extends Object> params) {
        this.addDisposable(
                this.getModel().addDisqualificationDescription(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<Object>() {
                            @Override
                            public void onStart() {
                                mView.showProgress("提交中...");
                            }

                            @Override
                            public void onSuccess(Object data) {
                                Intrinsics.checkNotNullParameter(data, "data");
                                mView.hideLoading();
                                mView.showDisqualificationSubmitSuccess();
                            }

                            @Override
                            public void onFailure(@NotNull ApiException e) {
                                Intrinsics.checkNotNullParameter(e, "e");
                                mView.hideLoading();
                                mView.showError(e.getMessage());
                            }
                        }));
    }
}
