/*
 * Maps integer package IDs to display names and sorts them into fixed and custom packages.
 * SingleStore holds the IDs 1 to 5 and MultipleStore holds 6 to 10. The name lookup switches on
 * those constants, and the two predicates compare against them. isPackage combines the two
 * predicates. The methods are not static, so they are called through the shared instance, which
 * holds no mutable state.
 */
package com.dalvedor.android.biz.office.api.model;

/**
 * desc : 套餐ID合集
 */
public final class OrderPackageID {
    /**
     * The constructor is private, so this is the only instance through which the lookup methods
     * can be called.
     */
    public static final OrderPackageID instance = new OrderPackageID();

    private OrderPackageID() {}

    /*
     单门店基础套餐： ID = 1
     单门店高级套餐： ID = 2
     单门店豪华套餐： ID = 3
     单门店旗舰套餐： ID = 4
     单门店定制套餐： ID = 5

     多门店基础套餐： ID = 6
     多门店标准套餐： ID = 7
     多门店高级套餐： ID = 8
     多门店旗舰套餐： ID = 9
     多门店定制套餐： ID = 10
     */
    public static final class SingleStore {
        public static final int BASIS = 1;
        public static final int CUSTOM = 5;
        public static final int FLAGSHIP = 4;
        public static final int LUXURY = 3;
        public static final int PREMIUM = 2;
        public static final SingleStore instance = new SingleStore();

        private SingleStore() {}
    }

    public static final class MultipleStore {
        public static final int BASIS = 6;
        public static final int CUSTOM = 10;
        public static final int FLAGSHIP = 9;
        public static final int PREMIUM = 8;
        public static final int STANDARD = 7;
        public static final MultipleStore instance = new MultipleStore();

        private MultipleStore() {}
    }
    /**
     * Zero lies outside both ID ranges, so isPackage returns false for it and getPackageNameByID
     * returns an empty string.
     */
    public static final int ORDER_RECEIPT = 0;


    /**
     * True exactly for 1 through 10, because the fixed and custom sets together cover that range;
     * for example, 11 gives false.
     */
    public final boolean isPackage(int packageId) {
        return isPackageFixed(packageId) || isPackageCustom(packageId);
    }

    /**
     * Fixed packages get a seat count in parentheses and custom ones do not. Any unknown ID,
     * including 0, falls to the default and yields an empty string, so the result is never null.
     */
    public final String getPackageNameByID(int packageID) {
        String sRet = "";
        switch (packageID) {
            case SingleStore.BASIS:
                sRet = "单门店基础套餐（3人版）";
                break;
            case SingleStore.PREMIUM:
                //单门店高级套餐
                sRet = "单门店高级套餐（6人版）";
                break;
            case SingleStore.LUXURY:
                sRet = "单门店豪华套餐（10人版）";
                break;
            case SingleStore.FLAGSHIP:
                sRet = "单门店旗舰套餐（21人版）";
                break;
            case SingleStore.CUSTOM:
                sRet = "单门店定制套餐";
                break;
            case MultipleStore.BASIS:
                sRet = "多门店基础套餐（6人版）";
                break;
            case MultipleStore.STANDARD:
                sRet = "多门店标准套餐（10人版）";
                break;
            case MultipleStore.PREMIUM:
                sRet = "多门店高级套餐（21人版）";
                break;
            case MultipleStore.FLAGSHIP:
                sRet = "多门店旗舰套餐（30人版）";
                break;
            case MultipleStore.CUSTOM:
                sRet = "多门店定制套餐";
                break;

            default:
                sRet = "";
                break;
        }
        return sRet;
    }

    /**
     * Matches the eight non-custom IDs, 1 to 4 and 6 to 9. The leading false only lets every
     * condition start with the same operator.
     */
    public final boolean isPackageFixed(int packageId) {
        return false
                || packageId == SingleStore.BASIS
                || packageId == MultipleStore.BASIS
                || packageId == SingleStore.FLAGSHIP
                || packageId == MultipleStore.FLAGSHIP
                || packageId == SingleStore.LUXURY
                || packageId == MultipleStore.PREMIUM
                || packageId == SingleStore.PREMIUM
                || packageId == MultipleStore.STANDARD;
    }

    /**
     * Matches only 5 and 10, so this set never overlaps the one isPackageFixed accepts.
     */
    public final boolean isPackageCustom(int packageId) {
        return false
                || packageId == SingleStore.CUSTOM
                || packageId == MultipleStore.CUSTOM;
    }

}
