/*
 * Tests for the dialog that offers ways to call one of a customer's numbers. open() starts
 * MakePhoneCallDialogActivity through its companion start with a comma-separated number string,
 * builds the started screen and lays out its list so that rows can be found. The tests cover
 * calling the picked number through ACTION_CALL, when the hidden-call option is shown, copying a
 * number to the clipboard, a refused call permission and an empty number string. The permission
 * cache is cleared both before and after each test, and the user cache is cleared in setUp.
 */
package com.dalvedor.android.biz.business.call;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.permission.DalvedorPermission;
import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AP-24: choosing how to call one of a customer's numbers in MakePhoneCallDialogActivity. */
@RunWith(RobolectricTestRunner.class)
public class MakePhoneCallDialogActivityTest {
    private Application app;
    private User user;
    /**
     * Kept so that the next open() and tearDown destroy the previous dialog before another one is
     * built.
     */
    private ActivityController<MakePhoneCallDialogActivity> screen;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        app = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(app);
        PermissionCache.INSTANCE.clear();
        user = Host.signIn(app);
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        PermissionCache.INSTANCE.clear();
        Host.stopBackend();
    }

    private RecyclerView open(String numbers) {
        if (screen != null) screen.pause().stop().destroy();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MakePhoneCallDialogActivity.Companion.start(host, numbers);
        screen = Robolectric.buildActivity(MakePhoneCallDialogActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        RecyclerView list = screen.get().findViewById(R.id.mRvMultiplePhone);
        // The list is measured and laid out at 1000x2000 so that its view holders exist;
        // findViewHolderForAdapterPosition finds nothing in an unlaid list.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Needs the list to be laid out, which open() does.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private int implicitCall() {
        return screen.get().findViewById(R.id.mTvImplicitCall).getVisibility();
    }

    @Test
    public void thePickedNumberIsCalledThroughTheSystem() {
        // With CALL_PHONE granted, the system-call button starts an ACTION_CALL intent and does
        // not show the permission toast.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        RecyclerView list = open("13700030001,13700030002");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("13700030002", ((TextView) row(list, 1, R.id.mTvNumber)).getText().toString());
        // The first number starts out selected.
        assertTrue(row(list, 0, R.id.mIvSelected).isSelected());
        assertEquals(View.VISIBLE, implicitCall()); // the seeded user has a serving number

        // Tapping row 1 moves the selection to it; idling the main looper lets the posted row
        // updates run before the check.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(row(list, 0, R.id.mIvSelected).isSelected());
        screen.get().findViewById(R.id.mTvSystemCall).performClick();
        Intent call = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700030002", call.getDataString());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void hiddenCallFollowsTheUserCopyAndMissingPermissionEndTheDialog() {
        // An empty serving number saved to the user cache, with no telesales permission cached,
        // hides the hidden-call option.
        user.setServingNum("");
        UserCache.update(app, user);
        open("13700030001");
        assertEquals(View.GONE, implicitCall());
        // A cached telesales permission for organisation 21 shows the option again, even though
        // the serving number is still empty.
        DalvedorPermission telesales = new DalvedorPermission();
        telesales.setOrganizationID(21);
        telesales.setTelesalesDepartment(true);
        PermissionCache.INSTANCE.update(telesales);
        RecyclerView list = open("13700030001,13700030003");
        assertEquals(View.VISIBLE, implicitCall());

        // The copy button puts that row's number on the clipboard, shows a toast and closes the
        // dialog.
        row(list, 1, R.id.mIbCopy).performClick();
        assertEquals("13700030003", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());

        // With CALL_PHONE denied, the system-call button shows a toast, starts nothing and still
        // closes the dialog.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        open("13700030001");
        screen.get().findViewById(R.id.mTvSystemCall).performClick();
        assertEquals("请打开拨打电话权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen.get()).getNextStartedActivity());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void noNumberEndsTheDialogWithNothingToCall() {
        // An empty string gives no rows, an error toast and a dialog that closes at once.
        RecyclerView list = open("");
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(screen.get().isFinishing());
    }
}
