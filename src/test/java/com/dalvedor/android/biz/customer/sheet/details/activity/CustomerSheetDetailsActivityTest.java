/*
 * Works through one customer sheet's company list from a shared setUp that opens sheet 1 and waits
 * for its three rows. The tests filter by city from a row, add a company as if it came back from
 * the customer selector, pin and delete through a row's long-press menu, and check the
 * customer-ka-sheet-companies table in the fake backend. The long-press menu is a popup window
 * outside the activity's views, so menuList finds it among all attached windows and menuAction
 * clicks one of its items by id.
 */
package com.dalvedor.android.biz.customer.sheet.details.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import android.view.MenuItem;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.business.customer.company.model.Customer;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import static com.dalvedor.android.biz.customer.KaScreens.row;
import static com.dalvedor.android.biz.customer.KaScreens.signedIn;
import static com.dalvedor.android.biz.customer.KaScreens.text;
import static com.dalvedor.android.biz.customer.KaScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** CU-71: one sheet's companies: same-city filter, pin, add customers, remove (own rows only). */
@RunWith(RobolectricTestRunner.class)
public class CustomerSheetDetailsActivityTest {
    private FakeBackend backend;
    private Activity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = signedIn();
        screen = Host.open(CustomerSheetDetailsActivity.class,
                CustomerSheetDetailsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 1, "成都重点客户"));
        list = screen.findViewById(R.id.mRvCustomerSheetDetails);
        // Every test starts from the sheet's three companies.
        waitRows(list, 3);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void filterPinAddAndRemoveCompanies() {
        assertEquals("浦江贸易有限公司", text(list, 0, R.id.mTvCompany));
        // Clicking a row's city filters the sheet to the companies in that city, which leaves two.
        row(list, 1).findViewById(R.id.mTvCity).performClick();
        // The adapter count is checked first, and waitRows then waits for those rows to be shown.
        await(() -> list.getAdapter().getItemCount() == 2);
        waitRows(list, 2);
        assertEquals("天府置业", text(list, 0, R.id.mTvCompany));

        Customer.CustomerModel picked = new Customer.CustomerModel();
        picked.setPKCompany("7a3e0c10-0003-4f2b-8c6d-00000000c003");
        screen.findViewById(com.dalvedor.android.R.id.mTvTitleBarMenu).performClick();
        // The menu starts the customer selector for a result. The test answers as the selector
        // would, putting the picked companies in a Serializable ArrayList under
        // extraResultSelectCustomer.
        Intent selector = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(selector, Activity.RESULT_OK, new Intent()
                .putExtra("extraResultSelectCustomer", (Serializable) new ArrayList<>(Collections.singletonList(picked))));
        waitRows(list, 3);
        // Once the list reloads with three rows, the added company shows first.
        assertEquals("锦官城商贸中心", text(list, 0, R.id.mTvCompany));

        // Row 2 is the sheet-company row with id 1; pinning it moves it to the top and stores
        // isStick 1.
        menuAction(2, R.id.menu_sheet_stick);
        await(() -> "锦城房产经纪有限公司".equals(text(list, 0, R.id.mTvCompany)));
        assertEquals(1, backend.store().find("customer-ka-sheet-companies", "customerSheetCompanyID", 1).get("isStick").getAsInt());

        // After the pin that row sits at position 0, so clicking the confirmation dialog's
        // positive button deletes the same id 1 row.
        menuAction(0, R.id.menu_sheet_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitRows(list, 2);
        assertEquals(0, backend.store().where("customer-ka-sheet-companies", "customerSheetCompanyID", 1).size());
    }

    @Test
    public void aCompanyAddedByAnotherCannotBeRemoved() {
        // Row 0 was added by another user, so its menu offers only the pin item and no delete.
        row(list, 0).performLongClick();
        assertEquals(Collections.singletonList("置顶"), menuTitles());
    }

    /** The titles of the row menu the long press showed. */
    private java.util.List<String> menuTitles() {
        ListView items = menuList();
        java.util.List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) titles.add(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString());
        return titles;
    }

    /**
     * Lets queued work run so the popup is attached, then reads the root views of every window
     * through WindowManagerGlobal by reflection, because that class is hidden from the SDK. The
     * last view is taken as the newest window, which is the popup just shown.
     */
    private ListView menuList() {
        Host.settle();
        java.util.List<android.view.View> windows = org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                org.robolectric.util.ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance"), "getWindowViews");
        return findList(windows.get(windows.size() - 1));
    }

    /**
     * Depth-first search that returns the first ListView found under v, or null when there is
     * none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Long-presses the row at position and clicks the menu item whose id is itemId.
     * performItemClick fires the list's item click listener as a tap would. If no item has that
     * id, the test fails with an AssertionError naming it.
     */
    private void menuAction(int position, int itemId) {
        row(list, position).performLongClick();
        ListView items = menuList();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }
}
