/*
 * Static helpers shared by list-screen tests. signedIn starts the backend and signs in from an
 * empty user cache. waitRows keeps laying a RecyclerView out until it holds the expected count
 * with the last row bound. text and row read views from rows that are already bound.
 */
package com.dalvedor.android.biz.customer;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.robolectric.RuntimeEnvironment;

import static com.dalvedor.test.Host.await;

/** The host's part shared by the KA, task, sheet and report tests: a signed-in app and list rows. */
public final class KaScreens {
    private KaScreens() {
    }

    public static FakeBackend signedIn() throws Exception {
        FakeBackend backend = Host.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the cache first makes the sign-in start with no stored user.
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
        return backend;
    }

    /** Lays the list out and waits until it shows the rows. */
    public static void waitRows(RecyclerView list, int count) {
        await(() -> {
            // Measure and layout run on every poll because rows bound by the adapter only get view
            // holders once they are laid out.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 5000);
            // A count of 0 is ready as soon as the adapter is empty, since there is no last row to
            // look for.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && (count == 0 || list.findViewHolderForAdapterPosition(count - 1) != null);
        });
    }

    public static String text(RecyclerView list, int position, int viewId) {
        // The position must already be laid out (see waitRows); otherwise there is no view holder
        // to read.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
