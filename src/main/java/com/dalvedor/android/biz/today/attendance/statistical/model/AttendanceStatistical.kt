/*
 * Groups attendance records into status buckets and turns each bucket into a titled summary with a
 * day total and one text line per half-day entry. convert walks every record and sets
 * statisticalType to 1 or 2 before each bucket insert. The record is copied on insert, so each
 * stored entry keeps the half it was added for. Buckets are pre-seeded in a LinkedHashMap, so the
 * output starts with those thirteen categories in seeded order, even when they are empty. Each
 * entry counts as half a day.
 */
package com.dalvedor.android.biz.today.attendance.statistical.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.today.attendance.clock.ClockInData
import com.dalvedor.android.biz.today.attendance.clock.model.AttendanceRecord
import com.dalvedor.android.biz.widget.select.model.Options
import java.util.Calendar

/**
 * One summary category: title is a status label, count is the formatted day total, and list holds
 * the entry lines; convert leaves isOpen at its default false.
 */
class AttendanceStatistical(var title: String,
                            var count: String,
                            var list: List<AttendanceStatisticalDay>,
                            var isOpen: Boolean = false) : Model() {

    companion object {

        /**
         * Indexed by Calendar.DAY_OF_WEEK minus one, because DAY_OF_WEEK runs from 1 for Sunday to
         * 7 for Saturday.
         */
        private val weekTextArray = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        /**
         * Read once when the companion object initializes; getLeaveTypeText searches it by option
         * value.
         */
        private val leaveTypeList: List<Options> = ClockInData.INSTANCE.getLeaveTypeList()

        /**
         * The workTag bit flags, checked in this order, so the labels always appear in this order.
         */
        private val workTagArray = arrayOf(1, 2, 4)

        /**
         * For example, workTag 5 has bits 1 and 4 set, so it yields the label for 1 and the label
         * for 4, joined by the separator; workTag 0 yields an empty string.
         */
        private fun getAttendanceTag(workTag: Int): String {
            val tagBuilder = StringBuilder()
            workTagArray.forEach {
                if ((workTag and it) == it) {
                    when (it) {
                        1 -> tagBuilder.append("迟到，")
                        2 -> tagBuilder.append("早退，")
                        4 -> tagBuilder.append("未打卡，")
                    }
                }
            }
            // Drops the separator that was appended after the last label.
            return tagBuilder.run {
                if (this.isNotEmpty()) tagBuilder.deleteCharAt(tagBuilder.length - 1).toString() else ""
            }
        }

        /**
         * Returns the title of the first option whose values equals leaveType, or an empty string
         * if no option matches.
         */
        private fun getLeaveTypeText(leaveType: Int): String {
            leaveTypeList.forEach {
                if (it.values == leaveType) {
                    return it.title
                }
            }
            return ""
        }

        /**
         * Builds "date weekday half checkTime status" for one half-day entry; statisticalType 1
         * selects the am fields and any other value selects the pm fields.
         */
        private fun getAttendanceStatisticalDayText(record: AttendanceRecord): String {
            val calendar = Calendar.getInstance()
            calendar.time = DateUtils.parse(record.day)
            val date = DateUtils.formatDate(record.day, DateUtils.DATE_FORMAT)
            val day = weekTextArray[calendar.get(Calendar.DAY_OF_WEEK) - 1]
            val time = if (record.statisticalType == 1) "上午" else "下午"
            val checkTime = if (record.statisticalType == 1) {
                record.amRecordTime
            } else {
                record.pmRecordTime
            }
            // With no clock time the field is empty, which leaves two adjacent spaces in the text.
            val checkTimeText = if (DateUtils.isEmpty(checkTime)) {
                ""
            } else {
                DateUtils.formatDate(checkTime, DateUtils.TIME_PATTERN)
            }
            // State 5 shows the matching leave type title instead of the generic status label.
            val status = if (record.statisticalType == 1) {
                if (record.amState == 5) {
                    getLeaveTypeText(record.amLeaveType)
                } else {
                    getAttendanceStatus(record.amState)
                }
            } else {
                if (record.pmState == 5) {
                    getLeaveTypeText(record.pmLeaveType)
                } else {
                    getAttendanceStatus(record.pmState)
                }
            }
            return "$date $day $time $checkTimeText $status"
        }

        // 存入记录的副本，之后修改 statisticalType 不影响已存入的记录
        private fun addAttendanceRecordToMapStatistical(key: Int, attendanceMap: MutableMap<Int, MutableList<AttendanceRecord>?>,
                                                        attendanceRecord: AttendanceRecord) {
            // Seeded keys start out mapped to null, so the list is created and stored on first
            // insert.
            val value = attendanceMap[key] ?: mutableListOf<AttendanceRecord>().also {
                attendanceMap[key] = it
            }
            value.add(SerializableUtils.deepCopy(attendanceRecord) as AttendanceRecord)
        }

        /**
         * Serves both as the bucket title and as the entry status; codes not listed get the
         * fallback label.
         */
        private fun getAttendanceStatus(status: Int): String = when (status) {
            1 -> "外出"
            2 -> "公司办公"
            3 -> "路上"
            4 -> "休息"
            5 -> "休假"
            6 -> "在家办公"
            7 -> "旷工"
            20 -> "上班"
            21 -> "迟到"
            22 -> "早退"
            23 -> "未打卡"
            24 -> "待审核"
            25 -> "请假"
            else -> "未知"
        }

        fun convert(data: List<AttendanceRecord>): List<AttendanceStatistical> {
            // Insertion order fixes the order of the returned summaries; key 20 is an aggregate
            // bucket rather than a raw state.
            val attendanceMap = linkedMapOf<Int, MutableList<AttendanceRecord>?>().apply {
                put(20, null)
                put(2, null)
                put(6, null)
                put(3, null)
                put(1, null)
                put(7, null)
                put(5, null)
                put(4, null)
                put(21, null)
                put(22, null)
                put(23, null)
                put(24, null)
                put(25, null)
            }
            data.forEach {
                // 上班
                if (it.amState == 2
                        || it.amState == 6
                        || it.amState == 3
                        || it.amState == 1
                        || it.amState == 7) {
                    it.statisticalType = 1
                    addAttendanceRecordToMapStatistical(20, attendanceMap, it)
                }
                if (it.pmState == 2
                        || it.pmState == 6
                        || it.pmState == 3
                        || it.pmState == 1
                        || it.pmState == 7) {
                    it.statisticalType = 2
                    addAttendanceRecordToMapStatistical(20, attendanceMap, it)
                }

                // Every record adds its am half to the amState bucket and its pm half to the
                // pmState bucket; a state that is not a seeded key gets a new bucket after the
                // seeded ones.
                it.statisticalType = 1
                addAttendanceRecordToMapStatistical(it.amState, attendanceMap, it)
                it.statisticalType = 2
                addAttendanceRecordToMapStatistical(it.pmState, attendanceMap, it)

                // 迟到
                if ((it.workTag and 1) == 1) {
                    it.statisticalType = 1
                    addAttendanceRecordToMapStatistical(21, attendanceMap, it)
                    it.statisticalType = 2
                    addAttendanceRecordToMapStatistical(21, attendanceMap, it)
                }
                // 早退
                if ((it.workTag and 2) == 2) {
                    it.statisticalType = 1
                    addAttendanceRecordToMapStatistical(22, attendanceMap, it)
                    it.statisticalType = 2
                    addAttendanceRecordToMapStatistical(22, attendanceMap, it)
                }
                // 未打卡
                if ((it.workTag and 4) == 4) {
                    it.statisticalType = 1
                    addAttendanceRecordToMapStatistical(23, attendanceMap, it)
                    it.statisticalType = 2
                    addAttendanceRecordToMapStatistical(23, attendanceMap, it)
                }
                // 待审核
                if (!it.isChecked) {
                    it.statisticalType = 1
                    addAttendanceRecordToMapStatistical(24, attendanceMap, it)
                    it.statisticalType = 2
                    addAttendanceRecordToMapStatistical(24, attendanceMap, it)
                }
                // 请假
                if (it.amState == 5 && it.isChecked
                        && (it.amLeaveType == 3 || it.amLeaveType == 4)) {
                    it.statisticalType = 1
                    addAttendanceRecordToMapStatistical(25, attendanceMap, it)
                }
                if (it.pmState == 5 && it.isChecked
                        && (it.pmLeaveType == 3 || it.pmLeaveType == 4)) {
                    it.statisticalType = 2
                    addAttendanceRecordToMapStatistical(25, attendanceMap, it)
                }
            }
            val result = mutableListOf<AttendanceStatistical>()
            // Each bucket yields a summary; a bucket still null produces an empty list and a total
            // computed from 0.0.
            attendanceMap.forEach { (key, value) ->
                val title = getAttendanceStatus(key)
                val list = mutableListOf<AttendanceStatisticalDay>().apply {
                    value?.forEach {
                        // The tag text comes from the whole record's workTag, so both halves of a
                        // record show the same tags.
                        AttendanceStatisticalDay(getAttendanceStatisticalDayText(it), getAttendanceTag(it.workTag))
                                .also { asd ->
                                    add(asd)
                                }
                    }
                }
                // Each entry is half a day: 3 entries give 1.5, which is formatted to one decimal
                // place before the unit suffix is added.
                val size = DecimalUtils.formatDouble(list.size * 0.5, 1) + "天"
                AttendanceStatistical(title, size, list).also {
                    result.add(it)
                }
            }
            return result
        }
    }

    /**
     * One display line plus the workTag labels of its record.
     */
    class AttendanceStatisticalDay(var text: String,
                                   var status: String) : Model()

}
