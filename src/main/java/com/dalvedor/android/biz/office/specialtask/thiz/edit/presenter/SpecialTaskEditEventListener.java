package com.dalvedor.android.biz.office.specialtask.thiz.edit.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;

import kotlin.Metadata;

import java.util.List;
import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\b\n\0\bf\u0018\u00002\u00020\u0001J\u001c\u0010\u0002\u001a\u00020\u00032\u0012\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00070\u0005H&J&\u0010\b\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\t2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000b2\u0006\u0010\r\u001a\u00020\u000eH&J\u0010\u0010\u000f\u001a\u00020\u00032\u0006\u0010\u0010\u001a\u00020\u0011H&\u00a8\u0006\u0012", d2 = {"Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/presenter/ISpecialTaskEditEventListener;", "Lcom/dalvedor/android/base/mvp/MvpEventListener;", "cancelSpecialTaskEvent", "", "params", "", "", "", "saveSpecialTaskEvent", "Lcom/dalvedor/android/biz/office/specialtask/thiz/edit/model/SpecialTaskEdit;", "mediaList", "", "Lcom/dalvedor/android/biz/widget/media/gridmedia/model/GridMedia;", "isAdd", "", "updateTaskNoticeEvent", "specialTaskID", "", "module-biz-office_release"}, xi = 48)
public abstract interface SpecialTaskEditEventListener
  extends MvpEventListener
{
  public abstract void cancelSpecialTaskEvent(Map<String, ? extends Object> paramMap);
  
  public abstract void saveSpecialTaskEvent(SpecialTaskEdit paramSpecialTaskEdit, List<? extends SimpleMediaItem> paramList, boolean paramBoolean);
  
  public abstract void updateTaskNoticeEvent(int paramInt);
}
