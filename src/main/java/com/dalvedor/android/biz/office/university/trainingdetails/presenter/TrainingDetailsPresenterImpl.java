package com.dalvedor.android.biz.office.university.trainingdetails.presenter;

import android.text.TextUtils;
import android.widget.TextView;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.university.event.UpdateTrainingEvent;
import com.dalvedor.android.biz.office.university.trainingdetails.model.ITrainingDetailsModel;
import com.dalvedor.android.biz.office.university.trainingdetails.model.TrainingCustomers;
import com.dalvedor.android.biz.office.university.trainingdetails.view.TrainingDetailsView;
import com.dalvedor.android.biz.office.university.universitysignin.model.CourseTraining;

import kotlin.Metadata;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u000f\u001a\u00020\u0010H\u0002J\b\u0010\u0011\u001a\u00020\nH\u0002J\b\u0010\u0012\u001a\u00020\u0010H\u0014J\b\u0010\u0013\u001a\u00020\u0010H\u0014J\u0010\u0010\u0014\u001a\u00020\u00102\u0006\u0010\u0015\u001a\u00020\u0016H\u0007J\u0010\u0010\u0017\u001a\u00020\u00102\u0006\u0010\u0006\u001a\u00020\u0007H\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u000b\u001a\u0012\u0012\u0004\u0012\u00020\r0\fj\b\u0012\u0004\u0012\u00020\r`\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018", d2 = {"Lcom/dalvedor/android/biz/office/university/trainingdetails/presenter/TrainingDetailsPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/office/university/trainingdetails/model/ITrainingDetailsModel;", "Lcom/dalvedor/android/biz/office/university/trainingdetails/view/ITrainingDetailsView;", "Lcom/dalvedor/android/biz/office/university/trainingdetails/presenter/ITrainingDetailsPresenter;", "()V", "courseTraining", "Lcom/dalvedor/android/biz/office/university/universitysignin/model/CourseTraining;", "mView", "searchChangesDisposable", "Lio/reactivex/disposables/Disposable;", "trainingCustomersList", "Ljava/util/ArrayList;", "Lcom/dalvedor/android/biz/office/university/trainingdetails/model/TrainingCustomers;", "Lkotlin/collections/ArrayList;", "getTrainingCustomersList", "", "getTrainingCustomersSearchChanges", "onAttach", "onDetach", "onEvent", "event", "Lcom/dalvedor/android/biz/office/university/event/UpdateTrainingEvent;", "setCourseTraining", "module-biz-office_release"}, xi = 48)
public final class TrainingDetailsPresenterImpl
  extends DalvedorMvpPresenter<ITrainingDetailsModel, TrainingDetailsView>
  implements TrainingDetailsPresenter
{
  private TrainingDetailsView mView;
  private CourseTraining courseTraining;
  private Disposable searchChangesDisposable;
  private final ArrayList<TrainingCustomers> trainingCustomersList = new ArrayList<>();
  
  @Override
  protected void onAttach()
  {
    super.onAttach();
    MvpView localMvpView = getView(TrainingDetailsView.class);
    mView = ((TrainingDetailsView)localMvpView);
    mView.setModel(new TrainingDetailsEventListener()
    {
      @Override
      public void removeSearchChanges()
      {
        if (searchChangesDisposable != null) {
          removeDisposable(searchChangesDisposable);
        }
      }
      
      @Override
      public void fetchData()
      {
        getTrainingCustomersList();
      }
    });
    EventBusUtils.register(this);
    mView.initView();
  }
  
  @Override
  public void setCourseTraining(CourseTraining courseTraining)
  {
    this.courseTraining = courseTraining;
    mView.showCourseTraining(courseTraining);
  }
  
  private final void getTrainingCustomersList()
  {
    addDisposable((Disposable)getModel().getTrainingCustomersData(courseTraining.getCourseTrainingID()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<TrainingCustomers>>()
    {
      @Override
      public void onSuccess(List<TrainingCustomers> data)
      {
        trainingCustomersList.clear();
        trainingCustomersList.addAll(data);
        mView.showTrainingCustomers(trainingCustomersList);
        if (searchChangesDisposable != null) {
          searchChangesDisposable.dispose();
          removeDisposable(searchChangesDisposable);
        }
        searchChangesDisposable = getTrainingCustomersSearchChanges();
        addDisposable(searchChangesDisposable);
      }
      
      @Override
      public void onFailure(ApiException e)
      {
        mView.showError(e);
      }
    }));
  }
  
  private final Disposable getTrainingCustomersSearchChanges()
  {
    TrainingDetailsView view = mView;
    return (Disposable)RxTextView.textChanges((TextView)view.getSearchView()).debounce(400L, TimeUnit.MILLISECONDS).skip(1L).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).map(charSequence -> charSequence.toString()).map(keyword ->
    {
      // An empty keyword shows the whole list; otherwise match company, cellphone, user name or ticket number
      if (TextUtils.isEmpty(keyword)) {
        return trainingCustomersList;
      }
      ArrayList<TrainingCustomers> result = new ArrayList<>();
      for (TrainingCustomers customers : trainingCustomersList)
      {
        if (customers.getCompany().contains(keyword)
            || customers.getCellphone().contains(keyword)
            || customers.getUserName().contains(keyword)
            || customers.getCardTicketNo().contains(keyword)) {
          result.add(customers);
        }
      }
      return result;
    }).subscribeWith(new RespHandler<List<TrainingCustomers>>()
    {
      @Override
      public void onSuccess(List<TrainingCustomers> data)
      {
        mView.showSearchResult(data);
      }
    });
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEvent(UpdateTrainingEvent event)
  {
    getTrainingCustomersList();
  }
  
  @Override
  protected void onDetach()
  {
    mView.releaseView();
    EventBusUtils.unregister(this);
    super.onDetach();
  }
}
