package com.dalvedor.android.biz.office.invoice.electronic.edit.model

import com.dalvedor.android.base.http.Model

/** A company's verified legal representative and mobile, filled in as the invoice's contact. */
class ElectronicInvoiceCompanyVerifiedInfo(var verifiedLegalName: String = "", var verifiedMobile: String = "") : Model()
