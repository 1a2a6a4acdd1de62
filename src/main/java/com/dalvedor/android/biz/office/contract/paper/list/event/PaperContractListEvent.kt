package com.dalvedor.android.biz.office.contract.paper.list.event

/** Posted when a paper contract was uploaded, saved, approved or set invalid; the contract list refreshes. */
class PaperContractListEvent
