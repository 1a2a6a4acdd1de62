/*
 * Maps the four route-mode codes, 16 to 19, to their Chinese display labels through a stateless
 * singleton.
 */
package com.dalvedor.android.biz.today.visitplan.plan.map.way;

public final class RouteWayLabels {
    public static final int WALKING = 16;
    public static final int BIKING = 17;
    public static final int TRANSIT = 18;
    public static final int DRIVING = 19;
    /**
     * The only instance, since the constructor is private.
     */
    public static final RouteWayLabels INSTANCE = new RouteWayLabels();

    /**
     * Any code outside 16 to 19 returns an empty string rather than null.
     */
    public final String getWay(int way) {
        String label;
        switch (way) {
            case BIKING:
                label = "骑行";
                break;
            case TRANSIT:
                label = "公交";
                break;
            case DRIVING:
                label = "驾车";
                break;
            case WALKING:
                label = "步行";
                break;
            default:
                label = "";
        }

        return label;
    }

    private RouteWayLabels() {
    }
}
