/*
 * Holds the integer business mode codes, online 1 and offline 2, with a single shared instance.
 */
package com.dalvedor.android.biz.common.constant;

public final class BusinessType {
  public static final int OFFLINE = 2;
  public static final int ONLINE = 1;
  public static final BusinessType INSTANCE;

  private BusinessType() {
  }

  static {
    BusinessType instance = new BusinessType();
    INSTANCE = instance;
  }
}
