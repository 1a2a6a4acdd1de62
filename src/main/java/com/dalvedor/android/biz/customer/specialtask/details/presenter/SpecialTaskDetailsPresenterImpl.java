/*
 * Drives the special task details screen: it loads a task by ID into the view, compresses picked
 * images, uploads local images and submits the edited task. onAttach binds the view, gives it
 * callbacks that lead into the private load, upload and compress methods, and subscribes to track
 * update events until onDetach. Compressing records each output file in imageCacheSet. Submitting
 * uploads any non-http image paths, copies the returned names and URLs onto the matching images,
 * sends the edit, and deletes the cached files once the server answers. Network and compression
 * work runs on the io scheduler, and view updates run on the main thread.
 */
package com.dalvedor.android.biz.customer.specialtask.details.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.FileUtils;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;
import com.dalvedor.android.biz.customer.specialtask.data.SpecialTaskData;
import com.dalvedor.android.biz.customer.specialtask.details.model.SpecialTaskDetailsModel;
import com.dalvedor.android.biz.customer.specialtask.details.view.ISpecialTaskDetailsView;
import com.dalvedor.android.biz.customer.specialtask.event.UpdateSpecialTaskTrackEvent;
import com.hjq.toast.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;

public final class SpecialTaskDetailsPresenterImpl extends DalvedorMvpPresenter<SpecialTaskDetailsModel, ISpecialTaskDetailsView> implements ISpecialTaskDetailsPresenter {
  /**
   * Holds the absolute paths of compressed image files made by compressImages. The set drops
   * duplicate paths and keeps insertion order, and clearImageCache deletes each listed file after
   * a submit response.
   */
  private final Set<String> imageCacheSet = (Set)new LinkedHashSet();

  /**
   * Bound in onAttach; every view access below throws UninitializedPropertyAccessException if it
   * runs before that.
   */
  private ISpecialTaskDetailsView mView;

  /**
   * Set by init and reused by every load, including reloadDetails; it stays 0 until init runs.
   */
  private int specialTaskID;

  @Override
  protected void onAttach() {
    // Looks up the attached view by its interface type and stores it first, so the callbacks
    // handed over below and every later handler can reach it.
    MvpView view = getView(ISpecialTaskDetailsView.class);
    Intrinsics.checkNotNullExpressionValue(view, "getView(ISpecialTaskDetailsView::class.java)");
    ISpecialTaskDetailsView detailView = (ISpecialTaskDetailsView)view;
    this.mView = detailView;
    if (detailView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
      detailView = null;
    }
    // Gives the view one object whose methods forward user actions to this presenter's private
    // load, upload and compress methods.
    detailView.setModel((Model2)new SpecialTaskDetailsPresenter() {
          @Override
          public void reloadDetails() {
            loadSpecialTaskDetails();
          }

          @Override
          public void onUploadRequested(SpecialTaskEdit params, List<SpecialTaskEdit.SpecialTaskImage> mediaList) {
            Intrinsics.checkNotNullParameter(params, "params");
            Intrinsics.checkNotNullParameter(mediaList, "mediaList");
            uploadFile(params, mediaList);
          }

          @Override
          public void mediaCompressEvent(List<String> imagePathList) {
            Intrinsics.checkNotNullParameter(imagePathList, "imagePathList");
            mediaCompress(imagePathList);
          }
        });
    // Registering makes onEvent receive UpdateSpecialTaskTrackEvent; onDetach undoes this.
    EventBusUtils.register(this);
  }

  @Override
  protected void onDetach() {
    super.onDetach();
    // After unregistering, events posted after detach no longer reach this presenter.
    EventBusUtils.unregister(this);
  }

  @Override
  public void init(int specialTaskID) {
    // The ID must be stored before loading, because loadSpecialTaskDetails reads the field rather
    // than taking a parameter.
    this.specialTaskID = specialTaskID;
    loadSpecialTaskDetails();
  }

