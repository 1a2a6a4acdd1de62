// Stands in for Baidu Map SDK's BaiduMapNavigation (com.baidu.lbsyun:BaiduMapSDK_Map, not served): web
// navigation opens Baidu's route page in the browser, through Android's ACTION_VIEW.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class BaiduMapNavigation {

    public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
        String url = String.format(Locale.US,
                "https://api.map.baidu.com/direction?origin=%f,%f&destination=%f,%f&coord_type=bd09ll&mode=driving&output=html&src=%s",
                option.startPoint.latitude, option.startPoint.longitude,
                option.endPoint.latitude, option.endPoint.longitude, context.getPackageName());
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
