/*
 * Declares a RespHandler for an Any? response and overrides nothing.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion

import com.dalvedor.android.base.http.RespHandler

class SendSmsHandler : RespHandler<Any?>()
