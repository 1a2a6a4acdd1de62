package com.dalvedor.android.biz.office.api.model

import java.io.Serializable

/**
 * Default values of a new work order: the customer company and contact, the description, the
 * images' URLs and the source ([src] 1 customer feedback, otherwise a KP visit).
 */
class WorkOrderCreateExtra(
    val pkCompany: String,
    val company: String,
    val customerUserName: String,
    val customerCellphone: String,
    val description: String,
    val imageUrls: ArrayList<String>?,
    val src: Int
) : Serializable
