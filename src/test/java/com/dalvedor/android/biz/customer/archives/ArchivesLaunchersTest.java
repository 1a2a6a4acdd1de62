/*
 * Runs the archive screens end to end in Robolectric against the fake backend. Each test starts a
 * screen through its Launcher from a bare caller activity and drives its views. It then checks the
 * toasts shown and the JSON bodies the backend received. Sub-screens are opened by clicking and
 * waiting for their start intent (follow), and their results are handed back by hand (reply).
 * Setup starts the backend and signs in; teardown closes the screens, then stops the backend. The
 * cases cover creating, licence verification, merging with an existing archive, editing, contacts,
 * ID-card photos and a refused ID.
 */
package com.dalvedor.android.biz.customer.archives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.customer.api.router.CompanyArchivesCreateLauncher;
import com.dalvedor.android.biz.customer.api.router.CompanyArchivesDetailsLauncher;
import com.dalvedor.android.biz.customer.api.router.PersonalArchivesCreateLauncher;
import com.dalvedor.android.biz.customer.api.router.PersonalArchivesDetailsLauncher;
import com.dalvedor.android.biz.customer.archives.company.create.activity.CompanyArchivesCreateActivity;
import com.dalvedor.android.biz.customer.archives.company.details.CompanyArchivesDetailsActivity;
import com.dalvedor.android.biz.customer.archives.company.verification.ArchivesBusinessLicenseVerificationActivity;
import com.dalvedor.android.biz.customer.archives.contact.CustomerArchivesContactActivity;
import com.dalvedor.android.biz.customer.archives.contact.widget.CustomerArchivesContactLayout;
import com.dalvedor.android.biz.customer.archives.personal.create.activity.PersonalArchivesCreateActivity;
import com.dalvedor.android.biz.customer.archives.personal.details.PersonalArchivesDetailsActivity;
import com.dalvedor.android.biz.customer.archives.widget.CustomerArchivesCertificatePhotoView;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * CU-46 to CU-49: company and personal archives, each opened through its launcher as the physical
 * company screen opens it, against the seeded archives (3301 a company's, 3302 a person's).
 */
@RunWith(RobolectricTestRunner.class)
public class ArchivesLaunchersTest {
    /**
     * The company key that the create screens receive and must send back. It is also used to find
     * the created archive in the backend store.
     */
    private static final String COFFEE = "9b1c0001-0000-4c00-8000-000000000001";
    private FakeBackend backend;
    /**
     * A plain activity that exists only so the launchers have a context to start screens from.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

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

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void menu(Activity screen) {
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
    }

    /**
     * Clicks the view, waits for an intent that starts the given type, and opens that screen from
     * the intent, so the returned activity holds the extras the click supplied.
     */
    private static <T extends Activity> T follow(Activity screen, int id, Class<T> type) {
        screen.findViewById(id).performClick();
        return Host.open(type, Host.awaitStarted(type));
    }

