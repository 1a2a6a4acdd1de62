package com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.specialtask.smallprogram.status.SmallProgramRegisterStatus
import com.dalvedor.android.biz.office.specialtask.smallprogram.track.model.SmallProgramTrack
import com.dalvedor.android.biz.office.specialtask.thiz.view.progress.ISpecialTaskProgress

/**
 * The enterprise and legal-person data of a mini-program registration (businessLicenseType 1
 * social credit code, 2 organisation code, 3 licence number), its photos, and, as read back, its
 * status, progress steps and last follow-up. Local photo paths stay on the phone.
 */
class SmallProgramEdit : Model() {
    var pkCompany: String = ""
    var registerCompanyName: String = ""
    var appID: Int = 0
    var legalPersonName: String = ""
    var certifyCellphone: String = ""
    var legalPersonWeChatID: String = ""
    var legalPersonIDNumber: String = ""
    var idCardFrontImagePath: String = ""
    var idCardReverseImagePath: String = ""
    var businessLicenseName: String = ""
    var businessLicenseType: Int = 0
    var socialCreditCode: String = ""
    var businessLicenseImagePath: String = ""
    var lastTrack: SmallProgramTrack? = null

    @Transient
    var idCardFrontImageLocalPath: String = ""

    @Transient
    var idCardReverseImageLocalPath: String = ""

    @Transient
    var businessLicenseImageLocalPath: String = ""

    @Transient
    var smallProgramRegisterStatus: SmallProgramRegisterStatus? = null

    @Transient
    var registerProgressList: List<ISpecialTaskProgress> = ArrayList()
}
