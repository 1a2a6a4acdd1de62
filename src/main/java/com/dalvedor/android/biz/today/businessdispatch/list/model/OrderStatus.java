package com.dalvedor.android.biz.today.businessdispatch.list.model;

/** The tabs of the work-order list: which of the user's work orders each one shows. */
public enum OrderStatus {
    /** Assigned to me, waiting for me to accept. */
    UNRECEIVED(1),
    /** Assigned to me and not finished yet. */
    UNCOMPLETED(2),
    /** Raised by me, solved and waiting for my rating. */
    NOTEVALUATED(3),
    /** Raised by me. */
    MYCREATED(4);

    private final int id;

    OrderStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