    /** Hands the sub-screen's result back to the screen that asked for it, as Android does. */
    private static void reply(Activity from, Activity to, Class<?> type) {
        // A new intent for the same component lets the shadow match the request under which the
        // sub-screen was started. It then delivers that screen's stored result code and data.
        Intent started = new Intent(to, type);
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private JsonObject lastBody(String path) {
        // Takes the most recent request to the path and fails with an index error if none was
        // received.
        List<ReceivedRequest> list = backend.received(path);
        return list.get(list.size() - 1).json().getAsJsonObject();
    }

    private void awaitToast(String text) {
        // Toasts after a save come from backend replies that arrive later, so they are polled for
        // rather than read once.
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Activity openCompanyCreate() {
        Launcher.navigation(CompanyArchivesCreateLauncher.class).startActivity(caller, COFFEE);
        return Host.open(CompanyArchivesCreateActivity.class, Host.awaitStarted(CompanyArchivesCreateActivity.class));
    }

    @Test
    public void createsACompanyArchiveWithTheVerifiedLicenceAndItsSoftwareOwner() {
        Activity create = openCompanyCreate();
        // Saving before any input fails at once on the licence name, so the toast is read without
        // waiting.
        menu(create);
        assertEquals("营业执照名称不能为空", ShadowToast.getTextOfLatestToast());

        Activity verify = follow(create, R.id.mTvBusinessLicenseName, ArchivesBusinessLicenseVerificationActivity.class);
        type(verify.getWindow().getDecorView(), R.id.mEtCompany, "申城咖啡");
        verify.findViewById(R.id.mTvSearch).performClick();
        RecyclerView found = verify.findViewById(R.id.mRvVerification);
        // The search goes to the backend, and this name matches two licences.
        Host.await(() -> found.getAdapter().getItemCount() == 2);
        // The list is laid out by hand so the first row gets a view holder to click.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 2000);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Handing back the picked licence fills both the licence name and the credit code.
        reply(verify, create, ArchivesBusinessLicenseVerificationActivity.class);
        assertEquals("上海申城咖啡连锁有限公司", text(create, R.id.mTvBusinessLicenseName));
        assertEquals("91310101MA1FP0B22Y", text(create, R.id.mEtUnifiedCreditCode));

        menu(create);
        // With a licence set, the next check is the software owner's name and phone.
        assertEquals("软件负责人姓名，电话不能为空", ShadowToast.getTextOfLatestToast());
        Activity contacts = follow(create, R.id.mTvContact, CustomerArchivesContactActivity.class);
        // The first child of the contact layout is the owner entry.
        View owner = ((CustomerArchivesContactLayout) contacts.findViewById(R.id.mViewCustomerArchivesContact)).getChildAt(0);
        type(owner, R.id.mEtName, "王磊");
        type(owner, R.id.mEtCellphone, "13611110001");
        menu(contacts);
        // Saving the contacts screen stores its result, which reply then passes to the create
        // screen.
        reply(contacts, create, CustomerArchivesContactActivity.class);

        create.findViewById(R.id.mTvModeOperation).performClick();
        // After the tap on the operation mode, the join-company field is hidden.
        assertEquals(View.GONE, create.findViewById(R.id.mEtJoinCompany).getVisibility());
        type(create.getWindow().getDecorView(), R.id.mEtStoreCount, "2");
        menu(create);
        awaitToast("创建成功");
        // The saved body carries the company key, the licence, the store count as a number and the
        // owner contact.
        JsonObject sent = lastBody("api/CustomerArchive/AddCompanyArchive");
        assertEquals(COFFEE, sent.get("pkRealCompany").getAsString());
        assertEquals("上海申城咖啡连锁有限公司", sent.getAsJsonObject("companyLicense").get("company").getAsString());
        assertEquals(2, sent.getAsJsonObject("companySetting").get("realStoreCount").getAsInt());
        assertEquals("王磊", sent.getAsJsonArray("contacts").get(0).getAsJsonObject().get("contactName").getAsString());
        assertTrue(create.isFinishing());
    }

    @Test
    public void aLicenceWithAnArchiveOffersToLinkItAndOpensThatArchive() {
        Activity create = openCompanyCreate();
        Activity verify = follow(create, R.id.mTvBusinessLicenseName, ArchivesBusinessLicenseVerificationActivity.class);
        // This name matches one licence that already has archive 3301. Picking it brings up a
        // dialog instead of just filling in the form.
        type(verify.getWindow().getDecorView(), R.id.mEtCompany, "浦江书店");
        verify.findViewById(R.id.mTvSearch).performClick();
        RecyclerView found = verify.findViewById(R.id.mRvVerification);
        Host.await(() -> found.getAdapter().getItemCount() == 1);
        found.measure(0, 0);
        found.layout(0, 0, 1000, 2000);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        reply(verify, create, ArchivesBusinessLicenseVerificationActivity.class);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accepting merges archive 3301 into COFFEE, then starts the details screen for 3301.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("合并成功");
        JsonObject sent = lastBody("api/CustomerArchive/MergeCompanyArchive");
        assertEquals(1, sent.get("mergeType").getAsInt());
        assertEquals(3301, sent.get("srcCustomerArchiveID").getAsInt());
        assertEquals(COFFEE, sent.get("destPKRealCompany").getAsString());
        assertEquals(3301, Host.awaitStarted(CompanyArchivesDetailsActivity.class).getIntExtra("extraArchivesID", 0));
    }

    @Test
    public void showsACompanyArchiveAndEditsIt() {
        // The details launcher takes the archive's integer ID.
        Launcher.navigation(CompanyArchivesDetailsLauncher.class).startActivity(caller, 3301);
        Activity details = Host.open(CompanyArchivesDetailsActivity.class, Host.awaitStarted(CompanyArchivesDetailsActivity.class));
        // The loading view is hidden once the archive has loaded from the backend.
        Host.await(() -> details.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        assertEquals("上海浦江书店有限公司", text(details, R.id.mTvBusinessLicenseName));
        assertEquals(View.VISIBLE, details.findViewById(R.id.mIvBusinessLicenseNameStatus).getVisibility());
        assertEquals("双层（老板+员工）", text(details, R.id.mTvOrganization));
        assertEquals("加盟", text(details, R.id.mTvModeOperation));
        assertEquals("新华连锁", text(details, R.id.mTvJoinCompany));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.mRvArchivesContact)).getAdapter().getItemCount());

        // The details screen's title-bar menu opens the create screen prefilled in edit mode, with
        // the licence name locked.
        Activity edit = follow(details, R.id.mTvTitleBarMenu, CompanyArchivesCreateActivity.class);
        assertEquals("上海浦江书店有限公司", text(edit, R.id.mTvBusinessLicenseName));
        assertTrue(!edit.findViewById(R.id.mTvBusinessLicenseName).isEnabled());
        type(edit.getWindow().getDecorView(), R.id.mEtTabooIntroduction, "午休不打扰");
        menu(edit);
        awaitToast("更新成功");
        assertEquals("午休不打扰", lastBody("api/CustomerArchive/UpdateCompanyArchive").get("tabooDescription").getAsString());
        // After the update, the open details screen shows the new text, which is polled for.
        Host.await(() -> "午休不打扰".equals(text(details, R.id.mTvTabooIntroduction)));
    }

