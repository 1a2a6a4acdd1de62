/*
 * Drives the office list screen against the backend that sign-in returns: one test reads the first
 * office's contact lines, copies them to the clipboard, opens the map screen from the row and taps
 * navigation; the other opens the list in selector mode and reads the office handed back as the
 * activity result. setUp signs in and downloads first data before each test, and tearDown closes
 * screens and stops the backend, so both tests start from the same data.
 */
package com.dalvedor.android.biz.mine.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.address.activity.CompanyAddressActivity;
import com.dalvedor.android.biz.mine.address.activity.CompanyAddressMapActivity;
import com.dalvedor.android.biz.mine.address.model.CompanyAddress;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AP-46: the company's offices with their contacts; map, navigation and copy; picking one for the business card. */
@RunWith(RobolectricTestRunner.class)
public class CompanyAddressActivityTest {
    /**
     * One application instance serves to build intents and to reach the clipboard system service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        MineHost.signIn(app);
        Host.downloadFirstData(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Casts without a check, so an id that names a non-TextView fails with ClassCastException
     * rather than a wrong string.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(CompanyAddressActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.mRvCompanyAddress);
        // findViewHolderForAdapterPosition returns null until the row is bound and laid out, so
        // the wait guards the dereference on the next line.
        Host.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void officesShowTheirContactAndOpenOnTheMapWithNavigation() {
        // false opens the plain browsing mode; the selector test passes true and gets a result
        // instead of a map screen.
        CompanyAddressActivity screen = Host.open(CompanyAddressActivity.class, CompanyAddressActivity.createIntent(app, false));
        View chengdu = row(screen, 0);
        assertEquals("成都蓝湾商贸有限公司", text(chengdu, R.id.mTvCompany));
        assertEquals("张伟", text(chengdu, R.id.mTvContact));
        assertEquals("13800010001", text(chengdu, R.id.mTvCellphone));

        chengdu.findViewById(R.id.mTvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text puts company, then "contact phone" joined by one space, then the
        // address, each on its own line.
        assertEquals("成都蓝湾商贸有限公司\n张伟 13800010001\n四川省成都市高新区天府大道北段100号",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        chengdu.performClick();
        // awaitStarted yields the intent the row click fired, and Host.open launches that same
        // intent so the map screen gets the row's extras.
        CompanyAddressMapActivity map = Host.open(CompanyAddressMapActivity.class, Host.awaitStarted(CompanyAddressMapActivity.class));
        assertEquals("四川省成都市高新区天府大道北段100号", ((TextView) map.findViewById(R.id.mTvAddress)).getText().toString());
        map.findViewById(R.id.mIvNavigation).performClick();
        // The null check comes first because getTextOfLatestToast returns null while no toast has
        // been shown; contains allows extra words around the phrase.
        Host.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("将启用网页导航"));
        // null asks for the next started intent of any class, here the one the web navigation
        // fallback fires.
        assertNotNull(Host.nextStarted(null));
    }

    @Test
    public void selectorModeReturnsTheOfficeTapped() {
        // true switches the screen to selector mode, where a tap finishes with a result instead of
        // opening the map.
        Activity screen = Host.open(CompanyAddressActivity.class, CompanyAddressActivity.createIntent(app, true));
        row((CompanyAddressActivity) screen, 1).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The extra key must match the one the activity writes; the office comes back as a
        // Serializable CompanyAddress.
        CompanyAddress picked = (CompanyAddress) shadowOf(screen).getResultIntent().getSerializableExtra("extraCompanySelectedResult");
        // Position 1 is the second office, whose ID is 2 and whose address differs from the first
        // row's.
        assertEquals(2, picked.getDalvedorCompanyID());
        assertEquals("上海市黄浦区人民大道200号", picked.getAddress());
    }
}
