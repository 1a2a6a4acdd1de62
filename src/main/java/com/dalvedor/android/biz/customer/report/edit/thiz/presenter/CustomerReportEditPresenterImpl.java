/*
 * Presents the customer report edit screen by linking the view's user events to six private
 * loaders. Each loader makes one ICustomerReportEditModel request on the RxJava IO scheduler and
 * delivers the result to CustomerReportEditView on the Android main thread. onAttach must run
 * first, because it looks up the view, stores it in the view field and gives the view an event
 * listener, and every later callback reads that field. Five loaders show a loading indicator on
 * start, hide it when the request ends and report failures as a toast. The details loader shows no
 * indicator and passes its RespException to the view. selectCustomer makes no request and only
 * forwards to the view.
 */
package com.dalvedor.android.biz.customer.report.edit.thiz.presenter;

import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.customer.report.edit.thiz.model.CustomerReportDetails;
import com.dalvedor.android.biz.customer.report.edit.thiz.model.ICustomerReportEditModel;
import com.dalvedor.android.biz.customer.report.edit.thiz.model.DalvedorUserReportInfo;
import com.dalvedor.android.biz.customer.report.edit.thiz.view.CustomerReportEditView;
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

// 这个类存在的意义
// 向下：接收用户的交互事件进行处理
//      然后它通过调用Model层检索或更新数据并将结果返回对应的View接口
//      决定View显示的内容
public final class CustomerReportEditPresenterImpl extends DalvedorMvpPresenter<ICustomerReportEditModel, CustomerReportEditView> implements CustomerReportEditPresenter {
    /**
     * Holds the screen's view, set only in onAttach and read again inside every callback. If it is
     * still null, Intrinsics.throwUninitializedPropertyAccessException throws, so no callback ever
     * calls a method on a null view.
     */
    private CustomerReportEditView view;
    /**
     * Runs when the presenter attaches to its view. It must finish before any event or
     * selectCustomer call, because those paths all dereference the view field that this method
     * fills.
     */
    @Override
    protected void onAttach() {
        // Asks the base presenter for the component registered under the CustomerReportEditView
        // interface. The result comes back typed as the general MvpView, so it is cast below.
        MvpView componentView = getView(CustomerReportEditView.class);
        // Throws a NullPointerException carrying this expression text if getView returned null, so
        // the cast and the field assignment only ever see a real view.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(componentView, "getView(ICustomerReportEditView::class.java)");
        CustomerReportEditView view = (CustomerReportEditView) componentView;
        // The field is assigned before the listener is installed, so a view that fires an event as
        // soon as setModel returns already finds the field filled.
        this.view = view;
        // Guard kept in the same shape as every other read of the field. An uninitialized view
        // raises UninitializedPropertyAccessException, with the name mView, instead of failing
        // later with a bare NullPointerException.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            view = null;
        }
        // View events forwarded to the presenter
        view.setModel(new ICustomerReportEditEventListener() {
            // Each listener method checks its reference arguments with checkNotNullParameter and
            // then calls exactly one private loader. A null argument therefore throws a
            // NullPointerException naming that parameter, and no request is started.
            @Override
            public void getCustomerReportRelateEvent(String pkCompany) {
                // Rejects a null company key here, on the caller's thread, before any RxJava chain
                // is built.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
                loadCustomerReportRelate(pkCompany);
            }

            // Takes no arguments: the business list request depends on nothing the view holds, so
            // a refresh simply repeats the same request.
            @Override
            public void refreshBusinessListEvent() {
                loadReportBusinessList();
            }

            @Override
            public void addCustomerReportEvent(Map<String, ? extends Object> params) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
                addCustomerReport(params);
            }

            // The report id is a primitive int and is passed through with no range check. Any
            // value, including zero or a negative number, reaches the model as is.
            @Override
            public void refreshCustomerReportDetailsEvent(int customerReportID) {
                loadCustomerReportDetails(customerReportID);
            }

            @Override
            public void updateCustomerReportEvent(Map<String, ? extends Object> params) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
                updateCustomerReport(params);
            }

