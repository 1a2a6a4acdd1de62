/*
 * Tests the mini-program registration editor, opened directly by intent with a mode, a company key
 * and the company name. Mode 16 creates a registration, and mode 17 shows an existing one.
 * Creating means filling the legal-person and enterprise fields and picking three photos. Each
 * photo view starts a picker for a result, which the test answers with a small PNG file. On commit
 * the photos are uploaded and the create request carries their stored paths. Validation stops at
 * the first bad field with a toast. In mode 17 the registration is rejected through a dialog,
 * after which the screen reloads its status.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram;

import static com.dalvedor.android.biz.office.OfficeScreens.choose;
import static com.dalvedor.android.biz.office.OfficeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.office.specialtask.SpecialTaskActivity;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.activity.SmallProgramEditActivity;
import com.dalvedor.android.biz.office.specialtask.smallprogram.widget.SmallProgramCertificatePhotoView;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * OF-37: registering a WeChat mini program for a customer (16 create: enterprise and legal-person
 * data with the ID-card and licence photos), the checks it makes, and a registration's details
 * (17) where the salesperson rejects it.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallProgramEditActivityTest {
    /**
     * Company keys of two companies in the fake backend's data.
     */
    private static final String SHOPPING_CENTRE = "7a3e0c10-0003-4f2b-8c6d-00000000c003", TIANFU = "7a3e0c10-0002-4f2b-8c6d-00000000c002";
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static Activity open(int type, String pkCompany, String company) {
        return Host.open(SmallProgramEditActivity.class, SmallProgramEditActivity.createIntent(RuntimeEnvironment.getApplication(), type, pkCompany, company));
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Picks a photo for the view the way the gallery hands it back. */
    private static void pickPhoto(Activity screen, int viewId, String name) throws Exception {
        // Writes a real 40x30 PNG into the cache directory, so the view has a readable file behind
        // the returned uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SmallProgramCertificatePhotoView photo = screen.findViewById(viewId);
        photo.findViewById(R.id.mIvDisplayImage).performClick();
        // The image click starts a picker for a result; the test answers it with a file uri, as a
        // gallery would.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The view sets its local path only after handling the result, so wait for that before
        // going on.
        Host.await(() -> !photo.getLocalImagePath().isEmpty());
    }

    /**
     * Fills the text fields with values that pass the checks; the photos and the credit code are
     * left to each test.
     */
    private void fillIn(Activity screen) {
        type(screen, R.id.mEtLegalPerson, "冯涛");
        type(screen, R.id.mEtLegalPersonCellphone, "13700030004");
        type(screen, R.id.mEtLegalPersonWechat, "fengtao_wx");
        type(screen, R.id.mEtLegalPersonIdentityNumber, "510104198505050012");
        type(screen, R.id.mEtEnterpriseName, "锦官城商贸中心");
    }

    @Test
    public void registersAMiniProgramWithThePhotos() throws Exception {
        Activity screen = open(16, SHOPPING_CENTRE, "锦官城商贸中心");
        assertEquals("创建小程序", text(screen, R.id.mTvTitleBarTitle));
        // The licence type starts on the unified social credit code.
        assertEquals("统一社会信用代码", text(screen, R.id.mTvBusinessLicenseType));
        fillIn(screen);
        pickPhoto(screen, R.id.mViewIDCardPortrait, "front.png");
        pickPhoto(screen, R.id.mViewIDCardNationalEmblem, "back.png");
        screen.findViewById(R.id.mTvBusinessLicenseType).performClick();
        // Switching to the registration-number type, which is sent as businessLicenseType 3, lets
        // the 15-digit number below pass.
        choose("营业执照注册号");
        type(screen, R.id.mEtSocialCreditCode, "510100000123456");
        pickPhoto(screen, R.id.mViewBusinessLicense, "licence.png");
        screen.findViewById(R.id.mTvWechatCommit).performClick();

        Host.await(() -> "注册资料提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // One upload per photo, three in all, before the create request is sent.
        assertEquals(3, backend.received("/FastDFS/UploadAccessoryFile").size());
        JsonObject data = backend.received("api/SpecialTask/CreateSmallProgram").get(0).json().getAsJsonObject().getAsJsonObject("companyCertifyData");
        assertEquals(SHOPPING_CENTRE, data.get("pkCompany").getAsString());
        assertEquals(3, data.get("businessLicenseType").getAsInt());
        // The request carries the paths returned by the upload, which start with group1/, rather
        // than the local files.
        assertTrue(data.get("idCardFrontImagePath").getAsString().startsWith("group1/"));
        assertTrue(data.get("businessLicenseImagePath").getAsString().startsWith("group1/"));
        // After success the special task screen opens on tab 1, the registrations.
        assertEquals(1, Host.awaitStarted(SpecialTaskActivity.class).getIntExtra("extraTab", 0));
    }

    @Test
    public void checksTheLegalPersonAndEnterpriseData() throws Exception {
        Activity screen = open(16, SHOPPING_CENTRE, "锦官城商贸中心");
        View commit = screen.findViewById(R.id.mTvWechatCommit);
        // The checks run in order: name, then an 11-digit phone, then both ID-card photos, then
        // the credit code, then the licence photo.
        commit.performClick();
        assertEquals("请输入法人姓名", ShadowToast.getTextOfLatestToast());
        fillIn(screen);
        type(screen, R.id.mEtLegalPersonCellphone, "1370003");
        commit.performClick();
        // "1370003" has 7 digits, so the phone check fails before any photo is looked at.
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.mEtLegalPersonCellphone, "13700030004");
        commit.performClick();
        assertEquals("请上传身份证人像/国徽面照片", ShadowToast.getTextOfLatestToast());
        pickPhoto(screen, R.id.mViewIDCardPortrait, "front.png");
        pickPhoto(screen, R.id.mViewIDCardNationalEmblem, "back.png");
        type(screen, R.id.mEtSocialCreditCode, "9151010");
        commit.performClick();
        // Under the default credit-code type, the 7 characters of "9151010" fall short of the
        // required 18.
        assertEquals("请输入 18 位统一社会信用代码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.mEtSocialCreditCode, "91510100MA6CXXXX01");
        commit.performClick();
        assertEquals("请上传营业执照照片", ShadowToast.getTextOfLatestToast());
        // No refused commit reached the create endpoint.
        assertEquals(0, backend.received("api/SpecialTask/CreateSmallProgram").size());
    }

    @Test
    public void showsARegistrationAwaitingReviewAndRejectsIt() {
        Activity screen = open(17, TIANFU, "天府置业");
        // The registration data fill in only after the loading view hides.
        Host.await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        assertEquals("吴敏", text(screen, R.id.mEtLegalPerson));
        // The reject button shows for a registration awaiting review.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mTvReject).getVisibility());
        screen.findViewById(R.id.mTvReject).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming with an empty reason is refused with a toast.
        assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.mEtDescription)).setText("营业执照照片不清晰");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the reject is submitted, the screen fetches the status a second time, and the
        // reject button then hides.
        Host.await(() -> backend.received("api/SpecialTask/GetSmallProgramRegisterStatus").size() == 2);
        assertEquals("营业执照照片不清晰", backend.received("api/SpecialTask/SubmitReject").get(0).json().getAsJsonObject().get("rejectContent").getAsString());
        Host.await(() -> screen.findViewById(R.id.mTvReject).getVisibility() == View.GONE);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
