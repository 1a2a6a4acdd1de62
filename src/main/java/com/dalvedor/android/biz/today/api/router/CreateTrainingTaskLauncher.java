/*
 * Declares an ARouter provider that opens the create training task page for a company given by key
 * and name. The nested Companion repeats ROUTE_PATH under another constant name.
 */
package com.dalvedor.android.biz.today.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Business create training task page launcher.
 */
public interface CreateTrainingTaskLauncher extends IProvider {
    String ROUTE_PATH = "/today/trainingtask/create/CreateTrainingTaskActivity";

    void startActivity(Context context, String pkCompany, String company);

    /**
     * This overload also passes a contact name and cellphone; the shorter one passes only the
     * company key and name.
     */
    void startActivity(Context context, String pkCompany, String company, String contact, String cellphone);

    Companion Companion = CreateTrainingTaskLauncher.Companion.INSTANCE;

    final class Companion {

        private Companion() {

        }

        static final Companion INSTANCE = new Companion();

        /**
         * Equal to ROUTE_PATH and a compile-time constant, so changing ROUTE_PATH changes both.
         */
        public static final String CREATE_TRAINING_TASK_LAUNCHER = ROUTE_PATH;
    }
}
