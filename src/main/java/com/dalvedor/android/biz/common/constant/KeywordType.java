/*
 * Holds five integer keyword type codes, 17 through 21, with a private constructor and one shared
 * INSTANCE created in the static initializer.
 */
package com.dalvedor.android.biz.common.constant;

public final class KeywordType {
  public static final int CITY_VISIT = 17;
  public static final int MEDIATION_CITY = 18;
  public static final int MY_BUG = 19;
  public static final int MY_REQUIREMENT = 20;
  public static final int STORE_SOFTWARE = 21;
  public static final KeywordType INSTANCE;

  private KeywordType() {
  }

  static {
    KeywordType instance = new KeywordType();
    INSTANCE = instance;
  }
}
