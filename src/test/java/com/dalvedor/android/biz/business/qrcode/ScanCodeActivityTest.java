/*
 * Drives ScanCodeActivity under Robolectric by launching it the way callers do, feeding decoded
 * text into its success callback, and checking what follows: events on the bus, toasts, and
 * started activities. The test instance registers itself on the event bus before each test. It
 * collects every ScanQRCodeResultEvent in arrival order, so assertions index events in the order
 * the scans were made. Each scan destroys the previous screen before building a new one, and
 * tearDown destroys the last one.
 */
package com.dalvedor.android.biz.business.qrcode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalvedor.android.biz.business.qrcode.event.ScanQRCodeResultEvent;
import com.dalvedor.android.biz.business.qrcode.model.QRApproval;
import com.dalvedor.android.biz.business.qrcode.model.QRCallResult;
import com.dalvedor.android.biz.business.qrcode.model.QRCallResultV2;
import com.dalvedor.android.biz.business.webpage.WebPageActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AP-25: a decoded QR text handed by the scanner view to ScanCodeActivity reaches whoever asked. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {
    /**
     * Caller type handed to start; every raised event must carry it back unchanged as its
     * fromType.
     */
    private static final int FROM = 3;
    /**
     * Filled only by onEvent; JUnit creates a new instance per test, so each test starts with an
     * empty list.
     */
    private final List<ScanQRCodeResultEvent> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ScanCodeActivity> screen;

    @Before
    public void setUp() {
        // Registration must precede any scan. With the default posting mode, an event raised
        // inside onScanQRCodeSuccess is delivered on the posting thread, so the list is filled
        // before the next assertion runs.
        EventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtils.unregister(this);
        // Null when a test never scanned; otherwise the last screen built by scan is released
        // here.
        if (screen != null) screen.pause().stop().destroy();
    }

    @Subscribe
    public void onEvent(ScanQRCodeResultEvent event) {
        events.add(event);
    }

    /** Opens the scanner as its callers do and lets its view report the decoded text. */
    private ScanCodeActivity scan(String decoded) {
        // Only one scanner screen lives at a time, so screen always refers to the one that
        // received the latest text.
        if (screen != null) screen.pause().stop().destroy();
        // start needs an Activity to launch from; the intent it fires is captured by this host's
        // shadow and not delivered.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScanCodeActivity.Companion.start(host, FROM);
        // Building the scanner from that captured intent lets every extra start put on it, such as
        // the caller type, reach the screen.
        screen = Robolectric.buildActivity(ScanCodeActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Calls the decode callback directly, so no camera is involved.
        screen.get().onScanQRCodeSuccess(decoded);
        return screen.get();
    }

    @Test
    public void scannedCodesAreRaisedWithTheirTypeAndData() {
        // The text has a leading space and a trailing ideographic space (U+3000), so both must be
        // trimmed before the prefix is matched. This legacy call code is raised as type 100 and
        // finishes the screen.
        assertTrue(scan(" SampleAppQRCode://call?Content={\"Cellphone\":\"13700030001\",\"UserName\":\"周建国\",\"Company\":\"锦城房产\"}\u3000").isFinishing());
        assertEquals(1, events.size());
        assertEquals(100, events.get(0).getType());
        assertEquals(FROM, events.get(0).getFromType());
        assertEquals("周建国", ((QRCallResult) events.get(0).getData()).getUserName());
        assertEquals("13700030001", ((QRCallResult) events.get(0).getData()).getCellphone());

        // In the JSON form, qrCodeType becomes the event type and parameter is parsed into a model
        // chosen by that type: here type 5 yields a QRCallResultV2.
        scan("sampleapp://{\"qrCodeType\":5,\"parameter\":{\"callType\":2,\"cellphone\":\"13700030002\",\"userName\":\"吴敏\",\"company\":\"天府置业\"}}");
        assertEquals(5, events.get(1).getType());
        assertEquals("13700030002", ((QRCallResultV2) events.get(1).getData()).getCellphone());
        assertEquals(2, ((QRCallResultV2) events.get(1).getData()).getCallType());

        // Type 3 parses parameter as a QRApproval, checked through its record id of 88.
        scan("sampleapp://{\"qrCodeType\":3,\"parameter\":{\"approveType\":1,\"operateType\":2,\"approveRecordID\":88}}");
        assertEquals(3, events.get(2).getType());
        assertEquals(88, ((QRApproval) events.get(2).getData()).getApproveRecordID());

        // A parameter that is not an object is passed through as the plain number.
        scan("sampleapp://{\"qrCodeType\":4,\"parameter\":12}");
        assertEquals(12, events.get(3).getData());

        // A web address raises no event; it opens WebPageActivity with the same text in its "url"
        // extra, so the event count stays at 4.
        scan("http://127.0.0.1/web/sign?id=1");
        Intent page = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/web/sign?id=1", page.getStringExtra("url"));
        assertEquals(4, events.size());
    }

    @Test
    public void unknownOrBrokenCodesOnlyTellTheUser() {
        // An unmatched type (9) still finishes the screen, but only shows a toast that names the
        // type.
        assertTrue(scan("sampleapp://{\"qrCodeType\":9}").isFinishing());
        assertEquals("暂无二维码类型匹配：9", ShadowToast.getTextOfLatestToast());

        // Malformed JSON leaves the screen open and shows the parse-failure toast.
        assertFalse(scan("sampleapp://{not json").isFinishing());
        assertEquals("解析二维码数据失败", ShadowToast.getTextOfLatestToast());

        // A null decode gives the same failure toast instead of throwing, and none of these three
        // scans raises an event.
        scan(null);
        assertEquals("解析二维码数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }
}
