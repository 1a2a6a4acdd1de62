package com.dalvedor.android.biz.office.express.list.filter

import com.dalvedor.android.base.http.Model

/**
 * Filter data of the express list (also served to the go-out, renewal-bonus and track filters): the
 * user's own team and id (the defaults), the teams with their members, and the goods types.
 */
class ExpressFilter(
    var teamID: Int = 0,
    var dalvedorUserID: Int = 0,
    var expressTeamList: List<ExpressTeam> = emptyList(),
    var expressGoodsTypeList: List<ExpressGoodsType> = emptyList()
) : Model() {

    class ExpressTeam(var teamID: Int = 0, var teamName: String = "", var dalvedorUserList: List<DalvedorUser> = emptyList()) : Model()

    class DalvedorUser(var dalvedorUserID: Int = 0, var dalvedorUserName: String = "") : Model()

    class ExpressGoodsType(var expressGoodsTypeID: Int = 0, var name: String = "") : Model()
}
