package com.dalvedor.android.biz.customer.map.v2.common;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.dalvedor.android.biz.common.utils.ChronoUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 地图标记图标，按状态缓存
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0010\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J8\u0010\u0013\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u00152\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u00152\u0006\u0010\u001a\u001a\u00020\u00152\u0006\u0010\u001b\u001a\u00020\u001cJ\u0006\u0010\u001d\u001a\u00020\u001eR\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0012\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f", d2 = {"Lcom/dalvedor/android/biz/customer/map/v2/common/MapMarkerUtils;", "", "()V", "markerBusinessStatus01", "Lcom/baidu/mapapi/map/BitmapDescriptor;", "markerBusinessStatus02", "markerBusinessStatus03", "markerBusinessStatus04", "markerBusinessStatus05", "markerBusinessStatus06", "markerBusinessStatus07", "markerBusinessStatusMainStore01", "markerBusinessStatusMainStore02", "markerBusinessStatusMainStore03", "markerBusinessStatusMainStore04", "markerBusinessStatusMainStore05", "markerBusinessStatusMainStore06", "markerBusinessStatusMainStore07", "markerStoreTag", "getMapMarkerByPointType", "pointType", "", "isMainStore", "isSeller", "", "advancedVipID", "vipStatus", "latestVisitTime", "", "release", "", "module-biz-customer_release"}, xi = 48)
public final class MapMarkerUtils {
	private static BitmapDescriptor markerBusinessStatus01;
	private static BitmapDescriptor markerBusinessStatusMainStore01;
	private static BitmapDescriptor markerBusinessStatus02;
	private static BitmapDescriptor markerBusinessStatusMainStore02;
	private static BitmapDescriptor markerBusinessStatus03;
	private static BitmapDescriptor markerBusinessStatusMainStore03;
	private static BitmapDescriptor markerBusinessStatus04;
	private static BitmapDescriptor markerBusinessStatusMainStore04;
	private static BitmapDescriptor markerBusinessStatus05;
	private static BitmapDescriptor markerBusinessStatusMainStore05;
	private static BitmapDescriptor markerBusinessStatus06;
	private static BitmapDescriptor markerBusinessStatusMainStore06;
	private static BitmapDescriptor markerVipStatus;
	private static BitmapDescriptor markerBusinessStatus07;
	private static BitmapDescriptor markerStoreTag;
	public static final MapMarkerUtils INSTANCE = new MapMarkerUtils();

	private MapMarkerUtils() {
	}

	/**
	 * 获取不同状态的图标
	 */
	public final BitmapDescriptor getMapMarkerByPointType(int pointType, int isMainStore, boolean isSeller, int advancedVipID, int vipStatus, String latestVisitTime) {
		Intrinsics.checkNotNullParameter(latestVisitTime, "latestVisitTime");
		long visitDays = DateUtils.getTimeSpanByNow(latestVisitTime, ChronoUtils.DateUnit.DAY);
		if (advancedVipID > 0 && vipStatus != -5) {
			if (!isSeller) {
				markerVipStatus = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_vip_status_01);
			} else {
				markerVipStatus = (0L <= visitDays && visitDays <= 60L) ? BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_vip_status_02)
						: (61L <= visitDays && visitDays <= 365L) ? BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_vip_status_03)
						: BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_vip_status_04);
			}
			return markerVipStatus;
		}
		switch (pointType) {
			case 1:
				if (isMainStore == 1) {
					if (markerBusinessStatusMainStore01 == null) {
						markerBusinessStatusMainStore01 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_main_store_01);
					}
					return markerBusinessStatusMainStore01;
				} else {
					if (markerBusinessStatus01 == null) {
						markerBusinessStatus01 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_01);
					}
					return markerBusinessStatus01;
				}
			case 2:
				if (isMainStore == 1) {
					if (markerBusinessStatusMainStore02 == null) {
						markerBusinessStatusMainStore02 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_main_store_02);
					}
					return markerBusinessStatusMainStore02;
				} else {
					if (markerBusinessStatus02 == null) {
						markerBusinessStatus02 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_02);
					}
					return markerBusinessStatus02;
				}
			case 3:
				if (isMainStore == 1) {
					if (markerBusinessStatusMainStore03 == null) {
						markerBusinessStatusMainStore03 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_main_store_03);
					}
					return markerBusinessStatusMainStore03;
				} else {
					if (markerBusinessStatus03 == null) {
						markerBusinessStatus03 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_03);
					}
					return markerBusinessStatus03;
				}
			case 4:
				if (isMainStore == 1) {
					if (markerBusinessStatusMainStore04 == null) {
						markerBusinessStatusMainStore04 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_main_store_04);
					}
					return markerBusinessStatusMainStore04;
				} else {
					if (markerBusinessStatus04 == null) {
						markerBusinessStatus04 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_04);
					}
					return markerBusinessStatus04;
				}
			case 5:
				if (isMainStore == 1) {
					if (markerBusinessStatusMainStore05 == null) {
						markerBusinessStatusMainStore05 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_main_store_05);
					}
					return markerBusinessStatusMainStore05;
				}
				else {
					if (markerBusinessStatus05 == null) {
						markerBusinessStatus05 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_05);
					}
					return markerBusinessStatus05;
				}
			case 6:
				if (isMainStore == 1) {
					if (markerBusinessStatusMainStore06 == null) {
						markerBusinessStatusMainStore06 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_main_store_06);
					}
					return markerBusinessStatusMainStore06;
				} else  {
					if (markerBusinessStatus06 == null) {
						markerBusinessStatus06 = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_business_status_06);
					}
					return markerBusinessStatus06;
				}
			case 101:
				if (markerStoreTag == null) {
					markerStoreTag = BitmapDescriptorFactory.fromResource(R.drawable.biz_customer_ic_map_marker_store_tag);
				}
				return markerStoreTag;
			default:
				return null;
		}
	}

	public final void clearCache() {
		markerBusinessStatus01 = null;
		markerBusinessStatusMainStore01 = null;
		markerBusinessStatus02 = null;
		markerBusinessStatusMainStore02 = null;
		markerBusinessStatus03 = null;
		markerBusinessStatusMainStore03 = null;
		markerBusinessStatus04 = null;
		markerBusinessStatusMainStore04 = null;
		markerBusinessStatus05 = null;
		markerBusinessStatusMainStore05 = null;
		markerBusinessStatus06 = null;
		markerBusinessStatusMainStore06 = null;
		markerVipStatus = null;
		markerBusinessStatus07 = null;
		markerStoreTag = null;
	}
}
