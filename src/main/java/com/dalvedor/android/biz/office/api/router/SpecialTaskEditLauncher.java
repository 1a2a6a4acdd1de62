/*
 * Launcher contract, registered as an ARouter IProvider, for the special task edit screen, which
 * receives one SpecialTaskCreateParams object; the route path is kept in Companion and repeated as
 * an interface constant.
 */
package com.dalvedor.android.biz.office.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalvedor.android.biz.office.api.model.SpecialTaskCreateParams;

/**
 * 特殊任务模块
 * 描述：任务编辑
 */
public interface SpecialTaskEditLauncher extends IProvider{

    final class Companion{
        public static final String SPECIAL_TASK_EDIT_LAUNCHER = "/office/special/edit/activity/SpecialTaskEditActivity";

        private Companion(){}

        static final Companion INSTANCE = new Companion();
    }

    String SPECIAL_TASK_EDIT_LAUNCHER = Companion.SPECIAL_TASK_EDIT_LAUNCHER;

    Companion COMPANION = Companion.INSTANCE;

    /**
     * createParams is the only input besides the context, so every edit value travels inside that
     * one object.
     */
    void startActivity(Context context, SpecialTaskCreateParams createParams);
}
