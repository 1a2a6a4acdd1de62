package com.dalvedor.android.biz.mine.mine.view;

import android.view.View;

import com.dalvedor.android.biz.mine.mine.model.BusinessData;
import com.dalvedor.android.biz.mine.mine.model.MineItem;

import java.util.List;

/**
 * The content of the Mine tab (MineFragment), one kind per department: profile, figures and menu.
 */
public interface IMineView {

    View getView();

    void setItemList(List<MineItem> itemList);

    void setBusinessData(BusinessData businessData);

    /**
     * The user switched team: the department and role shown change.
     */
    void onRoleSwitch();

    void release();
}
