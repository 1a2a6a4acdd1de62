package com.dalvedor.android.biz.office.call.model

import com.dalvedor.android.base.http.Model

/** The customer user behind a cellphone. */
class CellPhoneUserInfo(val userName: String = "", val company: String = "") : Model()
