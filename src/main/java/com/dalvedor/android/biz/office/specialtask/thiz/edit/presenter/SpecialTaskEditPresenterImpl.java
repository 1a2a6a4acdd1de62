package com.dalvedor.android.biz.office.specialtask.thiz.edit.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.common.uploadfile.FileUploader;
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback;
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.api.model.SpecialTaskCreateParams;
import com.dalvedor.android.biz.office.specialtask.thiz.event.UpdateSpecialTaskNoticeEvent;
import com.dalvedor.android.biz.office.specialtask.thiz.event.UpdateSpecialTaskTrackEvent;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEditModel;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.view.SpecialTaskEditView;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0`\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0002J\u001c\u0010\r\u001a\u00020\b2\u0012\u0010\t\u001a\u000e\u0012\u0004\u0012\u00020\u000f\u0012\u0004\u0012\u00020\u00100\u000eH\u0002J\u001c\u0010\u0011\u001a\u00020\b2\b\u0010\u0012\u001a\u0004\u0018\u00010\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\nH\u0016J\b\u0010\u0015\u001a\u00020\bH\u0014J\b\u0010\u0016\u001a\u00020\bH\u0014J\u0010\u0010\u0017\u001a\u00020\b2\u0006\u0010\u0018\u001a\u00020\u0019H\u0007J\u0010\u0010\u0017\u001a\u00020\b2\u0006\u0010\u0018\u001a\u00020\u001aH\u0007J\u0010\u0010\u001b\u001a\u00020\b2\u0006\u0010\u001c\u001a\u00020\u001dH\u0002J&\u0010\u001e\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020!0 2\u0006\u0010\u000b\u001a\u00020\fH\u0002R\u000e\u0010\u0006\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\"", d2 = {"Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/presenter/SpecialTaskEditPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/model/ISpecialTaskEditModel;", "Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/view/ISpecialTaskEditView;", "Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/presenter/ISpecialTaskEditPresenter;", "()V", "mView", "addSpecialTask", "", "params", "Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/model/SpecialTaskEdit;", "isAdd", "", "cancelSpecialTask", "", "", "", "initData", "createParams", "Lcom/dalvedor/android/biz/office/api/model/SpecialTaskCreateParams;", "specialTaskEdit", "onAttach", "onDetach", "onEvent", "event", "Lcom/dalvedor/android/biz/office/specialtask/thiz/event/AddSmallProgramDisqualificationEvent;", "Lcom/dalvedor/android/biz/office/specialtask/thiz/event/UpdateSpecialTaskTrackEvent;", "updateTaskNotice", "specialTaskID", "", "uploadFile", "mediaList", "", "Lcom/dalvedor/android/biz/widget/media/gridmedia/model/GridMedia;", "module-biz-office_release"}, xi = 48)
public final class SpecialTaskEditPresenterImpl
  extends DalvedorMvpPresenter<SpecialTaskEditModel, SpecialTaskEditView>
  implements SpecialTaskEditPresenter
{
  private SpecialTaskEditView mView;
  
  @Override
  protected void onAttach()
  {
    MvpView localMvpView = getView(SpecialTaskEditView.class);
    Intrinsics.checkNotNullExpressionValue(localMvpView, "getView(ISpecialTaskEditView::class.java)");
    mView = ((SpecialTaskEditView)localMvpView);
    SpecialTaskEditView localSpecialTaskEditView = mView;
    if (localSpecialTaskEditView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
    }
    localSpecialTaskEditView.setModel(new SpecialTaskEditEventListener()
    {
      @Override
      public void saveSpecialTaskEvent(SpecialTaskEdit paramAnonymousSpecialTaskEdit, List<? extends SimpleMediaItem> paramAnonymousList, boolean paramAnonymousBoolean)
      {
        Intrinsics.checkNotNullParameter(paramAnonymousSpecialTaskEdit, "params");
        Intrinsics.checkNotNullParameter(paramAnonymousList, "mediaList");
        uploadFile(paramAnonymousSpecialTaskEdit, paramAnonymousList, paramAnonymousBoolean);
      }
      
      @Override
      public void cancelSpecialTaskEvent(Map<String, ? extends Object> paramAnonymousMap)
      {
        Intrinsics.checkNotNullParameter(paramAnonymousMap, "params");
        cancelSpecialTask(paramAnonymousMap);
      }
      
      @Override
      public void updateTaskNoticeEvent(int paramAnonymousInt)
      {
        updateTaskNotice(paramAnonymousInt);
      }
    });
    EventBusUtils.register(this);
  }
  
  @Override
  protected void onDetach()
  {
    super.onDetach();
    EventBusUtils.unregister(this);
  }
  
  @Override
  public void initData(SpecialTaskCreateParams paramSpecialTaskCreateParams, SpecialTaskEdit paramSpecialTaskEdit)
  {
    SpecialTaskEditView localSpecialTaskEditView;
    if (paramSpecialTaskCreateParams != null)
    {
      localSpecialTaskEditView = mView;
      if (localSpecialTaskEditView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mView");
      }
      localSpecialTaskEditView.showCreateParams(paramSpecialTaskCreateParams);
    }
    if (paramSpecialTaskEdit != null)
    {
      localSpecialTaskEditView = mView;
      if (localSpecialTaskEditView == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mView");
      }
      localSpecialTaskEditView.showSpecialTaskEdit(paramSpecialTaskEdit);
    }
  }
  
  private final void uploadFile(final SpecialTaskEdit params, final List<? extends SimpleMediaItem> mediaList, final boolean isAdd)
  {
    // Only local files are uploaded; items already pointing to "http" stay as they are
    final List<String> localPaths = new ArrayList<>();
    Iterator<? extends SimpleMediaItem> localIterator = mediaList.iterator();
    while (localIterator.hasNext())
    {
      SimpleMediaItem localSimpleMediaItem = localIterator.next();
      String path = localSimpleMediaItem.getPath();
      Intrinsics.checkNotNullExpressionValue(path, "media.path");
      if (!StringsKt.startsWith(path, "http", false))
      {
        String localPath = localSimpleMediaItem.getPath();
        Intrinsics.checkNotNullExpressionValue(localPath, "media.path");
        localPaths.add(localPath);
      }
    }
    SpecialTaskEditView localSpecialTaskEditView = mView;
    if (localSpecialTaskEditView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
    }
    localSpecialTaskEditView.showLoading("提交中...");
    if ((mediaList.isEmpty()) || (localPaths.isEmpty()))
    {
      StringBuilder remoteUrls = new StringBuilder();
      for (SimpleMediaItem remoteItem : mediaList)
      {
        if (remoteUrls.length() > 0) {
          remoteUrls.append(",");
        }
        remoteUrls.append(remoteItem.getPath());
      }
      params.setCustomerLogo(remoteUrls.toString());
      addSpecialTask(params, isAdd);
      return;
    }
    FileUploader localFileUploader = FileUploader.getInstance();
    UploadCallback localUploadCallback = new UploadCallback()
    {
      @Override
      public void onStart()
      {
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.showProgress("上传文件：0 / " + localPaths.size());
      }
      
      @Override
      public void onProgress(int paramAnonymousInt1, int paramAnonymousInt2)
      {
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.showProgress("上传文件：" + paramAnonymousInt1 + " / " + paramAnonymousInt2);
      }
      
      @Override
      public void onSuccess(List<FastDFS> paramAnonymousList)
      {
        Intrinsics.checkNotNullParameter(paramAnonymousList, "fastDFSList");
        StringBuilder localStringBuilder = new StringBuilder();
        Iterator<? extends SimpleMediaItem> localIterator = mediaList.iterator();
        while (localIterator.hasNext())
        {
          SimpleMediaItem localSimpleMediaItem = localIterator.next();
          String localPath = localSimpleMediaItem.getPath();
          Intrinsics.checkNotNullExpressionValue(localPath, "element.path");
          if (!StringsKt.startsWith(localPath, "http", false))
          {
            for (FastDFS localFastDFS : paramAnonymousList)
            {
              if (Intrinsics.areEqual(localSimpleMediaItem.getPath(), localFastDFS.getLocalPath())) {
                localSimpleMediaItem.setPath(localFastDFS.getPath());
              }
            }
          }
          localStringBuilder.append(localSimpleMediaItem.getPath());
          localStringBuilder.append(",");
        }
        SpecialTaskEdit localSpecialTaskEdit = params;
        String logoUrls;
        if (localStringBuilder.length() > 0)
        {
          logoUrls = localStringBuilder.deleteCharAt(localStringBuilder.length() - 1).toString();
          Intrinsics.checkNotNullExpressionValue(logoUrls, "sbUrls.deleteCharAt(sbUrls.length - 1).toString()");
        }
        else
        {
          logoUrls = "";
        }
        localSpecialTaskEdit.setCustomerLogo(logoUrls);
        addSpecialTask(params, isAdd);
      }
      
      @Override
      public void onFailure(Exception paramAnonymousException)
      {
        Intrinsics.checkNotNullParameter(paramAnonymousException, "e");
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.hideLoading();
        localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.showError("上传图片失败：" + paramAnonymousException.getMessage());
      }
    };
    localFileUploader.upload(localPaths, localUploadCallback);
  }
  
  private final void addSpecialTask(final SpecialTaskEdit params, final boolean isAdd)
  {
    addDisposable((io.reactivex.disposables.Disposable)(isAdd ? ((SpecialTaskEditModel)getModel()).addSpecialTask(params) : ((SpecialTaskEditModel)getModel()).updateSpecialTask(params)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith((Observer)new RespHandler<Object>()
    {
      @Override
      public void onStart()
      {
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.showProgress("提交中...");
      }
      
      @Override
      public void onSuccess(Object paramAnonymousObject)
      {
        Intrinsics.checkNotNullParameter(paramAnonymousObject, "data");
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.hideLoading();
        localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.onAddSuccess();
      }
      
      @Override
      public void onFailure(ApiException paramAnonymousApiException)
      {
        Intrinsics.checkNotNullParameter(paramAnonymousApiException, "e");
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.hideLoading();
        localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.showError(paramAnonymousApiException.getMessage());
      }
    }));
  }
  
  private final void cancelSpecialTask(Map<String, ? extends Object> paramMap)
  {
    addDisposable((io.reactivex.disposables.Disposable)((SpecialTaskEditModel)getModel()).cancelSpecialTask(paramMap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith((Observer)new RespHandler<Object>()
    {
      @Override
      public void onStart()
      {
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.showProgress("提交中...");
      }
      
      @Override
      public void onSuccess(Object paramAnonymousObject)
      {
        Intrinsics.checkNotNullParameter(paramAnonymousObject, "data");
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.hideLoading();
        localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.onCancelSuccess();
      }
      
      @Override
      public void onFailure(ApiException paramAnonymousApiException)
      {
        Intrinsics.checkNotNullParameter(paramAnonymousApiException, "e");
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.hideLoading();
        localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.showError(paramAnonymousApiException.getMessage());
      }
    }));
  }
  
  private final void updateTaskNotice(int paramInt)
  {
    SpecialTaskEditModel localSpecialTaskEditModel = (SpecialTaskEditModel)getModel();
    addDisposable((io.reactivex.disposables.Disposable)localSpecialTaskEditModel.updateTaskNotice(paramInt).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith((Observer)new RespHandler<Object>()
    {
      @Override
      public void onStart()
      {
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.showLoading();
      }
      
      @Override
      public void onSuccess(Object paramAnonymousObject)
      {
        Intrinsics.checkNotNullParameter(paramAnonymousObject, "data");
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.hideLoading();
        localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.onUpdateTaskNoticeSuccess();
      }
      
      @Override
      public void onFailure(ApiException paramAnonymousApiException)
      {
        Intrinsics.checkNotNullParameter(paramAnonymousApiException, "e");
        SpecialTaskEditView localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.hideLoading();
        localSpecialTaskEditView = mView;
        if (localSpecialTaskEditView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        localSpecialTaskEditView.showError(paramAnonymousApiException.getMessage());
      }
    }));
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(UpdateSpecialTaskTrackEvent paramUpdateSpecialTaskTrackEvent)
  {
    Intrinsics.checkNotNullParameter(paramUpdateSpecialTaskTrackEvent, "event");
    SpecialTaskEditView localSpecialTaskEditView = mView;
    if (localSpecialTaskEditView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
    }
    localSpecialTaskEditView.showTaskTrack(paramUpdateSpecialTaskTrackEvent.getData());
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(UpdateSpecialTaskNoticeEvent paramUpdateSpecialTaskNoticeEvent)
  {
    Intrinsics.checkNotNullParameter(paramUpdateSpecialTaskNoticeEvent, "event");
    SpecialTaskEditView localSpecialTaskEditView = mView;
    if (localSpecialTaskEditView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
    }
    localSpecialTaskEditView.onNoticeUpdated();
  }
}
