package com.dalvedor.android.biz.today.approve.details.extra.goout

import java.io.Serializable

/** The go-out report an approval is about. */
class DalvedorOutReport(var dalvedorOutReportID: Int = 0) : Serializable
