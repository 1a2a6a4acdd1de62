package com.dalvedor.android.biz.today.businessdispatch.map.presenter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetails;
import com.dalvedor.android.biz.today.businessdispatch.map.model.BusinessWorkOrderMapDot;
import com.dalvedor.android.biz.today.businessdispatch.map.model.BusinessWorkOrderMapModel;
import com.dalvedor.android.biz.today.businessdispatch.map.view.BusinessWorkOrderMapView;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;


import java.util.Collection;
import java.util.List;
import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\b\n\u0002\u0010$\n\u0002\u0010\0\n\u0002\b\u0004\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0002J\u0010\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u0012\u001a\u00020\u0010H\u0002J\u0010\u0010\u0013\u001a\u00020\u000e2\u0006\u0010\u0012\u001a\u00020\u0010H\u0002J \u0010\u0014\u001a\u00020\u000e2\u0006\u0010\u0015\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0016\u001a\u00020\u0010H\u0002J\u001c\u0010\u0017\u001a\u00020\u000e2\u0012\u0010\u0018\u001a\u000e\u0012\u0004\u0012\u00020\u0010\u0012\u0004\u0012\u00020\u001a0\u0019H\u0002J\b\u0010\u001b\u001a\u00020\u000eH\u0014J\b\u0010\u001c\u001a\u00020\u000eH\u0014J\b\u0010\u001d\u001a\u00020\u000eH\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001e", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/map/presenter/BusinessWorkOrderMapPresenterImpl;",
        "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;",
        "Lcom/dalvedor/android/biz/today/businessdispatch/map/model/BusinessWorkOrderMapModel;",
        "Lcom/dalvedor/android/biz/today/businessdispatch/map/view/BusinessWorkOrderMapView;",
        "Lcom/dalvedor/android/biz/today/businessdispatch/map/presenter/BusinessWorkOrderMapPresenter;", "()V",
        "mSearchListener", "Lcom/baidu/mapapi/search/sug/OnGetSuggestionResultListener;", "mSuggestionSearch",
        "Lcom/baidu/mapapi/search/sug/SuggestionSearch;", "mView", "retryCount", "", "getBusinessDetails", "",
        "workOrderId", "", "getCitiesByCityName", "city", "getCityLatLngByCityName", "getCompanyMapDetails", "planID",
        "pkCompany", "getCompanyMapList", "params", "", "", "onAttach", "onDetach", "refresh",
        "module-biz-today_release"}, xi = 48)