            @Override
            public void refreshDalvedorUserReportInfoEvent(String pkCompany, String company) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(company, "company");
                loadDalvedorUserReportInfo(pkCompany, company);
            }

            @Override
            public void reviewCustomerReportEvent(Map<String, ? extends Object> params) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "params");
                reviewCustomerReport(params);
            }
        });

    }

    /**
     * Makes no network call. It checks both strings for null and then synchronously tells the view
     * which mode to use for this customer id, company key and company name.
     */
    @Override
    public void selectCustomer(int id, String pkCompany, String company) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(company, "company");
        CustomerReportEditView view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            view = null;
        }
        view.setViewType(id, pkCompany, company);
    }

    /**
     * Loads the reports related to one company. Subscribing on Schedulers.io() keeps the request
     * off the main thread, and observeOn(mainThread) moves the callbacks back so they may touch
     * the view. subscribeWith returns the RespHandler itself, so the Disposable cast relies on
     * RespHandler being one.
     */
    private final void loadCustomerReportRelate(final String pkCompany) {
        // getCustomerReportRelate
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) ((ICustomerReportEditModel) getModel()).getCustomerReportRelate(pkCompany).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<CustomerReport.CustomerReportModel>>() {
                    // Shows the loading indicator as soon as the subscription starts, before any
                    // result can arrive. Both terminal callbacks below hide it again.
                    @Override
                    public void onStart() {
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.showLoading();
                    }

                    // Hides the loading indicator first and then gives the list to the view, so
                    // the screen has left its busy state by the time it renders the results. An
                    // empty list is delivered like any other.
                    public void onSuccess(List<CustomerReport.CustomerReportModel> customerReportList) {
                        // A null payload throws here with the name data, before the view is
                        // touched.
                        Intrinsics.checkNotNullParameter(customerReportList, "data");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        CustomerReportEditView customerReportEditView = null;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        // The field is read a second time instead of reusing the local above. Both
                        // reads pass the same uninitialized-property guard, so the delivery call
                        // never receives null.
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                        } else {
                            customerReportEditView = view2;
                        }
                        customerReportEditView.setCustomerReportRelate(customerReportList);
                    }

                    // On an API error the indicator is hidden and the exception's message is shown
                    // as a toast. The related-report list in the view is left untouched.
                    @Override
                    public void onFailure(ApiException apiException) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiException, "e");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        CustomerReportEditView customerReportEditView = null;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                        } else {
                            customerReportEditView = view2;
                        }
                        customerReportEditView.showToast(apiException.getMessage());
                    }
                });
        // Registers the subscription with DalvedorMvpPresenter through addDisposable. Each loader
        // ends this way, so the base class holds every request this presenter starts.
        addDisposable(disposable);
    }

    /**
     * Fetches the list of report businesses. It takes no input and follows the same IO-to-main
     * threading and loading-indicator pattern as the related-report loader.
     */
    private final void loadReportBusinessList() {
        // getReportBusinessList
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) ((ICustomerReportEditModel) getModel()).getReportBusinessList().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<CustomerReportDetails.ReportBusiness>>() {
                    // Starts the busy state for the business list request.
                    @Override
                    public void onStart() {
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.showLoading();
                    }

                    // Ends the busy state and then hands the business list to the view through
                    // setReportBusinessList.
                    public void onSuccess(List<CustomerReportDetails.ReportBusiness> reportBusinessList) {
                        Intrinsics.checkNotNullParameter(reportBusinessList, "data");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        CustomerReportEditView customerReportEditView = null;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                        } else {
                            customerReportEditView = view2;
                        }
                        customerReportEditView.setReportBusinessList(reportBusinessList);
                    }

                    // A failed business list request hides the indicator and shows the error text.
                    // The previously set list, if any, stays as it was.
                    @Override
                    public void onFailure(ApiException apiException) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiException, "e");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        CustomerReportEditView customerReportEditView = null;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                        } else {
                            customerReportEditView = view2;
                        }
                        customerReportEditView.showToast(apiException.getMessage());
                    }
                });
        // Keeps this subscription with the presenter's other disposables.
        addDisposable(disposable);
    }

    /**
     * Submits a new customer report built from the view's parameter map. The map is sent as
     * received, and the reply body is checked only for null.
     */
    private final void addCustomerReport(Map<String, ?> map) {
        // addCustomerReport
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) ((ICustomerReportEditModel) getModel()).addCustomerReport(map).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
                    // Shows the loading indicator while the add request is in flight.
                    @Override
                    public void onStart() {
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.showLoading();
                    }

                    // Success is judged only by the request completing with a non-null body, whose
                    // content is not read. The indicator is hidden first, then the view gets a
                    // fixed confirmation text.
                    @Override
                    public void onSuccess(Object result) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "data");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        CustomerReportEditView customerReportEditView = null;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                        } else {
                            customerReportEditView = view2;
                        }

                        // The message passed here is a fixed string from this presenter. The
                        // update and review paths instead leave the message to ViewDefaults.
                        customerReportEditView.updateReportSuccess("添加报备成功");
                    }

                    // On failure the indicator is hidden and the API message is toasted.
                    // updateReportSuccess is not called, so the view stays on the form.
                    @Override
                    public void onFailure(ApiException apiException) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiException, "e");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        CustomerReportEditView customerReportEditView = null;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                        } else {
                            customerReportEditView = view2;
                        }
                        customerReportEditView.showToast(apiException.getMessage());
                    }
                });
        // Keeps the add subscription with the presenter's disposables.
        addDisposable(disposable);
    }

    /**
     * Loads one report's details by id. Unlike the other loaders it overrides no onStart, so no
     * loading indicator is shown or hidden for this request.
     */
    private final void loadCustomerReportDetails(int customerReportID) {
        // getCustomerReportDetails
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) ((ICustomerReportEditModel) getModel()).getCustomerReportDetails(customerReportID).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<CustomerReportDetails>() {
                    // Passes the details object straight to the view. There is no hideLoading
                    // step, because nothing was shown.
                    @Override
                    public void onSuccess(CustomerReportDetails customerReportDetails) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customerReportDetails, "data");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.setCustomerReportDetails(customerReportDetails);
                    }

                    // This failure callback takes a RespException and passes the whole exception
                    // to onFailureCustomerReportDetails. What to display is left to the view, not
                    // turned into a toast here.
                    @Override
                    public void onFailure(com.dalvedor.android.base.http.exception.RespException apiException) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiException, "e");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }

                        view.onFailureCustomerReportDetails(apiException);
                    }
                });
        // Keeps the details subscription with the presenter's disposables.
        addDisposable(disposable);
    }

    /**
     * Sends edited report fields to the model. The flow matches addCustomerReport except for the
     * success message.
     */
    private final void updateCustomerReport(Map<String, ?> map) {
        // updateCustomerReport
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) ((ICustomerReportEditModel) getModel()).updateCustomerReport(map).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
                    // Shows the loading indicator for the update request.
                    @Override
                    public void onStart() {
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.showLoading();
                    }

                    // After hiding the indicator, this calls ViewDefaults.updateReportSuccess with
                    // the view, a null message and the argument 1. Unlike the add path, the
                    // presenter supplies no text of its own.
                    @Override
                    public void onSuccess(Object o) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(o, "data");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view2 = null;
                        }
                        CustomerReportEditView.ViewDefaults.updateReportSuccess(view2, null, 1, null);
                    }

                    // An update error hides the indicator and shows the API message. No success
                    // callback is made.
                    @Override
                    public void onFailure(ApiException apiException) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiException, "e");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        CustomerReportEditView customerReportEditView = null;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                        } else {
                            customerReportEditView = view2;
                        }
                        customerReportEditView.showToast(apiException.getMessage());
                    }
                });
        // Keeps the update subscription with the presenter's disposables.
        addDisposable(disposable);
    }

    /**
     * Fetches report info for one company by its key. Both arguments are final because the success
     * callback passes them back to the view next to the fetched data.
     */
    private final void loadDalvedorUserReportInfo(final String pkCompany, final String company) {
        // getDalvedorUserReportInfo
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) ((ICustomerReportEditModel) getModel()).getDalvedorUserReportInfo(pkCompany).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<DalvedorUserReportInfo>() {
                    // Shows the loading indicator while the company info is requested.
                    @Override
                    public void onStart() {
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.showLoading();
                    }

                    // Hides the indicator and then delivers the info together with the original
                    // pkCompany and company. The view thus receives the same pair the request was
                    // made with.
                    @Override
                    public void onSuccess(DalvedorUserReportInfo dalvedorUserReportInfo) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dalvedorUserReportInfo, "data");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        CustomerReportEditView customerReportEditView = null;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                        } else {
                            customerReportEditView = view2;
                        }
                        // company never reaches the model, so this is the only place it is used in
                        // the chain.
                        customerReportEditView.setDalvedorUserReportInfo(dalvedorUserReportInfo, pkCompany, company);
                    }

                    // On error the indicator is hidden and the message toasted.
                    // setDalvedorUserReportInfo is not called, so the view gets no
                    // pkCompany/company pair for this attempt.
                    @Override
                    public void onFailure(ApiException apiException) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiException, "e");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        CustomerReportEditView customerReportEditView = null;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                        } else {
                            customerReportEditView = view2;
                        }
                        customerReportEditView.showToast(apiException.getMessage());
                    }
                });
        // Keeps the info subscription with the presenter's disposables.
        addDisposable(disposable);
    }

    /**
     * Sends a review decision built by the view as a parameter map. The handling mirrors
     * updateCustomerReport, including the default success call.
     */
    private final void reviewCustomerReport(Map<String, ?> map) {
        // reviewCustomerReport
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) ((ICustomerReportEditModel) getModel()).reviewCustomerReport(map).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
                    // Shows the loading indicator for the review request.
                    @Override
                    public void onStart() {
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.showLoading();
                    }

                    // Ignores the response content beyond its null check. It hides the indicator
                    // and then reports success through ViewDefaults with no explicit message.
                    @Override
                    public void onSuccess(Object o) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(o, "data");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view2 = null;
                        }
                        CustomerReportEditView.ViewDefaults.updateReportSuccess(view2, null, 1, null);
                    }

                    // A review failure hides the indicator and shows the API message. The view is
                    // not told of success.
                    @Override
                    public void onFailure(ApiException apiException) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiException, "e");
                        CustomerReportEditView view = CustomerReportEditPresenterImpl.this.view;
                        CustomerReportEditView customerReportEditView = null;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                            view = null;
                        }
                        view.hideLoading();
                        CustomerReportEditView view2 = CustomerReportEditPresenterImpl.this.view;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mView");
                        } else {
                            customerReportEditView = view2;
                        }
                        customerReportEditView.showToast(apiException.getMessage());
                    }
                });
        // Keeps the review subscription with the presenter's disposables, the same as the five
        // loaders above.
        addDisposable(disposable);
    }
}
