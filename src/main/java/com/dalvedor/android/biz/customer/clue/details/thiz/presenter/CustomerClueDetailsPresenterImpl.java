package com.dalvedor.android.biz.customer.clue.details.thiz.presenter;

import android.content.Intent;
import android.view.View;

import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.clue.details.baseinfo.model.CustomerClueBaseInfoModelImpl;
import com.dalvedor.android.biz.customer.clue.details.baseinfo.presenter.CustomerClueBaseInfoPresenterImpl;
import com.dalvedor.android.biz.customer.clue.details.baseinfo.view.CustomerClueBaseInfoViewImpl;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfoModelImpl;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.presenter.CustomerClueDetailInfoPresenterImpl;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.view.CustomerClueDetailInfoViewImpl;
import com.dalvedor.android.biz.customer.clue.details.thiz.model.ICustomerClueDetailsModel;
import com.dalvedor.android.biz.customer.clue.details.thiz.view.ICustomerClueDetailsView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0006\u001a\u00020\u0007H\u0016J\"\u0010\u0013\u001a\u00020\u00122\u0006\u0010\u0014\u001a\u00020\u00072\u0006\u0010\u0015\u001a\u00020\u00072\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0016J\b\u0010\u0018\u001a\u00020\u0012H\u0014J\b\u0010\u0019\u001a\u00020\u0012H\u0014R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0003X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lcom/dalvedor/android/biz/customer/clue/details/thiz/presenter/CustomerClueDetailsPresenterImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/customer/clue/details/thiz/model/ICustomerClueDetailsModel;", "Lcom/dalvedor/android/biz/customer/clue/details/thiz/view/ICustomerClueDetailsView;", "Lcom/dalvedor/android/biz/customer/clue/details/thiz/presenter/ICustomerClueDetailsPresenter;", "()V", "clueID", "", "mBaseInfoPresenter", "Lcom/dalvedor/android/biz/customer/clue/details/baseinfo/presenter/CustomerClueBaseInfoPresenterImpl;", "mBaseInfoView", "Lcom/dalvedor/android/biz/customer/clue/details/baseinfo/view/CustomerClueBaseInfoViewImpl;", "mDetailInfoPresenter", "Lcom/dalvedor/android/biz/customer/clue/details/detailinfo/presenter/CustomerClueDetailInfoPresenterImpl;", "mDetailInfoView", "Lcom/dalvedor/android/biz/customer/clue/details/detailinfo/view/CustomerClueDetailInfoViewImpl;", "mView", "init", "", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onAttach", "onDetach", "module-biz-customer_release"}, xi = 48)
public final class CustomerClueDetailsPresenterImpl extends DalvedorMvpPresenter<ICustomerClueDetailsModel, ICustomerClueDetailsView> implements ICustomerClueDetailsPresenter {
    private int clueID;
    private CustomerClueBaseInfoPresenterImpl mBaseInfoPresenter;
    private CustomerClueBaseInfoViewImpl mBaseInfoView;
    private CustomerClueDetailInfoPresenterImpl mDetailInfoPresenter;
    private CustomerClueDetailInfoViewImpl mDetailInfoView;
    private ICustomerClueDetailsView mView;

