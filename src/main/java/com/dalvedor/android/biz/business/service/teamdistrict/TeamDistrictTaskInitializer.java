/*
 * Supplies the factory that the lazy singleton in TeamDistrictTask calls to build its single
 * instance. invoke delegates to create, which calls the public constructor.
 */
package com.dalvedor.android.biz.business.service.teamdistrict;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 创建TeamDistrictTask单例
 */
final class TeamDistrictTaskInitializer extends Lambda<TeamDistrictTask> implements Function0<TeamDistrictTask> {
    public static final TeamDistrictTaskInitializer INSTANCE = new TeamDistrictTaskInitializer();

    @Override
    public TeamDistrictTask invoke() {
        return create();
    }

    public final TeamDistrictTask create() {
        return new TeamDistrictTask();
    }

    TeamDistrictTaskInitializer() {
        super(0);
    }
}
