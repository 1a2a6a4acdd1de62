/*
 * String keys naming the editor's font size and alignment choices, plus the request code under
 * which the image picker returns its result.
 */
package com.dalvedor.android.biz.widget.richeditor;

public class RichEditorConstants {
    public static final String CHAR_SMALL = "EDIT_CHAR_SMALL";
    public static final String CHAR_MIDDLE = "EDIT_CHAR_MIDDLE";
    public static final String CHAR_LARGE = "EDIT_CHAR_LARGE";

    public static final String ALIGN_CENTER = "EDIT_ALIGN_CENTER";
    public static final String ALIGN_LEFT = "EDIT_ALIGN_LEFT";

    public static final int pick_request_code = 32;
}
