/*
 * Four requests: load the store's software, search by keyword, save the selection as JSON with the
 * names to remember, and send a suggestion.
 */
package com.dalvedor.android.biz.today.storevisit.software.presenter;

import com.dalvedor.android.base.mvp.Model2;

import java.util.List;

/** What the software screen asks of its presenter. */
public interface IStoreSoftwareEventListener extends Model2 {
    void getStoreSoftwareDataEvent();

    void getSoftwareListByKeyWordEvent(String keyword);

    void updateStoreSoftwareEvent(String softwareJson, List<String> saveSoftwareList);

    void addSoftwareSuggestionEvent(String suggestion);
}
