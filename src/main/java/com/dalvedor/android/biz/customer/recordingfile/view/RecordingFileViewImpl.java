package com.dalvedor.android.biz.customer.recordingfile.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.event.CompanyListRefreshEvent;
import com.dalvedor.android.biz.customer.api.model.RecordingFile;
import com.dalvedor.android.biz.customer.recordingfile.adapter.RecordingFileAdapter;
import com.dalvedor.android.biz.customer.recordingfile.presenter.IRecordingFileEventListener;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@Metadata(
   mv = {1, 5, 1},
   k = 1,
   d1 = {"\0\\\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0003B\r\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0010\u001a\u00020\u0011H\u0002J\u0010\u0010\u0012\u001a\u00020\u00112\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J\u001e\u0010\u0015\u001a\u00020\u00112\u0006\u0010\u0016\u001a\u00020\u00172\f\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u001a0\u0019H\u0016J\u0016\u0010\u001b\u001a\u00020\u00112\f\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\u001a0\u0019H\u0016J\u001e\u0010\u001d\u001a\u00020\u00112\u0006\u0010\u001e\u001a\u00020\u001f2\f\u0010\u001c\u001a\b\u0012\u0004\u0012\u00020\u001a0\u0019H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\t\u001a\n \u000b*\u0004\u0018\u00010\n0\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\f\u001a\n \u000b*\u0004\u0018\u00010\r0\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u000e\u001a\n \u000b*\u0004\u0018\u00010\u000f0\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006 "},
   d2 = {"Lcom/dalvedor/android/biz/customer/recordingfile/view/RecordingFileViewImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpView;", "Lcom/dalvedor/android/biz/customer/recordingfile/presenter/IRecordingFileEventListener;", "Lcom/dalvedor/android/biz/customer/recordingfile/view/IRecordingFileView;", "mActivity", "Landroid/app/Activity;", "(Landroid/app/Activity;)V", "mAdRecordingFile", "Lcom/dalvedor/android/biz/customer/recordingfile/adapter/RecordingFileAdapter;", "mLoadingView", "Lcom/dalvedor/android/biz/widget/load/LoadingView;", "kotlin.jvm.PlatformType", "mTitleBar", "Lcom/dalvedor/android/biz/widget/TitleBar;", "mTvErrorTips", "Landroidx/appcompat/widget/AppCompatTextView;", "checkInfo", "", "onFailure", "e", "Lcom/dalvedor/android/base/http/exception/RespException;", "setAssociatedData", "associated", "", "uploadData", "", "Lcom/dalvedor/android/biz/customer/api/model/RecordingFile;", "setData", "data", "uploadSuccess", "recordType", "", "module-biz-customer_release"},
   xi = 48
)
public final class RecordingFileViewImpl extends DalvedorMvpView<IRecordingFileEventListener> implements IRecordingFileView {
   private final LoadingView mLoadingView;
   private final AppCompatTextView mTvErrorTips;
   private final TitleBar mTitleBar;
   private RecordingFileAdapter mAdRecordingFile;
   private final Activity mActivity;

   private final void checkInfo() {
      List checkList = (List)(new ArrayList());
      Iterable files = (Iterable)this.mAdRecordingFile.getData();
      Iterator iterator = files.iterator();

      while(iterator.hasNext()) {
         Object element = iterator.next();
         RecordingFile it = (RecordingFile)element;
         if (it.isSelect()) {
            checkList.add(element);
         }
      }

      if (checkList.size() == 0) {
         this.showMessage("请选择录音文件");
      } else {
         this.getPresenter().checkAssociatedEvent(checkList);
      }
   }

   @Override
   public void uploadSuccess(int recordType, List<RecordingFile> data) {
      if (recordType == 2) {
         EventBusUtils.post(new CompanyListRefreshEvent());
         Intent datas = new Intent();
         datas.putExtra("extraUploadRecordingFileJson", JsonUtils.INSTANCE.toJson3(data));
         this.mActivity.setResult(Activity.RESULT_OK, datas);
      }

      this.mActivity.finish();
   }

