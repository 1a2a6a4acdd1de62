package com.dalvedor.android.biz.today.storevisit.common;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/today/storevisit/common/StoreVisitFromType;", "", "()V", "CLUE", "", "COMPANY_DETAILS_OR_PHYSICAL_STORE", "EDIT", "LEAVE_STORE", "TODAY", "VISIT_PLAN", "module-biz-today_release"}, xi=48)
public final class StoreVisitFromType
{
  public static final int CLUE = 17;
  public static final int COMPANY_DETAILS_OR_PHYSICAL_STORE = 18;
  public static final int EDIT = 19;
  public static final StoreVisitFromType INSTANCE = new StoreVisitFromType();
  public static final int LEAVE_STORE = 20;
  public static final int TODAY = 21;
  public static final int VISIT_PLAN = 22;
  
  private StoreVisitFromType() {}
}
