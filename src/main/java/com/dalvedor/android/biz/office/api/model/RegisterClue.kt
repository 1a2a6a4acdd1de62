package com.dalvedor.android.biz.office.api.model

import com.dalvedor.android.base.http.Model

/** The clue an account is registered for: its company, city, district and contact. */
class RegisterClue : Model() {
    var clueID: Int = 0
    var company: String = ""
    var pkCity: String = ""
    var city: String = ""
    var pkDistrict: String = ""
    var district: String = ""
    var userName: String = ""
    var cellphone: String = ""
}
