package com.dalvedor.android.biz.push.model;

/**
 * The push token last uploaded and the user it was uploaded for (kept as JSON by PushSetting).
 */
public final class PushToken {
    private final int dalvedorUserID;
    private final String token;

    public PushToken(int dalvedorUserID, String token) {
        this.dalvedorUserID = dalvedorUserID;
        this.token = token;
    }

    public int getDalvedorUserID() {
        return dalvedorUserID;
    }

    public String getToken() {
        return token;
    }
}
