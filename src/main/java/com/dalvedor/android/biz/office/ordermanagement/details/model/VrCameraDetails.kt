package com.dalvedor.android.biz.office.ordermanagement.details.model

import com.dalvedor.android.base.http.Model

/** A VR camera order's details, with the express parcels that carry the cameras. */
class VrCameraDetails(
    var version: String = "",
    var count: Int = 0,
    var expressList: List<Express> = emptyList()
) : BaseOrderDetails() {

    /** A parcel sent for the order: its carrier and tracking number. */
    class Express(var expressCompany: String = "", var expressNumber: String = "") : Model()
}
