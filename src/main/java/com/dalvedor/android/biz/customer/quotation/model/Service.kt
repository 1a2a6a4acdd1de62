package com.dalvedor.android.biz.customer.quotation.model

import java.io.Serializable

/** A quotation line's service: its name, what is bought, and the period or spec ("date"). */
class Service(var name: String?, var content: String?, var date: String?) : Serializable
