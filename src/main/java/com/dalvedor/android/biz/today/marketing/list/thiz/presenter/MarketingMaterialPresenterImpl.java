/*
 * Coordinates a screen that hosts two material pages, one at position 0 and one at position 1.
 * onAttach gives the view a listener that returns either page's view and the cached group JSON,
 * then builds two sub-presenters, each with its own view component and MaterialModelImpl, and
 * starts them. init stores the unread count, requests the material groups and records the preview
 * time. When the groups arrive, the JSON is cached and both sub-presenters are initialized with
 * their index. onDetach destroys both sub-presenters before the parent detaches.
 */
package com.dalvedor.android.biz.today.marketing.list.thiz.presenter;

import android.view.View;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.today.api.event.HomeRefreshEvent;
import com.dalvedor.android.biz.today.common.TodaySettings;
import com.dalvedor.android.biz.today.marketing.list.material.model.MaterialModelImpl;
import com.dalvedor.android.biz.today.marketing.list.material.presenter.MaterialPresenterImpl;
import com.dalvedor.android.biz.today.marketing.list.material.view.MaterialViewImpl;
import com.dalvedor.android.biz.today.marketing.list.thiz.model.IMarketingMaterialModel;
import com.dalvedor.android.biz.today.marketing.list.thiz.view.IMarketingMaterialView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class MarketingMaterialPresenterImpl extends DalvedorMvpPresenter<IMarketingMaterialModel, IMarketingMaterialView> implements IMarketingMaterialPresenter {
   private IMarketingMaterialView mView;
   private MaterialPresenterImpl mMyMaterialPresenter;
   private MaterialViewImpl mMyMaterialView;
   private MaterialPresenterImpl mPublicMaterialPresenter;
   private MaterialViewImpl mPublicMaterialView;
   /**
    * Stays empty until the group request succeeds, so listener reads made before then return an
    * empty string.
    */
   private String materialGroupListJson = "";
   private int unreadNumber;

   @Override
   protected void onAttach() {
      MvpView view = this.getView(IMarketingMaterialView.class);
      this.mView = (IMarketingMaterialView) view;

      this.mView.setModel(new IMarketingMaterialEventListener() {
         @Override
         public View getView(int position) {
            MaterialViewImpl materialView;
            // Position 0 maps to the first page; every other position maps to the second. The
            // result is null while that page's view is null.
            if (position == 0) {
               materialView = mMyMaterialView;
               return materialView != null ? materialView.getView() : null;
            } else {
               materialView = mPublicMaterialView;
               return materialView != null ? materialView.getView() : null;
            }
         }

         @Override
         public String getMaterialGroupListJson() {
            return materialGroupListJson;
         }
      });
      this.mMyMaterialPresenter = new MaterialPresenterImpl();
      this.mMyMaterialView = this.getComponent(MaterialViewImpl.class);
      MaterialPresenterImpl presenter = this.mMyMaterialPresenter;
      if (presenter != null) {
         presenter.setView(this.mMyMaterialView);
      }

      presenter = this.mMyMaterialPresenter;
      if (presenter != null) {
         presenter.setModel(new MaterialModelImpl());
      }

      presenter = this.mMyMaterialPresenter;
      if (presenter != null) {
         // Starting here happens before init, because init is only called after the groups load.
         presenter.start();
      }

      this.mPublicMaterialPresenter = new MaterialPresenterImpl();
      this.mPublicMaterialView = this.getComponent(MaterialViewImpl.class);
      presenter = this.mPublicMaterialPresenter;
      if (presenter != null) {
         presenter.setView(this.mPublicMaterialView);
      }

      presenter = this.mPublicMaterialPresenter;
      if (presenter != null) {
         presenter.setModel(new MaterialModelImpl());
      }

      presenter = this.mPublicMaterialPresenter;
      if (presenter != null) {
         presenter.start();
      }

   }

   @Override
   public void init(int unreadNumber) {
      // Stored before the request starts, because the success callback reads it through
      // materialViewInit.
      this.unreadNumber = unreadNumber;
      this.getMaterialGroupList();
      // The preview time is recorded and the refresh event is posted right away, without waiting
      // for the request to succeed.
      this.updateMaterialPreviewTime();
   }

   /**
    * Stores the current time as the preview time and raises HomeRefreshEvent.
    */
   private final void updateMaterialPreviewTime() {
      TodaySettings settings = TodaySettings.INSTANCE;
      String dateString = DateUtils.getCurrentDateTime();
      settings.setMarketingMaterialLastPreviewTime(dateString);
      EventBusUtils.post(new HomeRefreshEvent());
   }

   private final void getMaterialGroupList() {
      // The request runs on the io scheduler and its callbacks run on the main thread; the
      // subscription is registered through addDisposable.
      this.addDisposable(this.getModel().getMaterialGroupList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<String>() {
         @Override
         public void onStart() {
            mView.showLoading("获取分类...");
         }

         @Override
         public void onSuccess(String data) {
            mView.hideLoading();
            // The view is told of success before the JSON is cached, so a listener read inside
            // onMaterialGroupSuccess still returns the previous value.
            mView.onMaterialGroupSuccess();
            materialGroupListJson = data;
            materialViewInit();
         }

         @Override
         public void onFailure(ApiException e) {
            mView.hideLoading();
            // On failure neither page is initialized and the cached JSON keeps its earlier value.
            mView.onMaterialGroupFailure(e);
         }
      }));
   }

   private final void materialViewInit() {
      MaterialPresenterImpl presenter = this.mMyMaterialPresenter;
      if (presenter != null) {
         // The first argument is the page index, matching the positions the listener uses in
         // getView.
         presenter.init(0, this.unreadNumber, this.materialGroupListJson);
      }

      presenter = this.mPublicMaterialPresenter;
      if (presenter != null) {
         presenter.init(1, this.unreadNumber, this.materialGroupListJson);
      }

   }

   @Override
   protected void onDetach() {
      // Both sub-presenters are destroyed before the parent's own detach runs.
      MaterialPresenterImpl presenter = this.mMyMaterialPresenter;
      if (presenter != null) {
         presenter.destroy();
      }

      presenter = this.mPublicMaterialPresenter;
      if (presenter != null) {
         presenter.destroy();
      }

      super.onDetach();
   }
}
