/*
 * Presenter contract for the compose-email screen. It uploads chosen images as attachments and
 * sends a finished email, working over a SelectionLoaderContract model and a WriteEmailView.
 */
package com.dalvedor.android.biz.email.write.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.email.write.repository.SelectionLoaderContract;
import com.dalvedor.android.biz.email.write.view.WriteEmailView;
import com.dalvedor.android.biz.model.Attachments;

import java.util.List;

public interface WriteEmailPresenter extends DalvedorMvpPresenter2<SelectionLoaderContract, WriteEmailView> {
    void uploadImages(List<String> filePathList);

    /**
     * Recipient lists are passed as single strings, such as the semicolon-joined ones
     * WriteEmailActivityPresenter builds. mode decides whether mp4 attachments are uploaded again
     * before sending.
     */
    void prepareEmail(int fromDalvedorUserID, String toDalvedorUserIDList, String toDalvedorUserNameList,
                      String ccDalvedorUserIDList, String ccDalvedorUserName, String messageTitle,
                      String messageBody, int isEncrypt, List<Attachments> attachments, int mode);
}
