/*
 * Maps a VIP level key such as "VIP1" to a price description string, choosing one of three fixed
 * tables by a type code. getPriceText is the only lookup. The standard and advanced tables hold
 * VIP1 to VIP5, and the basic table holds only VIP1 and VIP2.
 */
package com.dalvedor.android.biz.office.order.v1.helper;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VipPriceTable {

    /**
     * Type codes compared by value in getPriceText; any other int falls through to an empty
     * result.
     */
    public static int TYPE_STANDARD = 0x11;
    public static int TYPE_ADVANCED = 0x12;
    public static int TYPE_BASIC = 0x13;

    private static final Map<String, String> PRICE_TABLE_STANDARD = new HashMap<String, String>() {
        private static final long serialVersionUID = -579643410313456720L;

        {
            put("VIP1", "VIP1(1200元/年，每日可查100，可导50)");
            put("VIP2", "VIP2(1800元/年，每日可查200，可导100)");
            put("VIP3", "VIP3(2800元/年，每日可查400，可导200)");
            put("VIP4", "VIP4(5000元/年，每日可查800，可导400)");
            put("VIP5", "VIP5(7200元/年，每日可查2000，可导1000)");
        }
    };

    private static final Map<String, String> PRICE_TABLE_ADVANCED = new HashMap<String, String>() {
        private static final long serialVersionUID = -6712829735568307274L;

        {
            put("VIP1", "VIP1(1600元/年，每日可查100，可导50)");
            put("VIP2", "VIP2(2600元/年，每日可查200，可导100)");
            put("VIP3", "VIP3(4000元/年，每日可查400，可导200)");
            put("VIP4", "VIP4(6600元/年，每日可查800，可导400)");
            put("VIP5", "VIP5(9200元/年，每日可查2000，可导1000)");
        }
    };

    private static final Map<String, String> PRICE_TABLE_BASIC = new HashMap<String, String>() {

        private static final long serialVersionUID = -4563191923957096517L;

        {
            put("VIP1", "VIP1(1000元/年，每日可查80，可导40)");
            put("VIP2", "VIP2(1500元/年，每日可查160，可导80)");
        }
    };


    /**
     * Returns the price text of the VIP level from the table selected by type,
     * or an empty string when there is none.
     */
    public static String getPriceText(String vipLevel, int type) {
        String priceText;
        if (type == TYPE_STANDARD) {
            priceText = PRICE_TABLE_STANDARD.get(vipLevel);
        } else if (type == TYPE_ADVANCED) {
            priceText = PRICE_TABLE_ADVANCED.get(vipLevel);
        } else if (type == TYPE_BASIC) {
            priceText = PRICE_TABLE_BASIC.get(vipLevel);
        } else {
            priceText = "";
        }

        // An unknown type, a level missing from the chosen table (for example "VIP3" with
        // TYPE_BASIC), or a null vipLevel all end here as "", so callers never receive null.
        if (TextUtils.isEmpty(priceText)) {
            return "";
        }
        return priceText;
    }

}
