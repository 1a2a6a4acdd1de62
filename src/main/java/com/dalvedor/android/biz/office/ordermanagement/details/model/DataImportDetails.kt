package com.dalvedor.android.biz.office.ordermanagement.details.model

/** A data-import order's details. */
class DataImportDetails : BaseOrderDetails()
