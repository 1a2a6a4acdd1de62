package com.dalvedor.android.biz.today.visitplan.plan.list.model

import com.dalvedor.android.base.http.Model

/** The planned customer a visitor signs in at (handed to the store-visit check). */
class VisitPlanSignIn(
    var planID: Int = 0,
    var company: String = "",
    var userName: String = "",
    var cellphone: String = "",
    var visitDalvedorUserType: Int = 0
) : Model()
