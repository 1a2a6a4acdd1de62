package com.dalvedor.android.biz.mine.setting.fast;

/**
 * Where the floating button was last left on the screen (window x and y, in pixels).
 */
public final class FloatingViewPosition {
    private final int x;
    private final int y;

    public FloatingViewPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
