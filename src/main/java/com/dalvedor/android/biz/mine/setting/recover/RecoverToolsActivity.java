package com.dalvedor.android.biz.mine.setting.recover;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle3.android.ActivityEvent;
import io.reactivex.ObservableTransformer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.service.initdata.sync.DalvedorUserInfoUpdater;
import com.dalvedor.android.biz.common.AppManager;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.mine.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Arrays;

/**
 * Title: RecoverToolsActivity
 * <p>
 * Description: 故障修复工具
 * </p>
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\t\u001a\u00020\bH\u0016J\u001c\u0010\n\u001a\u00020\b2\b\u0010\u000b\u001a\u0004\u0018\u00010\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016J\b\u0010\u000f\u001a\u00020\bH\u0002J\b\u0010\u0010\u001a\u00020\bH\u0002R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0011", d2 = {"Lcom/dalvedor/android/biz/mine/setting/recover/RecoverToolsActivity;",
        "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "initData", "",
        "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;",
        "reloadData", "uploadLog", "module-biz-mine_release"}, xi = 48)
public final class RecoverToolsActivity extends BizActivity {

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_recover_tools;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        this.setImmersiveStatusBar((Activity)this, true, ContextCompat.getColor((Context)this, R.color.color_base_bg6));
    }

    @Override
    public void initEvent() {
        ((AppCompatTextView)this.findViewById(R.id.mTvFaultRepair)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {

            /**
             * called when view is clicked.
             */
            public void onClick(View view) {
                AppManager.INSTANCE.logout(RecoverToolsActivity.this);
            }
        }));
        ((AppCompatTextView)this.findViewById(R.id.mTvUploadLog)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {

            /**
             * called when view is clicked.
             */
            public void onClick(View view) {
                RecoverToolsActivity.this.uploadLog();
            }
        }));
        ((AppCompatTextView)this.findViewById(R.id.mTvReloadData)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {

            /**
             * called when view is clicked.
             */
            public void onClick(View view) {
                RecoverToolsActivity.this.reloadData();
            }
        }));
    }

    @Override
    public void initData() {
        AppCompatTextView versionView = (AppCompatTextView)this.findViewById(R.id.mTvVersion);
        String versionText = "示例应用 %s";
        Object[] formatArgs = new Object[]{AppUtils.getVersionName(this.getMContext())};
        versionText = String.format(versionText, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullExpressionValue(versionText, "java.lang.String.format(format, *args)");
        versionView.setText((CharSequence)versionText);
    }

    /**
     * 上传日志
     */
    private final void uploadLog() {
        DalvedorUserInfoUpdater.INSTANCE.getUpdateObservable(this.getMContext()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer)this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Observer)(new RespHandler<Object>() {
            @Override
            public void onStart() {
                RecoverToolsActivity.this.showLoading("上传中...");
            }

            @Override
            public void onSuccess(Object entity) {
                Intrinsics.checkNotNullParameter(entity, "data");
                RecoverToolsActivity.this.dismissLoading();
                RecoverToolsActivity.this.showToast("上传日志成功");
            }

            @Override
            public void onFailure(ApiException e) {
                Intrinsics.checkNotNullParameter(e, "e");
                RecoverToolsActivity.this.dismissLoading();
                RecoverToolsActivity.this.showToast(e.getMessage());
            }
        }));
    }

    /**
     * 重新载入
     */
    private final void reloadData() {
        Observable.create(it -> {
            Intrinsics.checkNotNullParameter(it, "it");
            it.onNext(Boolean.valueOf(AppManager.INSTANCE.httpTestEnvironmentSwitch(RecoverToolsActivity.this.getMContext())));
            it.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose((ObservableTransformer)this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe((Observer)(new RespHandler<Boolean>() {
            @Override
            public void onStart() {
                RecoverToolsActivity.this.showLoading("重新载入中...");
            }

            @Override
            public void onComplete() {
                HandlerUtils.getMainHandler().postDelayed((Runnable)(new Runnable() {
                    public final void run() {
                        AppUtils.restartApp(RecoverToolsActivity.this);
                    }
                }), 5000L);
            }
        }));
    }

    @Override
    public void _$_clearFindViewByIdCache()
    {
    }
}
