/*
 * Plain holder submitted as an approval's source data; the visit and both locations stay null and
 * distance stays 0 until the caller fills them.
 */
package com.dalvedor.android.biz.today.storevisit.leave.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails

/** 到店离店申请（超距离离店）：到访、客户和离店的位置、距离；作为审批的源数据提交。 */
class ApproveStoreVisitTask : Model() {
    var storeVisit: StoreVisitDetails? = null
    var customerLocation: Location? = null
    var leaveLocation: Location? = null
    var distance: Int = 0

    /** 一个位置：纬度、经度和地址 */
    class Location(var latitude: Double, var longitude: Double, var address: String) : Model()
}
