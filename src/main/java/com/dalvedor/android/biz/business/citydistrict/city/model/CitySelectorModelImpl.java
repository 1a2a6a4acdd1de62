/*
 * Serves the city selector's queries as Observables built with fromCallable, so each read or write
 * runs only when subscribed, on whatever scheduler the subscriber chooses. Keyword search is
 * delegated to CitySelectorHelper, and the full list comes from the local database. The recent
 * list lives under one preferences key: queryRecentVisitCityList reads it, and saveVisitCity reads
 * it through the same loader, edits it and writes it back.
 */
package com.dalvedor.android.biz.business.citydistrict.city.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalvedor.android.biz.business.citydistrict.common.CitySelectorHelper;
import com.dalvedor.android.biz.common.HttpTestSetting;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.CitiesDao;
import com.dalvedor.android.biz.model.Cities;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cities come from the local Cities table, limited to the rows of the current test or live mode.
 * The recently chosen cities are kept in the preferences as JSON, newest first.
 */
public final class CitySelectorModelImpl extends DalvedorMvpModel implements CitySelectorModel {
    private static final String KEY_RECENT_VISIT_CITY = "cityRecentVisit";
    /**
     * Cap on the recent list; saveVisitCity drops entries from the tail beyond this many.
     */
    private static final int RECENT_VISIT_COUNT = 6;

    @Override
    public Observable<List<Cities>> queryCities(String keyword) {
        return Observable.fromCallable(() -> CitySelectorHelper.INSTANCE.getCityListByKeyword(keyword));
    }

    @Override
    public Observable<List<Cities>> queryCityList() {
        // Read when queryCityList is called, not when the Observable is subscribed, so a test-mode
        // switch in between is not seen by that query.
        int isTest = HttpTestSetting.INSTANCE.getHttpTestEnabled() ? 1 : 0;
        return Observable.fromCallable(() -> DaoManager.getInstance().getDaoSession().getCitiesDao()
                .queryBuilder().where(CitiesDao.Properties.isTest.eq(isTest)).list());
    }

    @Override
    public Observable<List<Cities>> queryRecentVisitCityList() {
        return Observable.fromCallable(this::loadRecentVisitCities);
    }

    @Override
    public Observable<Object> saveVisitCity(Cities city) {
        // Each save makes a read, edit and write pass over the stored list. For example, with
        // stored [A,B,C,D,E,F], saving D gives [D,A,B,C,E,F]. Saving a new G gives
        // [G,A,B,C,D,E,F], which is then trimmed to [G,A,B,C,D,E].
        return Observable.fromCallable(() -> {
            List<Cities> cities = loadRecentVisitCities();
            Iterator<Cities> iterator = cities.iterator();
            // Removes every entry with the same PKCity, not just the first, so duplicates already
            // stored are collapsed too.
            while (iterator.hasNext()) {
                if (city.getPKCity().equals(iterator.next().getPKCity())) {
                    iterator.remove();
                }
            }
            cities.add(0, city);
            while (cities.size() > RECENT_VISIT_COUNT) {
                cities.remove(cities.size() - 1);
            }
            // The trimmed list is written back as JSON under the same key the loader reads, and
            // the saved city is emitted so the presenter can return it.
            PreferenceUtils.putString(context(), KEY_RECENT_VISIT_CITY, JsonUtils.toJson3(cities));
            return city;
        });
    }

    private List<Cities> loadRecentVisitCities() {
        String json = PreferenceUtils.getString(context(), KEY_RECENT_VISIT_CITY, "");
        List<Cities> cities = TextUtils.isEmpty(json) ? null
                : JsonUtils.fromJson2(json, new TypeToken<List<Cities>>() {}.getType());
        // A missing or empty key, or JSON that parses to null, yields a new empty ArrayList, which
        // saveVisitCity can then add to.
        return cities == null ? new ArrayList<>() : cities;
    }

    /**
     * Uses the application context, so the model holds no reference to an Activity.
     */
    private static Context context() {
        return BizApplication.Companion.getContext();
    }
}
