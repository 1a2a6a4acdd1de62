// Stand-in for Huawei ScanKit's ScanUtil (com.huawei.hms:scan), which no registry here serves.
// There is no HMS scanner on this machine: startScan hands on to the app's own QR scan screen, whose
// reply carries no HmsScan under RESULT, so the caller sees no scan result.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.dalvedor.android.biz.business.qrcode.ScanCodeActivity;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public final class ScanUtil {
    public static final String RESULT = "SCAN_RESULT";

    private ScanUtil() {
    }

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanCodeActivity.class), requestCode);
        return 0;
    }
}
