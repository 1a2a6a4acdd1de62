package com.dalvedor.android.biz.today.goout.list.presenter;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;
import com.dalvedor.android.biz.today.goout.list.event.GoOutFilingListRefreshEvent;
import com.dalvedor.android.biz.today.goout.list.model.GoOutFiling;
import com.dalvedor.android.biz.today.goout.list.model.GoOutFilingListModel;
import com.dalvedor.android.biz.today.goout.list.view.GoOutFilingListView;
import com.dalvedor.android.biz.today.goout.list.view.GoOutFilingListViewImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\n\u001a\u00020\u000bH\u0002J\u001c\u0010\f\u001a\u00020\u000b2\u0012\u0010\r\u001a\u000e\u0012\u0004\u0012\u00020\u000f\u0012\u0004\u0012\u00020\u00100\u000eH\u0002J\b\u0010\u0011\u001a\u00020\u000bH\u0014J\b\u0010\u0012\u001a\u00020\u000bH\u0014J\u0010\u0010\u0013\u001a\u00020\u000b2\u0006\u0010\u0014\u001a\u00020\u0015H\u0007R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\0X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016", d2 = {"Lcom/dalvedor/android/biz/today/goout/list/presenter/GoOutFilingListPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/today/goout/list/model/GoOutFilingListModel;", "Lcom/dalvedor/android/biz/today/goout/list/view/GoOutFilingListView;", "Lcom/dalvedor/android/biz/today/goout/list/presenter/GoOutFilingListPresenter;", "()V", "mGoOutFilingListPresenter", "mGoOutFilingListView", "Lcom/dalvedor/android/biz/today/goout/list/view/GoOutFilingListViewImpl;", "mView", "getFilterData", "", "getGoOutFilingList", "params", "", "", "", "onAttach", "onDetach", "onEvent", "event", "Lcom/dalvedor/android/biz/today/goout/list/event/GoOutFilingListRefreshEvent;", "module-biz-today_release"}, xi = 48)
public final class GoOutFilingListPresenterImpl extends DalvedorMvpPresenter<GoOutFilingListModel, GoOutFilingListView> implements GoOutFilingListPresenter {
    private GoOutFilingListPresenterImpl mGoOutFilingListPresenter;
    private GoOutFilingListViewImpl mGoOutFilingListView;
    private GoOutFilingListView mView;

    // Accessors used by the anonymous callbacks below.
    public static final GoOutFilingListView access$getMView$p(GoOutFilingListPresenterImpl $this) {
        return $this.mView;
    }

    public static final void access$getGoOutFilingList(GoOutFilingListPresenterImpl $this, Map params) {
        $this.getGoOutFilingList(params);
    }

    @Override
    protected void onAttach() {
        MvpView view = getView(GoOutFilingListView.class);
        Intrinsics.checkNotNullExpressionValue(view, "getView(GoOutFilingListView::class.java)");
        this.mView = (GoOutFilingListView) view;
        GoOutFilingListView goOutFilingListView = this.mView;
        if (goOutFilingListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            goOutFilingListView = null;
        }
        goOutFilingListView.setModel(new GoOutFilingListEventListener() {
            @Override
            public void getGoOutFilingListEvent(Map<String, ? extends Object> params) {
                Intrinsics.checkNotNullParameter(params, "params");
                GoOutFilingListPresenterImpl.access$getGoOutFilingList(GoOutFilingListPresenterImpl.this, params);
            }
        });
        getFilterData();
        EventBusUtils.register(this);
    }

    private final void getFilterData() {
        addDisposable((Disposable) ((GoOutFilingListModel) getModel()).getGoOutFilingFilterData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<ExpressFilter>() {
            @Override
            public void onStart() {
                GoOutFilingListView goOutFilingListView = GoOutFilingListPresenterImpl.access$getMView$p(GoOutFilingListPresenterImpl.this);
                if (goOutFilingListView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    goOutFilingListView = null;
                }
                goOutFilingListView.showLoading();
            }

            @Override
            public void onSuccess(ExpressFilter data) {
                Intrinsics.checkNotNullParameter(data, "data");
                GoOutFilingListView goOutFilingListView = GoOutFilingListPresenterImpl.access$getMView$p(GoOutFilingListPresenterImpl.this);
                if (goOutFilingListView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    goOutFilingListView = null;
                }
                goOutFilingListView.hideLoading();
                GoOutFilingListView goOutFilingListView2 = GoOutFilingListPresenterImpl.access$getMView$p(GoOutFilingListPresenterImpl.this);
                if (goOutFilingListView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    goOutFilingListView2 = null;
                }
                goOutFilingListView2.setFilterData(data);
            }

            @Override
            public void onFailure(com.dalvedor.android.base.http.exception.RespException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                GoOutFilingListView goOutFilingListView = GoOutFilingListPresenterImpl.access$getMView$p(GoOutFilingListPresenterImpl.this);
                if (goOutFilingListView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    goOutFilingListView = null;
                }
                goOutFilingListView.hideLoading();
                GoOutFilingListView goOutFilingListView2 = GoOutFilingListPresenterImpl.access$getMView$p(GoOutFilingListPresenterImpl.this);
                if (goOutFilingListView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    goOutFilingListView2 = null;
                }
                goOutFilingListView2.onFilterFailure(e);
            }
        }));
    }

    private final void getGoOutFilingList(Map<String, ? extends Object> params) {
        final int seq = this.mView.getRequestSeq();
        addDisposable((Disposable) ((GoOutFilingListModel) getModel()).getGoOutFilingList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<GoOutFiling>>() {
            @Override
            public void onSuccess(List<GoOutFiling> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                GoOutFilingListView goOutFilingListView = GoOutFilingListPresenterImpl.access$getMView$p(GoOutFilingListPresenterImpl.this);
                if (goOutFilingListView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    goOutFilingListView = null;
                }
                if (seq != goOutFilingListView.getRequestSeq()) return;
                goOutFilingListView.setData(data);
            }

            @Override
            public void onFailure(com.dalvedor.android.base.http.exception.RespException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                GoOutFilingListView goOutFilingListView = GoOutFilingListPresenterImpl.access$getMView$p(GoOutFilingListPresenterImpl.this);
                if (goOutFilingListView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mView");
                    goOutFilingListView = null;
                }
                if (seq != goOutFilingListView.getRequestSeq()) return;
                goOutFilingListView.onFailure(e);
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(GoOutFilingListRefreshEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        GoOutFilingListView goOutFilingListView = this.mView;
        if (goOutFilingListView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
            goOutFilingListView = null;
        }
        goOutFilingListView.reset();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventBusUtils.unregister(this);
    }
}
