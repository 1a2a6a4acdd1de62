package com.dalvedor.android.biz.common.utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * EventBus 封装
 */
public class EventBusUtils {

    private EventBusUtils() {}

    /**
     * A subscriber that is already registered (e.g. a fragment whose view is set up again) is
     * not registered twice, which EventBus would reject.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            try {
                EventBus.getDefault().register(subscriber);
            } catch (EventBusException e) {
                // A subscriber without @Subscribe methods (the quotation preview's presenter) has
                // nothing to receive; EventBus refuses it, the screen goes on.
            }
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
