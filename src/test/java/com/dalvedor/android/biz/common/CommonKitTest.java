/*
 * Checks shared helpers with plain inputs: DecimalInputWatcher rewriting an EditText,
 * VisitStoreIntervalHelper's duration text, the two WechatStatusUtils code tables, and the folders
 * AppDirectories creates under external storage.
 */
package com.dalvedor.android.biz.common;

import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AP-64: the shared rules screens rest on: money input, visit duration, WeChat labels, app folders. */
@RunWith(RobolectricTestRunner.class)
public class CommonKitTest {

    @Test
    public void moneyInputKeepsAtMostTwoDecimals() {
        // Attached as the follow-up screen's quote amount field attaches it.
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        // The watcher is both a listener and told which field to rewrite; both steps are needed
        // for it to change the text.
        DecimalInputWatcher watcher = new DecimalInputWatcher();
        amount.addTextChangedListener(watcher);
        watcher.setEditText(amount);

        // Pairs of typed text and shown text: a third decimal is dropped, a lone point becomes
        // "0.", a digit after a leading zero is dropped, and other amounts stay as typed.
        String[][] cases = {{"12.345", "12.34"}, {"12.3", "12.3"}, {".", "0."}, {"05", "0"}, {"0.5", "0.5"},
                {"1200", "1200"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            // The typed text is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], amount.getText().toString());
            if (!c[0].equals(c[1])) {
                // A rewritten amount leaves the cursor at its end.
                assertEquals(c[1].length(), amount.getSelectionEnd());
            }
        }
    }

    @Test
    public void visitDurationAndWechatLabels() {
        VisitStoreIntervalHelper visit = VisitStoreIntervalHelper.INSTANCE;
        // 09:00:00 to 10:30:20 is 90 min 20 s, shown as 1 h 31 min, so a partial minute rounds up.
        // Exactly 60 minutes is shown in minutes only.
        assertEquals("1小时31分", visit.getIntervalTimeStr("2024-05-06 09:00:00", "2024-05-06 10:30:20"));
        assertEquals("60分", visit.getIntervalTimeStr("2024-05-06 09:00:00", "2024-05-06 10:00:00"));
        assertEquals("1分", visit.getIntervalTimeStr("2024-05-06 09:00:00", "2024-05-06 09:00:01"));
        // A zero interval or an empty start time gives the empty string.
        assertEquals("", visit.getIntervalTimeStr("2024-05-06 09:00:00", "2024-05-06 09:00:00"));
        assertEquals("", visit.getIntervalTimeStr("", "2024-05-06 09:00:00"));

        WechatStatusUtils wechat = WechatStatusUtils.INSTANCE;
        for (int code = 0; code < 3; code++) {
            // A picked option's code decodes to its own label, in each table.
            assertEquals(code, wechat.getWechatStatusListV1().get(code).getValues());
            assertEquals(wechat.getWechatStatusListV1().get(code).getTitle(), wechat.getWechatStatusTextByStatusV1(code));
            assertEquals(code, wechat.getWechatStatusListV2().get(code).getValues());
            assertEquals(wechat.getWechatStatusListV2().get(code).getTitle(), wechat.getWechatStatusTextByStatusV2(code));
        }
        assertEquals("已加微信", wechat.getWechatStatusTextByStatusV1(0));
        assertEquals("已添加微信", wechat.getWechatStatusTextByStatusV2(2));
        // Code 3 is outside the table and gives the empty string.
        assertEquals("", wechat.getWechatStatusTextByStatusV1(3));
    }

    @Test
    public void appFoldersAreCreatedUnderFanxunren() {
        // The expected root is built independently from the external storage directory.
        File root = new File(Environment.getExternalStorageDirectory(), "Fanxunren");
        String[] made = {AppDirectories.getDownloadDir(), AppDirectories.getImagesDir(),
                AppDirectories.getRecorderDir(), AppDirectories.getContractDir()};
        String[] names = {"download", "images", "recorder", "contract"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(new File(root, names[i]).getAbsolutePath(), made[i]);
            // The directory must exist after the getter returns, so the getters create it.
            assertTrue(new File(made[i]).isDirectory());
        }
    }
}
