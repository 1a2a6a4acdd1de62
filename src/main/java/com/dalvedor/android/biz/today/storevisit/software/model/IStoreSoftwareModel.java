package com.dalvedor.android.biz.today.storevisit.software.model;

import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.model.SoftWares;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public interface IStoreSoftwareModel extends Releasable {
    /** Every software (A–Z), those the store uses selected with their end time. */
    Observable<List<SoftWares>> getStoreSoftwareData(String pkRealCompanyStore);

    /** The names saved lately on this device, newest first. */
    Observable<List<String>> getRecentVisitSoftwareList();

    Observable<List<SoftWares>> getSoftwareListByKeyWord(String keyword);

    Observable<Object> updateStoreSoftware(Map<String, Object> params);

    /** Keeps the saved names as the latest ones. */
    void saveSoftwareList(List<String> softwareNames);

    Observable<Object> addSoftwareSuggestion(int dalvedorUserID, String software);
}
