package com.dalvedor.android.biz.today.note.event;

import com.dalvedor.android.biz.event.Event;

/** Posted after a note changed (added, handled, followed up, transferred): lists and details read it again. */
public class UpdateNoteEvent extends Event {
}
