/*
 * Holds two fixed integer company ids; the private constructor leaves INSTANCE as the only object.
 */
package com.dalvedor.android.biz.business.foowwcompany;

public final class DalvedorCompanyID {
   public static final int SHANG_HAI = 2;
   public static final int CHENG_DU = 1;
   public static final DalvedorCompanyID INSTANCE = new DalvedorCompanyID();

   private DalvedorCompanyID() {
   }
}
