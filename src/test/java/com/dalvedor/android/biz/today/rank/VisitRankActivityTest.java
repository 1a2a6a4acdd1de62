/*
 * Checks the daily visit and call rankings and the list of likes received, for the signed-in user
 * 1001 on seeded data. The open helper records how many requests the path already had, opens the
 * screen with a plain intent, and waits for one more. That lets a test reopen the same screen. In
 * the ranking lists, row 0 is a header with the cover holder and the user's own place, and ranked
 * people follow from row 1.
 */
package com.dalvedor.android.biz.today.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.rank.activity.CallRankActivity;
import com.dalvedor.android.biz.today.rank.activity.LikeRecordActivity;
import com.dalvedor.android.biz.today.rank.activity.VisitFootprintActivity;
import com.dalvedor.android.biz.today.rank.activity.VisitRankActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** TD-50, TD-54, TD-58: today's visit and call rankings on the seeded visits and calls, likes. */
@RunWith(RobolectricTestRunner.class)
public class VisitRankActivityTest {
    /**
     * Read by the tests to find the like and ranking requests each screen sent.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private Activity open(Class<? extends Activity> type, String path) {
        // Counting before opening lets the wait see a new request even when a screen opened
        // earlier in the same test already sent one.
        int before = backend.received(path).size();
        Activity screen = Host.open(type, new Intent(RuntimeEnvironment.getApplication(), type));
        Host.await(() -> backend.received(path).size() > before);
        Host.settle();
        return screen;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED sizes, and the layout to 1000 by 5000 binds the rows so the
     * requested holder exists.
     */
    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void visitRankingShowsMyPlaceAndALikeIsStored() {
        Activity screen = open(VisitRankActivity.class, "api/Today/GetVisitRankNew");
        // Row 0 is the header: it names who holds the cover and gives the signed-in user's own
        // rank and visit count.
        View header = row(screen, R.id.rv_rank, 0);
        assertEquals("张伟占领了封面", text(header, R.id.tv_cover_title));
        assertEquals("第1名", text(header, R.id.tv_rank));
        assertEquals("3", text(header, R.id.tv_visit_count));
        // 李娜 is second with 2 visits today; liking her reaches the server and shows at once.
        View second = row(screen, R.id.rv_rank, 2);
        assertEquals("李娜", text(second, R.id.tv_user_name));
        second.findViewById(R.id.tv_like_count).performClick();
        Host.await(() -> backend.received("api/Today/AddThumbsUpRecord").size() == 1);
        ReceivedRequest like = backend.received("api/Today/AddThumbsUpRecord").get(0);
        // The like is sent for user 1002, the person in row 2.
        assertEquals("1002", like.param("ToDalvedorUserID"));
        // The row is read again after the request, and its count already shows the like.
        assertEquals("1", text(row(screen, R.id.rv_rank, 2), R.id.tv_like_count));
        // Tapping a person opens that person's footprint.
        row(screen, R.id.rv_rank, 2).performClick();
        // Tapping a ranked person starts the footprint screen with that person's id in the userId
        // extra.
        assertEquals(1002, Host.awaitStarted(VisitFootprintActivity.class).getIntExtra("userId", 0));
    }

    @Test
    public void likedOnceADay() {
        Activity screen = open(VisitRankActivity.class, "api/Today/GetVisitRankNew");
        row(screen, R.id.rv_rank, 2).findViewById(R.id.tv_like_count).performClick();
        // The second tap on the same person sends no request. After settling, exactly one like has
        // reached the backend.
        row(screen, R.id.rv_rank, 2).findViewById(R.id.tv_like_count).performClick();
        Host.settle();
        assertEquals(1, backend.received("api/Today/AddThumbsUpRecord").size());
        // A new ranking shows the stored like as mine.
        Host.closeScreens();
        // Reopening waits for a fresh ranking request. The like stored by the backend then comes
        // back marked as selected, meaning it was given by the signed-in user.
        Activity again = open(VisitRankActivity.class, "api/Today/GetVisitRankNew");
        assertTrue(row(again, R.id.rv_rank, 2).findViewById(R.id.tv_like_count).isSelected());
    }

    @Test
    public void callRankingCountsTodaysCalls() {
        Activity screen = open(CallRankActivity.class, "api/Today/GetCallRank");
        View header = row(screen, R.id.rv_rank, 0);
        assertEquals("刘洋占领了封面", text(header, R.id.tv_cover_title));
        // In the call ranking, the cover goes to the user in row 1, and the signed-in user is
        // second with 3 calls.
        assertEquals("第2名", text(header, R.id.tv_rank));
        assertEquals("3通", text(header, R.id.tv_call_count));
        assertEquals("刘洋", text(row(screen, R.id.rv_rank, 1), R.id.tv_user_name));
    }

    @Test
    public void likesIReceivedAreListedNewestFirst() {
        // Row order follows the endpoint's answer, newest like first. The request asks for the
        // likes received by the signed-in user 1001.
        Activity screen = open(LikeRecordActivity.class, "api/Today/GetThumbsUpRecord");
        assertEquals("李娜", text(row(screen, R.id.rv_like_record, 0), R.id.tv_user_name));
        assertEquals("刘洋", text(row(screen, R.id.rv_like_record, 1), R.id.tv_user_name));
        List<ReceivedRequest> sent = backend.received("api/Today/GetThumbsUpRecord");
        assertEquals("1001", sent.get(0).param("DalvedorUserID"));
    }
}
