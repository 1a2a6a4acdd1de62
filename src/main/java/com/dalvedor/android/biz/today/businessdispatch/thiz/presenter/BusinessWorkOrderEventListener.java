package com.dalvedor.android.biz.today.businessdispatch.thiz.presenter;

import android.view.View;

import com.dalvedor.android.base.mvp.MvpEventListener;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\bf\u0018\u00002\u00020\u0001J\u0012\u0010\u0002\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/thiz/presenter/BusinessWorkOrderEventListener;", "Lcom/dalvedor/android/base/mvp/MvpEventListener;", "getView", "Landroid/view/View;", "position", "", "module-biz-today_release"}, xi = 48)
public interface BusinessWorkOrderEventListener extends MvpEventListener {
    View getView(int position);
}
