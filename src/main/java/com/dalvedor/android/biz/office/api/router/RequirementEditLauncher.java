/*
 * Launcher contract, registered as an ARouter IProvider, for the requirement edit screen; callers
 * pass an int type code and a requirement ID.
 */
package com.dalvedor.android.biz.office.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 *功能模块-需求bug
 *描述：需求编辑
 */
public interface RequirementEditLauncher extends IProvider {
    final class Companion {
        public static final String REQUIREMENT_EDIT_LAUNCHER = "/office/requirementbug/requirement/edit";

        private Companion() {
        }

        static final Companion INSTANCE = new Companion();
    }

    /**
     * Interface fields are implicitly public static final, so this constant makes the route path
     * visible to callers outside the package.
     */
    String REQUIREMENT_EDIT_LAUNCHER = Companion.REQUIREMENT_EDIT_LAUNCHER;

    Companion COMPANION = Companion.INSTANCE;

    void startActivity(Context context, int type, int requirementID);
}
