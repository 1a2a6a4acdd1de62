package com.dalvedor.android.biz.office.api.model

import com.dalvedor.android.base.http.Model

/** Whether a cellphone already has an account. */
class RegisteredStatusResult(val registeredStatus: Boolean = false) : Model()
