// Stands in for Umeng Share's ShareBoardConfig (com.umeng.umsdk:share-core, not served): the look of the share board,
// a dialog listing the platforms (item shape and page indicator mean nothing in a list).
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;

    public boolean titleVisible = true;
    public String titleText = "选择要分享到的平台";
    public int menuItemTextColor = 0xFF575A5C;
    public int menuItemBackgroundShape = BG_SHAPE_NONE;
    public boolean cancelButtonVisible = true;
    public String cancelButtonText = "取消";
    public int cancelButtonTextColor = 0xFF575A5C;
    public int backgroundColor = 0xFFFFFFFF;
    public boolean indicatorVisible = true;

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        titleVisible = visible;
        return this;
    }

    public ShareBoardConfig setTitleText(String text) {
        titleText = text;
        return this;
    }

    public ShareBoardConfig setMenuItemTextColor(int color) {
        menuItemTextColor = color;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        cancelButtonText = text;
        return this;
    }

    public ShareBoardConfig setCancelButtonTextColor(int color) {
        cancelButtonTextColor = color;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        return this;
    }
}
