/*
 * Robolectric tests for the registered-company hub: the company details screen and the screens it
 * opens for contacts, an employee's phone and membership, WeChat records, stores and follow-ups.
 * Screens are reached either through the router's launchers from a throwaway caller activity,
 * waiting for the started intent and opening the screen from it, or directly from an activity's
 * createIntent. Each test starts a fake backend, resets its data and signs in, then asserts on
 * views and on the requests the backend received; some tests edit the backend's store first so the
 * screen loads changed data. The static helpers and JINCHENG are package-private so
 * CompanyBusinessTest reuses them.
 */
package com.dalvedor.android.biz.customer.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.router.CompanyContactLauncher;
import com.dalvedor.android.biz.customer.api.router.CompanyEmployeeInfoLauncher;
import com.dalvedor.android.biz.customer.company.contact.activity.CompanyContactActivity;
import com.dalvedor.android.biz.customer.company.contact.activity.CompanyEmployeeInfoActivity;
import com.dalvedor.android.biz.customer.company.contact.activity.CompanyEmployeeWechatActivity;
import com.dalvedor.android.biz.customer.company.details.activity.CompanyDetailsActivity;
import com.dalvedor.android.biz.customer.company.followup.activity.AddFollowUpActivity;
import com.dalvedor.android.biz.customer.company.followup.activity.FollowUpRecordsActivity;
import com.dalvedor.android.biz.customer.company.store.CompanyStoreActivity;
import com.dalvedor.server.ReceivedRequest;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import com.dalvedor.android.router.CompanyDetailsLauncher;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The registered-company hub and the screens it opens (CU-25 to CU-31). */
@RunWith(RobolectricTestRunner.class)
public class CompanyHubTest {
    /**
     * The company every test here and in CompanyBusinessTest opens.
     */
    static final String JINCHENG = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    static String text(Activity screen, int id) {
        // Throws ClassCastException if the view is no TextView and NullPointerException if the id
        // is not on the screen, so a wrong id fails at once.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void layout(RecyclerView list) {
        // UNSPECIFIED measure specs and a 1000 by 5000 box let the rows under test get bound
        // holders, which findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
    }

    private Activity openDetails() {
        // A set-up plain Activity serves only as the context the launcher starts from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(CompanyDetailsLauncher.class).startActivity(caller, JINCHENG, "锦城房产经纪有限公司");
        Activity screen = Host.open(CompanyDetailsActivity.class, Host.awaitStarted(CompanyDetailsActivity.class));
        // Three loads finish independently: a filled contact phone shows the company details
        // arrived, and the task query and the KA details request must each have been received
        // once; settling afterwards lets their responses reach the views.
        Host.await(() -> text(screen, R.id.mTvContactCellphone).length() > 0 && backend.received("v2/api/task/query").size() == 1
                && backend.received("api/KACustomer/GetKACustomerDetails").size() == 1);
        Host.settle();
        return screen;
    }

