/*
 * An event that carries an operation type code for a feedback. The four constants, 17 to 20, name
 * the codes for adding a bug, converting to a requirement or a work order, and creating a
 * training.
 */
package com.dalvedor.android.biz.today.feedback.details.details.events;

import com.dalvedor.android.biz.event.Event;

public final class FeedbackOperationEvent extends Event {
    public static final int ADD_BUG_TYPE = 17;
    public static final int CONVERSION_REQUIREMENT = 18;
    public static final int CONVERSION_WORK_ORDER_TYPE = 19;
    public static final int CREATE_TRAINING_TYPE = 20;
    public static final Companion Companion = new Companion();
    /**
     * Holds any int, and neither the constructor nor setType checks it against the constants.
     */
    private int type;

    public FeedbackOperationEvent(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
