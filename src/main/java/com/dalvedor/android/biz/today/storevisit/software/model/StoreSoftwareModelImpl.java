/*
 * Combines three sources: the server says which software a store uses, and the local SoftWares
 * table supplies every name and the search results. Shared preferences keep up to ten recently
 * saved names as one comma-joined string. Local reads are wrapped in fromCallable, so they run on
 * the subscribing scheduler rather than at call time.
 */
package com.dalvedor.android.biz.today.storevisit.software.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.SoftWaresDao;
import com.dalvedor.android.biz.model.SoftWares;
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The software list lives in the local table (downloaded with the first data); what a store uses
 * comes from the server; the latest saved names are kept on the device.
 */
public final class StoreSoftwareModelImpl implements IStoreSoftwareModel {
    private static final String KEY_RECENT = "storeSoftwareRecentVisit";
    private static final int MAX_RECENT = 10;

    private final Context context = BizApplication.Companion.getContext();

    @Override
    public Observable<List<SoftWares>> getStoreSoftwareData(String pkRealCompanyStore) {
        // Each local row whose ID is in the server list is marked selected and given that entry's
        // end time. The DAO's entity objects are changed in place, and if two server entries share
        // an ID, the later end time wins.
        return StoreVisitApiService.Companion.getInstance(context).getStoreSoftware(pkRealCompanyStore).map(used -> {
            List<SoftWares> all = softWaresDao().queryBuilder().list();
            for (SoftWares wares : all) {
                for (StoreSoftWare storeSoftWare : used) {
                    if (storeSoftWare.getRealSoftwareID() == wares.getRealSoftwareID()) {
                        wares.setSelect(true);
                        wares.setEndTime(storeSoftWare.getEndTime());
                    }
                }
            }
            return all;
        });
    }

    @Override
    public Observable<List<String>> getRecentVisitSoftwareList() {
        return Observable.fromCallable(this::recent);
    }

    @Override
    public Observable<List<SoftWares>> getSoftwareListByKeyWord(String keyword) {
        // The keyword is wrapped as %keyword% for LIKE, so "erp" matches any name containing it,
        // and an empty keyword matches every row.
        return Observable.fromCallable(() -> softWaresDao().queryBuilder()
                .where(SoftWaresDao.Properties.RealSoftwareName.like("%" + keyword + "%")).list());
    }

    @Override
    public Observable<Object> updateStoreSoftware(Map<String, Object> params) {
        return StoreVisitApiService.Companion.getInstance(context).updateStoreSoftware(params);
    }

    @Override
    public void saveSoftwareList(List<String> softwareNames) {
        // New names come first in the given order, then older names not already present, cut to
        // ten. With A,B,C saved, saving C and D stores C,D,A,B.
        List<String> recent = new ArrayList<>(softwareNames);
        for (String name : recent()) {
            if (!recent.contains(name)) recent.add(name);
        }
        PreferenceUtils.putString(context, KEY_RECENT, TextUtils.join(",", recent.subList(0, Math.min(MAX_RECENT, recent.size()))));
    }

    @Override
    public Observable<Object> addSoftwareSuggestion(int dalvedorUserID, String software) {
        return StoreVisitApiService.Companion.getInstance(context).addSoftwareSuggestion(dalvedorUserID, software);
    }

    @Override
    public void release() {
    }

    private List<String> recent() {
        String saved = PreferenceUtils.getString(context, KEY_RECENT, "");
        // An empty preference gives an empty list rather than one holding a single empty name;
        // either way the caller gets a list it may change.
        return TextUtils.isEmpty(saved) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split(",")));
    }

    private static SoftWaresDao softWaresDao() {
        return DaoManager.getInstance().getDaoSession().getSoftWaresDao();
    }
}
