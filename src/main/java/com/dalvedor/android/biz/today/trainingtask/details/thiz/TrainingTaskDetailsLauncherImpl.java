/*
 * Answers the launcher's route path by starting the details activity for the given task id. init
 * has nothing to set up.
 */
package com.dalvedor.android.biz.today.trainingtask.details.thiz;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.TrainingTaskDetailsLauncher;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.activity.TrainingTaskDetailsActivity;

/** Opens one training task. */
@Route(path = TrainingTaskDetailsLauncher.ROUTE_PATH)
public class TrainingTaskDetailsLauncherImpl implements TrainingTaskDetailsLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int trainingTaskId) {
        context.startActivity(TrainingTaskDetailsActivity.Companion.createIntent(context, trainingTaskId));
    }
}
