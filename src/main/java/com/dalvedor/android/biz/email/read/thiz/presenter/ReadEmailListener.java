package com.dalvedor.android.biz.email.read.thiz.presenter;

import androidx.fragment.app.FragmentManager;

import com.dalvedor.android.base.mvp.Model2;

/**
 * User actions raised by the read-email view and handled by the presenter.
 */
public interface ReadEmailListener extends Model2 {

    void onRetry();

    void onTodoAction(String todoComment, int isTodo, int OAMessagesUserID, int DalvedorUserID, FragmentManager fragmentManager);

    void onTagAction(String tag, int OAMessagesUserID, int DalvedorUserID, FragmentManager fragmentManager);

    void onDelete();

}
