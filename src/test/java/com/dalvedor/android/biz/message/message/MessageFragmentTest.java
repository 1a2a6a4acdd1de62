/*
 * Opens the message centre through MainMessageLauncher and checks its two lists against the reset
 * data. The header list holds the email entry, with the newest inbox subject and the unread count,
 * and the customer-dynamics entry. The reminder list holds three reminders in the order they are
 * asserted, with a forward-status label on the voucher row only and a full date for a time in
 * another year. Clicks are checked through the intents Host records: the voucher row passes its ID
 * 7001, the dynamics entry opens DynamicDetailsActivity, and another reminder row starts no
 * voucher screen.
 */
package com.dalvedor.android.biz.message.message;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.activity.DynamicDetailsActivity;
import com.dalvedor.android.biz.message.R;
import com.dalvedor.android.biz.message.course.activity.CourseIntroducesExperienceVoucherActivity;
import com.dalvedor.android.biz.message.module.MainMessageActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.android.router.MainMessageLauncher;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AP-42: the message centre, reached through MainMessageLauncher: the email and customer-dynamics entries and the reminder list. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    /**
     * Replaced with a started Activity once signed in, so the launcher starts from an activity.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Host.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(context);
        Host.signIn(context);
        context = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /** The text of a row's view, the list laid out on a phone-sized screen. */
    private static String text(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEmailEntryAndOwnRemindersAndOpensTheVoucher() {
        Launcher.navigation(MainMessageLauncher.class).startActivity(context);
        MainMessageActivity screen = Host.open(MainMessageActivity.class, Host.awaitStarted(MainMessageActivity.class));
        RecyclerView header = screen.findViewById(R.id.mRvMessageHeader);
        RecyclerView reminders = screen.findViewById(R.id.mRvRemindMessage);
        // Waits for three reminders and for the header's first row to be bound with content, since
        // the header content fills separately from the list.
        await(() -> reminders.getAdapter().getItemCount() == 3 && header.findViewHolderForAdapterPosition(0) != null
                && text(header, 0, R.id.mTvContent).length() > 0);
        assertEquals("邮件消息", text(header, 0, R.id.mTvTitle));
        assertEquals("六月工资条", text(header, 0, R.id.mTvContent)); // the newest inbox mail
        // The email entry counts two unread mails.
        assertEquals("2", text(header, 0, R.id.mTvTipCount));         // two of the three unread
        assertEquals("客户动态", text(header, 1, R.id.mTvTitle));
        // newest first, only the signed-in user's; the voucher not forwarded yet shows so
        assertEquals("课程介绍体验券", text(reminders, 0, R.id.mTvTitle));
        // The result is unused; the call is there for its measure and layout, so that the view
        // holder for row 1 exists for the visibility check below.
        text(reminders, 1, R.id.mTvTitle);
        // Only row 0, the voucher not yet forwarded, shows the forward-status label.
        assertEquals(View.VISIBLE, reminders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvForwardStatus).getVisibility());
        assertEquals(View.GONE, reminders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvForwardStatus).getVisibility());
        // This follows MessageTimeUtils: a time from a year other than the current one keeps its
        // full date.
        assertEquals("2023-12-30 08:00", text(reminders, 2, R.id.mTvCreateTime)); // another year: the full date

        reminders.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent voucher = Host.awaitStarted(CourseIntroducesExperienceVoucherActivity.class);
        // Clicking row 0 starts the voucher screen with that reminder's ID under the extra key
        // remindMessageID.
        assertEquals(7001, voucher.getIntExtra("remindMessageID", 0));

        header.findViewHolderForAdapterPosition(1).itemView.performClick(); // 客户动态 opens the customer dynamics
        Host.awaitStarted(DynamicDetailsActivity.class);
    }

    @Test
    public void otherRemindersOpenNothing() {
        Launcher.navigation(MainMessageLauncher.class).startActivity(context);
        MainMessageActivity screen = Host.open(MainMessageActivity.class, Host.awaitStarted(MainMessageActivity.class));
        RecyclerView reminders = screen.findViewById(R.id.mRvRemindMessage);
        await(() -> reminders.getAdapter().getItemCount() == 3);
        // Only lays out the list so that the view holder for row 1 exists before it is clicked.
        text(reminders, 1, R.id.mTvTitle);
        reminders.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle();
        // Clicking a reminder that is not a voucher starts no voucher screen.
        assertTrue(Host.nextStarted(CourseIntroducesExperienceVoucherActivity.class) == null);
        assertNotNull(screen);
    }
}
