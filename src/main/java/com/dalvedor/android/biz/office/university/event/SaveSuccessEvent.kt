package com.dalvedor.android.biz.office.university.event

/** An attendee was signed in or their enrolment saved; the session lists hear it as their update. */
class SaveSuccessEvent : UpdateTrainingEvent()
