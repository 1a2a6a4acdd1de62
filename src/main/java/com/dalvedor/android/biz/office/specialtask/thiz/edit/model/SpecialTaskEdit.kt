package com.dalvedor.android.biz.office.specialtask.thiz.edit.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.specialtask.thiz.view.progress.ISpecialTaskProgress

/**
 * A special task (design / setup work for a micro-site or mini-program customer) as it is created,
 * edited and shown: type (1 micro-site, 2 mini-program, 3 both), company and contact, site,
 * requirement, logo files, urgency, the official-account and mini-program credentials, status
 * (0 running, 1 done, 2 cancelled, 3 draft), design status, progress steps and the track.
 */
class SpecialTaskEdit : Model() {
    var specialTaskNewID: Int = 0
    var specialTaskTypeID: Int = 1
    var pkCompany: String = ""
    var pkCity: String = ""
    var pkUser: String = ""
    var contactor: String = ""
    var contactorName: String = ""
    var contactorPhone: String = ""
    var siteName: String = ""
    var customerRequirement: String = ""
    var fileDirectory: String = ""
    var customerLogo: String = ""
    var isUrgent: Int = 0
    var isSecrecy: Boolean = true
    var specialTaskStatus: Int = 3
    var designStatus: Int = 0
    var taskNoticeStatus: Int = 0
    var taskNoticeDetail: String = ""
    var designer: String = ""
    var executor: String = ""
    var creatorDalvedorUserID: Int = 0
    var executorDalvedorUserID: Int = 0
    var offiaccount: PublicNumber = PublicNumber()
    var xcxAccount: SmallProgram = SmallProgram()
    var taskProcesss: MutableList<TaskProgress> = ArrayList()
    var specialTaskTrack: MutableList<TaskTrack> = ArrayList()

    /** The WeChat official account: name, account and password, type, certification, dates, QR code. */
    class PublicNumber : Model() {
        var offiaccountName: String = ""
        var offiaccount: String = ""
        var offiaccountPassword: String = ""
        var offiaccountServiceTypeInfo: Int = 0
        var offiaccountVerifyTypeInfo: Int = -1
        var offiaccountRegisterTime: String = ""
        var offiaccountLoginTime: String = ""
        var offiaccountQRCode: String = ""
        /** 1 synced from WeChat, 2 authorised, else not authorised. */
        var authStatus: Int = 0
    }

    /** The mini-program account, its QR code and the disqualification note. */
    class SmallProgram : Model() {
        var xcxName: String = ""
        var xcxAccount: String = ""
        var xcxAccountPassword: String = ""
        var xcxqrCode: String = ""
        var disqualificationStatus: Int = 0
        var disqualificationDescription: String = ""
    }

    /** A progress step: its name, time and status (1 done, 0 failed, -1 not yet). */
    class TaskProgress : Model(), ISpecialTaskProgress {
        var processName: String = ""
        var updateTime: String = ""
        var processStatus: Int = -1

        override fun getBusinessName(): String = processName

        override fun getTime(): String = updateTime

        override fun getStatus(): Int = processStatus
    }

    /** A track entry: who, when, what, and the minutes the step took. */
    class TaskTrack(var trackDalvedorUser: String = "", var createTime: String = "", var trackComment: String = "", var duration: Int = 0) : Model()
}
