/*
 * Declares the details presenter's data source: one load that returns the parsed note, and eight
 * actions that each return an Observable of the server's untyped result. Seven of the actions take
 * the request fields as a map; updateServiceTime takes the id and the time directly.
 */
package com.dalvedor.android.biz.today.note.details.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import java.util.Map;

import io.reactivex.Observable;

/** The note's data and its actions, for the details presenter. */
public interface INoteDetailsModel extends IDalvedorMvpModel {
    Observable<NoteDetails> getNoteData(int dalvedorNoteID);

    Observable<Object> acceptNote(Map<String, ? extends Object> map);

    Observable<Object> cancelNote(Map<String, ? extends Object> map);

    Observable<Object> resolvedNote(Map<String, ? extends Object> map);

    Observable<Object> evaluateNote(Map<String, ? extends Object> map);

    Observable<Object> updateServiceTime(int dalvedorNoteID, String serviceTime);

    Observable<Object> updateTags(Map<String, ? extends Object> map);

    Observable<Object> reActiveNote(Map<String, ? extends Object> map);

    Observable<Object> transferDealDalvedorUser(Map<String, ? extends Object> map);
}
