/*
 * Tests the live-management flow as the router's LiveManagementLauncher starts it: the list of
 * lives, the create screen opened from the title-bar menu, and the hand-off to LiveActivity. The
 * backend's handle is not kept. The checks read screens, toasts and the intents that Host records
 * when an activity starts, not requests. Creating a live is checked only up to the intent: the
 * LiveCreateParams it carries as a serializable extra are read back from that intent, and
 * LiveActivity itself is never opened.
 */
package com.dalvedor.android.biz.live.livemanagement;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.live.R;
import com.dalvedor.android.biz.live.api.router.LiveManagementLauncher;
import com.dalvedor.android.biz.live.create.activity.LiveCreateActivity;
import com.dalvedor.android.biz.live.create.model.LiveCreateParams;
import com.dalvedor.android.biz.live.live.thiz.activity.LiveActivity;
import com.dalvedor.android.biz.live.livemanagement.activity.LiveManagementActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** AP-41: live management, as the Office tab opens it (LiveManagementLauncher), and creating a live. */
@RunWith(RobolectricTestRunner.class)
public class LiveManagementLauncherTest {
    /**
     * A started Activity, so the launcher opens its screens from an activity rather than from the
     * application.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The returned backend is ignored; this file asserts nothing about requests or the store.
        Host.startBackend();
        Host.resetDatabase();
        Context app = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        context = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Measures and lays out the list first, because RecyclerView has view holders only for
     * laid-out rows; otherwise the lookup returns null.
     */
    private static String text(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Opens the management screen through the launcher, presses its menu, and returns the create
     * screen; the refusal test starts from here.
     */
    private LiveCreateActivity openCreate() {
        Launcher.navigation(LiveManagementLauncher.class).startActivity(context);
        LiveManagementActivity screen = Host.open(LiveManagementActivity.class, Host.awaitStarted(LiveManagementActivity.class));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        return Host.open(LiveCreateActivity.class, Host.awaitStarted(LiveCreateActivity.class));
    }

    @Test
    public void listsTheLivesAndCreatesOne() {
        Launcher.navigation(LiveManagementLauncher.class).startActivity(context);
        LiveManagementActivity screen = Host.open(LiveManagementActivity.class, Host.awaitStarted(LiveManagementActivity.class));
        RecyclerView lives = screen.findViewById(R.id.mRvLive);
        // The list loads asynchronously; two lives come from the reset data.
        await(() -> lives.getAdapter().getItemCount() == 2);
        assertEquals("门店管理软件培训", text(lives, 0, R.id.mTvLiveTitle));
        // Row 0 is on air and row 1 has ended, each with its own status label.
        assertEquals("直播中", text(lives, 0, R.id.mTvLiveStatus));
        assertEquals("已结束", text(lives, 1, R.id.mTvLiveStatus));

        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        LiveCreateActivity create = Host.open(LiveCreateActivity.class, Host.awaitStarted(LiveCreateActivity.class));
        ((EditText) create.findViewById(R.id.mEtLiveTitle)).setText("新品发布会");
        ((EditText) create.findViewById(R.id.mEtLiveAbstract)).setText("六月新功能");
        // On the create screen the title-bar menu submits.
        create.findViewById(R.id.mTvTitleBarMenu).performClick();
        // awaitStarted returns only the intent that would start LiveActivity, so the test can read
        // its extras without opening that screen.
        Intent live = Host.awaitStarted(LiveActivity.class);
        // The parameters travel under the extra key "extraCreateParams".
        LiveCreateParams params = (LiveCreateParams) live.getSerializableExtra("extraCreateParams");
        assertEquals("新品发布会", params.getTitle());
        // Custom type 1 is what is sent when no customer option was changed on the screen.
        assertEquals(1, params.getCustomType());
        // The user ID is 1001 although none was entered on the screen.
        assertEquals(1001, params.getDalvedorUserID());
    }

    @Test
    public void refusesAnEmptyTitleOrNoPickedCustomers() {
        LiveCreateActivity create = openCreate();
        // With an empty title, the title check refuses first.
        create.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请填写直播标题", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.mEtLiveTitle)).setText("新品发布会");
        ((RadioButton) create.findViewById(R.id.mRbCustomPicked)).setChecked(true);
        create.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择邀请的客户", ShadowToast.getTextOfLatestToast());
        // Neither refused submit started LiveActivity.
        assertEquals(null, Host.nextStarted(LiveActivity.class));
    }
}
