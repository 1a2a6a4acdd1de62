/*
 * Event that carries one changeable description string; the task detail presenter stores it when
 * the event arrives on the bus and later sends it as the content of a tracking record.
 */
package com.dalvedor.android.biz.customer.company.task.event;

import com.dalvedor.android.biz.event.Event;

public final class TaskOpportunityTagEvent extends Event {
    private String transactionDescription;

    public TaskOpportunityTagEvent(String transactionDescription) {
        super();

        this.transactionDescription = transactionDescription;
    }

    public final String getTransactionDescription() {
        return this.transactionDescription;
    }

    public final void setTransactionDescription(String transactionDescription) {
        this.transactionDescription = transactionDescription;
    }
}
