/*
 * A category as sent by the server, holding a numeric id and a name; MarketingMaterialModelImpl
 * turns each one into an Options entry.
 */
package com.dalvedor.android.biz.today.marketing.list.thiz.model;

import com.dalvedor.android.base.http.Model;

/** A category of marketing materials. */
public final class MaterialGroup extends Model {
    private int jokeGroupID;
    private String jokeGroupName;

    public int getJokeGroupID() {
        return jokeGroupID;
    }

    public String getJokeGroupName() {
        return jokeGroupName;
    }
}
