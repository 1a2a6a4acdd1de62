package com.dalvedor.android.biz.today.renewalbonus.list.event;

/** Posted when a KP visit is added, so the renewal-bonus list reloads. */
public final class UpdateRenewalBonusListEvent {
}
