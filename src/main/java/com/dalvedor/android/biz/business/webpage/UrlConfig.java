/*
 * Rewrites URLs so that a pkDalvedorUser= query key carries the current user's identifier, looking
 * the user up again on each call.
 */
package com.dalvedor.android.biz.business.webpage;

import android.text.TextUtils;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.model.User;

import kotlin.text.StringsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UrlConfig {

    public static final UrlConfig INSTANCE = new UrlConfig();

    private final static Map<String, String> interceptMap = new LinkedHashMap<>();
    /**
     * Read once when the class loads; intercept refreshes the mapped value from the current user.
     */
    private final static User user = UserCache.getUser(BizApplication.Companion.getContext());

    static {
        interceptMap.put("pkDalvedorUser=", "pkDalvedorUser=" + user.getPkDalvedorUser());
    }

    private UrlConfig() {

    }

    public final String intercept(String url) {

        // Null or empty input yields an empty string rather than null.
        if (TextUtils.isEmpty(url)) return "";

        User current = UserCache.getUser(BizApplication.Companion.getContext());
        if (current != null) {
            interceptMap.put("pkDalvedorUser=", "pkDalvedorUser=" + current.getPkDalvedorUser());
        }

        // LinkedHashMap keeps insertion order, so keys are tried in that order and only the first
        // key found is substituted, at every occurrence. Example: with user id 42,
        // "page?pkDalvedorUser=&x=1" becomes "page?pkDalvedorUser=42&x=1".
        for (Map.Entry<String, String> entry : interceptMap.entrySet()) {
            if (StringsKt.contains(url, entry.getKey(), false)) {
                return StringsKt.replace(url, entry.getKey(), entry.getValue(), false);
            }
        }

        return url == null ? "" : url;
    }
}
