/*
 * Gives Gson the full generic list type, which erasure would otherwise hide at runtime.
 */
package com.dalvedor.android.biz.office.invoice.apply.thiz.view

import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceEdit
import com.google.gson.reflect.TypeToken

class InvoiceModelListToken : TypeToken<List<InvoiceEdit.DalvedorOrderInvoiceModel>>()
