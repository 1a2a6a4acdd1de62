package com.dalvedor.android.biz.common.utils;

import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rich-text (HTML) descriptions: their plain text, and their images' relative sources made absolute.
 */
public final class HtmlUtils {
    private static final Pattern IMAGE_SRC = Pattern.compile("(<img[^>]*?\\ssrc\\s*=\\s*[\"'])([^\"']*)([\"'])", Pattern.CASE_INSENSITIVE);

    private HtmlUtils() {
    }

    /** The text the HTML shows, without tags, trimmed; "" for none. */
    public static String toPlainText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /** The HTML with each image source that has no scheme resolved against the base URL. */
    public static String rewriteImageTags(String html, String baseUrl) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        Matcher matcher = IMAGE_SRC.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String src = matcher.group(2);
            if (!src.contains("://") && !src.startsWith("data:")) {
                String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
                src = base + (src.startsWith("/") ? "" : "/") + src;
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(1) + src + matcher.group(3)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
