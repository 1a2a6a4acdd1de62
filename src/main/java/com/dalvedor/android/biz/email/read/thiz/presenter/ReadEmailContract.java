/*
 * Presenter contract for the read-email screen in ReadEmailPresenter, pairing an AttachmentChecker
 * model with a ReadEmailViewContract view; setUserId should precede setEmail, which starts the
 * detail request.
 */
package com.dalvedor.android.biz.email.read.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.email.read.thiz.model.AttachmentChecker;
import com.dalvedor.android.biz.email.read.thiz.view.ReadEmailViewContract;

public interface ReadEmailContract extends DalvedorMvpPresenter2<AttachmentChecker, ReadEmailViewContract> {

    void setUserId(int userId);

    void setEmail(EmailList email);

}
