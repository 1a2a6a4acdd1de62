package com.dalvedor.android.biz.common.utils;

import android.text.Html;
import android.text.TextUtils;

/** Rich text (the HTML the note editor writes) as plain text. */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    /** The text of the HTML without its tags, trimmed; "" for null. */
    public static String toPlainText(String html) {
        if (TextUtils.isEmpty(html)) return "";
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
