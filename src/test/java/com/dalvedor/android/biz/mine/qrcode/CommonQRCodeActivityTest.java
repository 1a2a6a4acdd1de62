/*
 * Opens the QR code list, which setUp waits to hold four codes, the fourth being the user's own.
 * The first test opens a common code's poster and saves it, then opens the user's poster, edits
 * its title through the edit screen and checks the stored record and the refreshed row. The second
 * checks that a new code is refused without a title, then without an image, and deletes the user's
 * code after confirmation. Screen and list are fields shared by setUp, the row helper and both
 * tests.
 */
package com.dalvedor.android.biz.mine.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.qrcode.activity.CommonQRCodeActivity;
import com.dalvedor.android.biz.mine.qrcode.activity.MineQRCodeEditActivity;
import com.dalvedor.android.biz.mine.qrcode.activity.QRCodePosterActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** AP-50: the common QR codes and my own, their posters, and editing, adding and deleting mine. */
@RunWith(RobolectricTestRunner.class)
public class CommonQRCodeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeBackend backend;
    private CommonQRCodeActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = MineHost.signIn(app);
        screen = Host.open(CommonQRCodeActivity.class, new Intent(app, CommonQRCodeActivity.class));
        list = screen.findViewById(R.id.mRvCommonQRCode);
        // Four codes: position 3 is the user's own, the only one the tests edit or delete.
        Host.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 4);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Scrolling and settling first gives off-screen rows a holder before it is read.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        Host.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(android.app.Activity screen) {
        return ((TitleBar) screen.findViewById(R.id.mTitleBar)).getTitleText();
    }

    @Test
    public void codesOpenTheirPostersAndMineIsEdited() {
        assertEquals("演示号微站", ((TextView) row(0).findViewById(R.id.mTvTitle)).getText().toString());
        row(0).performClick();
        Intent demo = Host.awaitStarted(QRCodePosterActivity.class);
        // The first row passes type 17 in its extra, and the poster's title follows from that
        // type.
        assertEquals(17, demo.getIntExtra("extraQRCodeType", 0));
        QRCodePosterActivity demoPoster = Host.open(QRCodePosterActivity.class, demo);
        assertEquals("生成专属演示号微站二维码海报", title(demoPoster));
        demoPoster.findViewById(R.id.mBtnShare).performClick();
        // Position 2 in the poster's share sheet saves the image.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        // The save toast is checked at once, without waiting.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        row(3).performClick();
        // The user's own code opens the same poster screen with a custom title and guide text.
        QRCodePosterActivity mine = Host.open(QRCodePosterActivity.class, Host.awaitStarted(QRCodePosterActivity.class));
        assertEquals("生成自定义二维码海报", title(mine));
        assertEquals("加我好友，随时咨询", ((TextView) mine.findViewById(R.id.mTvGuideLanguage)).getText().toString());
        // The position on the poster arrives after it opens, so the check waits for it.
        Host.await(() -> ((TextView) mine.findViewById(R.id.mTvPosition)).getText().toString().equals("大客户销售经理"));

        ((TitleBar) mine.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        // The poster's title-bar menu opens the edit screen filled with the code's current title.
        MineQRCodeEditActivity edit = Host.open(MineQRCodeEditActivity.class, Host.awaitStarted(MineQRCodeEditActivity.class));
        EditText name = edit.findViewById(R.id.mEtTitle);
        assertEquals("我的微信", name.getText().toString());
        name.setText("我的企业微信");
        ((TitleBar) edit.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        Host.await(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The stored code with ID 4, which row 3 shows, now has the new title.
        assertEquals("我的企业微信", backend.store().find("mine-qr-codes", "ID", 4).get("Title").getAsString());
        // The list updates after the edit screen finishes.
        Host.await(() -> ((TextView) row(3).findViewById(R.id.mTvTitle)).getText().toString().equals("我的企业微信"));
    }

    @Test
    public void aNewCodeNeedsTitleAndImageAndMineCanBeDeleted() {
        ((TitleBar) screen.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        MineQRCodeEditActivity add = Host.open(MineQRCodeEditActivity.class, Host.awaitStarted(MineQRCodeEditActivity.class));
        TitleBar save = add.findViewById(R.id.mTitleBar);
        // Title is checked before image: a blank form gives the title message, and only once a
        // title is set does the image message appear.
        save.getMenuTextView().performClick();
        assertEquals("请输入二维码标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.mEtTitle)).setText("新二维码");
        save.getMenuTextView().performClick();
        assertEquals("请选择二维码图片", ShadowToast.getTextOfLatestToast());

        // The delete control shows on the user's own code.
        assertTrue(row(3).findViewById(R.id.mTvDelete).isShown());
        row(3).findViewById(R.id.mTvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion takes effect only after the confirmation's positive button.
        Host.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // find returns null once the record with ID 4 is gone.
        assertNull(backend.store().find("mine-qr-codes", "ID", 4));
        // The list drops to the three remaining codes.
        Host.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
    }
}
