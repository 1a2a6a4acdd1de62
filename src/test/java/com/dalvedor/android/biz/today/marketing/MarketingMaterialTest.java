/*
 * Drives the marketing-material screens end to end against a fake backend, each test opening real
 * activities under Robolectric and checking both what is shown and what reached the backend. Most
 * tests start from openLibrary, which launches the category pager and waits until the second
 * page's list holds materials. Row actions (like, collect, comment, forward) are checked on the
 * request sent and the stored counts, while the details, edit and poster screens are reached by
 * clicks and handed over with Host.awaitStarted and Host.open. Every test runs with a freshly
 * started backend and a signed-in user from setUp, and tearDown closes screens before stopping the
 * backend.
 */
package com.dalvedor.android.biz.today.marketing;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.api.router.MarketingMaterialLauncher;
import com.dalvedor.android.biz.today.marketing.details.thiz.activity.MaterialDetailsActivity;
import com.dalvedor.android.biz.today.marketing.edit.activity.MaterialEditActivity;
import com.dalvedor.android.biz.today.marketing.list.comment.MaterialCommentActivity;
import com.dalvedor.android.biz.today.marketing.list.forward.MaterialForwardActivity;
import com.dalvedor.android.biz.today.marketing.list.material.model.Material;
import com.dalvedor.android.biz.today.marketing.list.material.poster.DoubleElevenPoster;
import com.dalvedor.android.biz.today.marketing.list.material.poster.DoubleElevenPosterActivity;
import com.youth.banner.Banner;
import com.dalvedor.android.biz.today.marketing.list.thiz.activity.MarketingMaterialActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TD-42 marketing materials by category, TD-43 details and delete, TD-44 add and edit, TD-45 comment, TD-46 forward, TD-47 my poster. */
@RunWith(RobolectricTestRunner.class)
public class MarketingMaterialTest {
    /**
     * Started anew for each test; tests read the requests it received and its stored rows to check
     * side effects.
     */
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        // The cached user is cleared before signing in, so each test begins from the same
        // signed-in state rather than one left by an earlier test.
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Screens are closed first, while the backend is still up, and the backend is stopped
        // last.
        Host.closeScreens();
        Host.stopBackend();
    }

    /** Opens the library page (flag 1) through the launcher and waits for its materials. */
    private static RecyclerView openLibrary() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.<MarketingMaterialLauncher>navigation(MarketingMaterialLauncher.class).startActivity(host, 1, 2);
        // The launcher only starts the activity; Host.awaitStarted collects the started intent and
        // Host.open builds the screen from it.
        MarketingMaterialActivity screen = Host.open(MarketingMaterialActivity.class, Host.awaitStarted(MarketingMaterialActivity.class));
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        // Waits for the pager to have two pages built; the library list is on the second one,
        // index 1.
        await(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        View page = pager.getChildAt(1);
        RecyclerView list = page.findViewById(R.id.mRvMaterial);
        // The materials load asynchronously, so the list is used only once its adapter holds at
        // least one row.
        await(() -> rows(list) > 0);
        // Robolectric does not lay out views on its own; without this measure and a tall layout,
        // findViewHolderForAdapterPosition would return null for rows the tests click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Counts the adapter's data, not the laid-out children, so it works before and after layout.
     */
    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * The cast holds because the library adapter's data are MaterialModel rows.
     */
    private static Material.MaterialModel item(RecyclerView list, int position) {
        return (Material.MaterialModel) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(position);
    }

    @Test
    public void libraryShowsApprovedMaterialsPinnedFirstAndALikeIsSent() {
        RecyclerView list = openLibrary();
        // Two materials are expected, with 901 pinned at position 0 ahead of the own material 902
        // at position 1.
        assertEquals(2, rows(list));
        assertEquals(901, item(list, 0).getJokeID());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("冬至快乐！梵讯祝您阖家幸福。", ((TextView) row.findViewById(R.id.mTvContent)).getText().toString());

        row.findViewById(R.id.mTvLike).performClick();
        // Settle lets the click's posted work finish before the row is laid out again.
        Host.settle();
        // Re-laying out rebinds the changed row, so the like count read next is the updated one.
        list.layout(0, 0, 1000, 4000);
        assertEquals("1", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvLike)).getText().toString());
        // The like request is asynchronous; reading received(...) before it arrives would fail on
        // get(0).
        await(() -> !backend.received("api/Joke/JokeEvent").isEmpty());
        JsonObject sent = backend.received("api/Joke/JokeEvent").get(0).json().getAsJsonObject();
        // The like is sent with event type 2; the forward test expects type 1 for a share.
        assertEquals(2, sent.get("type").getAsInt());
        // The backend's stored thumb-up count for material 902 must have gone up to 1.
        assertEquals(1, backend.store().find("today-biz-jokes", "jokeID", 902).get("thumbUpCount").getAsInt());
    }

    @Test
    public void collectingTwiceTakesItBack() {
        RecyclerView list = openLibrary();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.mTvCollect).performClick();
        // The first collect is one event, after which the stored collect count of 901 goes up to
        // 2.
        await(() -> backend.received("api/Joke/JokeEvent").size() == 1);
        assertEquals(2, backend.store().find("today-biz-jokes", "jokeID", 901).get("collectCount").getAsInt());
        // The row is looked up again because the first click may have rebound a different holder.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvCollect).performClick();
        await(() -> backend.received("api/Joke/JokeEvent").size() == 2);
        // The second event carries cancelStatus 1, and the stored count drops back to 1.
        assertEquals(1, backend.received("api/Joke/JokeEvent").get(1).json().getAsJsonObject().get("cancelStatus").getAsInt());
        assertEquals(1, backend.store().find("today-biz-jokes", "jokeID", 901).get("collectCount").getAsInt());
    }

    @Test
    public void commentIsSentAndCountedInTheList() {
        RecyclerView list = openLibrary();
        MaterialCommentActivity comment = Host.open(MaterialCommentActivity.class,
                MaterialCommentActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), 902));
        ((TextView) comment.findViewById(R.id.mEtComment)).setText("  ");
        comment.findViewById(R.id.mTvSend).performClick();
        assertTrue(backend.received("api/Joke/JokeEvent").isEmpty());

        ((TextView) comment.findViewById(R.id.mEtComment)).setText("这条很适合年底发");
        comment.findViewById(R.id.mTvSend).performClick();
        // The comment screen finishing marks a successful send.
        await(comment::isFinishing);
        assertEquals("这条很适合年底发", backend.received("api/Joke/JokeEvent").get(0).json().getAsJsonObject().get("eventText").getAsString());
        // The list updates material 902's comment count in place; the row count staying at 2 shows
        // no duplicate row was added.
        await(() -> item(list, 1).getCommentCount() == 1);
        assertEquals(2, rows(list));
    }

    @Test
    public void ownMaterialOpensItsDetailsAndIsDeleted() {
        RecyclerView list = openLibrary();
        // Position 1 is the user's own material 902, whose row click opens the details screen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        MaterialDetailsActivity details = Host.open(MaterialDetailsActivity.class, Host.awaitStarted(MaterialDetailsActivity.class));
        // The details load asynchronously; non-empty content means they have arrived.
        await(() -> !((TextView) details.findViewById(R.id.mTvContent)).getText().toString().isEmpty());
        assertEquals("张伟", ((TextView) details.findViewById(R.id.mTvCreator)).getText().toString());

        ((TitleBar) details.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(details::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Material 902 is gone from the backend store, and the list back on the library page
        // shrinks to one row.
        assertEquals(null, backend.store().find("today-biz-jokes", "jokeID", 902));
        await(() -> rows(list) == 1);
    }

    @Test
    public void editedTextIsSavedAndTheDetailsReload() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the details for material 902 directly, without going through the library list.
        host.startActivity(MaterialDetailsActivity.newIntent(host, 902, "[]"));
        MaterialDetailsActivity details = Host.open(MaterialDetailsActivity.class, Host.awaitStarted(MaterialDetailsActivity.class));
        await(() -> !((TextView) details.findViewById(R.id.mTvContent)).getText().toString().isEmpty());
        details.findViewById(R.id.mTvEdit).performClick();
        MaterialEditActivity edit = Host.open(MaterialEditActivity.class, Host.awaitStarted(MaterialEditActivity.class));
        TextView text = edit.findViewById(R.id.mEtCopywriter);
        assertEquals("冬至快乐！梵讯祝您阖家幸福。", text.getText().toString());

        // Empty text with no picture is rejected with a toast, and no save request is sent.
        text.setText("");
        ((TitleBar) edit.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        assertEquals("文案和配图不可同时为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.received("api/Joke/SaveJoke").isEmpty());

        text.setText("冬至快乐！记得吃饺子。");
        ((TitleBar) edit.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        await(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // An edit sends the existing jokeID 902, where a new material is sent with 0, as the add
        // test checks.
        assertEquals(902, backend.received("api/Joke/SaveJoke").get(0).json().getAsJsonObject().get("jokeID").getAsInt());
        // After the editor closes, the details screen reloads and shows the saved text.
        await(() -> "冬至快乐！记得吃饺子。".equals(((TextView) details.findViewById(R.id.mTvContent)).getText().toString()));
    }

    @Test
    public void theListsMenuAddsAMaterialInAPickedCategory() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.<MarketingMaterialLauncher>navigation(MarketingMaterialLauncher.class).startActivity(host, 1, 2);
        MarketingMaterialActivity screen = Host.open(MarketingMaterialActivity.class, Host.awaitStarted(MarketingMaterialActivity.class));
        // Only the pager adapter is awaited here, since this test uses the title-bar menu and not
        // the list.
        await(() -> ((ViewPager) screen.findViewById(R.id.mViewPager)).getAdapter() != null);
        ((TitleBar) screen.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        MaterialEditActivity edit = Host.open(MaterialEditActivity.class, Host.awaitStarted(MaterialEditActivity.class));
        assertEquals("添加素材", ((TitleBar) edit.findViewById(R.id.mTitleBar)).getTitleText());
        edit.findViewById(R.id.mTvClassify).performClick();
        // The category picker is a dialog whose options list must be laid out by hand before a row
        // can be clicked.
        RecyclerView groups = ShadowDialog.getLatestDialog().findViewById(R.id.mRvOptions);
        groups.measure(0, 0);
        groups.layout(0, 0, 1000, 2000);
        // The option at position 1 sets the category label and leads to a stored jokeGroupID of 2.
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("房源推广", ((TextView) edit.findViewById(R.id.mTvClassify)).getText().toString());

        ((TextView) edit.findViewById(R.id.mEtCopywriter)).setText("新盘开售，欢迎咨询。");
        ((TitleBar) edit.findViewById(R.id.mTitleBar)).getMenuTextView().performClick();
        await(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = backend.store().find("today-biz-jokes", "jokeContent", "新盘开售，欢迎咨询。");
        // A jokeID of 0 in the request marks a new material; the stored row is then found by its
        // content.
        assertEquals(0, backend.received("api/Joke/SaveJoke").get(0).json().getAsJsonObject().get("jokeID").getAsInt());
        assertEquals(2, saved.get("jokeGroupID").getAsInt());
        // The creator is set to the signed-in user, whose id is expected to be 1001.
        assertEquals(1001, saved.get("creatorID").getAsInt());
    }

    @Test
    public void textMaterialIsForwardedThroughTheShareSheetAndCounted() {
        RecyclerView list = openLibrary();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvForward).performClick();
        MaterialForwardActivity forward = Host.open(MaterialForwardActivity.class, Host.awaitStarted(MaterialForwardActivity.class));
        forward.findViewById(R.id.mTvShare).performClick();
        // The share button starts a chooser; its EXTRA_INTENT extra holds the send intent that
        // carries the material text.
        Intent chooser = Host.awaitStarted(null);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("冬至快乐！梵讯祝您阖家幸福。", send.getStringExtra(Intent.EXTRA_TEXT));
        await(() -> backend.received("api/Joke/JokeEvent").size() == 1);
        assertEquals(1, backend.received("api/Joke/JokeEvent").get(0).json().getAsJsonObject().get("type").getAsInt());
        // The forward is counted both on the backend (event type 1) and in material 902's share
        // count in the list.
        await(() -> item(list, 1).getShareCount() == 1);
    }

    @Test
    public void postersCarryMyOwnLink() {
        RecyclerView list = openLibrary();
        // Climbs four parents from the list to the page view that holds the poster button.
        View page = (View) list.getParent().getParent().getParent().getParent();
        page.findViewById(R.id.mTvPoster).performClick();
        DoubleElevenPosterActivity poster = Host.open(DoubleElevenPosterActivity.class, Host.awaitStarted(DoubleElevenPosterActivity.class));
        Banner<?, ?> banner = poster.findViewById(R.id.banner);
        // Waits for the QR-code URL request, four posters in the banner, and the first poster
        // carrying the link built for user 1001.
        await(() -> !backend.received("api/Joke/GetMarketingQRCodeUrl").isEmpty() && banner.getAdapter().getRealCount() == 4
                && "http://127.0.0.1/exclusive/1001".equals(((DoubleElevenPoster) banner.getAdapter().getData(0)).getExclusiveUrl()));
        // The request identifies the user by the dalvedorUserID query parameter.
        assertEquals("1001", backend.received("api/Joke/GetMarketingQRCodeUrl").get(0).param("dalvedorUserID"));
        // Lets pending work finish before the title-bar menu is used.
        Host.settle();
        poster.<TitleBar>findViewById(R.id.mTitleBar).getMenuTextView().performClick();
        // Clicks the list entry at position 2 of the menu dialog; the toast checked next confirms
        // it saved.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
