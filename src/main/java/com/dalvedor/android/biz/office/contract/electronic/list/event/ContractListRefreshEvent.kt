package com.dalvedor.android.biz.office.contract.electronic.list.event

/** Posted when an electronic contract was saved, signed, re-signed or marked invalid; the contract list refreshes. */
class ContractListRefreshEvent
