package com.dalvedor.android.biz.today.note.details.thiz.presenter;

import java.util.Map;

/** What the details view asks its presenter for; retry() is the view's name for loading the note again. */
public interface INoteDetailsEventListener {
    void getNoteDataEvent();

    default void retry() {
        getNoteDataEvent();
    }

    void acceptNoteEvent(Map<String, ? extends Object> map);

    void cancelNoteEvent(Map<String, ? extends Object> map);

    void resolvedNoteEvent(Map<String, ? extends Object> map);

    void evaluateNoteEvent(Map<String, ? extends Object> map);

    void updateServiceTimeEvent(String serviceTime);

    void updateTagsEvent(Map<String, ? extends Object> map);

    void reActiveNoteEvent(Map<String, ? extends Object> map);

    void transferDealDalvedorUserEvent(Map<String, ? extends Object> map);
}
