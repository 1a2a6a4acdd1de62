/*
 * On attach, the presenter gives the view a listener that routes appeal events back into it. init
 * stores the visit id and starts five independent requests: the visit, company details, VIP info,
 * earlier visits and the audit log. Each result goes to its own view setter as it arrives, in no
 * fixed order. Every request runs on the IO scheduler, delivers on the main thread and is
 * registered with addDisposable. init must follow onAttach, because the handlers use mView.
 */
package com.dalvedor.android.biz.today.renewalbonus.details.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.today.renewalbonus.details.module.CompanyDetails;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KeyPersonVisitInfo;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitHistoryInfo;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitLog;
import com.dalvedor.android.biz.today.renewalbonus.details.module.MemberDataModel;
import com.dalvedor.android.biz.today.renewalbonus.details.module.RenewalBonusDetailModel;
import com.dalvedor.android.biz.today.renewalbonus.details.view.RenewalBonusDetailView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A KP visit's details: the visit, the company's business and VIP state, its earlier visits and the
 * visit's audit log; an appeal is sent for this visit and reloads the log.
 */
public final class RenewalBonusDetailPresenterImpl extends DalvedorMvpPresenter<RenewalBonusDetailModel, RenewalBonusDetailView> implements RenewalBonusDetailPresenter {
    /**
     * Set in onAttach. Every handler dereferences it, so no request may start before attach.
     */
    private RenewalBonusDetailView mView;
    /**
     * Saved by init and read by loadLogs and appeal, so both act on the visit last passed to init.
     */
    private int realKeyPersonVisitsID;

    @Override
    protected void onAttach() {
        mView = getView(RenewalBonusDetailView.class);
        // The anonymous listener keeps a reference to this presenter, so appeal events reach it
        // for as long as the view holds the listener.
        mView.setModel(new RenewalBonusDetailEventListener() {
            @Override
            public void appealEvent(Map<String, ? extends Object> params) {
                appeal(params);
            }
        });
    }

    @Override
    public void init(int id, String pkcompany) {
        realKeyPersonVisitsID = id;
        // The requests are not chained. If one fails the others keep running, and each failed
        // request shows its own toast.
        load(getModel().getKeyPersonVisitInfo(id), new Handler<KeyPersonVisitInfo>() {
            @Override
            public void onSuccess(KeyPersonVisitInfo data) {
                mView.setKpVisitInfo(data);
            }
        });
        load(getModel().getCompanyDetails(pkcompany), new Handler<CompanyDetails>() {
            @Override
            public void onSuccess(CompanyDetails data) {
                mView.setBusinessData(data);
            }
        });
        load(getModel().getMemberInfo(pkcompany), new Handler<MemberDataModel>() {
            @Override
            public void onSuccess(MemberDataModel data) {
                mView.setCompanyVipInfo(data);
            }
        });
        load(getModel().getCompanyHistoryVisits(pkcompany), new Handler<List<KpVisitHistoryInfo>>() {
            @Override
            public void onSuccess(List<KpVisitHistoryInfo> data) {
                mView.setKpVisitHistory(data);
            }
        });
        // The log is loaded through loadLogs so that a successful appeal can refresh it the same
        // way.
        loadLogs();
    }

    private void loadLogs() {
        load(getModel().getKeyPersonVisitLogs(realKeyPersonVisitsID), new Handler<List<KpVisitLog>>() {
            @Override
            public void onSuccess(List<KpVisitLog> data) {
                mView.setKpLogs(data);
            }
        });
    }

    private void appeal(Map<String, ? extends Object> params) {
        // Copies the caller's map so it is left unchanged, and LinkedHashMap keeps its key order.
        // The id is put last, so it overrides any RealKeyPersonVisitsID the caller sent.
        Map<String, Object> body = new LinkedHashMap<>(params);
        body.put("RealKeyPersonVisitsID", realKeyPersonVisitsID);
        load(getModel().addKeyPersonVisitAppeal(body), new Handler<Object>() {
            @Override
            public void onStart() {
                mView.showLoading("提交中...");
            }

            @Override
            public void onSuccess(Object data) {
                // Order matters: close the dialog, show the toast, let the view close its appeal
                // UI, then reload the log so the new audit step appears.
                mView.hideLoading();
                mView.showToast("提交成功");
                mView.onAppealFinish();
                loadLogs();
            }

            @Override
            public void onFailure(RespException e) {
                // Hides the dialog first, then defers to Handler's onFailure, which shows the
                // error as a toast.
                mView.hideLoading();
                super.onFailure(e);
            }
        });
    }

    /**
     * Wires one request: the work runs on IO, the callbacks run on the main thread, and the
     * disposable is kept by the base presenter.
     */
    private <T> void load(Observable<T> request, Handler<T> handler) {
        addDisposable(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(handler));
    }

    /** A failed request is told to the user. */
    private abstract class Handler<T> extends RespHandler<T> {
        /**
         * Overrides RespHandler's failure handling so that every request in this presenter reports
         * its error as a toast of the exception message.
         */
        @Override
        public void onFailure(RespException e) {
            mView.showToast(e.getMessage());
        }
    }
}
