/*
 * Drives the store software screen: it loads the store's software list, recent visit entries and
 * keyword search results from the model and passes each to the view, and it sends software updates
 * and suggestions back. The view starts requests through a listener set in onAttach, while init
 * stores the store key and starts the first two loads. Every request runs on the IO scheduler, is
 * delivered on the Android main thread and is handed to addDisposable. Every callback reads mView,
 * so a response that arrives before onAttach has set it throws instead of reaching a view.
 */
package com.dalvedor.android.biz.today.storevisit.software.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.model.SoftWares;
import com.dalvedor.android.biz.today.storevisit.software.model.IStoreSoftwareModel;
import com.dalvedor.android.biz.today.storevisit.software.endtime.IStoreSoftwareView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Presenter bound to the store software model and view types; the only state it holds is the view
 * reference and the store key.
 */
public final class StoreSoftwarePresenterImpl extends DalvedorMvpPresenter<IStoreSoftwareModel, IStoreSoftwareView> implements IStoreSoftwarePresenter {
    /**
     * Set in onAttach; each response callback reads it through the same throw-if-unset check.
     */
    private IStoreSoftwareView mView;
    /**
     * Store key from init; the data load and the update request read this field when they start,
     * so they use the latest value init set.
     */
    private String pkRealCompanyStore = "";

    @Override
    protected void onAttach() {
        // Looks up the attached view by its interface type and keeps it in mView before wiring the
        // listener, since the requests the listener starts report back through mView.
        MvpView view = getView(IStoreSoftwareView.class);
        Intrinsics.checkNotNullExpressionValue(view, "getView(IStoreSoftwareView::class.java)");
        IStoreSoftwareView iStoreSoftwareView = (IStoreSoftwareView) view;
        this.mView = iStoreSoftwareView;
        // throwUninitializedPropertyAccessException always throws, so no line after this block
        // runs with a null view.
        if (iStoreSoftwareView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            iStoreSoftwareView = null;
        }
        // Each listener method forwards one view event to the matching private request method
        // after checking its arguments are non-null; this is how the view reloads data, searches,
        // saves and submits suggestions.
        iStoreSoftwareView.setModel(new IStoreSoftwareEventListener() {
            @Override
            public void getStoreSoftwareDataEvent() {
                getStoreSoftwareData();
            }

            @Override
            public void getSoftwareListByKeyWordEvent(String keyword) {
                Intrinsics.checkNotNullParameter(keyword, "keyword");
                getSoftwareListByKeyWord(keyword);
            }

            @Override
            public void updateStoreSoftwareEvent(String softwareJson, List<String> saveSoftwareList) {
                Intrinsics.checkNotNullParameter(softwareJson, "softwareJson");
                Intrinsics.checkNotNullParameter(saveSoftwareList, "saveSoftwareList");
                updateStoreSoftware(softwareJson, saveSoftwareList);
            }

            @Override
            public void addSoftwareSuggestionEvent(String suggestion) {
                Intrinsics.checkNotNullParameter(suggestion, "suggestion");
                addSoftwareSuggestion(suggestion);
            }
        });
    }

    @Override
    public void init(String pkRealCompanyStore) {
        Intrinsics.checkNotNullParameter(pkRealCompanyStore, "pkRealCompanyStore");
        // The key must be stored before the load below starts, because getStoreSoftwareData reads
        // the field when it builds the request.
        this.pkRealCompanyStore = pkRealCompanyStore;
        getStoreSoftwareData();
        // Recent visits are loaded without the store key; the two requests are separate
        // subscriptions, neither waits for the other, and each reports to the view on its own.
        getRecentVisitSoftwareList();
    }

