/*
 * Holds compile-time constants for the api module's release build with debugging off: its
 * application id, empty flavor, and version code and name.
 */
package com.dalvedor.android.biz.office.api;

public final class ApiBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalvedor.android.biz.office.api";
  /**
   * Same value as APPLICATION_ID.
   */
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.dalvedor.android.biz.office.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "6.3.6";
}
