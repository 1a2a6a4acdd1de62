/*
 * Sets the cached user's join date to exactly two years before today, opens the Mine screen and
 * expects it to launch the anniversary card on its own, then checks the card's greeting and name.
 * It then opens the share sheet twice, sharing through the first entry and saving locally through
 * the last. Sign-in happens inside the test, not in a setUp, because the join date must be changed
 * after sign-in fills the user cache and before the Mine screen reads it.
 */
package com.dalvedor.android.biz.mine.anniversary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.mine.MainMineActivity;
import com.dalvedor.android.biz.mine.MineHost;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.model.User;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** AP-45: on the day of my work anniversary the Mine tab shows the greeting card, which can be shared. */
@RunWith(RobolectricTestRunner.class)
public class DalvedorAnniversaryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void anniversaryCardComesUpAndIsShared() throws Exception {
        MineHost.signIn(app);
        // Subtracting two years from now keeps today's month and day, so the anniversary falls on
        // the day the test runs and the greeting is the two-year one.
        Calendar joined = Calendar.getInstance();
        joined.add(Calendar.YEAR, -2);
        User user = UserCache.getUser(app);
        // Locale.US keeps the formatted digits ASCII whatever the default locale, so the
        // yyyy-MM-dd string parses back the same way.
        user.setJoinTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(joined.getTime()));
        // Writing the user back is what makes the Mine screen see the changed join date.
        UserCache.update(app, user);

        Host.open(MainMineActivity.class, new Intent(app, MainMineActivity.class));
        DalvedorAnniversaryActivity card = Host.open(DalvedorAnniversaryActivity.class, Host.awaitStarted(DalvedorAnniversaryActivity.class));
        TextView content = card.findViewById(R.id.mTvContent);
        // The greeting is filled after the card opens, so the comparison waits until the text is
        // no longer empty.
        Host.await(() -> content.getText().length() > 0);
        assertEquals("两年的坚持，见证了你的成长。感谢你为团队付出的每一份努力！", content.getText().toString());
        assertEquals("张伟", ((TextView) card.findViewById(R.id.mTvUserName)).getText().toString());

        card.findViewById(R.id.mTvShare).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share sheet has five entries, and the last one, at index 4, saves the card locally.
        assertEquals(5, board.getListView().getAdapter().getCount());
        assertEquals("下载本地", board.getListView().getAdapter().getItem(4));
        // Tapping position 0 shares; the view argument may be null because only position and id
        // are passed on.
        board.getListView().performItemClick(null, 0, 0);
        // A share fires an outgoing intent of some class; its existence is enough here before the
        // success toast is awaited.
        assertNotNull(Host.awaitStarted(null));
        Host.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        card.findViewById(R.id.mTvShare).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
        Host.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