    private final void getStoreSoftwareData() {
        // Success passes the list straight to setSoftwareData; failure only shows the exception
        // message and does not call setSoftwareData.
        addDisposable(((IStoreSoftwareModel) getModel()).getStoreSoftwareData(this.pkRealCompanyStore).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<? extends SoftWares>>() {
            @Override
            public void onSuccess(List<? extends SoftWares> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                view.setSoftwareData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                view.showMessage(e.getMessage());
            }
        }));
    }

    private final void getRecentVisitSoftwareList() {
        // Same pattern as the store load but without a store key; failures surface only as a
        // message.
        addDisposable(((IStoreSoftwareModel) getModel()).getRecentVisitSoftwareList().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                view.setRecentVisitSoftwareData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                view.showMessage(e.getMessage());
            }
        }));
    }

    private final void getSoftwareListByKeyWord(String keyword) {
        // Search results for the keyword go to setSearchSoftwareData; the keyword is passed
        // unchanged, with no trimming or empty check here.
        addDisposable(((IStoreSoftwareModel) getModel()).getSoftwareListByKeyWord(keyword).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<? extends SoftWares>>() {
            @Override
            public void onSuccess(List<? extends SoftWares> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                view.setSearchSoftwareData(data);
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                view.showMessage(e.getMessage());
            }
        }));
    }

    // Saves the software list locally once the server update has succeeded
    private static final Unit saveSoftwareListAfterUpdate(StoreSoftwarePresenterImpl storeSoftwarePresenterImpl, List saveSoftwareList, Object response) {
        // Runs inside the map step of the update chain, so it only runs after the server call
        // emits a result, and on the IO side rather than the main thread; the returned Unit
        // replaces the server response as the value onSuccess receives.
        Intrinsics.checkNotNullParameter(storeSoftwarePresenterImpl, "this$0");
        Intrinsics.checkNotNullParameter(saveSoftwareList, "$saveSoftwareList");
        Intrinsics.checkNotNullParameter(response, "it");
        ((IStoreSoftwareModel) storeSoftwarePresenterImpl.getModel()).saveSoftwareList(saveSoftwareList);
        return Unit.INSTANCE;
    }

    private final void updateStoreSoftware(String softwareJson, List<String> saveSoftwareList) {
        // LinkedHashMap keeps the three keys in insertion order: store key, user ID from
        // UserCache, then the JSON text.
        Map<String, Object> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("PKRealCompanyStore", this.pkRealCompanyStore);
        linkedHashMap.put("dalvedorUserID", UserCache.getUserID(BizApplication.Companion.getContext()));
        // The JSON text is sent as-is. It is neither parsed nor checked against the saveSoftwareList argument.
        linkedHashMap.put("softwaresSimples", softwareJson);
        // If the server call fails, map is skipped, nothing is saved locally and only onFailure
        // runs; if the local save throws, the error travels down the chain instead of reaching
        // onSuccess.
        addDisposable(((IStoreSoftwareModel) getModel()).updateStoreSoftware(linkedHashMap).map(it -> saveSoftwareListAfterUpdate(this, saveSoftwareList, it)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                // Loading starts when the subscription begins and is closed in both onSuccess and
                // onFailure below.
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                view.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkNotNullParameter(data, "data");
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                view.hideLoading();
                // After hiding the loader, the view gets the same list object that was saved
                // locally, not anything from the server response.
                IStoreSoftwareView currentView = mView;
                if (currentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    currentView = null;
                }
                currentView.saveSuccess(saveSoftwareList);
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                view.hideLoading();
                IStoreSoftwareView currentView = mView;
                if (currentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    currentView = null;
                }
                currentView.showMessage(e.getMessage());
            }
        }));
    }

    /**
     * Sends the current user's ID with the suggestion text; unlike the update, nothing is stored
     * locally afterwards.
     */
    private final void addSoftwareSuggestion(String suggestion) {
        addDisposable(((IStoreSoftwareModel) getModel()).addSoftwareSuggestion(UserCache.getUserID(BizApplication.Companion.getContext()), suggestion).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Object>() {
            @Override
            public void onStart() {
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                view.showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                Intrinsics.checkNotNullParameter(data, "data");
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                view.hideLoading();
                IStoreSoftwareView currentView = mView;
                if (currentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    currentView = null;
                }
                // Success shows a fixed confirmation text, since the server's response body is not
                // used.
                currentView.showMessage("提交反馈成功");
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                IStoreSoftwareView view = mView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    view = null;
                }
                // Failure hides the loader and shows the exception message, as in the other
                // requests.
                view.hideLoading();
                IStoreSoftwareView currentView = mView;
                if (currentView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    currentView = null;
                }
                currentView.showMessage(e.getMessage());
            }
        }));
    }
}
