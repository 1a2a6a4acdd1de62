package com.dalvedor.android.biz.widget.recording;

/**
 * A playback speed the recording player offers: its label ("1.5X"), the rate and whether it is the
 * chosen one.
 */
public class PlaySpeed {
    private final String name;
    private final float speed;
    private boolean select;

    public PlaySpeed(String name, float speed, boolean select) {
        this.name = name;
        this.speed = speed;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
