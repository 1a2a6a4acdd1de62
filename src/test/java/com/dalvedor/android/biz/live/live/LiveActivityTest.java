/*
 * Drives LiveActivity under Robolectric against the fake backend. Each test opens the screen from
 * LiveActivity.Companion.createIntent, given either an existing live or create parameters; the
 * other argument is null. Starting the live fills the chat list and the viewer count, which the
 * test awaits. Ending the live shows the summary view, whose counts, watch time and time range are
 * checked, and the broadcast's status in the backend store changes. The second test checks that a
 * live is created on the backend only when started, and that a second LiveActivity in the same
 * process gets its own chat.
 */
package com.dalvedor.android.biz.live.live;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.live.R;
import com.dalvedor.android.biz.live.create.model.LiveCreateParams;
import com.dalvedor.android.biz.live.emoji.LiveTokenCache;
import com.dalvedor.android.biz.live.live.thiz.activity.LiveActivity;
import com.dalvedor.android.biz.live.livemanagement.model.LiveList;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AP-40: a live broadcast: prepare, start, viewers and chat, end with its summary. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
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
        // The companion holds the token for the whole process, so it is reset before each test
        // rather than kept from the previous one.
        LiveTokenCache.Companion.setToken(""); // a fresh process: the server replacement is new for each test
        Host.signIn(context);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * An existing live with ID 3002, the same ID the test later looks up in the store. Its start
     * time of 20:00:00 is where the summary's time range begins.
     */
    private static LiveList.LiveModel onAir() {
        return new LiveList.LiveModel(3002, "门店管理软件培训", new LiveList.LiveModel.CoverPath("", ""), "新版功能", 1, 1001, "张伟",
                "2024-05-23 20:00:00", "rtmp://127.0.0.1/live/3002", "http://127.0.0.1/live/3002");
    }

    /**
     * Reads a TextView's text from any root, whether the window's decor view or a list row.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsViewersAndChatThenTheSummary() {
        // No create parameters and an existing live: the screen opens in its preparing state
        // showing that live's title.
        LiveActivity screen = Host.open(LiveActivity.class, LiveActivity.Companion.createIntent(context, null, onAir()));
        // The decor view as root reaches every view in the window.
        View root = screen.getWindow().getDecorView();
        assertEquals("门店管理软件培训", text(root, R.id.mTvPreparingTitle));
        assertEquals("开始视频直播", text(root, R.id.mBtnStartLive));
        screen.findViewById(R.id.mBtnStartLive).performClick();
        RecyclerView chat = screen.findViewById(R.id.mRvLiveMessage);
        // Both conditions are awaited together, three chat messages and a viewer count of "3",
        // because they can arrive separately.
        await(() -> chat.getAdapter().getItemCount() == 3 && text(root, R.id.mTvLiveUserCount).equals("3"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mLayoutLiving).getVisibility());
        // Lays the chat list out so that view holders exist for its rows.
        chat.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chat.layout(0, 0, 1080, 1920);
        // A row shows the sender, a colon and the content; the emoji token stays in the text.
        assertEquals("锦城房产周建国：老师好[微笑]", text(chat.findViewHolderForAdapterPosition(0).itemView, R.id.mTvMessage));
        Spanned hello = (Spanned) ((TextView) chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvMessage)).getText();
        ImageSpan[] emoji = hello.getSpans(0, hello.length(), ImageSpan.class);
        // The first ImageSpan covers exactly the token "[微笑]", so the token is drawn as its
        // picture while the text still holds it.
        assertEquals("[微笑]", hello.subSequence(hello.getSpanStart(emoji[0]), hello.getSpanEnd(emoji[0])).toString()); // drawn as its picture
        // An image message shows a placeholder text instead of its content.
        assertEquals("吴丽：[图片]", text(chat.findViewHolderForAdapterPosition(1).itemView, R.id.mTvMessage));

        screen.findViewById(R.id.mBtnEndLive).performClick();
        // Ending is asynchronous; the summary view becomes visible when it is done.
        await(() -> screen.findViewById(R.id.mLiveEndView).getVisibility() == View.VISIBLE);
        assertEquals("3", text(root, R.id.mTvUserCount));
        assertEquals("3", text(root, R.id.mTvMessageCount));
        // 2700 s divided by 3 viewers is 900 s, which is 0 hours, 15 minutes and 0 seconds in this
        // format.
        assertEquals("00:15'00\"", text(root, R.id.mTvTotalWatchSecond)); // 2700 s over 3 viewers
        // The end of the range depends on the clock, so only the start taken from the live's start
        // time is checked.
        assertTrue(text(root, R.id.mTvLiveTime).startsWith("20:00-"));
        // After ending, the stored broadcast with ID 3002 has status 2.
        assertEquals(2, backend.store().find("live-broadcasts", "dalvedorLiveID", 3002).get("status").getAsInt());
    }

    @Test
    public void aNewLiveIsCreatedWhenStartedAndTheNextLiveHasItsOwnChat() {
        // Create parameters: title, abstract, 1, an empty array of picked customers and user 1001.
        LiveCreateParams params = new LiveCreateParams("新品发布会", "六月新功能", 1, new String[0], 1001);
        // With no LiveModel, nothing exists on the backend before start.
        Intent intent = LiveActivity.Companion.createIntent(context, params, null);
        LiveActivity screen = Host.open(LiveActivity.class, intent);
        screen.findViewById(R.id.mBtnStartLive).performClick();
        // The live's title shows once creation has finished.
        await(() -> "新品发布会".equals(text(screen.getWindow().getDecorView(), R.id.mTvLiveTitle)));
        // Exactly one create request and one stored broadcast, so opening the screen alone created
        // nothing.
        assertEquals(1, backend.received("api/Live/LiveCreate").size());
        assertEquals(1, backend.store().where("live-broadcasts", "title", "新品发布会").size());

        // The next live of the same run polls with a token of its own
        await(() -> !backend.received("api/Live/GetLiveMessage").isEmpty());
        // The first live ends only after it has polled for messages at least once, so the second
        // starts after a token was already in use.
        screen.findViewById(R.id.mBtnEndLive).performClick();
        LiveActivity next = Host.open(LiveActivity.class, LiveActivity.Companion.createIntent(context, null, onAir()));
        next.findViewById(R.id.mBtnStartLive).performClick();
        RecyclerView chat = next.findViewById(R.id.mRvLiveMessage);
        // The second live gets the same three messages and viewer count as in the first test, so
        // nothing from the first live's chat carries over.
        await(() -> chat.getAdapter().getItemCount() == 3 && text(next.getWindow().getDecorView(), R.id.mTvLiveUserCount).equals("3"));
    }
}
