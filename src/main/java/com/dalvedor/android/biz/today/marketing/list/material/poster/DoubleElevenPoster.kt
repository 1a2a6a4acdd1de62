package com.dalvedor.android.biz.today.marketing.list.material.poster

import com.dalvedor.android.base.http.Model

/**
 * A personal poster: its background picture and the link of the user's own page, printed on it as a
 * QR code (the server answers with the link alone).
 */
class DoubleElevenPoster(val posterRes: Int = 0, var exclusiveUrl: String = "") : Model()
