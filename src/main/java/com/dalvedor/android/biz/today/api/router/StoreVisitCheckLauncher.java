package com.dalvedor.android.biz.today.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalvedor.android.biz.customer.api.model.ClueStoreVisit;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\bf\u0018\0 \u000f2\u00020\u0001:\u0001\u000fJ\u001a\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H&J\"\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\u0010\b\u001a\u0004\u0018\u00010\t2\u0006\u0010\n\u001a\u00020\u000bH&J,\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\u0010\b\u001a\u0004\u0018\u00010\t2\u0006\u0010\f\u001a\u00020\u000b2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH&\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/today/api/router/StoreVisitCheckLauncher;", "Lcom/alibaba/android/arouter/facade/template/IProvider;", "startActivity", "", "context", "Landroid/content/Context;", "clueStoreVisit", "Lcom/dalvedor/android/biz/customer/api/model/ClueStoreVisit;", "storeVisitDetails", "Lcom/dalvedor/android/biz/today/api/model/StoreVisitDetails;", "isLeaveStore", "", "isRelate", "adminPkUser", "", "Companion", "module-biz-today-api_release"}, xi = 48)
public interface StoreVisitCheckLauncher extends IProvider {
  public static final String ROUTE_PATH = "/today/storevisit/check/StoreVisitCheckDialogActivity";
  
  public static final Companion COMPANION = Companion.INSTANCE;
  
  public abstract void startActivity(Context context, ClueStoreVisit clueStoreVisit);
  
  public abstract void startActivity(Context context, StoreVisitDetails storeVisitDetails, boolean isLeaveStore);
  
  public abstract void startActivity(Context context, StoreVisitDetails storeVisitDetails, boolean isRelate, String adminPkUser);
  
  @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0¨\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/today/api/router/StoreVisitCheckLauncher$Companion;", "", "()V", "STORE_VISIT_CHECK_LAUNCHER", "", "module-biz-today-api_release"}, xi = 48)
  public static final class Companion {
    public static final String ROUTE_PATH = "/today/storevisit/check/StoreVisitCheckDialogActivity";
    
    static final Companion INSTANCE = new Companion();

    private Companion() {}
  }
}
