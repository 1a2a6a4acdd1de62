package com.dalvedor.android.biz.office.order.v1.packagereceipt.packageselected;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\bJ\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004¨\u0006\n", d2 = {"Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/packageselected/StorePackageData;", "", "()V", "getMultipleStorePackage", "", "Lcom/dalvedor/android/biz/office/order/v1/packagereceipt/packageselected/StorePackage;", "getPackageDataByPackageID", "packageID", "", "getSingleStorePackage", "module-biz-office_release"}, xi = 48)
public final class StorePackageData {
    public static final StorePackageData INSTANCE = new StorePackageData();

    private StorePackageData() {
    }

    public final List<StorePackage> getSingleStorePackage() {
        List arrayList = new ArrayList();
        BigDecimal valueOf = BigDecimal.valueOf(2940.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(2940.00)");
        BigDecimal valueOf2 = BigDecimal.valueOf(540.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf2, "valueOf(540.00)");
        BigDecimal valueOf3 = BigDecimal.valueOf(2400.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf3, "valueOf(2400.00)");
        arrayList.add(new StorePackage(1, "单门店基础套餐（3人版套餐）", 3, "房产ERP管理软件\n房源采集（门店VIP1*1年）\n手机星澜套餐（VIP1*1年）\n微站小程序套餐（VIP1*1年）\n一对一专业顾问服务\n一对一微营销顾问服务\n二维码海报等营销物料", valueOf, valueOf2, 0.82d, valueOf3, true));
        valueOf = BigDecimal.valueOf(4080.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(4080.00)");
        valueOf2 = BigDecimal.valueOf(800.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf2, "valueOf(800.00)");
        valueOf3 = BigDecimal.valueOf(3280.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf3, "valueOf(3280.00)");
        arrayList.add(new StorePackage(2, "单门店高级套餐（6人版套餐）", 6, "房产ERP管理软件\n房源采集（门店VIP1*1年）\n手机星澜套餐（VIP2*1年）\n微站小程序套餐（VIP2*1年）\n一对一专业顾问服务\n一对一微营销顾问服务\n二维码海报等营销物料", valueOf, valueOf2, 0.8d, valueOf3, false));
        valueOf = BigDecimal.valueOf(6000.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(6000.00)");
        valueOf2 = BigDecimal.valueOf(1400.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf2, "valueOf(1400.00)");
        valueOf3 = BigDecimal.valueOf(4600.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf3, "valueOf(4600.00)");
        arrayList.add(new StorePackage(3, "单门店豪华套餐（10人版套餐）", 10, "房产ERP管理软件\n房源采集（门店VIP2*1年）\n手机星澜套餐（VIP3*1年）\n微站小程序套餐（VIP3*1年）\n一对一专业顾问服务\n上门培训服务1次/年\n一对一微营销顾问服务\n二维码海报等营销物料", valueOf, valueOf2, 0.77d, valueOf3, false));
        valueOf = BigDecimal.valueOf(8940.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(8940.00)");
        valueOf2 = BigDecimal.valueOf(2140.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf2, "valueOf(2140.00)");
        valueOf3 = BigDecimal.valueOf(6800.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf3, "valueOf(6800.00)");
        arrayList.add(new StorePackage(4, "单门店旗舰套餐（21人版套餐）", 21, "房产ERP管理软件\n房源采集（门店VIP2*1年）\n手机星澜套餐（VIP5*1年）\n微站小程序套餐（VIP5*1年）\n一对一专业顾问服务\n上门培训服务1次/年\n一对一微营销顾问服务\n二维码海报等营销物料", valueOf, valueOf2, 0.76d, valueOf3, false));
        return arrayList;
    }

    public final List<StorePackage> getMultipleStorePackage() {
        List arrayList = new ArrayList();
        BigDecimal valueOf = BigDecimal.valueOf(4480.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(4480.00)");
        BigDecimal valueOf2 = BigDecimal.valueOf(680.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf2, "valueOf(680.00)");
        BigDecimal valueOf3 = BigDecimal.valueOf(3800.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf3, "valueOf(3800.00)");
        arrayList.add(new StorePackage(6, "多门店基础套餐（6人版套餐）", 6, "房产ERP管理软件\n房源采集（公司VIP1*1年）\n手机星澜套餐（VIP2*1年）\n微站小程序套餐（VIP2*1年）\n一对一专业顾问服务\n上门培训服务1次/年\n一对一微营销顾问服务\n二维码海报等营销物料", valueOf, valueOf2, 0.85d, valueOf3, true));
        valueOf = BigDecimal.valueOf(5800.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(5800.00)");
        valueOf2 = BigDecimal.valueOf(1000.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf2, "valueOf(1000.00)");
        valueOf3 = BigDecimal.valueOf(4800.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf3, "valueOf(4800.00)");
        arrayList.add(new StorePackage(7, "多门店标准套餐（10人版套餐）", 10, "房产ERP管理软件\n房源采集（公司VIP1*1年）\n手机星澜套餐（VIP3*1年）\n微站小程序套餐（VIP3*1年）\n一对一专业顾问服务\n上门培训服务1次/年\n一对一微营销顾问服务\n二维码海报等营销物料", valueOf, valueOf2, 0.83d, valueOf3, false));
        valueOf = BigDecimal.valueOf(9740.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(9740.00)");
        valueOf2 = BigDecimal.valueOf(1740.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf2, "valueOf(1740.00)");
        valueOf3 = BigDecimal.valueOf(8000.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf3, "valueOf(8000.00)");
        arrayList.add(new StorePackage(8, "多门店高级套餐（21人版套餐）", 21, "房产ERP管理软件\n房源采集（公司VIP2*1年）\n手机星澜套餐（VIP5*1年）\n微站小程序套餐（VIP5*1年）\n一对一专业顾问服务\n上门培训服务1次/年\n一对一微营销顾问服务\n二维码海报等营销物料", valueOf, valueOf2, 0.82d, valueOf3, false));
        valueOf = BigDecimal.valueOf(13450.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf, "valueOf(13450.00)");
        valueOf2 = BigDecimal.valueOf(2450.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf2, "valueOf(2450.00)");
        valueOf3 = BigDecimal.valueOf(11000.0d);
        Intrinsics.checkNotNullExpressionValue(valueOf3, "valueOf(11000.00)");
        arrayList.add(new StorePackage(9, "多门店旗舰套餐（30人版套餐）", 30, "房产ERP管理软件\n房源采集（公司VIP3*1年）\n手机星澜套餐（VIP6*1年）\n微站小程序套餐（VIP6*1年）\n一对一专业顾问服务\n上门培训服务1次/年\n一对一微营销顾问服务\n二维码海报等营销物料", valueOf, valueOf2, 0.82d, valueOf3, false));
        return arrayList;
    }

    public final StorePackage getPackageDataByPackageID(int packageID) {
        List<StorePackage> arrayList = new ArrayList<>();
        arrayList.addAll(getSingleStorePackage());
        arrayList.addAll(getMultipleStorePackage());
        for (StorePackage storePackage : arrayList) {
            if (packageID == storePackage.getId()) {
                return storePackage;
            }
        }
        // No package matches the ID: fall back to the first one
        return (StorePackage) arrayList.get(0);
    }
}
