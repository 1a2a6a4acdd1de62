package com.dalvedor.android.biz.office.api.model;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u001a\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u001e\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0016\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0017\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0018\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001a\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001c\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001d\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006!", d2 = {"Lcom/dalvedor/android/biz/office/api/model/GoodsID;", "", "()V", "ACCOMPANY_RUN", "", "AIMIXED_CUTTING", "AI_CLOUD_MONITORING", "CORPORATE_WEBSITES_PRO", "CORPORATE_WEBSITES_ULTIMATE", "CUSTOM_DEVELOPMENT", "DATA_IMPORT", "DATA_OUTPUT", "ELECTRONIC_CONTRACT", "ERP_SMS", "DALVEDOR_UNIVERSITY_COURSE", "HIDDEN_NUMBER", "KUJIALE_DESIGN", "LIVE_MAP", "MARKETING_MEMGERSHIP", "MEMBER", "MEMBER_INCREASE_NUMBER", "SOFTWARE_NAMED_ANDROID", "SOFTWARE_NAMED_IOS", "SOFTWARE_NAMED_PC", "TIKTOK_CLUE", "TIKTOK_MINI_APP", "TIKTOK_MINI_APP_INCREASE_NUMBER", "VR3D", "VR_CAMERA", "VR_SERVICE", "getGoodsNameByGoodsID", "", "goodsID", "module-biz-office-api_release"}, xi = 48)
public final class GoodsID {
    public static final int AI_CLOUD_MONITORING = 34;
    public static final int MEMBER = 1;
    public static final int MEMBER_INCREASE_NUMBER = 2;
    public static final int VR_CAMERA = 3;
    public static final int VR_SERVICE = 4;
    public static final int CORPORATE_WEBSITES_PRO = 5;
    public static final int CORPORATE_WEBSITES_ULTIMATE = 6;
    public static final int DALVEDOR_UNIVERSITY_COURSE = 8;
    public static final int DATA_IMPORT = 9;
    public static final int DATA_OUTPUT = 10;
    public static final int CUSTOM_DEVELOPMENT = 11;
    public static final int HIDDEN_NUMBER = 12;
    public static final int ERP_SMS = 13;
    public static final int ELECTRONIC_CONTRACT = 19;
    public static final int SOFTWARE_NAMED_ANDROID = 20;
    public static final int SOFTWARE_NAMED_IOS = 21;
    public static final int SOFTWARE_NAMED_PC = 22;
    public static final int ACCOMPANY_RUN = 26;
    public static final int TIKTOK_MINI_APP = 27;
    public static final int TIKTOK_MINI_APP_INCREASE_NUMBER = 28;
    public static final int TIKTOK_CLUE = 29;
    public static final int VR3D = 30;
    public static final int MARKETING_MEMGERSHIP = 25;
    public static final int LIVE_MAP = 32;
    public static final int AIMIXED_CUTTING = 31;
    public static final int KUJIALE_DESIGN = 33;
    public static final GoodsID INSTANCE = new GoodsID();

    private GoodsID() {
    }

    /** Returns the display name of a goods id, or an empty string for unknown ids. */
    public static String getGoodsNameByGoodsID(int goodsID) {
        switch (goodsID) {
            case 1:
                return "会员";
            case 2:
                return "会员增号";
            case 3:
                return "VR相机";
            case 4:
                return "VR服务";
            case 5:
                return "企业网站专业版";
            case 6:
                return "企业网站旗舰版";
            case 7:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 23:
            case 24:
            default:
                return "";
            case 8:
                return "示例大学课程";
            case 9:
                return "数据导入";
            case 10:
                return "数据导出";
            case 11:
                return "定制开发";
            case 12:
                return "隐号";
            case 13:
                return "ERP短信";
            case 19:
                return "电子签约";
            case 20:
            case 21:
            case 22:
                // All software naming variants share one name
                return "软件冠名";
            case 25:
                return "营销会员";
            case 26:
                return "陪跑业务";
            case 27:
                return "抖音小程序";
            case 28:
                return "抖音小程序增号";
            case 29:
                return "企业号线索";
            case 30:
                return "3DVR";
            case 31:
                return "Ai混剪";
            case 32:
                return "直播地图";
            case 33:
                return "酷家乐设计";
            case 34:
                return "Ai云监理";
        }
    }
}
