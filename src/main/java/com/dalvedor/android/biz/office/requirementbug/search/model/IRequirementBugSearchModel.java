/*
 * Declares the data operations the search screen relies on: reading, saving and clearing search
 * history. Each operation is keyed by an integer type and returns an RxJava Observable.
 */
package com.dalvedor.android.biz.office.requirementbug.search.model;

import com.dalvedor.android.biz.common.mvp.CommonMvpModel;
import com.dalvedor.android.biz.model.SearchHistoryKeyword;

import io.reactivex.Observable;

import java.util.List;

public interface IRequirementBugSearchModel extends CommonMvpModel {

    /**
     * 获取搜索历史记录
     */
    Observable<List<SearchHistoryKeyword>> getSearchHistoryData(int type);

    /**
     * 保存搜索记录
     */
    Observable<Long> saveSearchRecord(int type, String keyword);

    /**
     * 清除历史记录
     */
    Observable<Boolean> clearSearchHistory(int type);
}
