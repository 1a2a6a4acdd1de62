/*
 * Turns an edit sent from the view into a server update. Local media files are uploaded first,
 * their returned paths replace the local ones, and the comma-joined list of all paths is written
 * to the QR code field before the task is sent. onAttach must run before any event, because it
 * stores the view and registers the listener that starts this flow. Loading text, toasts and the
 * success signal go back to the view from the upload callback and from the request subscriber.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.presenter;

import android.text.TextUtils;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.model.ISpecialTaskPublicNumberEditModel;
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.view.ISpecialTaskPublicNumberEditView;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SpecialTaskPublicNumberEditPresenterImpl extends DalvedorMvpPresenter
        <ISpecialTaskPublicNumberEditModel, ISpecialTaskPublicNumberEditView> implements ISpecialTaskPublicNumberEditPresenter {
    
    /**
     * Assigned in onAttach and read by every later callback, so it stays null until attach has
     * run.
     */
    private ISpecialTaskPublicNumberEditView mView;
    
    @Override
    protected void onAttach() {
        mView = getView(ISpecialTaskPublicNumberEditView.class);
        // This listener is the view's only route into the presenter, and each event goes straight
        // to uploadFile.
        mView.setModel(new ISpecialTaskPublicNumberEditEventListener() {
            @Override
            public void updateSpecialTaskEvent(SpecialTaskEdit params, List<? extends SimpleMediaItem> mediaList) {
                uploadFile(params, mediaList);
            }
        });
    }
    
    private void uploadFile(final SpecialTaskEdit params, final List<? extends SimpleMediaItem> mediaList) {
        final List<String> paths = new ArrayList<String>();
        for (SimpleMediaItem media : mediaList) {
            // Any path not starting with "http" counts as a local file. With one remote item and
            // one local item, paths holds only the local one, so one file is uploaded.
            if (!media.getPath().startsWith("http")) {
                paths.add(media.getPath());
            }
        }
        
        // Shown before either branch so that a direct submit also shows it. updateSpecialTask
        // shows the same text again when its request starts.
        mView.showLoading("提交中...");
        
        // With no local file to upload, the task is submitted at once with the existing remote
        // paths joined as the QR code string (empty when there are none).
        if (mediaList.isEmpty() || paths.isEmpty()) {
            List<String> remoteUrls = new ArrayList<String>();
            for (SimpleMediaItem media : mediaList) {
                remoteUrls.add(media.getPath());
            }
            // Two remote items R1 and R2 give "R1,R2". An empty mediaList gives an empty string,
            // which clears the QR code field.
            params.getOffiaccount().setOffiaccountQRCode(TextUtils.join(",", remoteUrls));
            updateSpecialTask(params);
        } else {
            // Only local paths are passed, so the upload total counts local files alone, not every
            // media item.
            FileUploader.getInstance().upload(paths, new UploadCallback() {
                @Override
                public void onStart() {
                    mView.showLoading("上传文件：0 / " + paths.size());
                }
                
                @Override
                public void onProgress(int finish, int total) {
                    mView.showLoading("上传文件：" + finish + " / " + total);
                }
                
                @Override
                public void onSuccess(List<FastDFS> fastDFSList) {
                    StringBuilder sbUrls = new StringBuilder();
                    
                    // Walks mediaList in its original order and swaps each local path for the
                    // uploaded one matched by localPath. The SimpleMediaItem objects are changed in
                    // place.
                    for (SimpleMediaItem element : mediaList) {
                        if (!element.getPath().startsWith("http")) {
                            for (FastDFS fastDFS : fastDFSList) {
                                // A local path that matches no returned localPath stays unchanged
                                // and is still written into the joined string.
                                if (Intrinsics.areEqual(element.getPath(), fastDFS.getLocalPath())) {
                                    element.setPath(fastDFS.getPath());
                                }
                            }
                        }
                        
                        // Remote items are appended as they are, so the final string keeps the
                        // user's media order, for example "R1,U2" for a remote item followed by an
                        // uploaded one.
                        sbUrls.append(element.getPath()).append(",");
                    }
                    
                    // Removes the trailing comma, so "A,B," becomes "A,B".
                    String urls = sbUrls.length() > 0 ? sbUrls.deleteCharAt(sbUrls.length() - 1).toString() : "";
                    params.getOffiaccount().setOffiaccountQRCode(urls);
                    updateSpecialTask(params);
                }
                
                @Override
                public void onFailure(Exception e) {
                    // No request is sent after an upload failure. The media items keep their local
                    // paths, because paths are only swapped in onSuccess.
                    mView.hideLoading();
                    mView.showToast("上传图片失败：" + e.getMessage());
                }
            });
        }
    }
    
    /**
     * Reached only after the QR code field of params has been set, either directly or after a
     * successful upload.
     */
    private void updateSpecialTask(SpecialTaskEdit params) {
        // Runs the request on Schedulers.io() and delivers results on the main thread, where the
        // view is updated.
        Disposable disposable = (Disposable) getModel().updateSpecialTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        mView.showLoading("提交中...");
                    }
                    
                    @Override
                    public void onSuccess(Object data) {
                        mView.hideLoading();
                        // The view is told of success only after the loading indicator is hidden.
                        mView.updateSpecialTaskSuccess();
                    }
                    
                    @Override
                    public void onFailure(ApiException e) {
                        mView.hideLoading();
                        // Shows the ApiException message as it is, with no prefix, unlike the
                        // upload failure toast.
                        mView.showToast(e.getMessage());
                    }
                });
        // The subscription is kept with the presenter through addDisposable rather than dropped.
        addDisposable(disposable);
    }
}
