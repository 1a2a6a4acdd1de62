package com.dalvedor.android.biz.business.boottask.task.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.R;
import com.dalvedor.android.base.http.ApiConfig;
import com.dalvedor.android.biz.business.webpage.WebPageActivity;
import com.dalvedor.android.biz.common.base.BizDialogActivity;
import com.dalvedor.android.biz.common.AppSettings;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\nH\u0016J\u001c\u0010\f\u001a\u00020\n2\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011", d2 = {"Lcom/dalvedor/android/biz/business/boottask/task/activity/RecordingEnableTipsDialogActivity;", "Lcom/dalvedor/android/biz/common/base/BizDialogActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "url", "", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "module-base_release"}, xi = 48)
public final class RecordingEnableTipsDialogActivity extends BizDialogActivity {
    private final String url;

    public RecordingEnableTipsDialogActivity() {
        Object[] args = new Object[1];
        args[0] = ApiConfig.BASE_API_FXR_URL;
        String format = String.format("%sfanxunpeople/wikidetail?PKWiki=6dc3233b-4814-46a1-8345-215be67900b2", Arrays.copyOf(args, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        this.url = format;
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_recording_enable_tips_dialog;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        setFinishOnTouchOutside(false);
    }

    private static final void onHowOpenClick(RecordingEnableTipsDialogActivity recordingEnableTipsDialogActivity, View view) {
        Intrinsics.checkNotNullParameter(recordingEnableTipsDialogActivity, "this$0");
        WebPageActivity.Companion.start((Context) recordingEnableTipsDialogActivity, "通话录音开启设置", recordingEnableTipsDialogActivity.url);
    }

    @Override
    public void initEvent() {
        ((AppCompatTextView) findViewById(R.id.mTvHowOpen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecordingEnableTipsDialogActivity.onHowOpenClick(RecordingEnableTipsDialogActivity.this, view);
            }
        });
        ((AppCompatTextView) findViewById(R.id.mTvSetting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RecordingEnableTipsDialogActivity.onSettingClick(RecordingEnableTipsDialogActivity.this, view);
            }
        });
    }

    private static final void onSettingClick(RecordingEnableTipsDialogActivity recordingEnableTipsDialogActivity, View view) {
        Intrinsics.checkNotNullParameter(recordingEnableTipsDialogActivity, "this$0");
        recordingEnableTipsDialogActivity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:")));
        recordingEnableTipsDialogActivity.finish();
    }

    @Override
    public void initData() {
        AppSettings.setRecordingEnable(true);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
