package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\0 \u00062\u00020\u0001:\u0001\u0006J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/customer/api/router/KATaskListLauncher;",
        "Lcom/alibaba/android/arouter/facade/template/IProvider;", "startActivity", "", "context",
        "Landroid/content/Context;", "Companion", "module-biz-customer-api_release"}, xi = 48)
public interface KATaskListLauncher extends IProvider {
    public static final String activityPath = "/customer/customertask/ka/list/KATaskActivity";
    public static final Companion COMPANION = Companion.INSTANCE;

    void startActivity(Context context);

    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/customer/api/router/KATaskListLauncher$Companion;",
            "", "()V", "KA_TASK_LAUNCHER", "", "module-biz-customer-api_release"}, xi = 48)
    public static final class Companion {
        public static final String activityPath = "/customer/customertask/ka/list/KATaskActivity";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
