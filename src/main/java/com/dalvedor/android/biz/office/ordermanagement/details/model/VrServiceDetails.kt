package com.dalvedor.android.biz.office.ordermanagement.details.model

/** A VR service order's details. */
class VrServiceDetails : BaseOrderDetails()
