/*
 * A Gson type token for List<? extends Track>, so the JSON track list decodes with its element
 * type kept.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.track;

import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.Track;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TrackListTypeToken extends TypeToken<List<? extends Track>> {
    TrackListTypeToken() {
    }
}
