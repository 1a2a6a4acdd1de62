package com.dalvedor.android.biz.email.read.thiz.view;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.email.read.thiz.presenter.ReadEmailListener;
import com.dalvedor.android.biz.model.Attachments;
import com.dalvedor.android.biz.widget.load.LoadingView;

import java.util.List;

/**
 * View side of the read-email screen, driven by ReadEmailPresenter.
 */
public interface ReadEmailViewContract extends IDalvedorMvpView<ReadEmailListener> {

    void showEmail(EmailList email);

    void showTag(String Tag);

    void showTodo(String waitDesc, int isTodo);

    void showDetail(String url, String responseText, Integer attSize, boolean hasTip);

    void showAttachments(List<Attachments> attachments);

    void showDeleted();

    /**
     * The presenter drives loading states directly through this view.
     */
    LoadingView getLoadingView();

    /**
     * Called from the presenter's onDetach. It frees the email content view.
     */
    void release();

}
