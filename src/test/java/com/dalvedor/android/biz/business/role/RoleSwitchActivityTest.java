/*
 * Runs RoleSwitchActivity against the backend Host starts, with a reset database and a freshly
 * signed-in user. It checks the rows in the team list, the effect of picking one team, and the
 * failure path. Teams come from the first-data download: the first test downloads before opening
 * the screen, and the second does not, so the screen finds nothing to load. The instance registers
 * on the event bus to count RoleSwitchEvent posts.
 */
package com.dalvedor.android.biz.business.role;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.role.event.RoleSwitchEvent;
import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.test.Host;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalvedor.test.Host.await;
import static com.dalvedor.test.Host.downloadFirstData;

/** AP-13: switching team among the signed-in user's teams from the first-data download. */
@RunWith(RobolectricTestRunner.class)
public class RoleSwitchActivityTest {
    private final List<Object> events = new ArrayList<>();
    private Context context;
    private ActivityController<RoleSwitchActivity> screen;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before signIn and the download talk to it.
        Host.startBackend();
        // Resetting removes teams a previous test downloaded, which the failure test depends on.
        Host.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        // Clearing first leaves no cached user from an earlier test behind the new sign-in.
        UserCache.INSTANCE.clear(context);
        Host.signIn(context);
        EventBusUtils.register(this);
    }

    @After
    public void tearDown() {
        EventBusUtils.unregister(this);
        if (screen != null) screen.pause().stop().destroy();
        // Stopped after the screen is destroyed, so nothing still running talks to a stopped
        // backend.
        Host.stopBackend();
    }

    @Subscribe
    public void onEvent(RoleSwitchEvent event) {
        events.add(event);
    }

    private RecyclerView openTeams() {
        // Uses the intent from createIntent so the screen gets the same extras as a real launch.
        screen = Robolectric.buildActivity(RoleSwitchActivity.class, RoleSwitchActivity.Companion.createIntent(context)).setup();
        return screen.get().findViewById(R.id.mRvRole);
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so callers
        // wait until the row exists first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void pickingATeamSwitchesTheOrganisation() throws Exception {
        downloadFirstData(context);
        RecyclerView teams = openTeams();
        assertEquals("选择团队", ((TitleBar) screen.get().findViewById(R.id.mTitleBar)).getTitleText());
        // Polls until the adapter holds all three teams and the last row is bound; checking the
        // count alone could leave row 2 unbound.
        await(() -> teams.getAdapter().getItemCount() == 3 && teams.findViewHolderForAdapterPosition(2) != null);
        assertEquals("KA一组", text(teams, 2, R.id.mTvTeamName));
        assertEquals("重点客户部 - 销售经理", text(teams, 2, R.id.mTvRoleName));
        // The test does not fix the order of the first two rows. It finds which of positions 0 and
        // 1 holds that team, and 1 - other is then the remaining row; position 2 is fixed.
        int other = text(teams, 0, R.id.mTvTeamName).equals("电销一组") ? 0 : 1;
        assertEquals("电销一组", text(teams, other, R.id.mTvTeamName));
        assertEquals("电销部 - 销售经理", text(teams, other, R.id.mTvRoleName));
        assertEquals("销售一组", text(teams, 1 - other, R.id.mTvTeamName));
        assertEquals("销售一部 - 销售经理", text(teams, 1 - other, R.id.mTvRoleName));

        // Picking the row finishes the screen, shows the success toast, stores that team's
        // organisation ids (21 and 2104) in AppSettings, and posts one RoleSwitchEvent.
        teams.findViewHolderForAdapterPosition(other).itemView.performClick();
        await(() -> screen.get().isFinishing());
        assertEquals("切换团队成功", ShadowToast.getTextOfLatestToast());
        assertEquals(21, AppSettings.getOrganizationId());
        assertEquals(2104, AppSettings.getDalvedorUserOrganizationId());
        assertEquals(1, events.size());
    }

    @Test
    public void teamsMissingFromTheDatabaseAreReported() throws Exception {
        // Without downloadFirstData the database has no teams, so the screen only shows the
        // failure toast and posts nothing.
        openTeams();
        await(() -> "获取团队失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(events.isEmpty());
    }
}
