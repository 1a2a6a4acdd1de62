package com.dalvedor.android.biz.today.api.model;

import com.dalvedor.android.base.http.Model;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   mv = {1, 5, 1},
   k = 1,
   d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\u0004\u00a8\u0006\b"},
   d2 = {"Lcom/dalvedor/android/biz/today/api/model/ApproveSource;", "Lcom/dalvedor/android/base/http/Model;", "sourceData", "", "(Ljava/lang/String;)V", "getSourceData", "()Ljava/lang/String;", "setSourceData", "module-biz-today-api_release"},
   xi = 48
)
public final class ApproveSource extends Model {
   private String sourceData;

   public final String getSourceData() {
      return this.sourceData;
   }

   public final void setSourceData(String sourceData) {
      Intrinsics.checkNotNullParameter(sourceData, "<set-?>");
      this.sourceData = sourceData;
   }

   public ApproveSource(String sourceData) {
      super();
      Intrinsics.checkNotNullParameter(sourceData, "sourceData");
      this.sourceData = sourceData;
   }
}
