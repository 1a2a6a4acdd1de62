package com.dalvedor.android.biz.business.citydistrict.city.presenter;

import com.baidu.location.BDLocation;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.business.citydistrict.city.model.CitySelectorModel;
import com.dalvedor.android.biz.business.citydistrict.city.view.CitySelectorView;
import com.dalvedor.android.biz.common.map.location.LocationCallback;
import com.dalvedor.android.biz.common.map.location.LocationHelper;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.model.Cities;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.List;

@Metadata(
   k = 1,
   mv = {1, 5, 1},
   d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0007\u001a\u00020\bH\u0002J\u0010\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\u000bH\u0002J\b\u0010\f\u001a\u00020\bH\u0002J\u0010\u0010\r\u001a\u00020\b2\u0006\u0010\u000e\u001a\u00020\u000bH\u0002J\b\u0010\u000f\u001a\u00020\bH\u0002J\b\u0010\u0010\u001a\u00020\bH\u0014J\b\u0010\u0011\u001a\u00020\bH\u0014J\u0010\u0010\u0012\u001a\u00020\b2\u0006\u0010\u0013\u001a\u00020\u0014H\u0002R\u000e\u0010\u0006\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015",
   d2 = {"Lcom/dalvedor/android/biz/business/citydistrict/city/presenter/CitySelectorPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/business/citydistrict/city/model/ICitySelectorModel;", "Lcom/dalvedor/android/biz/business/citydistrict/city/view/ICitySelectorView;", "Lcom/dalvedor/android/biz/business/citydistrict/city/presenter/ICitySelectorPresenter;", "()V", "mView", "getCityByLocation", "", "getCityByLocationCityName", "cityName", "", "getCityList", "getCityListByKeyWord", "keyword", "getRecentVisitCityList", "onAttach", "onDetach", "saveVisitCity", "city", "Lcom/dalvedor/android/biz/model/Cities;", "module-base_release"},
   xi = 48
)
public final class CitySelectorPresenterImpl extends DalvedorMvpPresenter<CitySelectorModel, CitySelectorView> implements CitySelectorPresenter {
   private CitySelectorView mView;

   // Static accessors to the private members, used from the anonymous callbacks
   public static final void relocate(CitySelectorPresenterImpl presenter) {
      presenter.getCityByLocation();
   }

   public static final void requestSaveVisitCity(CitySelectorPresenterImpl presenter, Cities city) {
      presenter.saveVisitCity(city);
   }

   public static final void requestCityListByKeyWord(CitySelectorPresenterImpl presenter, String keyword) {
      presenter.getCityListByKeyWord(keyword);
   }

   public static final CitySelectorView getMView(CitySelectorPresenterImpl presenter) {
      return presenter.mView;
   }

   public static final void onLocatedCityName(CitySelectorPresenterImpl presenter, String cityName) {
      presenter.getCityByLocationCityName(cityName);
   }

   @Override
   protected void onAttach() {
      MvpView view = this.getView(CitySelectorView.class);
      Intrinsics.checkNotNullExpressionValue(view, "getView(ICitySelectorView::class.java)");
      CitySelectorView selectorView = (CitySelectorView)view;
      this.mView = selectorView;
      if(selectorView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mView");
         selectorView = null;
      }

      selectorView.setModel(new CitySelectorEventListener() {
         @Override
         public void relocationEvent() {
            CitySelectorPresenterImpl.this.getCityByLocation();
         }

         @Override
         public void getCityListByKeyWordEvent(String keyword) {
            Intrinsics.checkNotNullParameter(keyword, "keyword");
            CitySelectorPresenterImpl.this.getCityListByKeyWord(keyword);
         }

         @Override
         public void saveVisitCityEvent(Cities city) {
            Intrinsics.checkNotNullParameter(city, "city");
            CitySelectorPresenterImpl.this.saveVisitCity(city);
         }
      });
      this.getCityByLocation();
      this.getCityList();
      this.getRecentVisitCityList();
   }

