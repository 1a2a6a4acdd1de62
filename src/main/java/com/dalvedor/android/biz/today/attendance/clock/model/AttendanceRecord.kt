package com.dalvedor.android.biz.today.attendance.clock.model

import java.io.Serializable

/**
 * One day of a user's attendance (api/Attendance/GetAttendanceRecordByDay): the morning (am) and
 * afternoon (pm) status, clock-in time and way, the leave type when the status is leave (5), the
 * late / left-early / not-clocked bits of workTag (1, 2, 4) and whether it was reviewed.
 */
class AttendanceRecord : Serializable {
    var day: String = ""
    var amState: Int = 0
    var pmState: Int = 0
    var amLeaveType: Int = 0
    var pmLeaveType: Int = 0
    var amRecordTime: String? = null
    var pmRecordTime: String? = null
    /** 1: clocked in on the phone, 2: entered in the back office. */
    var amClockInWay: Int = 0
    var pmClockInWay: Int = 0
    var amClockInAddress: String? = null
    var pmClockInAddress: String? = null
    var amDeviceName: String? = null
    var pmDeviceName: String? = null
    var amDeviceOS: String? = null
    var pmDeviceOS: String? = null
    var amBrowser: String? = null
    var pmBrowser: String? = null
    var workTag: Int = 0
    var isChecked: Boolean = false
    /** Set by the statistics: 1 when the record stands for its morning, 2 for its afternoon. */
    var statisticalType: Int = 0

    companion object {
        private const val serialVersionUID = 1L
    }
}
