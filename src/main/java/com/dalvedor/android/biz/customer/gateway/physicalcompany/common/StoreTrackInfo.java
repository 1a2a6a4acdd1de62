package com.dalvedor.android.biz.customer.gateway.physicalcompany.common;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u0004\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/customer/gateway/physicalcompany/common/GatewayStoreAssociatedData;", "", "()V", "getTrackInfoByMacStore", "", "macType", "", "mac", "storeName", "module-biz-customer_release"}, xi = 48)
public final class StoreTrackInfo {
    public static final StoreTrackInfo instance = new StoreTrackInfo();

    private StoreTrackInfo() {

    }

    // macType 1 denotes a gateway, any other value a machine
    public static String getTrackInfoByMacStore(int macType, String mac, String storeName) {
        Intrinsics.checkNotNullParameter(mac, "mac");
        Intrinsics.checkNotNullParameter(storeName, "storeName");
        return Intrinsics.stringPlus(macType == 1 ? "通过申请认证网关【" : "通过申请认证机器【", (Object) mac) + "】，关联物理门店：" + storeName;
    }
}
