/*
 * Drives the add-special-task screen: it loads default task info for a company, compresses picked
 * images into the download directory, uploads images and then submits the task, reporting each
 * stage to the view. onAttach has to run first, because it stores the view that every callback
 * writes to and wires the view's events to the private steps. A submit runs uploadFile, then
 * addSpecialTask. mediaCompress records compressed file paths in imageCacheSet, and addSpecialTask
 * deletes them after the save succeeds. Every subscription is registered through addDisposable,
 * and results are observed on the Android main thread.
 */
package com.dalvedor.android.biz.customer.specialtask.add.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpEvent;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskAddModel;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskDefaultInfo;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;
import com.dalvedor.android.biz.customer.specialtask.add.view.ISpecialTaskAddView;
import com.dalvedor.android.biz.customer.specialtask.data.SpecialTaskData;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import top.zibin.luban.Luban;

public final class SpecialTaskAddPresenterImpl extends DalvedorMvpPresenter<SpecialTaskAddModel, ISpecialTaskAddView> implements ISpecialTaskAddPresenter {
  /**
   * Assigned in onAttach and read by every callback below, so it is null until the presenter has
   * been attached.
   */
  private ISpecialTaskAddView mView;
  /**
   * Kept so that later reload events from the view reuse the company key passed to init.
   */
  private String pkCompany = "";
  // compressed image files, deleted once the task has been submitted
  private final Set<String> imageCacheSet = new LinkedHashSet<>();
  
  public SpecialTaskAddPresenterImpl() {}
  
  @Override
  protected void onAttach() {
    MvpView view = this.getView(ISpecialTaskAddView.class);
    ISpecialTaskAddView specialTaskAddView = (ISpecialTaskAddView)view;
    this.mView = specialTaskAddView;
    // The event object maps each view action to one private step: reload default info, submit
    // (which begins with the upload), or compress picked images.
    specialTaskAddView.setEvent((MvpEvent)(new SpecialTaskAddEvent() {
          @Override
          public void loadDefaultInfoEvent() {
            SpecialTaskAddPresenterImpl.this.getSpecialTaskDefaultInfo();
          }
          
          @Override
          public void submitEvent(SpecialTaskEdit params, List<SpecialTaskEdit.SpecialTaskImage> mediaList) {
            SpecialTaskAddPresenterImpl.this.uploadFile(params, mediaList);
          }
          
          @Override
          public void mediaCompressEvent(List<String> imagePathList) {
            SpecialTaskAddPresenterImpl.this.mediaCompress(imagePathList);
          }
        }));
  }
  
  @Override
  public void init(String pkCompany) {
    // The key must be stored before loading, because getSpecialTaskDefaultInfo reads this field
    // instead of taking a parameter.
    this.pkCompany = pkCompany;
    this.getSpecialTaskDefaultInfo();
  }
  