  private final void loadSpecialTaskDetails() {
    // Fetches on the io scheduler and delivers on the main thread, so showDetails and showError
    // touch the view on the UI thread. The subscription is passed to addDisposable.
    addDisposable((Disposable)((SpecialTaskDetailsModel)getModel()).getSpecialTaskDetails(this.specialTaskID)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new RespHandler<SpecialTaskEdit>() {
          @Override
          public void onSuccess(SpecialTaskEdit data) {
            Intrinsics.checkNotNullParameter(data, "data");
            ISpecialTaskDetailsView view = mView;
            if (view == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mView");
              view = null;
            }
            view.showDetails(data);
          }

          @Override
          public void onFailure(ApiException e) {
            Intrinsics.checkNotNullParameter(e, "e");
            ISpecialTaskDetailsView view = mView;
            if (view == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mView");
              view = null;
            }
            view.showError(e);
          }
        }));
  }

  private final void uploadFile(SpecialTaskEdit params, List<SpecialTaskEdit.SpecialTaskImage> mediaList) {
    // Only local images need uploading; remote ones already start with "http"
    List<String> pathsToUpload = (List<String>)new ArrayList();
    for (SpecialTaskEdit.SpecialTaskImage image : mediaList) {
      // The comparison is case-sensitive, so a path starting with "HTTP" counts as local and is
      // uploaded.
      if (!StringsKt.startsWith(image.getPath(), "http", false))
        pathsToUpload.add(image.getPath());
    }
    ISpecialTaskDetailsView iSpecialTaskDetailsView = this.mView;
    if (iSpecialTaskDetailsView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
      iSpecialTaskDetailsView = null;
    }
    iSpecialTaskDetailsView.showLoading("提交中...");
    // When every image is already remote, or the list is empty, no upload happens and the code
    // falls through to the direct submit at the end.
    if (!mediaList.isEmpty() && !pathsToUpload.isEmpty()) {
      FileUploader.getInstance().upload(pathsToUpload, 
          (UploadCallback)new UploadCallback() {
            @Override
            public void onStart() {
              ISpecialTaskDetailsView view = mView;
              if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mView");
                view = null;
              } 
              // The counter starts at zero over the number of local files; for example, 3 local
              // images give "上传文件：0 / 3".
              view.updateProgress(Intrinsics.stringPlus("上传文件：0 / ", Integer.valueOf(pathsToUpload.size())));
            }

            @Override
            public void onProgress(int current, int total) {
              ISpecialTaskDetailsView view = mView;
              if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mView");
                view = null;
              } 
              // Uses the uploader's own counts; for example, current 2 and total 3 give "上传文件：2 /
              // 3".
              view.updateProgress("上传文件：" + current + " / " + total);
            }

            @Override
            public void onSuccess(List<FastDFS> fastDFSList) {
              Intrinsics.checkNotNullParameter(fastDFSList, "fastDFSList");
              // index counts every entry of mediaList, remote ones included, so each item gets a
              // different offset within one call.
              int index = 0;
              for (SpecialTaskEdit.SpecialTaskImage it : mediaList) {
                int i = index++;
                if (StringsKt.startsWith(it.getPath(), "http", false))
                  continue; 
                // The uid is the clock plus the item's position. With [remote, local a, local b]
                // and the clock reading T for both, a gets T+1 and b gets T+2.
                long uid = DateUtils.currentMillis() + i;
                // Each result is matched back by the local path it was uploaded from. An image
                // with no matching result keeps its old name and url, and if several results
                // match, the last one wins.
                for (FastDFS fastFile : fastDFSList) {
                  if (Intrinsics.areEqual((Object)it.getPath(), (Object)fastFile.getLocalPath())) {
                    String str = fastFile.getName();
                    Intrinsics.checkNotNullExpressionValue(str, "fastFile.name");
                    it.setName(str);
                    str = fastFile.getPath();
                    Intrinsics.checkNotNullExpressionValue(str, "fastFile.path");
                    it.setUrl(str);
                    it.setUid(uid);
                    // raw is created on demand so it can mirror the new uid and url.
                    if (it.getRaw() == null)
                      it.setRaw(new SpecialTaskEdit.SpecialTaskImage.ImageRaw()); 
                    SpecialTaskEdit.SpecialTaskImage.ImageRaw imageRaw4 = it.getRaw();
                    Intrinsics.checkNotNull(imageRaw4);
                    imageRaw4.setUid(uid);
                    SpecialTaskEdit.SpecialTaskImage.ImageRaw imageRaw5 = it.getRaw();
                    Intrinsics.checkNotNull(imageRaw5);
                    imageRaw5.setUrl(it.getUrl());
                  } 
                } 
              } 
              // The updated list becomes the description's image URLs before submitting. If
              // getTableInfoModel returns null, the list is not attached, but the submit still
              // goes ahead.
              SpecialTaskEdit.SpecialTaskDescription specialTaskDescription = params.getTableInfoModel();
              if (specialTaskDescription != null)
                specialTaskDescription.setImageUrls(mediaList); 
              // The submit starts only after the upload reports success, so the matched images
              // already carry their uploaded URLs.
              editSpecialTask(params);
            }

            @Override
            public void onFailure(Exception e) {
              Intrinsics.checkNotNullParameter(e, "e");
              ISpecialTaskDetailsView view = mView;
              ISpecialTaskDetailsView iSpecialTaskDetailsView2 = null;
              if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mView");
                view = null;
              } 
              // Hides the loading started before the upload, then reports the failure message; no
              // edit is submitted on this path.
              view.hideLoading();
              view = mView;
              if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mView");
              } else {
                iSpecialTaskDetailsView2 = view;
              } 
              view = iSpecialTaskDetailsView2;
              view.showErrorMessage(Intrinsics.stringPlus("上传图片失败：", (Object)e.getMessage()));
            }
          });
      return;
    } 
    // Same attach-and-submit step as the upload success path, used when nothing needs uploading.
    SpecialTaskEdit.SpecialTaskDescription specialTaskDescription = params.getTableInfoModel();
    if (specialTaskDescription != null)
      specialTaskDescription.setImageUrls(mediaList); 
    editSpecialTask(params);
  }

  /**
   * Sends the edit through a chain. emitEdit sets the executor user ID and emits params,
   * callEditApi turns it into the model's edit request, and clearImageCache deletes the cached
   * files on each response. subscribeOn(io) starts emitEdit and the request off the main thread,
   * and observeOn(main) delivers results to the view.
   */
  private final void editSpecialTask(SpecialTaskEdit params) {
    addDisposable((Disposable)Observable.<SpecialTaskEdit>create(it -> emitEdit(params, it))
        .flatMap(it -> callEditApi(this, it))
        .map(it -> clearImageCache(this, it))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new RespHandler<Object>() {
          @Override
          public void onSuccess(Object data) {
            Intrinsics.checkNotNullParameter(data, "data");
            ISpecialTaskDetailsView view = mView;
            ISpecialTaskDetailsView iSpecialTaskDetailsView1 = null;
            if (view == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mView");
              view = null;
            } 
            // Loading is hidden before success is reported, so the view is not left in its busy
            // state.
            view.hideLoading();
            view = mView;
            if (view == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mView");
            } else {
              iSpecialTaskDetailsView1 = view;
            } 
            view = iSpecialTaskDetailsView1;
            view.onSubmitSuccess();
          }

          @Override
          public void onFailure(ApiException e) {
            Intrinsics.checkNotNullParameter(e, "e");
            ISpecialTaskDetailsView view = mView;
            ISpecialTaskDetailsView iSpecialTaskDetailsView1 = null;
            if (view == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mView");
              view = null;
            } 
            // Loading is also hidden on failure, before the error message is shown.
            view.hideLoading();
            view = mView;
            if (view == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mView");
            } else {
              iSpecialTaskDetailsView1 = view;
            } 
            view = iSpecialTaskDetailsView1;
            view.showErrorMessage(e.getMessage());
          }

          @Override
          public void onComplete() {
            // Under the Observable contract, this runs after a successful stream ends and is not
            // called after an error.
            ISpecialTaskDetailsView view = mView;
            if (view == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mView");
              view = null;
            } 
            view.onSubmitCompleted();
          }
        }));
  }

  private static final void emitEdit(SpecialTaskEdit params, ObservableEmitter<SpecialTaskEdit> it) {
    Intrinsics.checkNotNullParameter(params, "$params");
    Intrinsics.checkNotNullParameter(it, "it");
    // Runs before emitting, so the edit request is built from params after
    // SpecialTaskData.setExecutorUserID has been applied to it.
    SpecialTaskData.INSTANCE.setExecutorUserID(params);
    // Emits exactly one item and then completes, so the flatMap makes a single edit request.
    it.onNext(params);
    it.onComplete();
  }

  private static final ObservableSource<Object> callEditApi(SpecialTaskDetailsPresenterImpl presenter, SpecialTaskEdit it) {
    Intrinsics.checkNotNullParameter(presenter, "this$0");
    Intrinsics.checkNotNullParameter(it, "it");
    return (ObservableSource<Object>)((SpecialTaskDetailsModel)presenter.getModel()).editSpecialTask(it);
  }

  /**
   * Runs only when the edit request emits a response; a failed request skips it, and the cached
   * files stay on disk. The returned Unit is what onSuccess then receives as data.
   */
  private static final Unit clearImageCache(SpecialTaskDetailsPresenterImpl presenter, Object it) {
    Intrinsics.checkNotNullParameter(presenter, "this$0");
    Intrinsics.checkNotNullParameter(it, "it");
    for (String path : presenter.imageCacheSet) {
      FileUtils.deleteFile(path);
    }
    return Unit.INSTANCE;
  }

  private final void mediaCompress(List<String> imagePathList) {
    // Resolved on the calling thread before the chain starts, then captured by the compress step.
    String imagesDir = AppDirectories.getImagesDir();
    addDisposable(
        (Disposable)Flowable.just(imagePathList).observeOn(Schedulers.io())
        .map(list -> compressImages(imagesDir, this, list)).observeOn(AndroidSchedulers.mainThread())
        .doOnError(e -> showCompressError(e)).subscribe(medias -> showCompressed(this, medias), e -> { }));
  }

  /**
   * Compresses each path with Luban into imagesDir and builds an image whose name and url come
   * from the first output file. A path for which Luban returns nothing is skipped, so the result
   * can be shorter than the input. An IOException fails the whole batch, so no images reach the
   * view.
   */
  private static final List<SpecialTaskEdit.SpecialTaskImage> compressImages(String imagesDir, SpecialTaskDetailsPresenterImpl presenter, List<String> list) throws IOException {
    Intrinsics.checkNotNullParameter(presenter, "this$0");
    Intrinsics.checkNotNullParameter(list, "list");
    List<SpecialTaskEdit.SpecialTaskImage> medias = new ArrayList<>();
    for (String path : list) {
      List<File> fileList = Luban.with(BizApplication.Companion.getContext()).load(path).ignoreBy(500).setTargetDir(imagesDir).get();
      if (fileList != null && !fileList.isEmpty()) {
        String compressPath = fileList.get(0).getAbsolutePath();
        SpecialTaskEdit.SpecialTaskImage image = new SpecialTaskEdit.SpecialTaskImage();
        String name = fileList.get(0).getName();
        Intrinsics.checkNotNullExpressionValue(name, "fileList[0].name");
        image.setName(name);
        Intrinsics.checkNotNullExpressionValue(compressPath, "compressPath");
        image.setUrl(compressPath);
        medias.add(image);
        // Recording the path here lets clearImageCache delete the file after the next submit
        // response.
        presenter.imageCacheSet.add(compressPath);
      }
    }
    return medias;
  }

  private static final void showCompressError(Throwable e) {
    ToastUtils.show((CharSequence)"压缩图片出错");
  }

  /**
   * Runs on the main thread and hands the compressed images to the view.
   */
  private static final void showCompressed(SpecialTaskDetailsPresenterImpl presenter, List<SpecialTaskEdit.SpecialTaskImage> medias) {
    Intrinsics.checkNotNullParameter(presenter, "this$0");
    Intrinsics.checkNotNullParameter(medias, "medias");
    ISpecialTaskDetailsView view = presenter.mView;
    if (view == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
      view = null;
    }
    view.showCompressedImages(medias);
  }

  /**
   * ThreadMode.MAIN makes EventBus deliver this on the main thread, whatever thread posted the
   * event; the handler passes the event's track to the view.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(UpdateSpecialTaskTrackEvent event) {
    Intrinsics.checkNotNullParameter(event, "event");
    ISpecialTaskDetailsView iSpecialTaskDetailsView = this.mView;
    if (iSpecialTaskDetailsView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
      iSpecialTaskDetailsView = null;
    } 
    iSpecialTaskDetailsView.updateTrack(event.getTrack());
  }
}
