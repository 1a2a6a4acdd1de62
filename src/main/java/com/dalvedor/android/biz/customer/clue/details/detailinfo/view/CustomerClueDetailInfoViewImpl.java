/*
 * Builds the clue detail screen from one inflated layout holding a loading indicator and a content
 * container. It starts in the loading state. setData then either puts one source-specific sub-view
 * in the container and hides the indicator, or shows the empty state. onFailure shows the error
 * state with a toast, and tapping the indicator's empty layout calls back to the presenter to
 * reload.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.detail.notloggedindelete.NotLoggedInDeleteClueView;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.detail.register.RegisterClueDetailView;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.detail.visit.VisitClueDetailView;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.presenter.ICustomerClueDetailInfoEventListener;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CustomerClueDetailInfoViewImpl extends DalvedorMvpView<ICustomerClueDetailInfoEventListener>
    implements ICustomerClueDetailInfoView {

    private final Activity mActivity;
    private View mRootView;

    public CustomerClueDetailInfoViewImpl(Activity activity) {
        super(activity);
        this.mActivity = activity;

        // Inflated with a null parent, so the root's XML layout params are not applied until the
        // host attaches the view returned by getView.
        mRootView = LayoutInflater
            .from(mActivity)
            .inflate(R.layout.biz_customer_layout_customer_clue_detail_info, null);

        ((LoadingView)mRootView.findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);

        /*点击重试的时候*/
        ((LoadingView)mRootView.findViewById(R.id.mLoadingView))
            .setOnEmptyLayoutClickListener(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    // Reaches the presenter's getClueDetailInfoEvent, which repeats the request
                    // for the clue ID already stored by init.
                    getPresenter().getClueDetailInfoEvent();
                    // A Kotlin function type called from Java must return Unit, hence the
                    // singleton.
                    return Unit.INSTANCE;
                }
            });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setData(CustomerClueDetailInfo data) {
        // Source 1 needs a register clue, 2 a visit clue, and 5 or 6 a not-logged-in delete clue.
        // A matching source whose sub-object is null (for example source 2 with no visit clue) or
        // any other source (for example 3) falls through to the empty state. data itself must not
        // be null.
        if (data.getClueSource() == 1 && data.getRegisterClue() != null){
            //注册线索
            addRegisterClueView(data.getRegisterClue());
        }else if (data.getClueSource() == 2 && data.getVisitClue() != null){
            //访问线索
            addVisitClueView(data.getVisitClue());
        }else if ((data.getClueSource() == 5 || data.getClueSource() == 6)
            && data.getNotLoggedInDeleteClue() != null){
            //未登陆的后删除线索
            addNotLoggedInDeleteView(data.getNotLoggedInDeleteClue());
        }else{
            ((LoadingView)mRootView.findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
        }
    }

    /**
     * The indicator stays in the error state until a later retry succeeds and hides it.
     */
    @Override
    public void onFailure(RespException e) {
        //网络请求失败
        ((LoadingView)mRootView.findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);

        showToast(e.getMessage());
    }

    /**
     * Clears the container first, so a reload replaces the earlier sub-view instead of stacking a
     * second one. It then adds the new view filling the container, binds the data, and only then
     * hides the indicator.
     */
    private void addRegisterClueView(CustomerClueDetailInfo.RegisterClue registerClue){
        ((ConstraintLayout)mRootView.findViewById(R.id.mClContent)).removeAllViews();

        RegisterClueDetailView registerClueDetailView = new RegisterClueDetailView(mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        ((ConstraintLayout)mRootView.findViewById(R.id.mClContent)).addView(registerClueDetailView, layoutParams);
        registerClueDetailView.setData(registerClue);

        ((LoadingView)mRootView.findViewById(R.id.mLoadingView)).hide();
    }

    /**
     * Same clear, add, bind and hide sequence as addRegisterClueView, for source 2.
     */
    private void addVisitClueView(CustomerClueDetailInfo.VisitClue visitClue){
        ((ConstraintLayout)mRootView.findViewById(R.id.mClContent)).removeAllViews();

        VisitClueDetailView visitClueDetailView = new VisitClueDetailView(mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        ((ConstraintLayout)mRootView.findViewById(R.id.mClContent)).addView(visitClueDetailView, layoutParams);
        visitClueDetailView.setData(visitClue);

        ((LoadingView)mRootView.findViewById(R.id.mLoadingView)).hide();
    }

    /**
     * Same clear, add, bind and hide sequence, used for both source 5 and source 6.
     */
    private void addNotLoggedInDeleteView(CustomerClueDetailInfo.NotLoggedInDeleteClue notLoggedInDeleteClue){
        ((ConstraintLayout)mRootView.findViewById(R.id.mClContent)).removeAllViews();

        NotLoggedInDeleteClueView notLoggedInDeleteClueView = new NotLoggedInDeleteClueView(mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        ((ConstraintLayout)mRootView.findViewById(R.id.mClContent)).addView(notLoggedInDeleteClueView, layoutParams);
        notLoggedInDeleteClueView.setData(notLoggedInDeleteClue);

        ((LoadingView)mRootView.findViewById(R.id.mLoadingView)).hide();
    }
}
