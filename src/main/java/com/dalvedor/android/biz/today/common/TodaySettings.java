package com.dalvedor.android.biz.today.common;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.PreferenceUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R$\u0010\u0006\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00048F@FX\u0086\u000e\u00a2\u0006\f\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\n\u00a8\u0006\u000b", d2 = {"Lcom/dalvedor/android/biz/today/common/TodaySettings;", "", "()V", "MARKETING_MATERIAL_LAST_PREVIEW_TIME", "", "data", "marketingMaterialLastPreviewTime", "getMarketingMaterialLastPreviewTime", "()Ljava/lang/String;", "setMarketingMaterialLastPreviewTime", "(Ljava/lang/String;)V", "module-biz-today_release"}, xi = 48)
public final class TodaySettings {
   private static final String MARKETING_MATERIAL_LAST_PREVIEW_TIME = "MARKETING_MATERIAL_LAST_PREVIEW_TIME";
   public static final TodaySettings INSTANCE = new TodaySettings();

   private TodaySettings() {
   }

   // Falls back to the install time when no preview time has been stored yet.
   public final String getMarketingMaterialLastPreviewTime() {
      String previewTime = PreferenceUtils.getString(BizApplication.Companion.getContext(), "MARKETING_MATERIAL_LAST_PREVIEW_TIME", AppSettings.getInstallTime());
      Intrinsics.checkNotNullExpressionValue(previewTime, "getString(BizApplication\u2026ME, Settings.installTime)");
      return previewTime;
   }

   public final void setMarketingMaterialLastPreviewTime(String data) {
      Intrinsics.checkNotNullParameter(data, "data");
      PreferenceUtils.putString(BizApplication.Companion.getContext(), "MARKETING_MATERIAL_LAST_PREVIEW_TIME", data);
   }
}
