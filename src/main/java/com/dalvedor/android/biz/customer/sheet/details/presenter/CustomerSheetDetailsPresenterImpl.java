/*
 * Presenter for one sheet's company list. On attach it gives the view a listener, loads the tag
 * filter and asks the view to refresh; after that, the view's requests arrive through the
 * listener. Page loads pass a sequence check, so only replies to the newest refresh, or to
 * load-mores issued after it, reach the view. All writes share one path that shows and hides
 * loading, then either drops a row or refreshes the list, depending on the position passed in.
 * Results are observed on the Android main thread, and each subscription is registered with
 * addDisposable.
 */
package com.dalvedor.android.biz.customer.sheet.details.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.sheet.details.model.CustomerSheetDetails;
import com.dalvedor.android.biz.customer.sheet.details.model.CustomerSheetTags;
import com.dalvedor.android.biz.customer.sheet.details.model.ICustomerSheetDetailsModel;
import com.dalvedor.android.biz.customer.sheet.details.view.ICustomerSheetDetailsView;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads one sheet's companies and its filters; adds, removes, pins and tags companies.
 */
public final class CustomerSheetDetailsPresenterImpl extends DalvedorMvpPresenter<ICustomerSheetDetailsModel, ICustomerSheetDetailsView>
        implements ICustomerSheetDetailsPresenter {
    private ICustomerSheetDetailsView mView;
    // Incremented on every refresh (a first-page request); responses of earlier requests are ignored.
    private int requestSeq;

    @Override
    protected void onAttach() {
        // This must come first, because loadFilterOptions, the refresh below and every callback
        // read mView.
        mView = getView(ICustomerSheetDetailsView.class);
        mView.setModel(new ICustomerSheetDetailsEventListener() {
            @Override
            public void fetchFilterOptions() {
                // Runs the same tag load as attach does; each call adds a new subscription.
                loadFilterOptions();
            }

            @Override
            public void fetchDataEvent(Map<String, Object> params) {
                // Only a first-page request counts as a refresh. The check matches only an Integer
                // 1 stored under pageIndex, so a Long 1 or the string "1" leaves the counter
                // unchanged and the request shares the current sequence.
                if (Integer.valueOf(1).equals(params.get("pageIndex"))) requestSeq++;
                // Each request captures its own sequence for the callbacks to compare later.
                // Example: refresh A takes 1, a load-more after it also takes 1, and refresh B
                // takes 2. A late reply to A or to that load-more now compares 1 against 2 and is
                // dropped, while B's reply and any load-more after B get through.
                final int seq = requestSeq;
                addDisposable(getModel().getSheetDetails(params)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<CustomerSheetDetails>() {
                            @Override
                            public void onSuccess(CustomerSheetDetails data) {
                                // A stale success is discarded without touching the view.
                                if (seq != requestSeq) return;
                                mView.setData(data);
                            }

                            @Override
                            public void onFailure(RespException e) {
                                // A stale failure is dropped as well, so an old error never
                                // replaces a newer page.
                                if (seq != requestSeq) return;
                                mView.onFailure(e);
                            }
                        }));
            }

            @Override
            public void addCompaniesEvent(Map<String, Object> params) {
                // -1 means there is no row to drop, so success reloads the list.
                write(getModel().addCompanies(params), -1);
            }

            @Override
            public void deleteCompanyEvent(Map<String, Object> params, int position) {
                // The list position travels with the request, so success removes just that row
                // without a reload.
                write(getModel().deleteCompany(params), position);
            }

            @Override
            public void stickCompanyEvent(Map<String, Object> params) {
                // Passes -1 like the other non-removal writes, so success reloads the list.
                write(getModel().stickCompany(params), -1);
            }

            @Override
            public void cancelStickCompanyEvent(Map<String, Object> params) {
                write(getModel().cancelStickCompany(params), -1);
            }

            @Override
            public void updateCustomerSheetCompanyTagEvent(Map<String, Object> params) {
                write(getModel().updateCustomerSheetCompanyTag(params), -1);
            }
        });
        // Tags load independently of the first page; neither request waits for the other.
        loadFilterOptions();
        // Called last, once the listener is in place; if the view's refresh fetches data, it does
        // so through that listener.
        mView.refresh();
    }

    /** The tag filter starts with 全部 (all tags), the dialog leaves that first entry out. */
    private void loadFilterOptions() {
        addDisposable(getModel().getCustomerSheetTags()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<List<CustomerSheetTags>>() {
                    @Override
                    public void onSuccess(List<CustomerSheetTags> data) {
                        // Example: tags A and B give the options 全部, A, B, so fetched tags start
                        // at index 1.
                        List<Options> tagOptions = new ArrayList<>();
                        tagOptions.add(new Options("全部", ""));
                        for (CustomerSheetTags tag : data) {
                            // The tag name is both the option's title and its value.
                            tagOptions.add(new Options(tag.getTagName(), tag.getTagName()));
                        }
                        // The time options come straight from the model, so both filters are set
                        // up together, and only after the tags succeed.
                        mView.initFilter(tagOptions, getModel().getTimeFilterList());
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // On failure the filters are not initialised; the user sees only a toast.
                        mView.showToast(e.getMessage());
                    }
                }));
    }

    /** A removal drops its row; the other writes reload the list. */
    private void write(Observable<Object> request, final int position) {
        addDisposable(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RespHandler<Object>() {
                    @Override
                    public void onStart() {
                        // Loading is shown when the write starts and hidden on both outcomes
                        // below.
                        mView.showLoading();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mView.hideLoading();
                        // Any position of 0 or above means a removal, and -1 selects a reload.
                        // Example: deleteCompanyEvent with position 3 removes only row 3.
                        if (position >= 0) {
                            mView.deleteCompany(position);
                        } else {
                            // If the view's refresh requests page 1, requestSeq advances and any
                            // page reply still in flight from before is ignored.
                            mView.refresh();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // On failure the list stays as it is.
                        mView.hideLoading();
                        mView.showToast(e.getMessage());
                    }
                }));
    }
}
