/*
 * Trims a fixed set of space characters from both ends of a string, full-width and several Unicode
 * spaces as well as the ASCII space, and leaves the inner text untouched.
 */
package com.dalvedor.android.biz.business.qrcode.util;

import android.text.TextUtils;

public class TextTrimUtils {

    private static final int SPACE = 0x0020;//半角空格
    private static final int IDEOGRAPHIC_SPACE = 0x3000;//全角空格
    private static final int NO_BREAK_SPACE = 0x00A0;
    private static final int EN_SPACE = 0x2002;
    private static final int EM_SPACE = 0x2003;
    private static final int FOUR_PER_EM_SPACE = 0x2005;
    private static final int THIN_SPACE = 0x2009;
    private static final int ZERO_WIDTH_NO_BREAK_SPACE = 0xFEFF;


    /**
     * 去除字符串前后的空格，包括全角空格
     */
    public static String trim(String text) {
        // Null and empty input come back unchanged.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int len = text.length();
        int st = 0;
        char[] value = text.toCharArray();
        while ((st < len) && isWhitespace(value[st])) {
            st++;
        }
        // The st < len guard ends this loop at once when the front scan has used up the whole
        // string, so an all-space input gives an empty string.
        while ((st < len) && isWhitespace(value[len - 1])) {
            len--;
        }
        return ((st > 0) || (len < text.length())) ? text.substring(st, len) : text;
    }

    // 包括全角空格和半角空格
    public static boolean isWhitespace(char c) {
        // Tabs and line breaks are not in this set, so unlike Character.isWhitespace they stay in
        // the trimmed text.
        return c == SPACE || c == IDEOGRAPHIC_SPACE || c == NO_BREAK_SPACE || c == EN_SPACE
                || c == EM_SPACE || c == FOUR_PER_EM_SPACE || c == THIN_SPACE
                || c == ZERO_WIDTH_NO_BREAK_SPACE;
    }

}