    @Override
    protected void onAttach() {
        ICustomerClueDetailsView view = (ICustomerClueDetailsView) getView(ICustomerClueDetailsView.class);
        Intrinsics.checkNotNullExpressionValue(view, "getView(ICustomerClueDetailsView::class.java)");
        this.mView = view;
        ICustomerClueDetailsView iCustomerClueDetailsView = this.mView;
        if (iCustomerClueDetailsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }
        iCustomerClueDetailsView.setModel(new ICustomerClueDetailsEventListener() {
            // Position 0 is the base info page, position 1 the detail info page
            @Override
            public View getView(int position) {
                View view = null;
                if (position != 0) {
                    if (position == 1) {
                        CustomerClueDetailInfoViewImpl detailInfoView = mDetailInfoView;
                        if (detailInfoView != null) {
                            view = detailInfoView.getView();
                        }
                    }
                } else {
                    CustomerClueBaseInfoViewImpl baseInfoView = mBaseInfoView;
                    if (baseInfoView != null) {
                        view = baseInfoView.getView();
                    }
                }
                return view;
            }

            @Override
            public void showMenu(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                CustomerClueBaseInfoViewImpl baseInfoView = mBaseInfoView;
                if (baseInfoView != null) {
                    baseInfoView.showMenu(view);
                }
            }
        });
        this.mBaseInfoPresenter = new CustomerClueBaseInfoPresenterImpl();
        this.mBaseInfoView = (CustomerClueBaseInfoViewImpl) getComponent(CustomerClueBaseInfoViewImpl.class);
        CustomerClueBaseInfoPresenterImpl customerClueBaseInfoPresenterImpl = this.mBaseInfoPresenter;
        if (customerClueBaseInfoPresenterImpl != null) {
            customerClueBaseInfoPresenterImpl.setView((MvpView) this.mBaseInfoView);
        }
        CustomerClueBaseInfoPresenterImpl customerClueBaseInfoPresenterImpl2 = this.mBaseInfoPresenter;
        if (customerClueBaseInfoPresenterImpl2 != null) {
            customerClueBaseInfoPresenterImpl2.setModel(new CustomerClueBaseInfoModelImpl());
        }
        CustomerClueBaseInfoPresenterImpl customerClueBaseInfoPresenterImpl3 = this.mBaseInfoPresenter;
        if (customerClueBaseInfoPresenterImpl3 != null) {
            customerClueBaseInfoPresenterImpl3.start();
        }
        this.mDetailInfoPresenter = new CustomerClueDetailInfoPresenterImpl();
        this.mDetailInfoView = (CustomerClueDetailInfoViewImpl) getComponent(CustomerClueDetailInfoViewImpl.class);
        CustomerClueDetailInfoPresenterImpl customerClueDetailInfoPresenterImpl = this.mDetailInfoPresenter;
        if (customerClueDetailInfoPresenterImpl != null) {
            customerClueDetailInfoPresenterImpl.setView((MvpView) this.mDetailInfoView);
        }
        CustomerClueDetailInfoPresenterImpl customerClueDetailInfoPresenterImpl2 = this.mDetailInfoPresenter;
        if (customerClueDetailInfoPresenterImpl2 != null) {
            customerClueDetailInfoPresenterImpl2.setModel(new CustomerClueDetailInfoModelImpl());
        }
        CustomerClueDetailInfoPresenterImpl customerClueDetailInfoPresenterImpl3 = this.mDetailInfoPresenter;
        if (customerClueDetailInfoPresenterImpl3 != null) {
            customerClueDetailInfoPresenterImpl3.start();
        }
    }

    @Override
    protected void onDetach() {
        CustomerClueBaseInfoPresenterImpl customerClueBaseInfoPresenterImpl = this.mBaseInfoPresenter;
        if (customerClueBaseInfoPresenterImpl != null) {
            customerClueBaseInfoPresenterImpl.destroy();
        }
        CustomerClueDetailInfoPresenterImpl customerClueDetailInfoPresenterImpl = this.mDetailInfoPresenter;
        if (customerClueDetailInfoPresenterImpl != null) {
            customerClueDetailInfoPresenterImpl.destroy();
        }
        super.onDetach();
    }

    @Override
    public void init(int clueID) {
        this.clueID = clueID;
        CustomerClueBaseInfoPresenterImpl customerClueBaseInfoPresenterImpl = this.mBaseInfoPresenter;
        if (customerClueBaseInfoPresenterImpl != null) {
            customerClueBaseInfoPresenterImpl.init(clueID);
        }
        CustomerClueDetailInfoPresenterImpl customerClueDetailInfoPresenterImpl = this.mDetailInfoPresenter;
        if (customerClueDetailInfoPresenterImpl != null) {
            customerClueDetailInfoPresenterImpl.init(clueID);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CustomerClueBaseInfoViewImpl customerClueBaseInfoViewImpl = this.mBaseInfoView;
        if (customerClueBaseInfoViewImpl != null) {
            customerClueBaseInfoViewImpl.onActivityResult(requestCode, resultCode, data);
        }
    }
}
