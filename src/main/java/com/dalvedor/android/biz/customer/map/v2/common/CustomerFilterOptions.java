package com.dalvedor.android.biz.customer.map.v2.common;

import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;

/**
 * 地图筛选需要的常量
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/customer/map/v2/common/Constants;", "", "()V", "getCustomerAttributionList", "", "Lcom/dalvedor/android/biz/widget/select/model/Options;", "getCustomerStatusList", "getStoreStatusList", "module-biz-customer_release"}, xi = 48)
public final class CustomerFilterOptions {
	public static final CustomerFilterOptions INSTANCE = new CustomerFilterOptions();

	private CustomerFilterOptions() {
	}

	public final List<Options> getCustomerAttributionList() {
		List<Options> list = new ArrayList(4);
		list.add(new Options("客户不限", 0));
		list.add(new Options("所有会员", 1));
		list.add(new Options("试用会员", 7));
		list.add(new Options("正式会员", 8));
		list.add(new Options("到期会员", 9));
		list.add(new Options("有奖客户", 6));
		list.add(new Options("日活会员", 10));
		list.add(new Options("月活会员", 11));
		list.add(new Options("非会员客户", 4));
		list.add(new Options("非会员日活", 12));
		list.add(new Options("非会员月活", 13));
		list.add(new Options("未注册客户", 5));
		return (List) list;
	}

	public final List<Options> getCustomerStatusList() {
		List<Options> list = new ArrayList(3);
		list.add(new Options("所有到访", 4));
		list.add(new Options("我的到访", 3));
		list.add(new Options("我的客户", 1));
		return (List) list;
	}

	public final List<Options> getStoreStatusList() {
		List<Options> list = new ArrayList(3);
		list.add(new Options("状态不限", 0));
		list.add(new Options("门店正常", 1, true));
		list.add(new Options("门店消失", 2));
		return (List) list;
	}
}
