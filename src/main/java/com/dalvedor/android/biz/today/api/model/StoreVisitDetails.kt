/*
 * Model of one store visit: the store and its company, address and coordinates, photos, business
 * facts, the linked customer archive, leave-store data and approval status. Related entities
 * arrive as the nullable `relatedCompany` and as nullable lists of store users, `WechatRecord`
 * entries, software, recordings and earlier visit records. Scalar fields default to empty strings
 * or zero, so readers have to check the nullable members before use.
 */
package com.dalvedor.android.biz.today.api.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.customer.api.model.PhysicalCompanyStoreVisit

/** 一次门店到访（到店拍照）：门店、公司、联系人、位置、离店与录音 */
class StoreVisitDetails : Model() {
    var pkRealCompanyStoreVisit: String = ""
    var pkRealCompanyStore: String = ""
    var pkRealCompany: String = ""
    var realCompanyName: String = ""
    var storeName: String = ""
    /** 1：主门店 */
    var isMainStore: Int = 0
    var pkCity: String = ""
    var city: String = ""
    var pkDistrict: String = ""
    var district: String = ""
    var storeAddress: String = ""
    /**
     * Coordinates default to 0.0 when the response does not set them.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    /** 距当前位置（米） */
    var distance: Int = 0
    var storeImagePath: String = ""
    var nameCardImagePath: String = ""
    /** 1：正常营业，0：门店消失 */
    var businessStatus: Int = 0
    /** 1：加盟 */
    var businessWay: Int = 0
    var joinedCompanyID: Int = 0
    var joinedCompany: String = ""
    var employeeCount: Int = 0
    var computerCount: Int = 0
    var storeInstallTime: String = ""
    /**
     * The visit type is kept as a raw int with no mapping here.
     */
    var visitType: Int = 0
    var description: String = ""
    var createTime: String = ""
    var dalvedorUserID: Int = 0
    /** 拜访计划签到时的计划 */
    var planID: Int = 0
    /** 关联时公司管理员的用户主键 */
    var pkUser: String = ""
    var customerArchiveID: Int = 0
    /** 1：公司档案，2：个人档案 */
    var customerType: Int = 0
    /** 档案完整度，0~1 */
    var completeRatio: Double = 0.0
    /** 1：本次保存是离店 */
    var isLeaveStoreOperation: Int = 0
    var leaveStoreTime: String = ""
    var leaveStoreImagePath: String = ""
    /** 离店审批状态，0：没有审批 */
    var approveStatus: Int = 0
    /**
     * Unlike the scalar fields, this may be null and must be checked before use.
     */
    var relatedCompany: RegisterCompany? = null
    /**
     * Each nested list here may be null rather than empty, so callers need a null check before
     * iterating.
     */
    var realCompanyStoreUsers: List<StoreUser>? = null
    var realCompanyStoreUsersMultiCellphone: List<StoreUserMultiCellphone>? = null
    var realCompanyStoreWechatRecords: List<WechatRecord>? = null
    var storeSoftwares: List<Software>? = null
    var trainingRecordings: List<TrainingRecording>? = null
    var visitRecords: List<PhysicalCompanyStoreVisit>? = null

    /** 门店联系人的微信记录 */
    class WechatRecord : Model() {
        var dalvedorUserName: String = ""
    }

    /** 门店使用的软件 */
    class Software : Model() {
        var realSoftwareName: String = ""
    }

    /** 到访时的录音 */
    class TrainingRecording : Model() {
        var recordTime: String = ""
        /**
         * The length is kept as whole seconds in an int.
         */
        var recordSeconds: Int = 0
        /** 本机文件 */
        var absolutePath: String = ""
        /** 已上传的地址 */
        var recordingUrl: String = ""
        /** 正在播放（本地） */
        var isPlaying: Boolean = false
    }
}
