/*
 * Pages through the user's in-store visit recordings. onAttach takes the view, gives it this
 * presenter and loads page 1. refresh restarts from page 1, while loadMore requests pageIndex.
 * load sends the user ID, page and page size; on success it advances pageIndex and tells the view
 * whether this is the first page. loadGeneration tags each request, so answers issued before the
 * latest refresh are dropped.
 */
package com.dalvedor.android.biz.mine.recording.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.mine.recording.model.ITrainingCompanyRecordModel;
import com.dalvedor.android.biz.mine.recording.model.TrainingCompanyRecord;
import com.dalvedor.android.biz.mine.recording.view.TrainingCompanyRecordViewImpl;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 到店录音: loads my in-store visit recordings page by page for the view.
 */
public final class TrainingCompanyRecordPresenterImpl extends DalvedorMvpPresenter<ITrainingCompanyRecordModel, TrainingCompanyRecordViewImpl> {
    private static final int PAGE_SIZE = 20;
    private TrainingCompanyRecordViewImpl mView;
    /**
     * The next page to request. Only a successful load advances it, so a failed loadMore retries
     * the same page next time.
     */
    private int pageIndex = 1;
    /**
     * Incremented by each refresh. A response whose captured generation differs from the current
     * value is ignored.
     */
    private int loadGeneration;

    @Override
    protected void onAttach() {
        mView = getView(TrainingCompanyRecordViewImpl.class);
        mView.setModel(this);
        refresh();
    }

    /**
     * Loads the first page again.
     */
    public void refresh() {
        pageIndex = 1;
        loadGeneration++;
        load();
    }

    /**
     * Loads the next page.
     */
    public void loadMore() {
        load();
    }

    private void load() {
        // Page and generation are captured now because the fields may change before the response
        // arrives.
        int page = pageIndex;
        int generation = loadGeneration;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("DalvedorUserID", UserCache.getUserID(BizApplication.Companion.getContext()));
        params.put("PageIndex", page);
        params.put("PageSize", PAGE_SIZE);
        addDisposable(getModel().getTrainingCompanyRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<TrainingCompanyRecord>() {
                    @Override
                    public void onSuccess(TrainingCompanyRecord data) {
                        // Example: a loadMore for page 3 is pending when refresh runs, moving the
                        // generation from 1 to 2. Page 3's late answer is then dropped and cannot
                        // append to the fresh list.
                        if (generation != loadGeneration) {
                            return;
                        }
                        // Set from the captured page rather than incremented, so two overlapping
                        // loadMore calls for page 2 both leave pageIndex at 3.
                        pageIndex = page + 1;
                        // The flag is true only for page 1, which lets the view tell a reload from
                        // an appended page.
                        mView.showRecords(data, page == 1);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        mView.showFailure(e.getMessage(), page == 1);
                    }
                }));
    }
}
