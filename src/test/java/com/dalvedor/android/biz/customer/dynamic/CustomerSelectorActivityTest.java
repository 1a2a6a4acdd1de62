/*
 * A Robolectric test follows one flow for linking a web visitor to a company account. A match
 * button on a row in the visitor tab of the dynamics screen starts CustomerSelectorActivity with
 * the visitor's userId. The selector first searches customers by the visitor's phone, then by
 * typed keyword. Confirming a customer opens a dialog of that company's accounts, and confirming
 * an account sends CompanyBind and finishes with a result. That result is handed back to the
 * dynamics screen, which drops the linked visitor. Each backend call is awaited by its request
 * count and followed by Host.settle before the views are read.
 */
package com.dalvedor.android.biz.customer.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.match.activity.CustomerSelectorActivity;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.activity.DynamicDetailsActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CU-76: linking a web visitor to a customer's account (关联经纪人), started from the visitor's row. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSelectorActivityTest {
    /**
     * Customer search path. Its running request count tells the first, phone-based search apart
     * from the later keyword search.
     */
    private static final String CUSTOMERS = "api/CustomerManage/GetMyCustomerList";
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        // Signs in directly through Host rather than through signedIn().
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Rows are only bound once the list has a size, so the list is measured and laid out at 1000
     * by 4000 pixels before view holders are looked up.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void aVisitorIsLinkedToTheAccountPickedInTheCustomerFound() {
        // Page 1 of the pager is the visitor tab, and setting it triggers the visitor list
        // request.
        Activity dynamics = Host.open(DynamicDetailsActivity.class, DynamicDetailsActivity.Companion.createIntent(RuntimeEnvironment.getApplication()));
        ((ViewPager) dynamics.findViewById(R.id.mViewPager)).setCurrentItem(1);
        Host.await(() -> backend.received("api/Dynamic/GetVisitorDynamicList").size() == 1);
        Host.settle();
        laidOut(dynamics.findViewById(R.id.mRvVisitDynamic)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvMatch).performClick();
        Intent started = Host.awaitStarted(CustomerSelectorActivity.class);
        // The selector receives the visitor's id as userId, which is later sent back as userID in
        // the bind.
        assertEquals("u10001abcd", started.getStringExtra("userId"));

        // The visitor's phone is searched first: no customer has it
        Activity screen = Host.open(CustomerSelectorActivity.class, started);
        Host.await(() -> backend.received(CUSTOMERS).size() == 1);
        Host.settle();
        // The first search's keyword is the visitor's phone.
        assertEquals("13911112222", backend.received(CUSTOMERS).get(0).param("keyword"));
        TitleBar titleBar = screen.findViewById(R.id.mTitleBar);
        assertEquals("关联经纪人", titleBar.getTitleText());
        // Confirming before picking a customer is refused with a toast.
        titleBar.getMenuTextView().performClick();
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());

        EditText search = screen.findViewById(R.id.mSearchView);
        search.setText("锦城");
        // The search runs on the IME search action, sending the second request, which finds one
        // customer.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> backend.received(CUSTOMERS).size() == 2);
        Host.settle();
        RecyclerView customers = laidOut(screen.findViewById(R.id.mRvCustomerSelector));
        assertEquals(1, customers.getAdapter().getItemCount());
        customers.findViewHolderForAdapterPosition(0).itemView.performClick();
        titleBar.getMenuTextView().performClick();

        // The company's accounts, first searched by the visitor's phone (none), then all
        Host.await(() -> backend.received("api/DalvedorGoods/GetCompanyUserList").size() == 1);
        Host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The account request carries the picked customer's company as pkCompany.
        assertEquals("7a3e0c10-0001-4f2b-8c6d-00000000c001", backend.received("api/DalvedorGoods/GetCompanyUserList").get(0).param("pkCompany"));
        assertEquals("暂无搜索结果", ShadowToast.getTextOfLatestToast());
        // Confirming the dialog with no account picked is refused with the same toast as the
        // customer step.
        dialog.findViewById(R.id.mTvConfirm).performClick();
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.mSearchView)).setText("");
        Host.settle();
        RecyclerView accounts = laidOut(dialog.findViewById(R.id.mRvCourseAccount));
        assertEquals(2, accounts.getAdapter().getItemCount());
        accounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.mTvConfirm).performClick();

        Host.await(() -> backend.received("api/Dynamic/CompanyBind").size() == 1);
        Host.await(screen::isFinishing);
        // The bind body holds the visitor id, the customer's company and the picked account. They
        // are joined into one string for a single assertion.
        JsonObject bind = JsonParser.parseString(backend.received("api/Dynamic/CompanyBind").get(0).body).getAsJsonObject();
        assertEquals("u10001abcd/7a3e0c10-0001-4f2b-8c6d-00000000c001/9d4f1e20-0002-4a7c-b3e8-0000000e0002",
                bind.get("userID").getAsString() + "/" + bind.get("pkCompany").getAsString() + "/" + bind.get("pkUser").getAsString());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The selector finishes with RESULT_OK, isMatch set to true, and the account's name.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isMatch", false));
        assertEquals("钱小红", shadowOf(screen).getResultIntent().getStringExtra("userName"));

        // Back on the visitors: the linked one leaves the list
        shadowOf(dynamics).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Host.settle();
        RecyclerView visitors = laidOut(dynamics.findViewById(R.id.mRvVisitDynamic));
        // One visitor remains, the one still unlinked.
        assertEquals(1, visitors.getAdapter().getItemCount());
        assertEquals("微信用户u1000", ((TextView) visitors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvVisitorName)).getText().toString());
    }
}
