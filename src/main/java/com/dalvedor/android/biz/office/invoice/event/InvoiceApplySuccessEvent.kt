package com.dalvedor.android.biz.office.invoice.event

/** Posted when an invoice was saved, submitted or invalidated; the invoice records refresh. */
class InvoiceApplySuccessEvent
