/*
 * Carries the district chosen in the district picker as an Event. The district is fixed when the
 * event is built and read back through getDistrict().
 */
package com.dalvedor.android.biz.today.storevisit.teamdistrict;

import com.dalvedor.android.biz.event.Event;
import com.dalvedor.android.biz.model.TeamDistrict;

/** The district picked in TeamDistrictActivity. */
public final class TeamDistrictEvent extends Event {
    private final TeamDistrict district;

    public TeamDistrictEvent(TeamDistrict district) {
        this.district = district;
    }

    public TeamDistrict getDistrict() {
        return district;
    }
}
