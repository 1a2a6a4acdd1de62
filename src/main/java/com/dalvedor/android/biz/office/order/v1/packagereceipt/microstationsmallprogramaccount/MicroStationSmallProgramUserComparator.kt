package com.dalvedor.android.biz.office.order.v1.packagereceipt.microstationsmallprogramaccount

/** Accounts with the earliest end first; accounts without an end (none bought yet) last. */
class MicroStationSmallProgramUserComparator : Comparator<MicroStationSmallProgramUser> {
    override fun compare(o1: MicroStationSmallProgramUser, o2: MicroStationSmallProgramUser): Int = when {
        o1.endTime.isEmpty() && o2.endTime.isEmpty() -> 0
        o1.endTime.isEmpty() -> 1
        o2.endTime.isEmpty() -> -1
        else -> o1.endTime.compareTo(o2.endTime)
    }
}
