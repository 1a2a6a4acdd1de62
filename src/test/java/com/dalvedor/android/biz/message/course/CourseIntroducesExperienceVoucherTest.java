/*
 * Opens the experience-voucher screen through the router launcher with a reminder message ID, then
 * checks what loads from the backend and what sharing changes. Reminder 7001 loads with its
 * course, expiry and a not-yet-forwarded status. Sharing it is confirmed in three places: the
 * status text, the toast, and both the request log and the stored shareStatus. Reminder 7004 is
 * refused with a toast, and the screen then sends no share request.
 */
package com.dalvedor.android.biz.message.course;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.message.R;
import com.dalvedor.android.biz.message.course.activity.CourseIntroducesExperienceVoucherActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.xingzhi.android.biz.message.api.router.CourseIntroducesExperienceVoucherLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AP-43: a course-introduction experience voucher, opened as a type-4 QR code opens it, and shared. */
@RunWith(RobolectricTestRunner.class)
public class CourseIntroducesExperienceVoucherTest {
    private Context context;
    /**
     * Kept for request counts and store lookups.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(context);
        Host.signIn(context);
        // The context is replaced by a started Activity after sign-in; the application was needed
        // only to clear the cache and sign in.
        context = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Starts the screen through the launcher with the given ID, waits for the recorded start
     * intent and returns the screen built from it.
     */
    private CourseIntroducesExperienceVoucherActivity open(int remindMessageId) {
        Launcher.navigation(CourseIntroducesExperienceVoucherLauncher.class).startActivity(context, remindMessageId);
        return Host.open(CourseIntroducesExperienceVoucherActivity.class, Host.awaitStarted(CourseIntroducesExperienceVoucherActivity.class));
    }

    @Test
    public void showsTheVoucherAndSharingMarksItForwarded() {
        CourseIntroducesExperienceVoucherActivity screen = open(7001);
        TextView course = screen.findViewById(R.id.mTvCourseName);
        // The course name fills only after loading, so a non-empty name marks that the voucher
        // arrived.
        await(() -> course.getText().length() > 0);
        assertEquals("门店管理软件体验课", course.getText().toString());
        assertEquals("有效期至：2024-06-30", ((TextView) screen.findViewById(R.id.mTvExpireTime)).getText().toString());
        assertEquals("未转发", ((TextView) screen.findViewById(R.id.mTvShareStatus)).getText().toString());

        screen.findViewById(R.id.mBtnShare).performClick();
        TextView status = screen.findViewById(R.id.mTvShareStatus);
        // Sharing is asynchronous; the status text flips once the backend has answered.
        await(() -> status.getText().toString().equals("已转发"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.received("api/Message/ShareExperienceCouponIntroduction").size());
        // Exactly one share request, and the stored reminder 7001 now has shareStatus 1.
        assertEquals(1, backend.store().find("message-reminders", "remindMessageID", 7001).get("shareStatus").getAsInt());
    }

    @Test
    public void anotherUsersReminderIsRefused() {
        CourseIntroducesExperienceVoucherActivity screen = open(7004);
        // The backend refuses this reminder, and the screen reports it with a toast.
        await(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The course name stays empty because nothing was loaded.
        assertEquals("", ((TextView) screen.findViewById(R.id.mTvCourseName)).getText().toString());
        screen.findViewById(R.id.mBtnShare).performClick(); // nothing loaded: nothing to share
        Host.settle();
        // The share click sent no request.
        assertEquals(0, backend.received("api/Message/ShareExperienceCouponIntroduction").size());
    }
}
