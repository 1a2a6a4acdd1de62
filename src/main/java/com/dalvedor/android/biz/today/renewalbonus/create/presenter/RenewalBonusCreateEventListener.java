package com.dalvedor.android.biz.today.renewalbonus.create.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import kotlin.Metadata;

import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\u0010\0\n\0\bf\u0018\u00002\u00020\u0001J\u001c\u0010\u0002\u001a\u00020\u00032\u0012\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00070\u0005H&\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/today/renewalbonus/create/presenter/RenewalBonusCreateEventListener;", "Lcom/dalvedor/android/base/mvp/MvpEventListener;", "addKPVisit", "", "params", "", "", "", "module-biz-today_release"}, xi = 48)
public interface RenewalBonusCreateEventListener extends MvpEventListener {
    void addKPVisit(Map<String, ? extends Object> params);
}
