package com.dalvedor.android.biz.office.university.event

/** The sessions or their attendees changed: lists reload. */
open class UpdateTrainingEvent
