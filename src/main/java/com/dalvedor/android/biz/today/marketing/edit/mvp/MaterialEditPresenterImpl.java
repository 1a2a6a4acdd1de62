/*
 * Saves an edited marketing material. On attach it gives the view a listener, so the view's save
 * event reaches saveMaterial. Media whose URL is a local path are uploaded first, and their URLs
 * are replaced with the uploaded ones. The model then saves the params and, when removal params
 * are given, removes media. Loading, progress and the result are shown on the view.
 */
package com.dalvedor.android.biz.today.marketing.edit.mvp;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.CmsUploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.CMSFile;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.today.marketing.edit.model.IMaterialEditModel;
import com.dalvedor.android.biz.today.marketing.edit.view.IMaterialEditView;
import com.dalvedor.android.biz.today.marketing.list.material.model.Material;

import kotlin.text.StringsKt;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MaterialEditPresenterImpl extends DalvedorMvpPresenter<IMaterialEditModel, IMaterialEditView> implements IMaterialEditPresenter {
    /**
     * Set in onAttach and read by every callback below, so saving only works after attach.
     */
    private IMaterialEditView view;

    @Override
    protected void onAttach() {
        MvpView mvpView = getView(IMaterialEditView.class);
        IMaterialEditView materialEditView = (IMaterialEditView) mvpView;
        this.view = materialEditView;
        // Gives the view a listener so its save requests reach saveMaterial with both maps passed
        // through as they are.
        materialEditView.setModel(new IMaterialEditEventListener() {
            @Override
            public void saveMaterialEvent(Map<String, ? extends Object> removeMediaParams, Map<String, ? extends Object> saveParams) {
                MaterialEditPresenterImpl.this.saveMaterial(removeMediaParams, saveParams);
            }
        });
    }

    private final void saveMaterial(Map<String, ? extends Object> removeMediaParams, Map<String, ? extends Object> saveParams) {
        List<String> localMedias = new ArrayList<>();
        // saveParams must hold a "medias" list of MaterialMedia, because the list is iterated with
        // no null check.
        List<Material.MaterialModel.MaterialMedia> itemMedia = (List) SerializableUtils.cast((java.io.Serializable) saveParams.get("medias"));
        Iterator<Material.MaterialModel.MaterialMedia> it = itemMedia.iterator();
        // Media whose URL does not start with "http" are local files that still need uploading
        while (it.hasNext()) {
            Material.MaterialModel.MaterialMedia media = it.next();
            if (!StringsKt.startsWith(media.getMediaUrl(), "http", false)) {
                localMedias.add(media.getMediaUrl());
            }
        }
        this.view.showLoading("保存中...");
        // When there are no local files, the upload step is skipped and saving starts at once.
        if (!itemMedia.isEmpty() && !localMedias.isEmpty()) {
            FileUploader.getInstance().uploadToCms(localMedias, "jokefooww", new CmsUploadCallback() {
                @Override
                public void onStart() {
                    // Sets the progress text to 0 out of the number of local files before any
                    // upload finishes.
                    MaterialEditPresenterImpl.this.view.showLoading(Intrinsics.stringPlus("上传文件：0 / ", Integer.valueOf(localMedias.size())));
                }

                @Override
                public void onProgress(int position, int count) {
                    MaterialEditPresenterImpl.this.view.showLoading("上传文件：" + position + " / " + count);
                }

                @Override
                public void onSuccess(List<CMSFile> cmsFileList) {
                    // Replace the local paths with the uploaded URLs
                    for (CMSFile cmsFile : cmsFileList) {
                        for (Material.MaterialModel.MaterialMedia materialMedia : itemMedia) {
                            // Matches each uploaded file to its entry by local path. Entries that
                            // already start with http are left alone, and entries that share one
                            // path all get the same uploaded URL.
                            if (!StringsKt.startsWith(materialMedia.getMediaUrl(), "http", false) && Intrinsics.areEqual((Object) cmsFile.getLocalPath(), (Object) materialMedia.getMediaUrl())) {
                                materialMedia.setMediaUrl(cmsFile.getUrl());
                            }
                        }
                    }
                    // Saving starts only after every URL swap on the media entries is done.
                    MaterialEditPresenterImpl.this.saveParams(removeMediaParams, saveParams);
                }

                @Override
                public void onFailure(Exception e) {
                    // After an upload failure nothing is saved; the loader is hidden before the
                    // error message is shown.
                    MaterialEditPresenterImpl.this.view.hideLoading();
                    MaterialEditPresenterImpl.this.view.showMessage(Intrinsics.stringPlus("上传图片/视频失败：", (Object) e.getMessage()));
                }
            });
        } else {
            saveParams(removeMediaParams, saveParams);
        }
    }

    private final void saveParams(Map<String, ? extends Object> removeMediaParams, Map<String, ? extends Object> saveParams) {
        // Runs the model save on the io scheduler and chains removal through flatMap. Removal
        // therefore starts only after the save emits and is skipped if the save errors. Results
        // are delivered on the main thread.
        addDisposable((io.reactivex.disposables.Disposable) ((IMaterialEditModel) getModel()).saveMaterial(saveParams).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(it -> createSaveObservable(removeMediaParams, this, it))
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                // Shown again here because the upload callbacks may have replaced the loading text
                // with progress text.
                MaterialEditPresenterImpl.this.view.showLoading("保存中...");
            }

            @Override
            public void onSuccess(Object data) {
                MaterialEditPresenterImpl.this.view.hideLoading();
                MaterialEditPresenterImpl.this.view.editSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                MaterialEditPresenterImpl.this.view.hideLoading();
                MaterialEditPresenterImpl.this.view.showMessage(e.getMessage());
            }
        }));
    }

    // Removes media only when removal params are given; otherwise emits a placeholder so the chain completes
    private static final ObservableSource createSaveObservable(Map removeMediaParams, MaterialEditPresenterImpl presenter, Object it) {
        if (removeMediaParams != null) {
            return ((IMaterialEditModel) presenter.getModel()).removeMedia(removeMediaParams);
        }
        // The emitted object's value is unused; onSuccess ignores its data.
        return Observable.just(new Object());
    }
}
