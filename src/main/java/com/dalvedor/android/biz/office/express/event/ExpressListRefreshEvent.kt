package com.dalvedor.android.biz.office.express.event

/** Posted after an express request was submitted, signed for or voided; the list, which listens for edits, refreshes. */
class ExpressListRefreshEvent : ExpressEditEvent()
