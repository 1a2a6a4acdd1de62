/*
 * A subclass of Event that adds no fields or methods.
 */
package com.dalvedor.android.biz.today.rank.event;

import com.dalvedor.android.biz.event.Event;

public class RankEvent extends Event {
}
