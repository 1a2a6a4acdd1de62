/*
 * Reads, saves and clears search-history keywords through the greenDAO session, keeping each
 * type's history apart by its type column. Each operation is wrapped in Observable.fromCallable,
 * so no database work runs until it is subscribed, and it runs on the subscriber's scheduler.
 * Saving first deletes any row with the same type and keyword, so a repeated search moves to the
 * top instead of appearing twice. Reading returns at most ten rows, newest first.
 */
package com.dalvedor.android.biz.office.requirementbug.search.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.SearchHistoryKeywordDao;
import com.dalvedor.android.biz.model.SearchHistoryKeyword;

import io.reactivex.Observable;

import java.util.List;

/**
 * The search history in the local SearchHistoryKeyword table, one history per type, newest first.
 */
public final class RequirementBugSearchModelImpl extends DalvedorMvpModel implements IRequirementBugSearchModel {
    /**
     * Caps only what getSearchHistoryData returns; saveSearchRecord deletes no older rows, so the
     * table can hold more than this per type.
     */
    private static final int HISTORY_COUNT = 10;

    private static SearchHistoryKeywordDao dao() {
        return DaoManager.getInstance().getDaoSession().getSearchHistoryKeywordDao();
    }

    @Override
    public Observable<List<SearchHistoryKeyword>> getSearchHistoryData(int type) {
        // Equal CreateTime values are ordered by Id descending, so the later insert comes first.
        return Observable.fromCallable(() -> dao().queryBuilder()
                .where(SearchHistoryKeywordDao.Properties.Type.eq(type))
                .orderDesc(SearchHistoryKeywordDao.Properties.CreateTime, SearchHistoryKeywordDao.Properties.Id)
                .limit(HISTORY_COUNT)
                .list());
    }

    @Override
    public Observable<Long> saveSearchRecord(int type, String keyword) {
        return Observable.fromCallable(() -> {
            // Keeps at most one row per type and keyword, so searching "pump" twice leaves a
            // single "pump" row with the newer time.
            dao().queryBuilder()
                    .where(SearchHistoryKeywordDao.Properties.Type.eq(type), SearchHistoryKeywordDao.Properties.Keyword.eq(keyword))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            SearchHistoryKeyword record = new SearchHistoryKeyword();
            record.setType(type);
            record.setKeyword(keyword);
            record.setCreateTime(DateUtils.getCurrentDateTime());
            // Emits the row id that greenDAO assigns to the new record; a database error ends the
            // stream with onError.
            return dao().insert(record);
        });
    }

    @Override
    public Observable<Boolean> clearSearchHistory(int type) {
        return Observable.fromCallable(() -> {
            dao().queryBuilder().where(SearchHistoryKeywordDao.Properties.Type.eq(type))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // Emits true once the delete has run; a failed delete ends the stream with onError, so
            // true is never emitted in that case.
            return true;
        });
    }
}
