package com.dalvedor.android.biz.mine.mine.model;

import com.dalvedor.android.base.http.Model;

/**
 * The Mine tab's figures (MineApi.getMineBusinessData): how many stores I keep as favourites and
 * how many I have remarked.
 */
public final class BusinessData extends Model {
    private int FavoritedCustomes;
    private int NotedCustomers;

    public int getFavoritedCustomes() {
        return FavoritedCustomes;
    }

    public int getNotedCustomers() {
        return NotedCustomers;
    }
}