   public RecordingFileViewImpl(Activity mActivity) {
      super(mActivity);
      this.mActivity = mActivity;
      this.mTitleBar = (TitleBar)mActivity.findViewById(R.id.mTitleBar);
      this.mTvErrorTips = (AppCompatTextView)this.mActivity.findViewById(R.id.mTvErrorTips);
      this.mLoadingView = (LoadingView)this.mActivity.findViewById(R.id.mLoadingView);
      ((TitleBar)this.mTitleBar).setMenuVisibility(8);
      ((LoadingView)this.mLoadingView).showType(LoadingView.LOADING);
      RecyclerView rvRecordingFile = (RecyclerView)this.mActivity.findViewById(R.id.mRvRecordingFile);
      rvRecordingFile.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this.mActivity)));
      this.mAdRecordingFile = new RecordingFileAdapter();
      rvRecordingFile.setAdapter((RecyclerView.Adapter)this.mAdRecordingFile);
      ((TitleBar)this.mTitleBar).setOnMenuClickListener((Function0)(new Function0() {
         public Object invoke() {
            RecordingFileViewImpl.this.checkInfo();
            return Unit.INSTANCE;
         }
      }));
      ((LoadingView)this.mLoadingView).setOnEmptyLayoutClickListener((Function1)(new Function1() {
         public Object invoke(Object type) {
            this.invoke(((Number)type).intValue());
            return Unit.INSTANCE;
         }

         public final void invoke(int it) {
            RecordingFileViewImpl.this.getPresenter().loadData();
         }
      }));
      this.mTvErrorTips.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         public final void onClick(View it) {
            RecordingFileViewImpl.this.mTvErrorTips.setVisibility(View.GONE);
            RecordingFileViewImpl.this.getPresenter().loadData();
         }
      }));
      this.mAdRecordingFile.setOnItemChildClickListener((OnItemChildClickListener)((adapter, view, position) -> {
         RecordingFile data = (RecordingFile)RecordingFileViewImpl.this.mAdRecordingFile.getItem(position);
         if (view.getId() == R.id.mIvSelect) {
            // a duration of -1 means it could not be read, so the file cannot be selected
            if (data.getDuration() == -1) {
               RecordingFileViewImpl.this.showMessage("录音时长获取失败，请重新获取。");
               return;
            }

            data.setSelect(!data.isSelect());
            RecordingFileViewImpl.this.mAdRecordingFile.notifyItemChanged(position);
         }
      }));
   }

   @Override
   public void setData(List<RecordingFile> data) {
      if (!data.isEmpty()) {
         this.mAdRecordingFile.setList((Collection)data);
         ((TitleBar)this.mTitleBar).setMenuVisibility(0);
         ((LoadingView)this.mLoadingView).hide();
         Iterator iterator = data.iterator();
         boolean hasFailedDuration;

         // look for any file whose duration could not be read
         while(true) {
            if (!iterator.hasNext()) {
               hasFailedDuration = false;
               break;
            }

            RecordingFile it = (RecordingFile)iterator.next();
            if (it.getDuration() == -1) {
               hasFailedDuration = true;
               break;
            }
         }

         if (hasFailedDuration) {
            this.mTvErrorTips.setText((CharSequence)"部分录音时长获取失败，点击重试。");
            this.mTvErrorTips.setVisibility(View.VISIBLE);
         } else {
            this.mTvErrorTips.setVisibility(View.GONE);
         }
      } else {
         ((LoadingView)this.mLoadingView).showType(LoadingView.EMPTY_DATA);
      }

   }

   @Override
   public void onFailure(RespException e) {
      ((LoadingView)this.mLoadingView).showType(LoadingView.ERROR);
      this.showMessage(e.getMessage());
   }

   @Override
   public void setAssociatedData(String associated, List<RecordingFile> uploadData) {
      if (TextUtils.isEmpty((CharSequence)associated)) {
         this.getPresenter().updateRecordingFileEvent(uploadData);
      } else {
         // ask for confirmation before uploading files that are already associated
         (new AlertDialog.Builder((Context)this.mActivity)).setMessage((CharSequence)associated).setNegativeButton((CharSequence)"取消", (android.content.DialogInterface.OnClickListener)null).setPositiveButton((CharSequence)"确定", (android.content.DialogInterface.OnClickListener)(new android.content.DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
               RecordingFileViewImpl.this.getPresenter().updateRecordingFileEvent(uploadData);
            }
         })).show();
      }

   }
}
