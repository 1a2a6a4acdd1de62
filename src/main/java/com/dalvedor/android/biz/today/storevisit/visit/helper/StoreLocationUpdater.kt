package com.dalvedor.android.biz.today.storevisit.visit.helper

import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.dalvedor.android.biz.common.AppSettings
import com.dalvedor.android.biz.customer.api.model.ClueStoreVisit
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.greendao.TeamDistrictDao
import com.dalvedor.android.biz.today.api.model.StoreUser
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanSignIn
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * Fills a store visit: a blank one in the user's city, from a visit plan or a clue, from the
 * located position, or from the store or company it is linked to.
 */
object StoreLocationUpdater {

    /** 经营方式：businessWay 1 为加盟（显示加盟公司） */
    fun getJoinSituationList(): MutableList<Options> =
        mutableListOf(Options("直营", 0), Options("加盟", 1))

    /** A blank visit in the city the user works in. */
    fun initStoreVisit(details: StoreVisitDetails) {
        details.pkCity = AppSettings.getPkCity() ?: ""
        details.city = AppSettings.getCityName() ?: ""
    }

    /** The located position: its district (matched to the team's districts by name) and street address. */
    fun updateLocation(details: StoreVisitDetails, latLng: LatLng, district: String, street: String, streetNumber: String) {
        details.latitude = latLng.latitude
        details.longitude = latLng.longitude
        details.storeAddress = street + streetNumber
        if (TextUtils.isEmpty(district)) return
        val found = DaoManager.getInstance().daoSession.teamDistrictDao.queryBuilder()
                .where(TeamDistrictDao.Properties.District.eq(district)).list()
        details.district = district
        if (found.isNotEmpty()) {
            details.pkDistrict = found[0].pkDistrict
            details.pkCity = found[0].pkCity
        }
    }

    /** A visit signed in from the visit plan: the planned customer and its contact. */
    fun fillFromVisitPlan(details: StoreVisitDetails, plan: VisitPlanSignIn) {
        initStoreVisit(details)
        details.planID = plan.planID
        details.realCompanyName = plan.company
        details.realCompanyStoreUsers = contacts(plan.userName, plan.cellphone)
    }

    /** A visit started from a clue: its company, store and contact. */
    fun fillFromClue(details: StoreVisitDetails, clue: ClueStoreVisit) {
        initStoreVisit(details)
        details.realCompanyName = clue.company
        details.storeName = clue.storeName
        details.pkRealCompany = clue.pkRealCompany
        details.pkRealCompanyStore = clue.pkRealCompanyStore
        details.isMainStore = clue.mainStore
        details.realCompanyStoreUsers = contacts(clue.userName, clue.cellphone)
    }

    /** The visited store is a new store of an existing company: the company and its archive. */
    fun matchStoreInfo(details: StoreVisitDetails, relate: StoreVisitDetails) {
        details.pkRealCompany = relate.pkRealCompany
        details.realCompanyName = relate.realCompanyName
        details.customerArchiveID = relate.customerArchiveID
        details.customerType = relate.customerType
        details.completeRatio = relate.completeRatio
    }

    /** The visited store is an existing store: everything known about it. */
    fun matchRelateInfo(details: StoreVisitDetails, relate: StoreVisitDetails) {
        matchStoreInfo(details, relate)
        details.pkRealCompanyStore = relate.pkRealCompanyStore
        details.storeName = relate.storeName
        details.isMainStore = relate.isMainStore
        details.pkCity = relate.pkCity
        details.city = relate.city
        details.pkDistrict = relate.pkDistrict
        details.district = relate.district
        details.storeAddress = relate.storeAddress
        details.latitude = relate.latitude
        details.longitude = relate.longitude
        details.businessStatus = relate.businessStatus
        details.businessWay = relate.businessWay
        details.joinedCompanyID = relate.joinedCompanyID
        details.joinedCompany = relate.joinedCompany
        details.employeeCount = relate.employeeCount
        details.computerCount = relate.computerCount
        details.realCompanyStoreUsers = relate.realCompanyStoreUsers
        details.storeSoftwares = relate.storeSoftwares
        details.relatedCompany = relate.relatedCompany
    }

    private fun contacts(name: String, cellphone: String): List<StoreUser> =
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(cellphone)) emptyList() else listOf(StoreUser(name, cellphone))
}