  private final void getSpecialTaskDefaultInfo() {
    RespHandler<SpecialTaskDefaultInfo> respHandler = new RespHandler<SpecialTaskDefaultInfo>() {
        @Override
        public void onSuccess(SpecialTaskDefaultInfo data) {
          mView.showDefaultInfo(data);
        }
        
        @Override
        public void onFailure(ApiException e) {
          mView.showDefaultInfoError(e);
        }
      };
    // The request subscribes on the io scheduler and is observed on the main thread, so the
    // handler can call the view directly.
    Disposable disposable = (Disposable)((SpecialTaskAddModel)getModel()).getDefaultSpecialTaskInfo(this.pkCompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(respHandler);
    addDisposable(disposable);
  }
  
  private final void mediaCompress(List<String> imagePathList) {
    final String storePath = AppDirectories.getDownloadDir();
    // The whole path list is emitted once and compressed in a single map step on the io thread,
    // then the result list is delivered on the main thread.
    Disposable disposable = Flowable.just(imagePathList).observeOn(Schedulers.io()).map(pathList -> {
          List<SpecialTaskEdit.SpecialTaskImage> imageList = new ArrayList<>();
          Iterator<String> iterator = ((List<String>)pathList).iterator();
          while (iterator.hasNext()) {
            String path = iterator.next();
            // Luban's get() compresses synchronously and writes its output into storePath;
            // ignoreBy(500) sets Luban's size threshold for skipping compression.
            List<File> fileList = Luban.with(BizApplication.Companion.getContext()).load(path).ignoreBy(500).setTargetDir(storePath).get();
            // Paths that yield no file are dropped, so with three inputs and one empty result the
            // view receives two images.
            if (fileList == null || fileList.isEmpty()) {
              continue;
            } 
            String compressPath = fileList.get(0).getAbsolutePath();
            SpecialTaskEdit.SpecialTaskImage image = new SpecialTaskEdit.SpecialTaskImage();
            String name = fileList.get(0).getName();
            image.setName(name);
            image.setUrl(compressPath);
            imageList.add(image);
            // Recorded so addSpecialTask can delete the file after saving; the set ignores
            // duplicate paths and keeps insertion order.
            imageCacheSet.add(compressPath);
          } 
          return imageList;
        }).observeOn(AndroidSchedulers.mainThread()).doOnError((Consumer<Throwable>)e -> {
          ToastUtils.show("压缩图片出错");
        }).subscribe((Consumer<List<SpecialTaskEdit.SpecialTaskImage>>)medias -> {
          mView.showCompressedMedia(medias);
        }, (Consumer<Throwable>)e -> {});
    addDisposable(disposable);
  }
  
  /**
   * Collects the local paths to upload and submits directly when there are none; otherwise
   * addSpecialTask is reached only from the upload success callback.
   */
  private final void uploadFile(final SpecialTaskEdit params, final List<SpecialTaskEdit.SpecialTaskImage> mediaList) {
    final ArrayList<String> imagePaths = new ArrayList<>();
    for (SpecialTaskEdit.SpecialTaskImage specialTaskImage : mediaList) {
      imagePaths.add(specialTaskImage.getPath());
    } 
    // The loading state is shown before branching, so both branches share it; it is hidden in the
    // upload failure callback or in addSpecialTask's result handler.
    mView.showLoading("提交中...");
    // With no media the task is submitted straight away, and the empty media list is still set on
    // the description when the model has one.
    if (mediaList.isEmpty() || imagePaths.isEmpty()) {
      SpecialTaskEdit.SpecialTaskDescription specialTaskDescription = params.getTableInfoModel();
      if (specialTaskDescription != null)
        specialTaskDescription.setImageUrls(mediaList); 
      addSpecialTask(params);
      return;
    } 
    FileUploader.getInstance().upload(imagePaths, new UploadCallback() {
          @Override
          public void onSuccess(List<FastDFS> fastDFSList) {
            // i is each image's zero-based position in mediaList; j only carries i + 1 to the end
            // of the loop body.
            int i = 0;
            Iterator<SpecialTaskEdit.SpecialTaskImage> iterator = mediaList.iterator();
            while (iterator.hasNext()) {
              SpecialTaskEdit.SpecialTaskImage image = iterator.next();
              int j = i + 1;
              // id of each image: current time plus its position in the list
              long uid = (DateUtils.currentMillis() + i);
              Iterator<FastDFS> fastFileIterator = fastDFSList.iterator();
              while (fastFileIterator.hasNext()) {
                FastDFS fastFile = fastFileIterator.next();
                // Upload results are matched back to images by local path, not by order, so an
                // image without a matching result keeps its previous name and url and gets no uid.
                if (Objects.equals(image.getPath(), fastFile.getLocalPath())) {
                  String name = fastFile.getName();
                  image.setName(name);
                  String path = fastFile.getPath();
                  image.setUrl(path);
                  image.setUid(uid);
                  // The raw record is created on demand and mirrors the image's uid and new remote
                  // url; for example, if the clock reads 5000 at the third image, both uids become
                  // 5002.
                  if (image.getRaw() == null)
                    image.setRaw(new SpecialTaskEdit.SpecialTaskImage.ImageRaw()); 
                  SpecialTaskEdit.SpecialTaskImage.ImageRaw raw = image.getRaw();
                  raw.setUid(uid);
                  SpecialTaskEdit.SpecialTaskImage.ImageRaw raw1 = image.getRaw();
                  raw1.setUrl(image.getUrl());
                } 
              } 
              i = j;
            } 
            // The description receives the same image objects that were just updated in place, and
            // is skipped when the model has none.
            SpecialTaskEdit.SpecialTaskDescription specialTaskDescription = params.getTableInfoModel();
            if (specialTaskDescription != null)
              specialTaskDescription.setImageUrls(mediaList); 
            SpecialTaskAddPresenterImpl.this.addSpecialTask(params);
          }
          
          @Override
          public void onFailure(Exception e) {
            mView.hideLoading();
            mView.showError("上传图片失败：" + e.getMessage());
          }
          
          @Override
          public void onProgress(int current, int total) {
            // Replaces the loading text with the uploader's current and total counts.
            mView.updateLoading("上传文件：" + current + " / " + total);
          }
          
          @Override
          public void onStart() {
            // Shows zero out of the number of paths before the first progress report arrives.
            mView.updateLoading("上传文件：0 / " + imagePaths.size());
          }
        });
  }
  
  /**
   * Submits the task and then clears the compressed images; the handler hides the loading state on
   * both success and failure.
   */
  private final void addSpecialTask(final SpecialTaskEdit params) {
    RespHandler<Object> respHandler = new RespHandler<Object>() {
        @Override
        public void onStart() {
          mView.updateLoading("提交中...");
        }
        
        @Override
        public void onSuccess(Object data) {
          mView.hideLoading();
          mView.onAddSuccess();
        }
        
        @Override
        public void onFailure(ApiException e) {
          mView.hideLoading();
          mView.showError(e.getMessage());
        }
      };
    Disposable disposable = (Disposable)Observable.<SpecialTaskEdit>create(emitter -> {
          // The executor user id is filled inside create, so it runs lazily on the io thread at
          // subscription time, before the model request receives params.
          SpecialTaskData.INSTANCE.setExecutorUserID(params);
          emitter.onNext(params);
          emitter.onComplete();
        }).flatMap(edit -> (ObservableSource<Object>)((SpecialTaskAddModel)getModel()).addSpecialTask(edit))
        .map(it -> {
          // the compressed copies are no longer needed once the task is saved
          for (String path : imageCacheSet) {
            // Runs on the io thread after the model call emits and before the handler's onSuccess,
            // so files are removed only when the save succeeded.
            FileUtils.deleteFile(path);
          } 
          // The handler's onSuccess ignores its data, so Unit is returned.
          return Unit.INSTANCE;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(respHandler);
    addDisposable(disposable);
  }
}
