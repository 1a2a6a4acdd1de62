/*
 * One day's task count; the date is empty and the count zero until assigned.
 */
package com.dalvedor.android.biz.customer.customertask.calendar

/**
 * 任务日历：某月一天的任务数
 */
class TaskCalendar {
    var date: String = ""
    var taskCount: Int = 0
}
