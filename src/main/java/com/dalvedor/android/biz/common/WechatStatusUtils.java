/*
 * Maps numeric WeChat status codes 0 to 2 to display labels under two schemes, V1 and V2. Each
 * scheme offers the full code list as Options for selection and a reverse lookup from code to
 * label. The schemes place the labels differently, and each list must stay in step with its own
 * lookup.
 */
package com.dalvedor.android.biz.common;

import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

public final class WechatStatusUtils {
    public static final com.dalvedor.android.biz.common.WechatStatusUtils INSTANCE = new WechatStatusUtils();
    
    /**
     * 门店用户 微信 状态 v1
     */
    public final List<Options> getWechatStatusListV1() {
        // Codes 0, 1 and 2 pair with the same labels that getWechatStatusTextByStatusV1 returns
        // for those codes.
        ArrayList<Options> list = new ArrayList<>(3);
        list.add(new Options("\u5df2\u52a0\u5fae\u4fe1", Integer.valueOf(0)));
        list.add(new Options("\u5df2\u53d1\u9001\u5fae\u4fe1\u8bf7\u6c42", Integer.valueOf(1)));
        list.add(new Options("\u6dfb\u52a0\u4e0d\u4e0a\u5fae\u4fe1", Integer.valueOf(2)));
        return list;
    }
    
    public final java.lang.String getWechatStatusTextByStatusV1(int status) {
        // Status 0 gives the first label, 1 the second and 2 the third; any other code, such as -1
        // or 3, yields an empty string.
        return status != 0
                ? status != 1 ? status != 2 ? "" : "\u6dfb\u52a0\u4e0d\u4e0a\u5fae\u4fe1"
                : "\u5df2\u53d1\u9001\u5fae\u4fe1\u8bf7\u6c42" : "\u5df2\u52a0\u5fae\u4fe1";
    }
    
    /**
     * 门店用户微信 用户状态
     */
    public final List<Options> getWechatStatusListV2() {
        // V1's code-1 label sits at code 0 here and V1's code-2 label at code 1, so V1 and V2
        // codes are not interchangeable.
        ArrayList<Options> list = new ArrayList<>(3);
        list.add(new Options("\u5df2\u53d1\u9001\u5fae\u4fe1\u8bf7\u6c42", Integer.valueOf(0)));
        list.add(new Options("\u6dfb\u52a0\u4e0d\u4e0a\u5fae\u4fe1", Integer.valueOf(1)));
        list.add(new Options("\u5df2\u6dfb\u52a0\u5fae\u4fe1", Integer.valueOf(2)));
        return list;
    }
    
    public final java.lang.String getWechatStatusTextByStatusV2(int status) {
        // Follows the V2 order; unknown codes give an empty string.
        return status != 0
                ? status != 1 ? status != 2 ? "" : "\u5df2\u6dfb\u52a0\u5fae\u4fe1"
                : "\u6dfb\u52a0\u4e0d\u4e0a\u5fae\u4fe1" : "\u5df2\u53d1\u9001\u5fae\u4fe1\u8bf7\u6c42";
    }
    
    private WechatStatusUtils() {
        super();
    }
}
