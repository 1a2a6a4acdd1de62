/*
 * On attach, wires the view's fetch requests to a model call, subscribes to refresh events and
 * triggers the first load through view.reset(). Each load runs on an I/O thread and delivers its
 * result on the main thread. A result is dropped if the view's request sequence changed after the
 * request began, so only the newest request updates the view.
 */
package com.dalvedor.android.biz.today.trainingtask.list.listener;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.trainingtask.event.TrainingTaskRefreshEvent;
import com.dalvedor.android.biz.today.trainingtask.list.model.ITrainingTaskModel;
import com.dalvedor.android.biz.today.trainingtask.list.model.TrainingTask;
import com.dalvedor.android.biz.today.trainingtask.list.view.ITrainingTaskView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TrainingTaskPresenterImpl
  extends DalvedorMvpPresenter<ITrainingTaskModel, ITrainingTaskView>
  implements TrainingTaskPresenter
{
  /**
   * Assigned only in onAttach, so onEvent and loadTrainingTasks rely on attach having run first.
   */
  private ITrainingTaskView view;
  
  // Reloads the list when a training task was updated elsewhere.
  @Subscribe(threadMode=ThreadMode.MAIN)
  public final void onEvent(TrainingTaskRefreshEvent event)
  {
    view.reset();
  }
  
  @Override
  protected void onAttach()
  {
    view = (ITrainingTaskView)getView(ITrainingTaskView.class);
    view.setModel(new TrainingTaskEventListener()
    {
      @Override
      public void fetchTrainingTaskEvent(Map<String, ? extends Object> params)
      {
        loadTrainingTasks(params);
      }
    });
    // Registration comes after the view is assigned, so a refresh event can never reach onEvent
    // while view is still null.
    EventBusUtils.register(this);
    view.reset();
  }
  
  private final void loadTrainingTasks(Map<String, ? extends Object> params)
  {
    // The sequence is taken before the request starts. For example, if a request starts at 3 and a
    // reset moves it to 4, the late reply fails the check and is ignored.
    final int seq = view.getRequestSeq();
    addDisposable(getModel().getTrainingTaskList(params)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeWith(new RespHandler<TrainingTask>()
    {
      @Override
      public void onSuccess(TrainingTask data)
      {
        if (seq != view.getRequestSeq()) return;
        view.setData(data);
      }
      
      @Override
      public void onFailure(RespException e)
      {
        if (seq != view.getRequestSeq()) return;
        view.onFailure(e);
      }
    }));
  }
  
  @Override
  protected void onDetach()
  {
    super.onDetach();
    EventBusUtils.unregister(this);
  }
}
