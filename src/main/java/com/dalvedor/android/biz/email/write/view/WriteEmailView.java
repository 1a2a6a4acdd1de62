/*
 * View contract for the compose screen. The presenter adds uploaded attachments through it and
 * closes the screen after a successful send.
 */
package com.dalvedor.android.biz.email.write.view;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.email.write.presenter.WriteEmailPresenterBase;
import com.dalvedor.android.biz.model.Attachments;

public interface WriteEmailView extends IDalvedorMvpView<WriteEmailPresenterBase> {
    void finish();

    void addAttachment(Attachments attachment);
}
