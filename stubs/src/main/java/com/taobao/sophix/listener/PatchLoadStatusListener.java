// Stands in for Alibaba Sophix hot-fix's PatchLoadStatusListener (com.aliyun.ams:alicloud-android-hotfix, not served):
// told the outcome of each patch query or load, as a status code.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