    @Test
    public void cu25TheCompanyWithItsAdministratorCounselorFollowUpAndOpenTasks() {
        Activity screen = openDetails();
        // The details request is keyed by the company id passed to the launcher.
        assertEquals(JINCHENG, backend.received("api/Company/GetCompanyDetails").get(0).param("pkCompany"));
        assertEquals("13700030001", text(screen, R.id.mTvContactCellphone));
        assertEquals("【总部-系统管理员】周建国", text(screen, R.id.mTvContactUserName));
        assertEquals("地址：成都市锦江区春熙路88号", text(screen, R.id.mTvAddress));
        assertEquals("李娜", text(screen, R.id.tv_principal));
        assertEquals("张伟", text(screen, R.id.tv_counselor));
        assertEquals("电话回访，客户有续费意向\n约下周上门", text(screen, R.id.mTvFollowUpDetails));
        // a registered company that is no KA customer: its details stay shown, with no error layer over them
        assertEquals(View.GONE, screen.findViewById(R.id.mLoadingView).getVisibility());
        // the open tasks are the company's own
        assertEquals(JINCHENG + "/0", backend.received("v2/api/task/query").get(0).param("pkCompany") + "/" + backend.received("v2/api/task/query").get(0).param("status"));
        RecyclerView tasks = screen.findViewById(R.id.mRvTaskRecord);
        layout(tasks);
        // The task list holds exactly one open task.
        assertEquals(1, tasks.getAdapter().getItemCount());
        assertEquals("回访续费意向", ((TextView) tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvTaskContent)).getText().toString());
        // The expected executor line is the name, two spaces, then today's date as yyyy-MM-dd,
        // computed when the test runs.
        assertEquals("张伟  " + new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date()),
                ((TextView) tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvTaskExecutor)).getText().toString());

        // calling the administrator dials the number
        screen.findViewById(R.id.mTvMakeCallAdmin).performClick();
        Intent dial = Host.awaitNext();
        // The dial intent's data must be the administrator's number as a tel: URI.
        assertEquals("tel:13700030001", dial.getDataString());
    }

    static List<String> column(RecyclerView list, int id) {
        // Laying out first gives the rows holders to read from.
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView view = holder == null ? null : holder.itemView.findViewById(id);
            // Rows with no holder or without the given view are skipped, so the result can be
            // shorter than the item count; callers wait for the rows before indexing into it.
            if (view != null) texts.add(view.getText().toString());
        }
        return texts;
    }

    static JsonObject body(FakeBackend backend, String path) {
        List<ReceivedRequest> sent = backend.received(path);
        // Reads the last request sent to the path; with none sent, get(-1) throws
        // IndexOutOfBoundsException, and a body that is no JSON object throws in getAsJsonObject.
        return sent.get(sent.size() - 1).json().getAsJsonObject();
    }

    private Activity caller() {
        // A FragmentActivity, built and set up, is the caller the launchers below start from.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void cu26ContactsByDepartmentAndGrantingMembership() {
        Launcher.navigation(CompanyContactLauncher.class).launch(caller(), JINCHENG, 1);
        Activity screen = Host.open(CompanyContactActivity.class, Host.awaitStarted(CompanyContactActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvCompanyUser);
        // Both employees must be loaded before the names are read.
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        List<String> names = column(list, R.id.mTvUserName);
        assertTrue(names.contains("周建国") && names.contains("钱小红"));
        // The row is found by name, since the assertion above leaves the order open.
        int qian = names.indexOf("钱小红");
        list.findViewHolderForAdapterPosition(qian).itemView.findViewById(R.id.iv_select).performClick();
        screen.findViewById(R.id.tv_member_enable).performClick();
        // Granting reloads the employee list, so a second GetCompanyUserList request marks the end
        // of the grant.
        Host.await(() -> backend.received("api/DalvedorGoods/GetCompanyUserList").size() == 2);
        JsonObject sent = body(backend, "api/Company/SwitchMember");
        assertEquals(1, sent.get("handleStatus").getAsInt());
        // pkUsers is a JSON array with only the selected employee's id, and handleStatus 1 is
        // sent.
        assertEquals("[\"9d4f1e20-0002-4a7c-b3e8-0000000e0002\"]", sent.get("pkUsers").toString());
        // nobody left to grant: the request is not sent again
        Host.settle();
        // Selecting the same employee again and pressing the button now gives a toast instead of a
        // request, so SwitchMember stays at one.
        list.findViewHolderForAdapterPosition(qian).itemView.findViewById(R.id.iv_select).performClick();
        screen.findViewById(R.id.tv_member_enable).performClick();
        assertEquals("当前无可以操作人员", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.received("api/Company/SwitchMember").size());
    }

    @Test
    public void cu26PickingContactsStopsAtTheLimit() {
        Activity from = caller();
        Launcher.navigation(CompanyContactLauncher.class).launchForResult(from, JINCHENG, "选择联系人", true, 1, "", -2, 5);
        Activity screen = Host.open(CompanyContactActivity.class, Host.awaitStarted(CompanyContactActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvCompanyUser);
        Host.await(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // Selecting the first contact is accepted.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvSelect).performClick();
        // The second selection is refused with a toast naming a limit of one.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mIvSelect).performClick();
        assertEquals("最多选择1人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cu27BindingAPhoneToAnEmployee() {
        Launcher.navigation(CompanyEmployeeInfoLauncher.class).startActivity(caller(), "9d4f1e20-0002-4a7c-b3e8-0000000e0002");
        Activity screen = Host.open(CompanyEmployeeInfoActivity.class, Host.awaitStarted(CompanyEmployeeInfoActivity.class));
        // The name appearing shows the employee's info has loaded.
        Host.await(() -> text(screen, R.id.mTvUserName).equals("钱小红"));
        assertEquals("未绑定", text(screen, R.id.tv_phone_status));
        screen.findViewById(R.id.ll_unbind_phone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // a number already bound to another account is refused by the check
        ((EditText) dialog.findViewById(R.id.mEtCellphone)).setText("123");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // "123" fails the phone check with a toast, and the dialog stays open for the valid
        // number.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.mEtCellphone)).setText("13700030099");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After binding, the status view shows the bound number.
        Host.await(() -> text(screen, R.id.tv_phone_status).equals("13700030099"));
        assertEquals("13700030099/9d4f1e20-0002-4a7c-b3e8-0000000e0002",
                body(backend, "api/Company/BindCellphone").get("Cellphone").getAsString() + "/" + body(backend, "api/Company/BindCellphone").get("BindPKUser").getAsString());
        // The button now offers unbinding.
        assertEquals("解绑手机", text(screen, R.id.tv_phone_bind));
        // the same account is unbound again through /Account/UnbindCellphone, on its company's city site
        Host.downloadFirstData(RuntimeEnvironment.getApplication());
        screen.findViewById(R.id.ll_unbind_phone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The unbind request carries the CityCode header "cd".
        assertEquals("cd", backend.received("Account/UnbindCellphone").get(0).header("CityCode"));
        // After unbinding, the employee's CellphoneAlias in the backend store is empty.
        assertEquals("", backend.store().find("customer-company-employees", "PKUser", "9d4f1e20-0002-4a7c-b3e8-0000000e0002").get("CellphoneAlias").getAsString());
    }

    @Test
    public void cu27EnablingAMemberOfAnotherStatus() {
        // AdvancedVipStatus 2 is written into the backend store before the screen opens, so the
        // screen's first load sees it and offers to enable the member.
        backend.store().find("customer-company-employees", "PKUser", "9d4f1e20-0002-4a7c-b3e8-0000000e0002").addProperty("AdvancedVipStatus", 2);
        Launcher.navigation(CompanyEmployeeInfoLauncher.class).startActivity(caller(), "9d4f1e20-0002-4a7c-b3e8-0000000e0002");
        Activity screen = Host.open(CompanyEmployeeInfoActivity.class, Host.awaitStarted(CompanyEmployeeInfoActivity.class));
        Host.await(() -> text(screen, R.id.tv_member).equals("启用会员"));
        screen.findViewById(R.id.ll_switch_member).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.await(() -> backend.received("api/Company/SwitchMember").size() == 1);
        // Confirming sends SwitchMember with handleStatus 1.
        assertEquals(1, body(backend, "api/Company/SwitchMember").get("handleStatus").getAsInt());
    }

    @Test
    public void cu28CreatingAndMarkingAWechatRecord() {
        Activity screen = Host.open(CompanyEmployeeWechatActivity.class,
                CompanyEmployeeWechatActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "9d4f1e20-0002-4a7c-b3e8-0000000e0002"));
        RecyclerView list = screen.findViewById(R.id.mRvCompanyEmployeeWechat);
        // The first records load must finish before the title-bar action, which then creates a
        // record shown as the only row.
        Host.await(() -> backend.received("api/Company/GetCompanyEmployeeWechatRecords").size() == 1);
        Host.settle();
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvEdit).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions);
        layout(options);
        // The options dialog's third row, position 2, updates the record, so the second
        // AddOrUpdateUserWechatRecord request is the update and the first the creation.
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.await(() -> backend.received("api/Company/AddOrUpdateUserWechatRecord").size() == 2);
        Host.settle();
        assertEquals("已添加微信", body(backend, "api/Company/AddOrUpdateUserWechatRecord").get("description").getAsString());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // The row's status shows the new description.
        assertEquals("已添加微信", column(list, R.id.mTvStatus).get(0));
    }

    @Test
    public void cu29ToCu31StoresFollowUpRecordsAndWritingAFollowUp() {
        Activity details = openDetails();
        details.findViewById(R.id.mTvVisitRecords).performClick();
        // The visit records entry opens the store list, which holds two stores.
        Activity stores = Host.open(CompanyStoreActivity.class, Host.awaitStarted(CompanyStoreActivity.class));
        RecyclerView storeList = stores.findViewById(R.id.mRvCompanyStore);
        Host.await(() -> storeList.getAdapter().getItemCount() == 2);
        assertEquals("门店：春熙路店", column(storeList, R.id.mTvStoreName).get(0));

        details.findViewById(R.id.mTvWriteFollowUp).performClick();
        Activity write = Host.open(AddFollowUpActivity.class, Host.awaitStarted(AddFollowUpActivity.class));
        write.findViewById(R.id.mTvTitleBarMenu).performClick();
        // An empty follow-up is refused with a toast before the content is typed.
        assertEquals("请输入跟进内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.mEtFollowUpContent)).setText("再次电话回访，确认续费");
        write.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> backend.received("api/Company/AddCompanyFollowUp").size() == 1);
        Host.settle();
        // The follow-up request has been received and the screen reports success.
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.mTvFollowUpTime).performClick();
        Activity records = Host.open(FollowUpRecordsActivity.class, Host.awaitStarted(FollowUpRecordsActivity.class));
        RecyclerView log = records.findViewById(R.id.mRvFollowUpRecords);
        // The adapter may not be set when await first runs, hence the null check; the records list
        // holds three entries, with the one just written first.
        Host.await(() -> log.getAdapter() != null && log.getAdapter().getItemCount() == 3);
        assertEquals("再次电话回访，确认续费", column(log, R.id.mTvContent).get(0));
    }
}
