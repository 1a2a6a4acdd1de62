package com.dalvedor.android.biz.office.call.model

import com.dalvedor.android.base.http.Model

/** The user's virtual-phone seats and how the outgoing one is chosen ([callMode] 1: the user picks; else in turn). */
class VirtualPhoneSeats(
    val callMode: Int = 0,
    val virtrualPhoneSeats: List<Seat> = emptyList()
) : Model() {
    class Seat(val cellPhone: String = "") : Model()
}
