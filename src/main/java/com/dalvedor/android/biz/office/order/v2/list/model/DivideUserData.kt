package com.dalvedor.android.biz.office.order.v2.list.model

import com.dalvedor.android.base.http.Model

/** Who may share the deal: my role (0 consultant, else sales) and the colleagues I can split with. */
class DivideUserData(
    var dalvedorRole: Int = 0,
    var defaultActivityDivider: DivideUser = DivideUser(),
    var activityDividerOptions: List<DivideUser> = emptyList()
) : Model() {

    class DivideUser(
        var dalvedorUserID: Int = 0,
        var dalvedorUserName: String = ""
    ) : Model()
}
