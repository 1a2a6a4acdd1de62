package com.dalvedor.android.biz.customer.clue.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.details.thiz.activity.CustomerClueDetailsActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.dalvedor.test.Host.await;

/** Opening a clue's details and the screens its actions start, as the user does. */
public final class ClueTestScreens {
    private ClueTestScreens() {
    }

    /** The clue's details, loaded. */
    public static Activity details(FakeBackend backend, int clueID) {
        Activity screen = Host.open(CustomerClueDetailsActivity.class, CustomerClueDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), clueID));
        await(() -> screen.findViewById(R.id.mTvStatus) != null && !((TextView) screen.findViewById(R.id.mTvStatus)).getText().toString().isEmpty()
                && !backend.received("api/CustomerClue/GetTaskCountByUser").isEmpty());
        Host.settle();
        return screen;
    }

    /** Taps the view of the details and opens the screen of the type it starts. */
    public static <T extends Activity> T tapAndOpen(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        Intent intent = Host.awaitStarted(type);
        return Host.open(type, intent);
    }

    /** Picks the row of the latest options dialog. */
    public static void pickOption(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(com.dalvedor.android.R.id.mRvOptions);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 3000);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();
    }

    /** Lays the list out and waits until it shows the rows. */
    public static void waitRows(RecyclerView list, int count) {
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 5000);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && (count == 0 || list.findViewHolderForAdapterPosition(count - 1) != null);
        });
    }

    public static String text(RecyclerView list, int position, int viewId) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }
}
