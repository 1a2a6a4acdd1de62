package com.dalvedor.android.biz.office;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.test.Host;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the office screens' tests read and tap: list rows, texts, the options of the dialog shown. */
public final class OfficeScreens {
    private OfficeScreens() {
    }

    /** The texts of the view id in each row of the list (laid out tall enough to hold them all). */
    public static List<String> rows(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            View view = holder == null ? null : holder.itemView.findViewById(id);
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    public static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the row of the list that shows the text (its item view, where the adapters listen). */
    public static void tapRow(View root, String text) {
        TextView found = find(root, text);
        if (found == null) throw new AssertionError("no row shows " + text);
        View row = found;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    /** Taps the view that shows the text. */
    public static void tap(View root, String text) {
        TextView found = find(root, text);
        if (found == null) throw new AssertionError("nothing shows " + text);
        found.performClick();
    }

    /** Lays out the lists under the view, so that their rows exist. */
    public static void layOut(View root) {
        for (RecyclerView list : lists(root)) rows(list, View.NO_ID);
    }

    /** Waits for the dialog shown last to list the option, then taps it. */
    public static void choose(String option) {
        View[] root = new View[1];
        Host.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) return false;
            root[0] = dialog.getWindow().getDecorView();
            for (RecyclerView list : lists(root[0])) rows(list, View.NO_ID);
            return find(root[0], option) != null;
        });
        tapRow(root[0], option);
    }

    private static List<RecyclerView> lists(View view) {
        List<RecyclerView> found = new ArrayList<>();
        if (view instanceof RecyclerView) found.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
