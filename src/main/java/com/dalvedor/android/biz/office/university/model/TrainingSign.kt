package com.dalvedor.android.biz.office.university.model

import com.dalvedor.android.base.http.Model

/** A sign-in's outcome: [signStatus] 1 signed in, 0 failed, -1 quota full, -2 invalid ticket. */
class TrainingSign(val signStatus: Int = 0) : Model()
