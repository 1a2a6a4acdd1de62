/*
 * Robolectric checks of a work order's follow-up list, adding a follow-up, and rating a solved
 * order. The details screen is opened by id and awaited; its rows and title menus lead to the
 * track list, the add screen and the rating screen. After each send, the tests check the toast,
 * the records kept by the backend, and that the screens behind were refreshed. Texts are read
 * through a root view so the same helper serves every screen.
 */
package com.dalvedor.android.biz.today.businessdispatch;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.businessdispatch.details.comment.BusinessCommentActivity;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.activity.BusinessDetailsActivity;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.Track;
import com.dalvedor.android.biz.today.businessdispatch.details.track.AddBusinessTrackActivity;
import com.dalvedor.android.biz.today.businessdispatch.details.track.BusinessTrackActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** TD-30 a work order's follow-ups and adding one; TD-31 rating and closing a solved order. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTrackAndCommentTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Takes a root view, so any screen's decor view can be searched.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private BusinessDetailsActivity open(int id) {
        BusinessDetailsActivity screen = Host.open(BusinessDetailsActivity.class,
                BusinessDetailsActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), id));
        // The number text is empty until the order has loaded.
        await(() -> !text(screen.getWindow().getDecorView(), R.id.mTvNumber).isEmpty());
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static List<Track> tracks(RecyclerView list) {
        return ((BaseQuickAdapter<Track, ?>) list.getAdapter()).getData();
    }

    @Test
    public void followUpsAreReadAndOneIsAdded() {
        BusinessDetailsActivity details = open(601);
        // Tapping the last follow-up time opens the full list.
        details.findViewById(R.id.mTvBusinessTrackLastTime).performClick();
        BusinessTrackActivity trackScreen = Host.open(BusinessTrackActivity.class, Host.awaitStarted(BusinessTrackActivity.class));
        RecyclerView list = trackScreen.findViewById(R.id.mRvBusinessTrack);
        // Order 601 has two follow-ups, with the newest first.
        assertEquals(2, tracks(list).size());
        assertEquals("培训资料已发给客户", tracks(list).get(0).getTrackContent());

        ((TitleBar) trackScreen.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        AddBusinessTrackActivity add = Host.open(AddBusinessTrackActivity.class, Host.awaitStarted(AddBusinessTrackActivity.class));
        // Sending with no text is refused.
        add.findViewById(R.id.mTvSend).performClick();
        assertEquals("跟进内容不可为空", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.mEtComment)).setText("客户确认培训时间");
        add.findViewById(R.id.mTvSend).performClick();
        // The add screen closes once the backend accepts, and the list behind it then grows to
        // three with the new entry on top.
        await(add::isFinishing);
        await(() -> tracks(list).size() == 3);
        assertEquals("客户确认培训时间", tracks(list).get(0).getTrackContent());
        // The details screen also shows the new follow-up as its latest one.
        assertEquals("客户确认培训时间", text(details.getWindow().getDecorView(), R.id.mTvBusinessTrack));
        // The backend keeps follow-ups in insertion order, so the new one is at index 2 while the
        // list shows it at index 0.
        JsonObject stored = backend.store().where("today-biz-work-order-tracks", "workOrderID", 601).get(2);
        assertEquals("客户确认培训时间", stored.get("trackContent").getAsString());
        assertEquals(1001, stored.get("dalvedorUserID").getAsInt());
    }

    @Test
    public void aSolvedOrderIsRatedAndClosed() {
        // Order 604 is solved, so the solved panel with the close button is shown.
        BusinessDetailsActivity details = open(604);
        assertEquals(View.VISIBLE, details.findViewById(R.id.mLlBusinessStatusSolved).getVisibility());
        details.findViewById(R.id.mTvCloseBusiness).performClick();
        BusinessCommentActivity comment = Host.open(BusinessCommentActivity.class, Host.awaitStarted(BusinessCommentActivity.class));
        TitleBar title = comment.findViewById(R.id.mTitleBar);
        title.getMenuTextView().performClick();
        // With nothing filled in, the reason is the first thing asked for.
        assertEquals("请输入评价理由", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) comment.findViewById(R.id.mRbEvaluate)).getChildAt(3).performClick();
        ((EditText) comment.findViewById(R.id.mEtNoteInformation)).setText("处理及时");
        title.getMenuTextView().performClick();
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(comment.isFinishing());
        JsonObject order = backend.store().find("today-biz-work-orders", "id", 604);
        // Closing with a rating sets status 5 and stores the stars and the reason.
        assertEquals(5, order.get("status").getAsInt());
        assertEquals(4, order.get("starValue").getAsInt());
        assertEquals("处理及时", order.get("comment").getAsString());
        // the details screen reloads: a rated order has no buttons left
        await(() -> details.findViewById(R.id.mFlOperate).getVisibility() == View.GONE);
    }

    @Test
    public void aRatingWithoutStarsIsRefused() {
        BusinessDetailsActivity details = open(604);
        details.findViewById(R.id.mTvCloseBusiness).performClick();
        BusinessCommentActivity comment = Host.open(BusinessCommentActivity.class, Host.awaitStarted(BusinessCommentActivity.class));
        ((EditText) comment.findViewById(R.id.mEtNoteInformation)).setText("处理及时");
        ((TitleBar) comment.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        await(() -> "请选择评价星级".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, backend.store().find("today-biz-work-orders", "id", 604).get("status").getAsInt());
    }
}
