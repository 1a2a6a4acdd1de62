/*
 * Handles the city matched for the current location. With no stored local city, it starts
 * TeamDistrictService with the match to update the district. Otherwise it opens
 * LocationResultDialogActivity with a zoom transition to show the result. Failures show a toast
 * unless the test HTTP setting is enabled. The BootTask reference supplies the context through
 * BootTask.getMContext.
 */
package com.dalvedor.android.biz.business.boottask.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalvedor.android.R;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.boottask.task.activity.LocationResultDialogActivity;
import com.dalvedor.android.biz.business.service.teamdistrict.TeamDistrictService;
import com.dalvedor.android.biz.common.HttpTestSetting;
import com.dalvedor.android.biz.model.Cities;
import com.hjq.toast.ToastUtils;

/**
 * 查询到城市之后 自动更新区域 还是给予提示
 */
public final class LocationCityCallback extends RespHandler<Cities> {
    /**
     * Package-private. localCity is the stored city captured when the lookup began; it is not read
     * again when the result arrives.
     */
    LocationCityCallback(String localCity, BootTask bootTask) {
        this.localCity = localCity;
        this.bootTask = bootTask;
    }

    @Override
    public void onSuccess(Cities data) {
        if (TextUtils.isEmpty(localCity)) {
            //本地是空  自动更新区域信息
            TeamDistrictService.Companion companion = TeamDistrictService.Companion;
            Context context = BootTask.getMContext(bootTask);
            companion.start(context, data, null);
        } else {
            //本地已有城市  弹窗提示定位结果
            Context context = BootTask.getMContext(bootTask);
            LocationResultDialogActivity.Companion companion = LocationResultDialogActivity.Companion;
            Context context1 = BootTask.getMContext(bootTask);
            // The same BootTask context starts the dialog and is then cast to Activity for the
            // transition, so it must be an Activity.
            context.startActivity(companion.createIntent(context1, data));
            Context context2 = BootTask.getMContext(bootTask);
            ((Activity) context2).overridePendingTransition(R.anim.biz_zoom_center_in, R.anim.biz_zoom_center_out);
        }
    }

    @Override
    public void onFailure(ApiException e) {
        // In test HTTP mode errors stay silent; otherwise the exception message is shown as a
        // toast.
        if (!HttpTestSetting.INSTANCE.getHttpTestEnabled()) {
            ToastUtils.show(e.getMessage());
        }
    }

    final String localCity;
    final BootTask bootTask;
}
