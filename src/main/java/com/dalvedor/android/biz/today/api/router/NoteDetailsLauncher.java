package com.dalvedor.android.biz.today.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\bf\u0018\0 \t2\u00020\u0001:\u0001\tJ\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&J \u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/today/api/router/NoteDetailsLauncher;", "Lcom/alibaba/android/arouter/facade/template/IProvider;", "startActivity", "", "context", "Landroid/content/Context;", "id", "", "flags", "Companion", "module-biz-today-api_release"}, xi = 48)
public interface NoteDetailsLauncher extends IProvider {
  public static final String ROUTE_PATH = "/today/note/details/thiz/activity/NoteDetailsActivity";
  
  public static final Companion COMPANION = Companion.INSTANCE;
  
  public abstract void startActivity(Context context, int id);
  
  public abstract void startActivity(Context context, int flags, int id);
  
  @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0¨\u0006\u0005", d2 = {"Lcom/dalvedor/android/biz/today/api/router/NoteDetailsLauncher$Companion;", "", "()V", "NOTE_DETAILS_LAUNCHER", "", "module-biz-today-api_release"}, xi = 48)
  public static final class Companion {
    public static final String ROUTE_PATH = "/today/note/details/thiz/activity/NoteDetailsActivity";
    
    static final Companion INSTANCE = new Companion();

    private Companion() {}
  }
}
