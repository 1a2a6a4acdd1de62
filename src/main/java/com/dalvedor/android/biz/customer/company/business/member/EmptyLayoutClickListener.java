package com.dalvedor.android.biz.customer.company.business.member;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

@Metadata(d1 = {"\0\f\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n"}, d2 = {"<anonymous>", "", "it", ""}, k = 3, mv = {1, 5, 1}, xi = 48)
final class EmptyLayoutClickListener extends Lambda<Unit> implements Function1<Integer, Unit> {
    public static final EmptyLayoutClickListener INSTANCE = new EmptyLayoutClickListener();

    EmptyLayoutClickListener() {
        super(1);
    }

    @Override
    public Unit invoke(Integer status) {
        invoke(status.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int status) {
        EventBus.getDefault().post(new MemberFragment.MemberMessageEvent());
    }
}
