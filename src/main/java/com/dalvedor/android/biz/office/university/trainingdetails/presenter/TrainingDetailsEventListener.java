package com.dalvedor.android.biz.office.university.trainingdetails.presenter;

import com.dalvedor.android.base.mvp.Model2;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0003H&\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/office/university/trainingdetails/presenter/ITrainingDetailsEventListener;", "Lcom/dalvedor/android/base/mvp/MvpEventListener;", "fetchData", "", "removeSearchChanges", "module-biz-office_release"}, xi = 48)
public abstract interface TrainingDetailsEventListener
  extends Model2
{
  public abstract void fetchData();
  
  public abstract void removeSearchChanges();
}
