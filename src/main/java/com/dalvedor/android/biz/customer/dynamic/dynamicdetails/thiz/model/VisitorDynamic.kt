package com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model

import com.dalvedor.android.base.http.Model
import java.io.Serializable

/**
 * One visitor (or customer) row of the marketing dynamics: who browsed, how often and how long,
 * and the last material viewed with who shared it.
 */
class VisitorDynamic(
    var userID: String = "",
    var userName: String = "",
    var userAvatar: String = "",
    var cellphone: String = "",
    var pkCompany: String = "",
    var viewCount: Int = 0,
    var totalDuration: Long = 0,
    var lastView: LastView = LastView()
) : Model(), Serializable {

    class LastView(
        var materialName: String = "",
        var shareUserName: String = "",
        var viewTime: String = ""
    ) : Model(), Serializable
}
