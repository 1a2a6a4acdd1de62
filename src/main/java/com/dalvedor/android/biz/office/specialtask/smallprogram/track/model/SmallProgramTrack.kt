package com.dalvedor.android.biz.office.specialtask.smallprogram.track.model

import com.dalvedor.android.base.http.Model

/**
 * A follow-up of a mini-program registration.
 */
class SmallProgramTrack(
    var trackDalvedorUserName: String = "",
    var trackTime: String = "",
    var trackComment: String = ""
) : Model()
