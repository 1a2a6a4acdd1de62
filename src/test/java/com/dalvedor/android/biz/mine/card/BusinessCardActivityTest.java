/*
 * Opens the signed-in user's business card, checks how its fields are formatted, then edits the
 * external title and QQ in the card editor and saves, checking both the stored record and the
 * refreshed card. Each field is edited on a separate information screen whose result the helper
 * hands back to the editor, since nothing routes it there by itself. The second test checks that a
 * blank QR caption and a blank field text are refused and that no update request is ever sent.
 */
package com.dalvedor.android.biz.mine.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.card.display.BusinessCardActivity;
import com.dalvedor.android.biz.mine.card.edit.BusinessCardEditActivity;
import com.dalvedor.android.biz.mine.card.edit.BusinessInformationEditActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AP-47: my business card, shown, then edited (title, QQ) and saved. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCardActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Returned by sign-in and kept so the tests can read stored records and received requests.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = MineHost.signIn(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text the information screen returns, as it hands it back to the card editor. */
    private static void answer(BusinessCardEditActivity edit, int field, String content) {
        // The intent the editor started for the information screen, reused below both to open that
        // screen and as the key of the returned result.
        Intent asked = Host.awaitStarted(BusinessInformationEditActivity.class);
        // extraFrom carries the editor's request code, so the information screen knows which field
        // it edits; a missing extra reads as 0 and fails the check.
        assertEquals(field, asked.getIntExtra("extraFrom", 0));
        BusinessInformationEditActivity info = Host.open(BusinessInformationEditActivity.class, asked);
        ((EditText) info.findViewById(R.id.mEtContent)).setText(content);
        info.findViewById(R.id.mBtnSave).performClick();
        assertTrue(info.isFinishing());
        // receiveResult plays the role of onActivityResult, giving the editor the information
        // screen's result code and intent for the request it made.
        shadowOf(edit).receiveResult(asked, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
    }

    @Test
    public void cardIsShownEditedAndSaved() {
        BusinessCardActivity card = Host.open(BusinessCardActivity.class, new Intent(app, BusinessCardActivity.class));
        // The position comes from the backend after the screen opens, so its arrival marks the
        // card as loaded.
        Host.await(() -> text(card, R.id.mTvPosition).equals("大客户销售经理"));
        assertEquals("张伟", text(card, R.id.mTvUserName));
        // QQ numbers are shown in groups of three digits (310001001 becomes "310 001 001"), while
        // the phone uses 3-4-4 groups.
        assertEquals("我的QQ：310 001 001", text(card, R.id.mTvQQ));
        assertEquals("客服QQ：800 012 345", text(card, R.id.mTvServiceQQ));
        assertEquals("138 0001 0001", text(card, R.id.mTvCellphone));
        assertEquals("扫一扫，加我微信", text(card, R.id.mTvQRCodeTitle));

        ((TitleBar) card.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        BusinessCardEditActivity edit = Host.open(BusinessCardEditActivity.class, Host.awaitStarted(BusinessCardEditActivity.class));
        edit.findViewById(R.id.mTvExternalTitle).performClick();
        answer(edit, BusinessCardEditActivity.REQUEST_CODE_EXTERNAL_TITLE, "  区域总监  ");
        edit.findViewById(R.id.mTvQQ).performClick();
        answer(edit, BusinessCardEditActivity.REQUEST_CODE_QQ, "12345678");
        assertEquals("区域总监", text(edit, R.id.mTvExternalTitle));

        edit.findViewById(R.id.mBtnSave).performClick();
        Host.await(edit::isFinishing);
        // The stored card is found by the signed-in user's id 1001, so this checks what was saved
        // rather than what is shown.
        assertEquals("区域总监", backend.store().find("mine-business-cards", "DalvedorUserID", 1001).get("title").getAsString());
        // The card screen updates after the editor finishes without being reopened.
        Host.await(() -> text(card, R.id.mTvPosition).equals("区域总监"));
        assertEquals("我的QQ：123 456 78", text(card, R.id.mTvQQ));
    }

    @Test
    public void cardNeedsTitleAndQRCaptionAndTheTitleScreenRefusesEmptyText() {
        BusinessCardActivity card = Host.open(BusinessCardActivity.class, new Intent(app, BusinessCardActivity.class));
        Host.await(() -> text(card, R.id.mTvPosition).equals("大客户销售经理"));
        ((TitleBar) card.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        BusinessCardEditActivity edit = Host.open(BusinessCardEditActivity.class, Host.awaitStarted(BusinessCardEditActivity.class));

        ((EditText) edit.findViewById(R.id.mEtQRCodeTitle)).setText("   ");
        edit.findViewById(R.id.mBtnSave).performClick();
        assertEquals("请输入二维码描述", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.mTvExternalTitle).performClick();
        BusinessInformationEditActivity info = Host.open(BusinessInformationEditActivity.class,
                Host.awaitStarted(BusinessInformationEditActivity.class));
        ((EditText) info.findViewById(R.id.mEtContent)).setText(" ");
        // A single space is refused too, with its own toast, so the information screen stays open.
        info.findViewById(R.id.mBtnSave).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Pending work is allowed to run first so that a request sent late would still show up in
        // the check below.
        Host.settle();
        // Neither refusal reached the backend: the update endpoint received nothing.
        assertTrue(backend.received("api/Mine/UpdateBusinessCard").isEmpty());
    }
}
