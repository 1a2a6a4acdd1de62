package com.dalvedor.android.biz.office.api.model

import com.dalvedor.android.base.http.Model

/**
 * The result of registering an account: [result] 1 registered, 2 the QQ number belongs to the
 * company named in [message], 3 the cellphone is already registered; the new company and user.
 */
class RegisterAccount(
    val result: Int,
    val message: String,
    val pkCompany: String,
    val pkUser: String
) : Model()
