package com.dalvedor.android.biz.today.storevisit.companyrelate.event;

import com.dalvedor.android.biz.event.Event;

/** The archive kept by a merge: the store visit now points at it. */
public final class UpdateStoreVisitArchivesMergeEvent extends Event {
    private final int customerArchiveID;

    public UpdateStoreVisitArchivesMergeEvent(int customerArchiveID) {
        this.customerArchiveID = customerArchiveID;
    }

    public int getCustomerArchiveID() {
        return customerArchiveID;
    }
}
