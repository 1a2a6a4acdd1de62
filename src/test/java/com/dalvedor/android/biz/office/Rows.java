/*
 * Collects the text of one view in each row that has a bound view holder after a single forced
 * layout.
 */
package com.dalvedor.android.biz.office;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The texts a list shows in one of its row views, after a layout pass. */
public final class Rows {
    private Rows() {
    }

    public static List<String> column(RecyclerView list, int id) {
        // A spec of 0 means UNSPECIFIED with size 0, then layout forces a 1000 by 6000 frame. Rows
        // below that height get no holder and are skipped, so the result can be shorter than the
        // item count.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 6000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(id) != null) texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
