package com.dalvedor.android.biz.office.express.event

/** Posted when an express request was edited; the list refreshes. */
open class ExpressEditEvent
