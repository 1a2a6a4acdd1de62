/*
 * Routing contract for the call-number screen at a fixed path, declared as an ARouter provider.
 * Callers open it with a QR call result or a phone string, plus either a call type or intent
 * flags. DefaultImpls fills in an omitted callType before delegating.
 */
package com.dalvedor.android.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalvedor.android.biz.business.qrcode.model.QRCallResultV2;

import org.jetbrains.annotations.NotNull;

public interface ImplicitCallNumberLauncher extends IProvider {
    /**
     * Duplicated in Companion; both copies must stay equal.
     */
    String IMPLICIT_CALL_NUMBER_LAUNCHER = "/office/call/activity/ImplicitCallNumberActivity";
    ImplicitCallNumberLauncher.Companion COMPANION = ImplicitCallNumberLauncher.Companion.INSTANCE;

    void startActivity(@NotNull Context context, @NotNull QRCallResultV2 data);

    void startActivity(@NotNull Context context, @NotNull String phone, int callType);

    void startActivity(@NotNull Context context, int flags, @NotNull QRCallResultV2 data);

    void startActivity(@NotNull Context context, int flags, @NotNull String phone);

    public static final class Companion {
        public static final String IMPLICIT_CALL_NUMBER_LAUNCHER = "/office/call/activity/ImplicitCallNumberActivity";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }

    public static final class DefaultImpls {
        // 未传入 callType 时使用默认值 0
        public static void startActivity(ImplicitCallNumberLauncher launcher, Context context, String phone, int callType, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startActivity");
            } else {
                if ((mask & 4) != 0) {
                    callType = 0;
                }

                launcher.startActivity(context, phone, callType);
            }
        }
    }
}
