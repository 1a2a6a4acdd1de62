package com.dalvedor.android.biz.today.storevisit.software.event;

import com.dalvedor.android.biz.event.Event;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   mv = {1, 5, 1},
   k = 1,
   xi = 48,
   d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\u0004\u00a8\u0006\b"},
   d2 = {"Lcom/dalvedor/android/biz/today/storevisit/software/event/StoreSoftwareEvent;", "Lcom/dalvedor/android/biz/event/Event;", "software", "", "(Ljava/lang/String;)V", "getSoftware", "()Ljava/lang/String;", "setSoftware", "module-biz-today_release"}
)
public final class StoreSoftwareEvent extends Event {
   private String software;

   public StoreSoftwareEvent(String software) {
      super();
      Intrinsics.checkNotNullParameter(software, "software");
      this.software = software;
   }

   public final String getSoftware() {
      return this.software;
   }

   public final void setSoftware(String software) {
      Intrinsics.checkNotNullParameter(software, "<set-?>");
      this.software = software;
   }
}
