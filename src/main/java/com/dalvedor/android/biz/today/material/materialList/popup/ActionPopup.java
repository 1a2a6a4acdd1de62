package com.dalvedor.android.biz.today.material.materialList.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The long-press menu of a list row: one entry per menu text; a tap hands the row's position and
 * the entry's index to the listener and closes the menu.
 */
public final class ActionPopup extends Dialog {

    public interface ActionPopupListener {
        void onItemClick(View v, int pos, int menu);

        boolean onPopupShow(View v, View it, int type);
    }

    public ActionPopup(Context context) {
        super(context);
    }

    public final void show(View anchor, int position, float x, float y, List<String> items, ActionPopupListener listener) {
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView entry = new TextView(getContext());
            entry.setText(items.get(i));
            entry.setPadding(padding, padding, padding, padding);
            entry.setOnClickListener(v -> {
                dismiss();
                listener.onItemClick(anchor, position, index);
            });
            menu.addView(entry);
        }
        setContentView(menu);
        if (listener.onPopupShow(anchor, menu, 0)) {
            show();
        }
    }
}
