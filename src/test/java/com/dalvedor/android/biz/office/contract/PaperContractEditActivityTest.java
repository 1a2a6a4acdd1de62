/*
 * Drives the paper-contract edit screen under Robolectric against a fake backend. It covers
 * viewing and approving a pending contract, uploading a new one from contract management with a
 * cropped photo, changing the signer, refusing actions on an archived or changed contract, and
 * form checks. Before each case the backend starts, the user cache is cleared and a user signs in;
 * afterwards the screens close and the backend stops. Child screens are driven by hand and their
 * results handed back through receiveResult. Outcomes are checked both on the views and in the
 * backend's stored rows and received requests.
 */
package com.dalvedor.android.biz.office.contract;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.customer.company.activity.CustomerSelectorActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.office.OfficeScreens;
import com.dalvedor.android.biz.office.contract.management.ContractManagementActivity;
import com.dalvedor.android.biz.office.contract.order.activity.ContractOrderActivity;
import com.dalvedor.android.biz.office.contract.paper.edit.PaperContractEditType;
import com.dalvedor.android.biz.office.contract.paper.edit.activity.PaperContractEditActivity;
import com.dalvedor.android.biz.widget.crop.ImageCropActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** OF-21: a paper contract uploaded from contract management, with its cropped photo; its details and supervisor approval; editing and uploading refuse what is missing. */
@RunWith(RobolectricTestRunner.class)
public class PaperContractEditActivityTest {
    /**
     * Fake server started fresh in setUp; its store holds the contract rows the assertions read,
     * and it records received requests, looked up by path.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Opens the editor for one contract in the given mode, then waits until the loading view is no
     * longer visible so the fields the caller reads are already filled. contractID and status go
     * straight into the intent; upload mode passes 0 for both.
     */
    private static PaperContractEditActivity open(int editType, int contractID, int status) {
        PaperContractEditActivity screen = Host.open(PaperContractEditActivity.class,
                PaperContractEditActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), editType, contractID, status));
        await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() != View.VISIBLE);
        return screen;
    }

    /**
     * Reads the shown text of any TextView, EditText included, so typed and loaded values compare
     * the same way; a wrong id fails with a cast or null error.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads a contract's status straight from the backend's table, so assertions see what the
     * server stored rather than what the screen shows.
     */
    private int status(int contractID) {
        return backend.store().find("office-contract-paper", "contractID", contractID).get("status").getAsInt();
    }

    /**
     * Presses button1, the positive button, of the most recently shown dialog. It must follow the
     * click that opens the confirmation, or it presses an older dialog or fails when none was
     * shown.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void pendingContractIsShownAndApprovedBySupervisor() {
        // Contract 301 opened in details mode with status 1 is the pending case, offering both the
        // upload label and the 修改 menu.
        PaperContractEditActivity screen = open(PaperContractEditType.DETAILS, 301, 1);
        // Fields are joined with slashes so one assertion checks number, customer and amount
        // together; the amount is shown with two decimals.
        assertEquals("HT-2024-0301/锦城房产经纪有限公司/12800.00", text(screen, R.id.mEtContractNumber) + "/" + text(screen, R.id.mTvCustomer) + "/" + text(screen, R.id.mEtContractAmount));
        assertEquals("成都蓝湾商贸有限公司/张伟/2024-05-06", text(screen, R.id.mTvCompany) + "/" + text(screen, R.id.mTvUserName) + "/" + text(screen, R.id.mTvSignTime));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.mRvContractImage)).getAdapter().getItemCount());
        // The one linked order is counted and its total equals the contract amount, 12800.00.
        assertEquals("共1个订单/合计金额：12800.00", text(screen, R.id.mTvOrderAmount) + "/" + text(screen, R.id.mTvTotalAccount));
        assertEquals("上传合同", text(screen, R.id.mTvFollowUp));
        assertEquals("修改", text(screen, R.id.mTvTitleBarMenu));

        // The check action first shows a confirmation; the request and the screen closing follow
        // only after confirm().
        screen.findViewById(R.id.mTvContractCheck).performClick();
        confirm();
        await(screen::isFinishing);
        // Approval goes through InvalidOrCheckContract with status sent as the string "2", and the
        // stored row moves from 1 to 2.
        assertEquals("2", backend.received("api/Contract/InvalidOrCheckContract").get(0).param("status"));
        assertEquals(2, status(301));
    }

    @Test
    public void aContractIsUploadedFromContractManagementWithACroppedPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.resetDatabase();
        Host.downloadFirstData(app); // the user's own collecting company comes from the address book
        // Upload starts from the management list's title-bar menu, so the editor is opened with
        // the intent that screen builds, not one made here.
        ContractManagementActivity contracts = Host.open(ContractManagementActivity.class, new Intent(app, ContractManagementActivity.class));
        contracts.findViewById(R.id.mTvTitleBarMenu).performClick(); // 上传合同
        PaperContractEditActivity screen = Host.open(PaperContractEditActivity.class, Host.awaitStarted(PaperContractEditActivity.class));
        assertEquals("上传合同", text(screen, R.id.mTvTitleBarTitle));
        await(() -> !text(screen, R.id.mTvCompany).isEmpty()); // the collecting company, preselected
        ((EditText) screen.findViewById(R.id.mEtContractNumber)).setText("HT-2024-0399");
        ((EditText) screen.findViewById(R.id.mEtContractAmount)).setText("12800");

        screen.findViewById(R.id.mTvCustomer).performClick();
        // Tapping the customer field starts the selector for a result; its intent is taken from
        // the shadow and the selector is run by hand.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity selector = Host.open(CustomerSelectorActivity.class, pick);
        RecyclerView customers = selector.findViewById(R.id.mRvCustomerSelector);
        await(() -> OfficeScreens.rows(customers, R.id.tv_company_name).contains("锦城房产经纪有限公司"));
        OfficeScreens.tapRow(customers, "锦城房产经纪有限公司");
        selector.findViewById(R.id.mTvTitleBarMenu).performClick();
        // RESULT_OK is passed with whatever result intent the selector set after its menu tap,
        // standing in for the normal result delivery.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());

        screen.findViewById(R.id.mTvAssociate).performClick();
        Intent associate = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity orders = Host.open(ContractOrderActivity.class, associate);
        RecyclerView rows = orders.findViewById(R.id.mRvContractOrder);
        await(() -> OfficeScreens.rows(rows, R.id.mTvOrderNo).size() > 0);
        // The first order row is chosen; the wait above ensures at least one row exists.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        orders.findViewById(R.id.mTvTitleBarMenu).performClick();
        shadowOf(screen).receiveResult(associate, Activity.RESULT_OK, shadowOf(orders).getResultIntent());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "contract.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 PNG is written to the cache directory so the picked Uri points at a
            // decodable image for the crop step.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView images = screen.findViewById(R.id.mRvContractImage);
        // The return value is ignored; the call comes first so the cell at position 0 has a bound
        // view holder, since findViewHolderForAdapterPosition returns null for rows not laid out.
        OfficeScreens.rows(images, View.NO_ID);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick(); // the add cell
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker's result is faked with a file Uri for the PNG, after which the screen starts
        // the crop activity for a result.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The cropper really runs through create, start and resume with the screen's crop intent;
        // its result code and intent are then forwarded unchanged to the editor.
        Activity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        await(() -> images.getAdapter().getItemCount() == 2); // the photo and the add cell

        // In upload mode the title-bar menu saves; success shows only as a toast, so the wait
        // polls for it.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new row is found by the contract number typed above; status 1 and a non-empty
        // imageUrl show the upload stored the photo.
        JsonObject saved = backend.store().find("office-contract-paper", "contractNumber", "HT-2024-0399");
        assertEquals(1, saved.get("status").getAsInt());
        assertTrue(saved.get("imageUrl").getAsString().length() > 0);
    }

    @Test
    public void theSignerChosenWhileEditingIsSaved() {
        PaperContractEditActivity screen = open(PaperContractEditType.DETAILS, 301, 1);
        screen.findViewById(R.id.mTvTitleBarMenu).performClick(); // 修改
        // Tapping the signer starts a contact picker for a result, which is answered directly with
        // a Contacts object instead of opening the picker.
        screen.findViewById(R.id.mTvUserName).performClick();
        Contacts signer = new Contacts();
        signer.setDalvedorUserID(1002L);
        signer.setDalvedorUserName("李娜");
        // The contact travels under the extraResultContact key; only its user ID 1002 and name are
        // set.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("extraResultContact", signer));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick(); // 保存
        await(screen::isFinishing);
        assertEquals("李娜", backend.store().find("office-contract-paper", "contractID", 301).get("dalvedorUserName").getAsString());
    }

    @Test
    public void archivedContractOffersNoActionsAndChangedOneIsRefused() {
        // Contract 302 with status 4 is the archived case: the operation bar is gone and the menu
        // text is empty, so neither editing nor check or void is offered.
        PaperContractEditActivity archived = open(PaperContractEditType.DETAILS, 302, 4);
        assertEquals(View.GONE, archived.findViewById(R.id.mLlOperateLayout).getVisibility());
        assertEquals("", text(archived, R.id.mTvTitleBarMenu));

        PaperContractEditActivity pending = open(PaperContractEditType.DETAILS, 301, 1);
        backend.store().find("office-contract-paper", "contractID", 301).addProperty("status", 2); // approved meanwhile
        // Voiding is attempted while the screen still holds the status it loaded, 1, though the
        // stored row is now 2.
        pending.findViewById(R.id.mTvContractInvalid).performClick();
        confirm();
        await(() -> "合同状态已变更，请刷新".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the refusal and the stored status stays 2 rather than being
        // voided.
        assertTrue(!pending.isFinishing());
        assertEquals(2, status(301));
    }

    @Test
    public void editingAndUploadingCheckTheFormFirst() {
        PaperContractEditActivity screen = open(PaperContractEditType.DETAILS, 301, 1);
        screen.findViewById(R.id.mTvTitleBarMenu).performClick(); // 修改
        // The same menu view both switches into edit mode and saves; after 修改 it reads 保存 and the
        // fields become editable.
        assertEquals("保存", text(screen, R.id.mTvTitleBarMenu));
        assertTrue(screen.findViewById(R.id.mEtContractNumber).isEnabled());
        ((EditText) screen.findViewById(R.id.mEtContractNumber)).setText("");
        // Saving with an empty contract number stops at the form check with a toast.
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请输入合同编号", ShadowToast.getTextOfLatestToast());

        // Upload mode needs no existing contract, so 0 is passed for both id and status.
        PaperContractEditActivity upload = open(PaperContractEditType.UPLOAD, 0, 0);
        assertEquals("上传合同", text(upload, R.id.mTvTitleBarTitle));
        ((EditText) upload.findViewById(R.id.mEtContractNumber)).setText("HT-2024-0399");
        upload.findViewById(R.id.mTvTitleBarMenu).performClick();
        // With a number typed but no customer, saving is refused first for the missing customer.
        assertEquals("请选择客户公司", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.mTvAssociate).performClick();
        // Associating orders is refused with the same toast, so orders can only be picked once a
        // customer is set.
        assertEquals("请选择客户公司", ShadowToast.getTextOfLatestToast());
        // Neither refused action sent an AddContract request.
        assertTrue(backend.received("api/Contract/AddContract").isEmpty());
    }
}
