package com.dalvedor.android.biz.customer.opportunity.constants;

import com.dalvedor.android.biz.widget.select.model.Options;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0012\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0006J\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\n0\tJ\u000e\u0010\u000b\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\u0006J\u000e\u0010\r\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\u0006J\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\n0\tJ\u000e\u0010\u000f\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\u0006J\u0016\u0010\u0010\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0011\u001a\u00020\u0006J\u000e\u0010\u0012\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\u0006J\f\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\n0\tJ\u0016\u0010\u0014\u001a\u00020\u00042\u0006\u0010\u0015\u001a\u00020\u00062\u0006\u0010\u0016\u001a\u00020\u0006J\u000e\u0010\u0017\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\u0006J\u0016\u0010\u0018\u001a\u00020\u00042\u0006\u0010\u0015\u001a\u00020\u00062\u0006\u0010\u0016\u001a\u00020\u0006J\u000e\u0010\u0019\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u0006J\u0016\u0010\u001b\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0006\u00a8\u0006\u001c", d2 = {"Lcom/dalvedor/android/biz/customer/opportunity/common/Constants;", "", "()V", "getBusinessNameByOrderObjectType", "", "objectType", "", "objectSubType", "getClassifyList", "", "Lcom/dalvedor/android/biz/widget/select/model/Options;", "getCompanyTypeByType", "type", "getExecuteTypeByStageType", "getExecuteTypeList", "getOpportunityClassifyByType", "getOrderNameByOrderObjectType", "orderID", "getQuoteTypeByType", "getStageList", "getStageNameByStage", "stage", "endStatus", "getStandardQuoteBusiness", "getTaskStageByTaskStage", "getTaskStageNameByTaskStage", "taskStage", "opportunityOrderTypeCompatOrderType", "module-biz-customer_release"}, xi = 48)
public final class OpportunityLabels {
    public static final OpportunityLabels INSTANCE = new OpportunityLabels();

    private OpportunityLabels() {
    }

    public final List<Options> getClassifyList() {
        ArrayList<Options> list = new ArrayList<>(3);
        list.add(new Options("A", 1));
        list.add(new Options("B", 2));
        list.add(new Options("C", 3));
        return list;
    }

    public final List<Options> getStageList() {
        ArrayList<Options> list = new ArrayList<>(4);
        list.add(new Options("确认需求", 1));
        list.add(new Options("洽谈阶段", 2));
        list.add(new Options("方案报价", 3));
        list.add(new Options("商务谈判", 4));
        list.add(new Options("已成交", 5));
        list.add(new Options("已丢单", 6));
        list.add(new Options("重复", 8));
        list.add(new Options("已放弃", 7));
        return list;
    }

    public final List<Options> getContactTypeList() {
        ArrayList<Options> list = new ArrayList<>(3);
        list.add(new Options("电话", 0));
        list.add(new Options("到访", 1));
        list.add(new Options("其他", 2));
        return list;
    }

    public final String getCompanyTypeByType(int type) {
        if (type == 1) {
            return "类夫妻店";
        }
        if (type == 2) {
            return "微型中介";
        }
        if (type == 3) {
            return "小型中介";
        }
        if (type == 4) {
            return "中型中介";
        }
        if (type == 5) {
            return "大型中介";
        }
        return "";
    }

    public final String getOpportunityClassifyByType(int type) {
        if (type == 1) {
            return "A";
        }
        if (type == 2) {
            return "B";
        }
        if (type != 3) {
            return "";
        }
        return "C";
    }

    // Maps an order object type (and, for type 5, its sub type) to an execute type; 0 when unmapped.
    public final int getExecuteTypeByStageType(int type, int orderType) {
        return type != 1 ? type != 2 ? type != 5 ? type != 6 ? type != 9 ? type != 10 ? type != 11 ? 0 : 7 : 6 : 4 : 3 : orderType != 1 ? orderType != 2 ? orderType != 3 ? 0 : 9 : 8 : 10 : 2 : 1;
    }

    public final String getCustomerSourceByType(int type, int sourceID) {
        return type != 1 ? type != 2 ? type != 5 ? type != 6 ? type != 8 ? type != 9 ? type != 10 ? type != 11 ? type != 13 ? type != 14 ? type != 17 ? type != 18 ? "" : "手机梵讯套餐" : "微站小程序套餐" : "课程订单" : "erp短信" : "VR服务" : "VR相机" : "小程序" : "隐号通话" : "微站" : sourceID != 1 ? sourceID != 2 ? sourceID != 3 ? sourceID != 4 ? sourceID != 5 ? sourceID != 6 ? sourceID != 7 ? sourceID != 8 ? sourceID != 9 ? "综合业务" : "定制开发" : "笔记本" : "微信WiFi" : "微信关联" : "其他业务" : "中介联盟" : "软件冠名" : "数据导入" : "企业网站" : "手机梵讯" : "个人房源";
    }

