/*
 * Integer identifiers 16 to 24 for the Mine tab items; MineItemData tags each item it builds with
 * one of them. The class holds only constants, a single INSTANCE and a private constructor.
 */
package com.dalvedor.android.biz.mine.mine;

/**
 * MineFragment matches items by COLLECT_CUSTOMER, NOTE_CUSTOMER and FUNCTION_INTRODUCED.
 */
public final class MineItemID {
    public static final MineItemID INSTANCE = new MineItemID();

    /**
     * Items are matched with == on these ints, so each value must stay distinct.
     */
    public static final int COLLECT_CUSTOMER = 16;
    public static final int NOTE_CUSTOMER = 17;
    public static final int STORE_RECORDING = 18;
    public static final int VERSION_INFO = 19;
    public static final int FUNCTION_INTRODUCED = 20;
    public static final int SETTING = 21;
    public static final int MINE_ACCOUNT = 22;
    public static final int COMMONLY_USED_QR_CODE = 23;
    public static final int COMPANY_ADDRESS = 24;


    private MineItemID() {
    }


}
