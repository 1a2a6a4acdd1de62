package com.dalvedor.android.biz.office.invoice.list.filter

import com.dalvedor.android.base.http.Model

/**
 * Filter data of the invoice records: the user's team and id (the defaults), the teams with their
 * salesmen, and the status, issuer (drawer) and invoice-type choices; the apply form reads its goods,
 * invoice and service types as the same select items.
 */
class InvoiceFilter(
    var teamID: Int = 0,
    var dalvedorUserID: Int = 0,
    var statusFilter: List<SelectItem> = emptyList(),
    var invoiceTeamList: List<InvoiceTeam> = emptyList(),
    var drawerFilter: List<SelectItem> = emptyList(),
    var typeFilter: List<SelectItem> = emptyList()
) : Model() {

    class SelectItem(var text: String = "", var value: String = "0") : Model()

    class InvoiceTeam(var teamID: Int = 0, var teamName: String = "", var dalvedorUserList: List<DalvedorUser> = emptyList()) : Model()

    class DalvedorUser(var dalvedorUserID: Int = 0, var dalvedorUserName: String = "") : Model()
}
