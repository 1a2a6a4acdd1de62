// Stands in for Baidu Map SDK's ShareUrlSearch (com.baidu.lbsyun:BaiduMapSDK_Search, not served): the code only releases it.
package com.baidu.mapapi.search.share;

public class ShareUrlSearch {

    public void destroy() {
    }
}
