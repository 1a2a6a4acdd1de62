/*
 * Tests LoadingView inside a real screen and on its own. The first test opens the role-switch
 * screen with an emptied database, so its load fails and the view shows the error state; tapping
 * the view then reloads through the callback. The second test calls showType directly to check the
 * offline error, the empty state with default and custom text, and the hidden state. Texts and
 * visibilities are read from the view's children by id.
 */
package com.dalvedor.android.biz.widget.load;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.role.RoleSwitchActivity;
import com.dalvedor.test.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvedor.test.Host.await;

/** AP-64: a BizActivity screen's LoadingView: loading, error with retry, reload callback, empty state. */
@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {
    private Application app;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application.
        app = RuntimeEnvironment.getApplication();
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at that lookup.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void screenShowsErrorAndReloadsOnTap() {
        // No teams stored: the team screen's load fails.
        Host.resetDatabase();
        RoleSwitchActivity activity = Robolectric.buildActivity(RoleSwitchActivity.class,
                RoleSwitchActivity.Companion.createIntent(app)).setup().get();
        LoadingView view = activity.findViewById(R.id.mLoadingView);
        // The screen loads asynchronously, so the test polls until the view reports ERROR.
        await(() -> view.getStatus() == LoadingView.ERROR);

        assertEquals(LoadingView.ERROR, view.getStatus());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("请求失败，请稍后再试", text(view, R.id.mTvMessage));
        assertEquals("再试一下", text(view, R.id.mTvMessageButton));
        assertEquals(View.VISIBLE, visibility(view, R.id.mTvMessageButton));

        List<Integer> reloads = new ArrayList<>();
        // The listener is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        view.setOnEmptyLayoutClickListener(status -> {
            reloads.add(status);
            return Unit.INSTANCE;
        });
        // The view is tapped twice, but only one reload is recorded. After the first tap the view
        // is LOADING, and that tap does not trigger the listener again.
        view.performClick();
        view.performClick();
        assertEquals("[1]", reloads.toString());
        assertEquals(LoadingView.LOADING, view.getStatus());
        assertEquals("加载中...", text(view, R.id.mTvMessage));
        assertEquals(View.INVISIBLE, visibility(view, R.id.mTvMessageButton));
    }

    @Test
    public void offlineErrorEmptyAndHiddenStates() {
        Context context = app;
        LoadingView view = new LoadingView(context);
        // With no active network, ERROR shows the connection-failure text and the reload label
        // instead of the request-failure texts in the first test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        view.showType(LoadingView.ERROR);
        assertEquals("网络连接失败，请检查网络后重新加载", text(view, R.id.mTvMessage));
        assertEquals("重新加载", text(view, R.id.mTvMessageButton));

        // The empty state hides the button with INVISIBLE, which keeps its space, unlike GONE.
        view.showType(LoadingView.EMPTY_DATA);
        assertEquals("暂无数据", text(view, R.id.mTvMessage));
        assertEquals(View.INVISIBLE, visibility(view, R.id.mTvMessageButton));
        // The custom empty text shows on the next showType(EMPTY_DATA) call.
        view.setEmptyDataContent("暂无团队");
        view.showType(LoadingView.EMPTY_DATA);
        assertEquals("暂无团队", text(view, R.id.mTvMessage));

        // HIDE sets the whole view to GONE and reports HIDE as its status.
        view.showType(LoadingView.HIDE);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(LoadingView.HIDE, view.getStatus());
    }
}
