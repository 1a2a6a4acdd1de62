/*
 * Implements the details model by forwarding each call to NoteApiService, obtained once in the
 * constructor. Before each map-based call, the map is copied into a new HashMap of Objects.
 * transferDealDalvedorUser goes to the service's deal-user update. No subscription happens here;
 * callers subscribe to the returned Observables.
 */
package com.dalvedor.android.biz.today.note.details.thiz.model;

import android.content.Context;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.note.api.NoteApiService;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** The details model on NoteApiService. */
public class NoteDetailsModelImpl extends DalvedorMvpModel implements INoteDetailsModel {
    private final NoteApiService service;

    public NoteDetailsModelImpl(Context context) {
        // The service is fetched with the context given to the constructor and stays the same for
        // this model's lifetime.
        service = NoteApiService.Companion.getInstance(context);
    }

    /**
     * Copies a wildcard-typed map into a Map<String, Object>, since Map<String, ? extends Object>
     * cannot be passed where Map<String, Object> is expected. Later changes to the caller's map do
     * not reach the copy.
     */
    private static Map<String, Object> params(Map<String, ? extends Object> map) {
        return new HashMap<>(map);
    }

    @Override
    public Observable<NoteDetails> getNoteData(int dalvedorNoteID) {
        return service.getNoteDetailsData(dalvedorNoteID);
    }

    @Override
    public Observable<Object> acceptNote(Map<String, ? extends Object> map) {
        return service.acceptNote(params(map));
    }

    @Override
    public Observable<Object> cancelNote(Map<String, ? extends Object> map) {
        return service.cancelNote(params(map));
    }

    @Override
    public Observable<Object> resolvedNote(Map<String, ? extends Object> map) {
        return service.resolvedNote(params(map));
    }

    @Override
    public Observable<Object> evaluateNote(Map<String, ? extends Object> map) {
        return service.evaluateNote(params(map));
    }

    @Override
    public Observable<Object> updateServiceTime(int dalvedorNoteID, String serviceTime) {
        return service.updateServiceTime(dalvedorNoteID, serviceTime);
    }

    @Override
    public Observable<Object> updateTags(Map<String, ? extends Object> map) {
        return service.updateTags(params(map));
    }

    @Override
    public Observable<Object> reActiveNote(Map<String, ? extends Object> map) {
        return service.reActiveNote(params(map));
    }

    @Override
    public Observable<Object> transferDealDalvedorUser(Map<String, ? extends Object> map) {
        // Transferring the handler maps to the service's updateDalvedorNoteDealUser; the service
        // has no method named after the transfer.
        return service.updateDalvedorNoteDealUser(params(map));
    }
}
