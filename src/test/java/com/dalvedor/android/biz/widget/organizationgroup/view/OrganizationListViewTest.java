/*
 * Checks that OrganizationListView lists the organisation groups the local database holds after
 * the first-data download, and that tapping rows reports each tapped group and moves the
 * selection. The test brings up the backend, resets the database, signs in and downloads. It then
 * reads the groups with the SQL built for argument 0 and hands them to setList along with a
 * callback that collects every chosen group. Rows are reached through the row helper, which
 * measures and lays out the RecyclerView first, because a list built off screen has no view
 * holders until it is laid out.
 */
package com.dalvedor.android.biz.widget.organizationgroup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalvedor.test.Host.downloadFirstData;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.db.DbUtil;
import com.dalvedor.android.biz.widget.organizationgroup.model.OrganizationGroup;
import com.dalvedor.android.biz.widget.organizationgroup.query.OrganizationGroupSql;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/** AP-33: one organisation group chosen from the list the local database holds after the first-data download. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationListViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Runs even when the test fails, so the backend the test started does not stay up for the
        // next test class.
        Host.stopBackend();
    }

    @Test
    public void downloadedGroupsAreListedAndOneIsChosen() throws Exception {
        Host.startBackend();
        // The database is reset before the download, so the query sees only the downloaded rows
        // and the three expected names are not mixed with rows left by earlier tests.
        Host.resetDatabase();
        Host.signIn(app);
        downloadFirstData(app);
        // The raw query's cursor is turned into OrganizationGroup objects, the same model setList
        // takes.
        List<OrganizationGroup> groups = DbUtil.cursorToList(OrganizationGroup.class, DaoManager.getInstance()
                .getDaoMaster().getDatabase().rawQuery(OrganizationGroupSql.INSTANCE.getOrganizationGroupSql(0), null));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        OrganizationListView view = new OrganizationListView(screen);
        screen.setContentView(view);
        List<OrganizationGroup> chosen = new ArrayList<>();
        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        view.setList(groups, group -> {
            chosen.add(group);
            return Unit.INSTANCE;
        });
        RecyclerView list = view.findViewById(R.id.mRvOrganizationList);
        assertEquals(Arrays.asList("销售一部", "电销部", "人事部"), Arrays.asList(name(list, 0), name(list, 1), name(list, 2)));
        // Before any tap no group is selected, so the selected name is still empty.
        assertEquals("", view.getOrganizationNameSelected());

        // Row 1 is tapped, then row 2. The callback receives both groups in tap order, the
        // selected name follows the last tap, and only row 2 stays selected, so the view keeps a
        // single selection.
        row(list, 1).performClick();
        row(list, 2).performClick();
        assertEquals(Arrays.asList("电销部", "人事部"), Arrays.asList(chosen.get(0).getName(), chosen.get(1).getName()));
        assertEquals("人事部", view.getOrganizationNameSelected());
        assertTrue(row(list, 2).isSelected());
        assertFalse(row(list, 1).isSelected());
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out at 1080x1920 on every lookup, so rows exist and
        // reflect any change made by an earlier click. For a position that has not been laid out,
        // findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        // Each row's shown name is read from its mTvOrganizationName text.
        return ((TextView) row(list, position).findViewById(R.id.mTvOrganizationName)).getText().toString();
    }
}
