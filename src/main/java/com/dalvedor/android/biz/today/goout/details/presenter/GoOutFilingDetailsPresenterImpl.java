/*
 * Loads one go-out filing's details and handles two follow-up actions: adding report companies and
 * completing the filing. init records the id and fetches the details. The listener handed to the
 * view in onAttach routes retry, add-company and complete events to private methods. Each of those
 * methods runs its model call on the IO scheduler, delivers results on the main thread, and sends
 * every failure to the view's single onFailure handler.
 */
package com.dalvedor.android.biz.today.goout.details.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.today.goout.details.model.GoOutFilingDetails;
import com.dalvedor.android.biz.today.goout.details.model.GoOutFilingDetailsModel;
import com.dalvedor.android.biz.today.goout.details.model.ReportCompany;
import com.dalvedor.android.biz.today.goout.details.view.GoOutFilingDetailsView;

import java.util.List;
import java.util.Map;

public final class GoOutFilingDetailsPresenterImpl
        extends DalvedorMvpPresenter<GoOutFilingDetailsModel, GoOutFilingDetailsView>
        implements GoOutFilingDetailsPresenter {
    private GoOutFilingDetailsView mView;
    /**
     * Stored by init so retry can refetch; it stays at the int default of 0 until init runs, so a
     * retry before then requests id 0.
     */
    private int dalvedorOutReportID;

    @Override
    protected void onAttach() {
        MvpView mvpView = this.getView(GoOutFilingDetailsView.class);
        this.mView = (GoOutFilingDetailsView) mvpView;

        (this.mView).setModel(new GoOutFilingDetailsEventListener() {
            @Override
            public void retry() {
                // Reuses the stored id rather than taking one from the view, so the view needs no
                // knowledge of which filing is shown.
                GoOutFilingDetailsPresenterImpl.this.getGoOutFilingDetails(dalvedorOutReportID);
            }

            @Override
            public void addGoOutFilingCompanyEvent(List<ReportCompany> companies) {
                addGoOutFilingCompany(companies);
            }

            @Override
            public void completeGoOutFilingEvent(Map<String, ? extends Object> params) {
                completeGoOutFiling(params);
            }
        });
    }

    @Override
    public void init(int id) {
        // The id is saved before the request starts so a retry after a failed first load targets
        // the same filing.
        this.dalvedorOutReportID = id;
        this.getGoOutFilingDetails(id);
    }

    private final void getGoOutFilingDetails(int id) {
        // This handler overrides no onStart, so unlike the create flow no loading indicator is
        // shown here; success passes the parsed details straight to the view.
        this.addDisposable((this.getModel()).getGoOutFilingDetails(id).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<GoOutFilingDetails>() {
            @Override
            public void onSuccess(GoOutFilingDetails data) {
                mView.setGoOutFilingDetails(data);
            }

            @Override
            public void onFailure(com.dalvedor.android.base.http.exception.RespException e) {
                mView.onFailure(e);
            }
        }));
    }

    private final void addGoOutFilingCompany(List<ReportCompany> companies) {
        this.addDisposable((this.getModel()).addGoOutFilingCompany(companies)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Only notifies the view; the details are not reloaded here, so any
                        // refresh is left to the view.
                        mView.addGoOutFilingCompanySuccess();
                    }

                    @Override
                    public void onFailure(com.dalvedor.android.base.http.exception.RespException e) {
                        mView.onFailure(e);
                    }
                }));
    }

    private final void completeGoOutFiling(Map<String, ? extends Object> params) {
        this.addDisposable((this.getModel()).completeGoOutFiling(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Same pattern as adding companies: success triggers a view callback and
                        // failure goes to the shared onFailure.
                        mView.completeGoOutFilingSuccess();
                    }

                    @Override
                    public void onFailure(com.dalvedor.android.base.http.exception.RespException e) {
                        mView.onFailure(e);
                    }
                }));
    }
}
