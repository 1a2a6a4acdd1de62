/*
 * Checks a KA customer's details screen and its edit form against the fake backend. Each test
 * opens the screen for a customer key and a company key and waits until the company name has
 * loaded. Actions on the screen are checked by the intent they start, by the toast they show or,
 * for saves, by reading the backend's stored records. The edit tests feed the form's result, or a
 * picked contact, back by hand through Robolectric's shadow activity, driving the flow between
 * screens step by step.
 */
package com.dalvedor.android.biz.customer.kacm.details.thiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.kacm.details.edit.KACustomerEditInformationActivity;
import com.dalvedor.android.biz.customer.kacm.details.followup.KAFollowUpRecordsActivity;
import com.dalvedor.android.biz.customer.kacm.details.task.activity.KACustomerAddTaskActivity;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storelist.PhysicalCompanyStoreActivity;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dalvedor.android.biz.customer.KaScreens.signedIn;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** CU-61, CU-62: a KA customer's details (stores, task, records, add task) and editing its information. */
@RunWith(RobolectricTestRunner.class)
public class KACustomerDetailsActivityTest {
    /**
     * Its store holds the KA customers, tasks and users that the tests read and change.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = signedIn();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Returns once mTvCompany has text, taken as the sign that the details have been bound.
     */
    private Activity open(int customerID, String pkRealCompany) {
        Activity screen = Host.open(KACustomerDetailsActivity.class,
                KACustomerDetailsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), customerID, pkRealCompany));
        await(() -> ((TextView) screen.findViewById(R.id.mTvCompany)).length() > 0);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailsOfAKACustomer() {
        Activity screen = open(7001, "9b1c0001-0000-4c00-8000-000000000001");
        assertEquals("申城咖啡连锁有限公司", text(screen, R.id.mTvCompany));
        // The count in the label matches the three stores handed to the store list below.
        assertEquals("关联门店(3)", text(screen, R.id.mTvStoreRelated));
        assertEquals("到店拜访南京东路店", text(screen, R.id.mTvFollowUpRecords));

        screen.findViewById(R.id.mTvStoreRelated).performClick();
        Intent stores = Host.awaitStarted(PhysicalCompanyStoreActivity.class);
        // The test does not name the extra's key; it takes the first extra whose value is a List
        // and checks that it carries the 3 stores.
        assertEquals(3, ((java.util.List<?>) stores.getSerializableExtra(stores.getExtras().keySet().stream()
                .filter(k -> stores.getSerializableExtra(k) instanceof java.util.List).findFirst().get())).size());

        screen.findViewById(R.id.mTvTask).performClick();
        // Customer 7001 has no pending task yet, so the task entry answers with a toast.
        assertEquals("暂无待完成任务", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.mTvFollowUpTime).performClick();
        // The records screen receives the customer key under "extraCustomerID".
        assertEquals(7001, Host.awaitStarted(KAFollowUpRecordsActivity.class).getIntExtra("extraCustomerID", 0));
    }

    @Test
    public void addATaskFromTheDetails() {
        Activity screen = open(7001, "9b1c0001-0000-4c00-8000-000000000001");
        screen.findViewById(R.id.mTvAddTask).performClick();
        Activity add = Host.open(KACustomerAddTaskActivity.class, Host.awaitStarted(KACustomerAddTaskActivity.class));
        add.findViewById(R.id.mBtnCommit).performClick();
        // Committing with an empty description is refused; the next commit, with text, goes
        // through.
        assertEquals("请输入任务内容", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.mEtDescription)).setText("月底前续签三店会员");
        add.findViewById(R.id.mBtnCommit).performClick();
        await(() -> "添加任务成功".equals(ShadowToast.getTextOfLatestToast()));
        // The details screen behind the form refreshes its task count to 1.
        await(() -> "任务(1)".equals(text(screen, R.id.mTvTask)));
        // Filtering on status 0 picks out the new pending task from the customer's stored tasks.
        assertEquals("月底前续签三店会员", backend.store().where("customer-ka-tasks", "customerID", 7001).stream().filter(t -> t.get("status").getAsInt() == 0).findFirst().get().get("taskContent").getAsString());
    }

    @Test
    public void anotherOwnersCustomerCannotBeEditedAndHasNoPosition() {
        // Changes user 1001's Title in the store before the screen loads; with that change,
        // customer 7003 cannot be edited and its contact button reports a position error.
        backend.store().user(1001).addProperty("Title", "销售顾问");
        Activity screen = open(7003, "9b1c0001-0000-4c00-8000-000000000003");
        screen.findViewById(R.id.mTvEditInformation).performClick();
        assertEquals("无权限编辑", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mIbContact).performClick();
        assertEquals("位置信息错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editTheInformation() {
        Activity screen = open(7001, "9b1c0001-0000-4c00-8000-000000000001");
        screen.findViewById(R.id.mTvEditInformation).performClick();
        // The form is started for a result, so its intent is taken from the for-result queue and
        // used later to deliver the result back.
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity form = Host.open(KACustomerEditInformationActivity.class, edit);
        ((TextView) form.findViewById(R.id.mEtContact)).setText("王磊磊");
        // The title bar's menu id lives in the com.dalvedor.android R class, not in this module's
        // R class.
        form.findViewById(com.dalvedor.android.R.id.mTvTitleBarMenu).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("王磊磊", backend.store().find("customer-ka-customers", "customerID", 7001).get("contactor").getAsString());
        Intent result = shadowOf(form).getResultIntent();
        // Feeding the form's own result intent back is what updates mTvContact on the details
        // screen.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, result);
        assertEquals("王磊磊", text(screen, R.id.mTvContact));
        assertEquals("王磊磊", ((KACustomerDetails.Details) result.getSerializableExtra("extraCustomerDetails")).getContactor());
    }

    @Test
    public void aNewPrincipalIsSaved() {
        Activity screen = open(7001, "9b1c0001-0000-4c00-8000-000000000001");
        screen.findViewById(R.id.mTvEditInformation).performClick();
        Activity form = Host.open(KACustomerEditInformationActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent);
        form.findViewById(R.id.mTvPrincipal).performClick();
        // Waits until the principal picker has been started for a result before answering it.
        await(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        Contacts picked = new Contacts();
        picked.setDalvedorUserID(1002L);
        picked.setDalvedorUserName("李娜");
        // The picked contact goes back under "extraResultContact", with only its user id and name
        // set.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("extraResultContact", picked));
        form.findViewById(com.dalvedor.android.R.id.mTvTitleBarMenu).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved customer now points to user 1002, the id taken from the picked contact.
        assertEquals(1002, backend.store().find("customer-ka-customers", "customerID", 7001).get("dalvedorUserID").getAsInt());
    }
}
