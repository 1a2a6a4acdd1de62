/*
 * Setup screen that runs the first data load before the app moves on. On a first install the user
 * first chooses whether to sync the address book; on later launches that step is hidden and
 * loading starts at once. InitDataService does the loading, and its listener drives the progress
 * bar and shows a retry button on failure. At 100 the listener stops the service, records the
 * install time and hands off to LaunchManager.
 */
package com.dalvedor.android.biz.business.service.initdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.R;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.boottask.LaunchManager;
import com.dalvedor.android.biz.business.service.initdata.listener.InitDataListener;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.ClickUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;

public class InitDataActivity extends BizActivity {

    private LinearLayout firstStepLayout;
    private TextView skipSyncView;
    private TextView syncButton;
    private LinearLayout fetchDataLayout;
    private ProgressBar progressBar;
    private TextView tipsText;
    private TextView fetchDataButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, InitDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Besides returning the layout, this also applies the immersive status bar colour each
        // time the layout ID is requested.
        setImmersiveStatusBar(this, true, ContextCompat.getColor(this, R.color.color_base_bg3));
        return R.layout.biz_activity_init_data;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Swipe-back is turned off, as the back key is below, so the screen cannot be dismissed
        // during setup.
        setSwipeBackEnable(false);
        firstStepLayout = findViewById(R.id.ll_first_step_layout);
        skipSyncView = findViewById(R.id.tv_address_book_sync_skip);
        syncButton = findViewById(R.id.tv_address_book_sync);
        fetchDataLayout = findViewById(R.id.ll_fetch_data_layout);
        progressBar = findViewById(R.id.progress_bar);
        tipsText = findViewById(R.id.tv_tips);
        fetchDataButton = findViewById(R.id.tv_fetch_data);
    }

    @Override
    public void initEvent() {
        //重新获取基础数据
        fetchDataButton.setOnClickListener(v -> {
            onFetchClick(v);
        });

        //跳过
        skipSyncView.setOnClickListener(v -> {
            onSkipClick(v);
        });

        //同意同步
        syncButton.setOnClickListener(v -> {
            onSyncClick(v);
        });
    }

    private void onFetchClick(View v) {
        // Taps that ClickUtils reports as fast clicks are ignored, so a quick double tap on retry
        // does not start the service twice.
        if (!ClickUtils.isFastClick()) {
            startInitService();
        }
    }

    private void onSkipClick(View v) {
        syncAddressBook(false);
    }

    private void onSyncClick(View v) {
        syncAddressBook(true);
    }

    @Override
    public void initData() {
        // A stored install time means setup finished before, so the address-book choice is skipped
        // and loading starts directly. Otherwise the first step stays visible until the user taps
        // skip or sync.
        if (!TextUtils.isEmpty(AppSettings.getInstallTime())) {
            firstStepLayout.setVisibility(View.GONE);
            fetchDataLayout.setVisibility(View.VISIBLE);
            startInitService();
        }
    }

    @Override
    public void onBackPressed() {
        // 初始化期间屏蔽返回键
    }

    private void syncAddressBook(boolean syncEnabled) {
        // The choice is saved before the service starts because the worker reads it at its last
        // step, when deciding whether to write contacts to the phone.
        AppSettings.setAddressBookSyncEnabled(syncEnabled);

        firstStepLayout.setVisibility(View.GONE);
        fetchDataLayout.setVisibility(View.VISIBLE);
        startInitService();
    }

    private void startInitService() {
        InitDataService.start(this, new InitDataListener() {
            @Override
            public void onSuccess() {
                // Invoked from the worker's onStart, including on each retry, so the bar and tips
                // are reset and the retry button is hidden again.
                progressBar.setProgress(0);
                tipsText.setText("正在获取基本数据...");
                fetchDataButton.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
                // Only 100 ends setup. The service is stopped first, then finishInit moves on.
                if (progress == 100) {
                    InitDataService.stop(InitDataActivity.this);
                    finishInit();
                }
            }

            @Override
            public void onError(ApiException throwable) {
                tipsText.setText("获取失败，点击重新尝试");
                fetchDataButton.setVisibility(View.VISIBLE);
                // Stopping the service destroys its worker, so a retry creates a fresh service and
                // worker that hold the new listener.
                InitDataService.stop(InitDataActivity.this);
            }
        });
    }

    private void finishInit() {
        // The install time is written only on the first completion. Later runs keep the original
        // value and skip the first step.
        if (TextUtils.isEmpty(AppSettings.getInstallTime())) {
            AppSettings.setInstallTime(DateUtils.getCurrentDateTime());
        }
        LaunchManager.INSTANCE.launch(this, LaunchManager.OTHER);
    }
}
