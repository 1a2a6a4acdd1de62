package com.dalvedor.android.biz.today.businessdispatch.create.view;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.businessdispatch.create.model.BusinessAttachment;
import com.dalvedor.android.biz.today.businessdispatch.create.presenter.BusinessCreateEventListener;

import java.util.List;

/** The form that raises a business work order. */
public interface BusinessCreateView extends IDalvedorMvpView<BusinessCreateEventListener> {
    void initView();

    /** The picked media, images replaced by their compressed copies. */
    void onMediaCompressed(List<BusinessAttachment> mediaList);

    void updateLoading(String message);

    void showError(String message);

    void onSubmitSuccess();
}
