/*
 * Application entry that stores the application context in a static field, readable through
 * Companion or getContext. ARouter and e.a(this) run only in processes whose name ends with one of
 * the listed package names. Every process registers a foreground/background listener that posts
 * AppFrontBackEvent codes over EventBusUtils.
 */
package com.dalvedor.android.biz.common.base;

import android.app.Application;
import android.content.Context;

import com.a.a.e;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ProcessUtils;
import com.dalvedor.android.biz.common.frontback.AppFrontBackEvent;
import com.dalvedor.android.biz.common.frontback.AppFrontBackHelper;
import com.dalvedor.android.biz.common.utils.EventBusUtils;

import kotlin.text.StringsKt;

public class BizApplication extends Application {
   /**
    * Holds the accessors for the static context field, so Kotlin-style callers use
    * Companion.getContext().
    */
   public static final BizApplication.Companion Companion = new BizApplication.Companion();
   public static Context context;

   @Override
   public void onCreate() {
      super.onCreate();
      BizApplication.Companion companion = Companion;
      Context applicationContext = this.getApplicationContext();
      // The context is stored before any init, so code run during init can already read it.
      companion.setContext(applicationContext);
      String processName = ProcessUtils.getCurrentProcessName();
      // A null process name skips init; a name with a suffix such as ":push" fails the endsWith
      // check and also skips it.
      if (processName != null && this.checkProcessNameByAppPackageName(processName)) {
         this.init();
      }

      // Runs in every process, whether or not init ran.
      this.registerLifecycle();
   }

   /**
    * The app context, as Kotlin callers name it (BizApplication.getContext()).
    */
   public static Context getContext() {
      return context;
   }

   public final void init() {
      this.initARouter();
      e.a(this);
   }

   private final void initARouter() {
      ARouter.init(this);
   }

   /**
    * True when the endsWith check succeeds for any one of the listed package names, otherwise false.
    */
   private final boolean checkProcessNameByAppPackageName(String processName) {
      boolean matched;
      // The false argument makes each endsWith check case-sensitive.
      if (!StringsKt.endsWith(processName, "com.dalvedor.soft.fanxunren", false)
         && !StringsKt.endsWith(processName, "com.dalvedor.android.biz.today", false)
         && !StringsKt.endsWith(processName, "com.dalvedor.android.biz.customer", false)
         && !StringsKt.endsWith(processName, "com.dalvedor.android.biz.email", false)
         && !StringsKt.endsWith(processName, "com.dalvedor.android.biz.office", false)
         && !StringsKt.endsWith(processName, "com.dalvedor.android.biz.mine", false)
         && !StringsKt.endsWith(processName, "com.dalvedor.android.biz.live", false)
         && !StringsKt.endsWith(processName, "com.dalvedor.android.biz.message", false)) {
         matched = false;
      } else {
         matched = true;
      }

      return matched;
   }

   private final void registerLifecycle() {
      (new AppFrontBackHelper()).register(this, new AppFrontBackHelper.OnAppStatusListener() {
         @Override
         public void onFront() {
            // Foreground posts code 17, and onBack posts 18.
            EventBusUtils.post(new AppFrontBackEvent(17));
         }

         @Override
         public void onBack() {
            EventBusUtils.post(new AppFrontBackEvent(18));
         }
      });
   }

   public static final class Companion {
      private Companion() {
      }

      public final Context getContext() {
         return BizApplication.context;
      }

      public final void setContext(Context context) {
         BizApplication.context = context;
      }
   }
}
