package com.dalvedor.android.biz.push.update;

import android.content.Context;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.push.common.PushSetting;
import com.dalvedor.android.biz.push.model.PushToken;
import com.dalvedor.android.biz.push.token.PushTokenApiService;

import io.reactivex.schedulers.Schedulers;

/**
 * Uploads the device's push token for the signed-in user (PushTokenApi), once per user and token:
 * the last uploaded pair is kept (PushSetting). Signed out, the token waits as push data until
 * PushInit runs for the next user.
 */
public final class UpdatePushToken {
    public static final Companion Companion = new Companion();

    private UpdatePushToken() {
    }

    public void update(String token) {
        Context context = BizApplication.Companion.getContext();
        int userId = UserCache.getUserID(context);
        if (userId == 0) {
            PushSetting.INSTANCE.setPushData(token);
            return;
        }
        PushToken last = PushSetting.INSTANCE.getPushToken();
        if (last.getDalvedorUserID() == userId && token.equals(last.getToken())) {
            return;
        }
        PushTokenApiService.Companion.getInstance(context).updateUserToken(userId, token)
                .subscribeOn(Schedulers.io())
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        PushSetting.INSTANCE.savePushToken(new PushToken(userId, token));
                    }
                });
    }

    public static final class Companion {
        private static final UpdatePushToken LAZY_INSTANCE = new UpdatePushToken();

        private Companion() {
        }

        public UpdatePushToken getLazyInstance() {
            return LAZY_INSTANCE;
        }
    }
}