   @Override
   protected void onDetach() {
      super.onDetach();
      LocationHelper.getInstance().stopLocation();
   }

   private final void getCityByLocation() {
      LocationHelper.getInstance().requestLocation((LocationCallback)(new LocationCallback() {
         @Override
         public void onStart() {
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.locationStart();
         }

         @Override
         public void onLocation(BDLocation location) {
            Intrinsics.checkNotNullParameter(location, "location");
            CitySelectorPresenterImpl presenter = CitySelectorPresenterImpl.this;
            String city = location.getCity();
            CitySelectorPresenterImpl.onLocatedCityName(presenter, city == null ? "" : city);
         }

         @Override
         public void onFail() {
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.locationFailure("定位失败");
         }
      }));
   }

   private final void getCityByLocationCityName(String cityName) {
      // Look the city up by its name with "市" removed
      this.addDisposable((Disposable)((CitySelectorModel)this.getModel()).queryCities(StringsKt.replace(cityName, "市", "", false)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith((Observer)(new RespHandler<List<? extends Cities>>() {
         @Override
         public void onSuccess(List<? extends Cities> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            if(!((Collection)data).isEmpty()) {
               CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
               if(view == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mView");
                  view = null;
               }

               view.locationSuccess(data.get(0));
            } else {
               CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
               if(view == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mView");
                  view = null;
               }

               view.locationFailure("数据异常");
            }
         }

         @Override
         public void onFailure(ApiException e) {
            Intrinsics.checkNotNullParameter(e, "e");
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.locationFailure("定位失败");
         }
      })));
   }

   private final void getCityList() {
      this.addDisposable((Disposable)((CitySelectorModel)this.getModel()).queryCityList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith((Observer)(new RespHandler<List<? extends Cities>>() {
         @Override
         public void onSuccess(List<? extends Cities> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.setCityData(data);
         }

         @Override
         public void onFailure(ApiException e) {
            Intrinsics.checkNotNullParameter(e, "e");
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.showToast(e.getMessage());
         }
      })));
   }

   private final void getRecentVisitCityList() {
      this.addDisposable((Disposable)((CitySelectorModel)this.getModel()).queryRecentVisitCityList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith((Observer)(new RespHandler<List<? extends Cities>>() {
         @Override
         public void onSuccess(List<? extends Cities> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.setRecentVisitCityData(data);
         }

         @Override
         public void onFailure(ApiException e) {
            Intrinsics.checkNotNullParameter(e, "e");
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.showToast(e.getMessage());
         }
      })));
   }

   private final void getCityListByKeyWord(String keyword) {
      this.addDisposable((Disposable)((CitySelectorModel)this.getModel()).queryCities(keyword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith((Observer)(new RespHandler<List<? extends Cities>>() {
         @Override
         public void onSuccess(List<? extends Cities> data) {
            Intrinsics.checkNotNullParameter(data, "data");
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.setSearchCityData(data);
         }

         @Override
         public void onFailure(ApiException e) {
            Intrinsics.checkNotNullParameter(e, "e");
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.showToast(e.getMessage());
         }
      })));
   }

   private final void saveVisitCity(Cities city) {
      this.addDisposable((Disposable)((CitySelectorModel)this.getModel()).saveVisitCity(city).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith((Observer)(new RespHandler<Object>() {
         @Override
         public void onSuccess(Object data) {
            Intrinsics.checkNotNullParameter(data, "data");
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.hideLoading();
            CitySelectorView currentView = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(currentView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               currentView = null;
            }

            currentView.saveCitySuccess();
         }

         @Override
         public void onStart() {
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.showLoading();
         }

         @Override
         public void onFailure(ApiException e) {
            Intrinsics.checkNotNullParameter(e, "e");
            CitySelectorView view = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(view == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               view = null;
            }

            view.hideLoading();
            CitySelectorView currentView = CitySelectorPresenterImpl.getMView(CitySelectorPresenterImpl.this);
            if(currentView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mView");
               currentView = null;
            }

            currentView.showToast(e.getMessage());
         }
      })));
   }
}
