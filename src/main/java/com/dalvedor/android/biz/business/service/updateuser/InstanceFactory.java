/*
 * Supplies the initializer that UpdateUserInfoTask's lazy shared instance calls on first access;
 * invoke forwards to createInstance, which builds a fresh task.
 */
package com.dalvedor.android.biz.business.service.updateuser;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InstanceFactory extends Lambda implements Function0 {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public Object invoke() {
        return createInstance();
    }

    public final UpdateUserInfoTask createInstance() {
        return new UpdateUserInfoTask();
    }

    InstanceFactory() {
        super(0);
    }
}
