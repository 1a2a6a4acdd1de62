/*
 * Supplies two fixed option lists for a selection widget: how soon training is needed, and who
 * should be trained. One shared instance is built in the static initializer, and the constructor
 * is private.
 */
package com.dalvedor.android.biz.today.renewalbonus.create.module;

import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

public final class TrainValues {

    public static final TrainValues instance;

    public final List<Options> getNeedTrainList() {
        // A new ArrayList is built on every call, so a caller that edits its list does not affect
        // the next caller.
        List<Options> list = new ArrayList();

        // Only the first entry in each list passes the extra true flag. Values follow display
        // order, 0 to 4 here and 0 to 3 in the second list.
        list.add(new Options("无需培训", 0, true));
        list.add(new Options("需要培训-马上", 1));
        list.add(new Options("需要培训-1天内", 2));
        list.add(new Options("需要培训-1周内", 3));
        list.add(new Options("需要培训-1月内", 4));
        return (List) list;
    }

    public final List<Options> getTrainObjectList() {
        List<Options> list = new ArrayList();

        list.add(new Options("无", 0, true));
        list.add(new Options("经纪人", 1));
        list.add(new Options("管理层", 2));
        list.add(new Options("KP", 3));
        return (List) list;
    }

    private TrainValues() {
    }

    static {
        instance = new TrainValues();
    }
}
