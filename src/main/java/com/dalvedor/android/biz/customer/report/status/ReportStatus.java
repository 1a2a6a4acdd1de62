package com.dalvedor.android.biz.customer.report.status;

import kotlin.Metadata;

/**
 * <p>
 * Description     : 报备状态
 * <p>
 */
@Metadata(
   mv = {1, 5, 1},
   k = 1,
   d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t"},
   d2 = {"Lcom/dalvedor/android/biz/customer/report/common/ReportStatus;", "", "()V", "HAS_DEAL", "", "HAS_REPORT", "INVALID", "MATURITY", "WAITING_REVIEW", "module-biz-customer_release"},
   xi = 48
)
public final class ReportStatus {
   public static final int HAS_REPORT = 2;
   public static final int WAITING_REVIEW = 4;
   public static final int HAS_DEAL = 1;
   public static final int MATURITY = 3;
   public static final int INVALID = -2;
   public static final ReportStatus INSTANCE;

   private ReportStatus() {
   }

   static {
      ReportStatus instance = new ReportStatus();
      INSTANCE = instance;
   }
}