public final class BusinessWorkOrderMapPresenterImpl
        extends
        DalvedorMvpPresenter<BusinessWorkOrderMapModel, BusinessWorkOrderMapView>
        implements BusinessWorkOrderMapPresenter {
    private BusinessWorkOrderMapView mView;
    private int retryCount;
    private SuggestionSearch mSuggestionSearch;
    private OnGetSuggestionResultListener mSearchListener;

    public BusinessWorkOrderMapPresenterImpl() {
        this.mSearchListener = result -> handleSuggestionResult(this, result);
    }

    @Override
    protected void onAttach() {
        final MvpView results = getView(BusinessWorkOrderMapView.class);
        Intrinsics.checkNotNullExpressionValue(results, "getView(BusinessWorkOrderMapView::class.java)");
        BusinessWorkOrderMapView businessWorkOrderMapView = (BusinessWorkOrderMapView) results;
        this.mView = businessWorkOrderMapView;
        if (businessWorkOrderMapView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            businessWorkOrderMapView = null;
        }
        businessWorkOrderMapView.setModel(new BusinessWorkOrderMapEventListener() {
            @Override
            public void getCompanyMapListEvent(Map<String, ? extends Object> params) {
                Intrinsics.checkNotNullParameter(params, "params");
                BusinessWorkOrderMapPresenterImpl.this.getCompanyMapList(params);
            }

            @Override
            public void getCitiesByCityNameEvent(String city) {
                Intrinsics.checkNotNullParameter(city, "city");
                BusinessWorkOrderMapPresenterImpl.this.getCitiesByCityName(city);
            }

            @Override
            public void getWorkOrderDetailEvent(int planId, String workOrderId, String pkCompany) {
                Intrinsics.checkNotNullParameter(workOrderId, "workOrderId");
                Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
                BusinessWorkOrderMapPresenterImpl.this.getCompanyMapDetails(planId, workOrderId, pkCompany);
            }

            @Override
            public void getCityLatLngByCityNameEvent(String city) {
                Intrinsics.checkNotNullParameter(city, "city");
                BusinessWorkOrderMapPresenterImpl.this.getCityLatLngByCityName(city);
            }
        });
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        SuggestionSearch suggestionSearch = this.mSuggestionSearch;
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
    }

    @Override
    public void refresh() {
        this.retryCount = 0;
        BusinessWorkOrderMapView businessWorkOrderMapView = this.mView;
        if (businessWorkOrderMapView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            businessWorkOrderMapView = null;
        }
        businessWorkOrderMapView.refresh();
    }

    private final void getCompanyMapList(Map<String, ? extends Object> map) {
        io.reactivex.disposables.Disposable results = (io.reactivex.disposables.Disposable)
                ((BusinessWorkOrderMapModel) getModel()).getCompanyMapList(map).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<BusinessWorkOrderMapDot>>() {
                    @Override
                    public void onSuccess(List<BusinessWorkOrderMapDot> data) {
                        Intrinsics.checkNotNullParameter(data, "data");
                        BusinessWorkOrderMapView businessWorkOrderMapView = BusinessWorkOrderMapPresenterImpl.this.mView;
                        if (businessWorkOrderMapView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            businessWorkOrderMapView = null;
                        }
                        businessWorkOrderMapView.setData(data);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        BusinessWorkOrderMapView businessWorkOrderMapView = BusinessWorkOrderMapPresenterImpl.this.mView;
                        if (businessWorkOrderMapView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mView");
                            businessWorkOrderMapView = null;
                        }
                        businessWorkOrderMapView.onFailure(e);
                    }
                });
        addDisposable(results);
    }

    private final void getCitiesByCityName(String city) {
        io.reactivex.disposables.Disposable results = (io.reactivex.disposables.Disposable)
                ((BusinessWorkOrderMapModel) getModel()).getCitiesByCityName(city).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new RespHandler<Cities>() {
                            @Override
                            public void onSuccess(Cities data) {
                                Intrinsics.checkNotNullParameter(data, "data");
                                BusinessWorkOrderMapView businessWorkOrderMapView = BusinessWorkOrderMapPresenterImpl.this.mView;
                                if (businessWorkOrderMapView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    businessWorkOrderMapView = null;
                                }
                                businessWorkOrderMapView.updateCity(data);
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                Intrinsics.checkNotNullParameter(e, "e");
                                BusinessWorkOrderMapView businessWorkOrderMapView = BusinessWorkOrderMapPresenterImpl.this.mView;
                                if (businessWorkOrderMapView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    businessWorkOrderMapView = null;
                                }
                                businessWorkOrderMapView.showToast("获取城市失败");
                            }
                        });
        addDisposable(results);
    }

    private final void getCompanyMapDetails(int planId, final String workOrderId, String pkCompany) {
        io.reactivex.disposables.Disposable results = (io.reactivex.disposables.Disposable)
                ((BusinessWorkOrderMapModel) getModel()).getCompanyMapDetails(planId, pkCompany)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(
                        new RespHandler<VisitPlan.VisitPlanModel>() {
                            @Override
                            public void onStart() {
                                BusinessWorkOrderMapView businessWorkOrderMapView = BusinessWorkOrderMapPresenterImpl.this.mView;
                                if (businessWorkOrderMapView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    businessWorkOrderMapView = null;
                                }
                                businessWorkOrderMapView.showLoading();
                            }

                            @Override
                            public void onSuccess(VisitPlan.VisitPlanModel data) {
                                Intrinsics.checkNotNullParameter(data, "data");
                                // A positive work order id means the work order details are loaded next
                                if (Integer.parseInt(workOrderId) > 0) {
                                    BusinessWorkOrderMapPresenterImpl.this.getBusinessDetails(workOrderId);
                                } else {
                                    BusinessWorkOrderMapView businessWorkOrderMapView = BusinessWorkOrderMapPresenterImpl.this.mView;
                                    if (businessWorkOrderMapView == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mView");
                                        businessWorkOrderMapView = null;
                                    }
                                    businessWorkOrderMapView.hideLoading();
                                }
                                BusinessWorkOrderMapView businessWorkOrderMapView2 = BusinessWorkOrderMapPresenterImpl.this.mView;
                                if (businessWorkOrderMapView2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    businessWorkOrderMapView2 = null;
                                }
                                businessWorkOrderMapView2.setCompanyMapDetails(data);
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                Intrinsics.checkNotNullParameter(e, "e");
                                BusinessWorkOrderMapView businessWorkOrderMapView = BusinessWorkOrderMapPresenterImpl.this.mView;
                                if (businessWorkOrderMapView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    businessWorkOrderMapView = null;
                                }
                                businessWorkOrderMapView.hideLoading();
                                BusinessWorkOrderMapView businessWorkOrderMapView2 = BusinessWorkOrderMapPresenterImpl.this.mView;
                                if (businessWorkOrderMapView2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    businessWorkOrderMapView2 = null;
                                }
                                businessWorkOrderMapView2.showToast("获取公司详情失败");
                            }
                        });
        addDisposable(results);
    }

    private final void getBusinessDetails(String workOrderId) {
        io.reactivex.disposables.Disposable results = (io.reactivex.disposables.Disposable)
                ((BusinessWorkOrderMapModel) getModel()).getBusinessDetails(
                        Integer.parseInt(workOrderId)).subscribeOn(
                        io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(
                        new RespHandler<BusinessDetails>() {
                            @Override
                            public void onSuccess(BusinessDetails data) {
                                Intrinsics.checkNotNullParameter(data, "data");
                                BusinessWorkOrderMapView businessWorkOrderMapView = BusinessWorkOrderMapPresenterImpl.this.mView;
                                if (businessWorkOrderMapView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    businessWorkOrderMapView = null;
                                }
                                businessWorkOrderMapView.hideLoading();
                                BusinessWorkOrderMapView businessWorkOrderMapView2 = BusinessWorkOrderMapPresenterImpl.this.mView;
                                if (businessWorkOrderMapView2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    businessWorkOrderMapView2 = null;
                                }
                                businessWorkOrderMapView2.setWorkOrderDetail(data);
                            }

                            @Override
                            public void onFailure(ApiException e) {
                                Intrinsics.checkNotNullParameter(e, "e");
                                BusinessWorkOrderMapView businessWorkOrderMapView = BusinessWorkOrderMapPresenterImpl.this.mView;
                                if (businessWorkOrderMapView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    businessWorkOrderMapView = null;
                                }
                                businessWorkOrderMapView.hideLoading();
                                BusinessWorkOrderMapView businessWorkOrderMapView2 = BusinessWorkOrderMapPresenterImpl.this.mView;
                                if (businessWorkOrderMapView2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                                    businessWorkOrderMapView2 = null;
                                }
                                businessWorkOrderMapView2.showToast("获取工单详情失败");
                            }
                        });
        addDisposable(results);
    }

    private final void getCityLatLngByCityName(String city) {
        if (this.mSuggestionSearch == null) {
            SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();
            this.mSuggestionSearch = suggestionSearch;
            Intrinsics.checkNotNull(suggestionSearch);
            suggestionSearch.setOnGetSuggestionResultListener(this.mSearchListener);
        }
        SuggestionSearch suggestionSearch2 = this.mSuggestionSearch;
        Intrinsics.checkNotNull(suggestionSearch2);
        suggestionSearch2.requestSuggestion(new SuggestionSearchOption().city(city).keyword(city));
    }

    private static final void handleSuggestionResult(BusinessWorkOrderMapPresenterImpl presenter,
                                                     SuggestionResult suggestionResult) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Collection listOfAll = suggestionResult.getAllSuggestions();
        int i = 1;
        if (!(listOfAll == null || listOfAll.isEmpty())) {
            i = 0;
        }
        if ((i ^ 1) != 0) {
            BusinessWorkOrderMapView businessWorkOrderMapView = presenter.mView;
            if (businessWorkOrderMapView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mView");
                businessWorkOrderMapView = null;
            }
            LatLng latLng = ((SuggestionResult.SuggestionInfo) suggestionResult.getAllSuggestions().get(0)).pt;
            Intrinsics.checkNotNullExpressionValue(latLng, "it.allSuggestions[0].pt");
            businessWorkOrderMapView.setCityLatLng(latLng);
        }
    }
}