    public final String getOrderNameByOrderObjectType(int objectType, int orderID) {
        String orderName;
        if (objectType == 1) {
            orderName = Intrinsics.stringPlus("FY", Integer.valueOf(orderID));
        } else if (objectType == 2) {
            orderName = Intrinsics.stringPlus("SJ", Integer.valueOf(orderID));
        } else if (objectType == 5) {
            orderName = Intrinsics.stringPlus("ZH", Integer.valueOf(orderID));
        } else if (objectType == 6) {
            orderName = Intrinsics.stringPlus("WZ", Integer.valueOf(orderID));
        } else if (objectType == 8) {
            orderName = Intrinsics.stringPlus("YH", Integer.valueOf(orderID));
        } else if (objectType == 9) {
            orderName = Intrinsics.stringPlus("WX", Integer.valueOf(orderID));
        } else if (objectType == 10) {
            orderName = Intrinsics.stringPlus("VX", Integer.valueOf(orderID));
        } else if (objectType == 11) {
            orderName = Intrinsics.stringPlus("VF", Integer.valueOf(orderID));
        } else if (objectType == 17 || objectType == 18) {
            orderName = Intrinsics.stringPlus("TC", Integer.valueOf(orderID));
        } else {
            orderName = objectType != 13 ? objectType != 14 ? "" : Intrinsics.stringPlus("KC", Integer.valueOf(orderID)) : Intrinsics.stringPlus("DX", Integer.valueOf(orderID));
        }
        return orderName;
    }

    public final String getQuoteTypeByType(int type) {
        if (type == 1) {
            return "标准版";
        }
        if (type != 2) {
            return "";
        }
        return "定制版本";
    }

    public final String getStageNameWithEndStatus(int stage, int endStatus) {
        String str = "";
        if (stage != 1) {
            if (stage != 2) {
                if (stage != 3) {
                    if (stage != 4) {
                        if (stage == 5) {
                            if (endStatus == 1) {
                                return "已成交";
                            }
                            if (endStatus != 2) {
                                return endStatus != 3 ? str : "取消";
                            }
                            return "丢单";
                        }
                        return "";
                    }
                    return "商务谈判";
                }
                return "方案报价";
            }
            return "洽谈阶段";
        }
        return "需求确认";
    }

    public final String getStageNameByStage(int stage, int endStatus) {
        String str = "";
        if (stage != 1) {
            if (stage != 2) {
                if (stage != 3) {
                    if (stage != 4) {
                        if (stage == 5) {
                            if (endStatus == 0) {
                                return "未结束";
                            }
                            if (endStatus == 1) {
                                return "成交";
                            }
                            if (endStatus != 2) {
                                return (endStatus == 3) ? "取消" : str;
                            }
                            return "丢单";
                        } else if (stage != 6) {
                            if (stage != 7) {
                                return "";
                            }
                            return "已放弃";
                        } else {
                            return "已丢单";
                        }
                    } else {
                        return "商务谈判";
                    }
                } else {
                    return "方案报价";
                }
            } else {
                return "洽谈阶段";
            }
        } else {
            return "确认需求";
        }
    }

    public final String getStageNameByType(int type) {
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        return "";
                    }
                    return "商务谈判";
                }
                return "方案报价";
            }
            return "洽谈阶段";
        }
        return "需求确认";
    }

    public final String getContactTypeByType(int type) {
        return type != 0 ? type != 1 ? type != 2 ? "" : "其他" : "到访" : "电话";
    }

    public final String getStoreEditionName(int type) {
        switch (type) {
            case 1:
                return "单门店基础版（3人）";
            case 2:
                return "单门店高级版（6人）";
            case 3:
                return "单门店豪华版（10人）";
            case 4:
                return "单门店旗舰版（21人）";
            case 5:
                return "多门店基础版（6人）";
            case 6:
                return "多门店标准版（10人）";
            case 7:
                return "多门店高级版（21人）";
            case 8:
                return "多门店旗舰版（30人）";
            default:
                return "";
        }
    }
}
