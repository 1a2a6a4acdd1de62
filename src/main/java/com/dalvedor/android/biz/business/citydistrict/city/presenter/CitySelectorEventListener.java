package com.dalvedor.android.biz.business.citydistrict.city.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.model.Cities;

import kotlin.Metadata;

@Metadata(
   k = 1,
   mv = {1, 5, 1},
   d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\b\u0010\u0006\u001a\u00020\u0003H&J\u0010\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\tH&\u00a8\u0006\n",
   d2 = {"Lcom/dalvedor/android/biz/business/citydistrict/city/presenter/ICitySelectorEventListener;", "Lcom/dalvedor/android/base/mvp/MvpEventListener;", "getCityListByKeyWordEvent", "", "keyword", "", "relocationEvent", "saveVisitCityEvent", "city", "Lcom/dalvedor/android/biz/model/Cities;", "module-base_release"},
   xi = 48
)
public interface CitySelectorEventListener extends MvpEventListener {
   void getCityListByKeyWordEvent(String keyword);

   void relocationEvent();

   void saveVisitCityEvent(Cities city);
}