    /** While an archive is edited, its contacts screen saves them at once. */
    @Test
    public void editingAnArchiveSavesItsContactsAtOnce() {
        Launcher.navigation(CompanyArchivesDetailsLauncher.class).startActivity(caller, 3301);
        Activity details = Host.open(CompanyArchivesDetailsActivity.class, Host.awaitStarted(CompanyArchivesDetailsActivity.class));
        Host.await(() -> details.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        Activity edit = follow(details, R.id.mTvTitleBarMenu, CompanyArchivesCreateActivity.class);
        // When contacts are opened from edit mode, saving them calls UpdateArchiveContacts
        // straight away. The body is a JSON array whose entries carry the archive ID.
        Activity contacts = follow(edit, R.id.mTvContact, CustomerArchivesContactActivity.class);
        View owner = ((CustomerArchivesContactLayout) contacts.findViewById(R.id.mViewCustomerArchivesContact)).getChildAt(0);
        type(owner, R.id.mEtCellphone, "13611119999");
        menu(contacts);
        awaitToast("更新联系人成功");
        List<ReceivedRequest> sent = backend.received("api/CustomerArchive/UpdateArchiveContacts");
        JsonObject first = sent.get(sent.size() - 1).json().getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(3301, first.get("customerArchiveID").getAsInt());
        assertEquals("13611119999", first.get("cellphone").getAsString());
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void createsAPersonalArchiveOrLinksThePersonAlreadyOnFile() {
        Launcher.navigation(PersonalArchivesCreateLauncher.class).startActivity(caller, COFFEE);
        Activity create = Host.open(PersonalArchivesCreateActivity.class, Host.awaitStarted(PersonalArchivesCreateActivity.class));
        View root = create.getWindow().getDecorView();
        // An empty form fails first on the name.
        menu(create);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        type(root, R.id.mEtName, "周敏");
        // This ID number matches archive 3302, so saving brings up a link dialog. The negative
        // button declines and leaves the form open.
        type(root, R.id.mEtIdentityNumber, "310104199002150048");
        menu(create);
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // A different ID number matches nobody, so the archive is created.
        type(root, R.id.mEtIdentityNumber, "310101199501010011");
        menu(create);
        awaitToast("创建成功");
        JsonObject sent = lastBody("api/CustomerArchive/AddPersonArchive");
        assertEquals("310101199501010011", sent.getAsJsonObject("personSetting").get("idCardNumber").getAsString());
        assertEquals(COFFEE, sent.get("pkRealCompany").getAsString());
    }

    /** A tap on the ID-card side opens the gallery, which hands back a picture. */
    private static void pickPhoto(Activity screen, int viewId, String name) throws Exception {
        // A real 40×30 PNG is written so the picker result points at a file that can be decoded.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CustomerArchivesCertificatePhotoView photo = screen.findViewById(viewId);
        photo.findViewById(R.id.mIvDisplayImage).performClick();
        // The tap starts the picker for a result. Answering it with RESULT_OK and the file's Uri
        // acts as the user's choice.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The local path is filled in after the result arrives, so it is polled for.
        Host.await(() -> !photo.getLocalImagePath().isEmpty());
    }

    @Test
    public void aPersonalArchiveIsSavedWithItsIDCardPhotos() throws Exception {
        Launcher.navigation(PersonalArchivesCreateLauncher.class).startActivity(caller, COFFEE);
        Activity create = Host.open(PersonalArchivesCreateActivity.class, Host.awaitStarted(PersonalArchivesCreateActivity.class));
        View root = create.getWindow().getDecorView();
        type(root, R.id.mEtName, "陈静");
        type(root, R.id.mEtIdentityNumber, "310101198807070022");
        pickPhoto(create, R.id.mViewIDCardPortrait, "portrait.png");
        pickPhoto(create, R.id.mViewIDCardNationalEmblem, "emblem.png");
        menu(create);
        awaitToast("创建成功");
        // Each of the two photos is uploaded once before the archive is saved.
        assertEquals(2, backend.received("/FastDFS/UploadAccessoryFile").size());
        JsonObject person = lastBody("api/CustomerArchive/AddPersonArchive").getAsJsonObject("personSetting");
        String front = person.get("idCardFrontImage").getAsString(), reverse = person.get("idCardReverseImage").getAsString();
        // Both stored paths start with group1/ and differ, so each side got its own upload.
        assertTrue(front + " " + reverse, front.startsWith("group1/") && reverse.startsWith("group1/") && !front.equals(reverse));

        // The new archive's ID is read from the backend store by company key, because the create
        // screen does not report it.
        int id = backend.store().find("customer-visit-companies", "pkRealCompany", COFFEE).get("customerArchiveID").getAsInt();
        Launcher.navigation(PersonalArchivesDetailsLauncher.class).startActivity(caller, id);
        Activity details = Host.open(PersonalArchivesDetailsActivity.class, Host.awaitStarted(PersonalArchivesDetailsActivity.class));
        Host.await(() -> details.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        assertEquals("陈静", text(details, R.id.mTvName));
        assertEquals(reverse, ((CustomerArchivesCertificatePhotoView) details.findViewById(R.id.mViewIDCardPortrait)).getServerImagePath());
        assertEquals(front, ((CustomerArchivesCertificatePhotoView) details.findViewById(R.id.mViewIDCardNationalEmblem)).getServerImagePath());
    }

    @Test
    public void aPersonAlreadyOnFileIsLinkedAndTheirArchiveOpens() {
        Launcher.navigation(PersonalArchivesCreateLauncher.class).startActivity(caller, COFFEE);
        Activity create = Host.open(PersonalArchivesCreateActivity.class, Host.awaitStarted(PersonalArchivesCreateActivity.class));
        View root = create.getWindow().getDecorView();
        type(root, R.id.mEtName, "周敏");
        type(root, R.id.mEtIdentityNumber, "310104199002150048");
        menu(create);
        // Here the positive button is pressed, so the person on file is linked instead of a new
        // archive being created.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("合并成功");
        JsonObject sent = lastBody("api/CustomerArchive/MergePersonArchive");
        assertEquals(3302, sent.get("srcCustomerArchiveID").getAsInt());
        assertEquals(COFFEE, sent.get("destPKRealCompany").getAsString());
        // After the merge, the details screen opens for 3302 and the create screen finishes.
        assertEquals(3302, Host.awaitStarted(PersonalArchivesDetailsActivity.class).getIntExtra("extraArchivesID", 0));
        assertTrue(create.isFinishing());
    }

    @Test
    public void showsAPersonalArchive() {
        Launcher.navigation(PersonalArchivesDetailsLauncher.class).startActivity(caller, 3302);
        Activity details = Host.open(PersonalArchivesDetailsActivity.class, Host.awaitStarted(PersonalArchivesDetailsActivity.class));
        Host.await(() -> details.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        assertEquals("周敏", text(details, R.id.mTvName));
        assertEquals("310104199002150048", text(details, R.id.mTvIdentityNumber));
        assertEquals("花艺工作室主理人", text(details, R.id.mTvBriefIntroduction));
        // The title-bar menu on personal details opens the personal create screen.
        assertEquals(PersonalArchivesCreateActivity.class.getName(),
                follow(details, R.id.mTvTitleBarMenu, PersonalArchivesCreateActivity.class).getClass().getName());
    }

    @Test
    public void anUnknownArchiveShowsTheServersRefusal() {
        // The personal archive's ID is given to the company details screen. The backend refuses
        // it, and the screen shows the server's message as a toast.
        Launcher.navigation(CompanyArchivesDetailsLauncher.class).startActivity(caller, 3302);
        Host.open(CompanyArchivesDetailsActivity.class, Host.awaitStarted(CompanyArchivesDetailsActivity.class));
        awaitToast("档案不存在");
    }
}
