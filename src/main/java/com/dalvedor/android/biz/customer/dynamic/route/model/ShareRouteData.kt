package com.dalvedor.android.biz.customer.dynamic.route.model

import com.dalvedor.android.base.http.Model

/** The share route of a material: who shared it on to whom, in order. */
class ShareRouteData(var routeList: List<ShareRoute> = emptyList()) : Model() {
    class ShareRoute(var userName: String = "", var shareTime: String = "") : Model()
}
