package com.dalvedor.android.biz.today.cluesales.model;

/** A lead channel: the server's channel code and its name. */
public class ChannelType {
    private final int id;
    private final String name;

    public ChannelType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
