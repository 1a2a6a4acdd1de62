/*
 * Draws a small round numbered badge. The constructor fixes its size, centring and white text.
 * setData sets the number and a new oval background whose fill comes from VisitStatusStyle for the
 * given status. Until setData is called the badge has no text and no dot.
 */
package com.dalvedor.android.biz.today.rank.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.today.rank.display.VisitStatusStyle;

/**
 * The footprint map's marker for a visited store: its order in the day on a dot coloured by the
 * store's business status.
 */
public class VisitCompanyStoreView extends AppCompatTextView {

    public VisitCompanyStoreView(Context context) {
        super(context);
        // Converts 24dp to pixels and truncates with the int cast, for example 72px at density
        // 3.0. Width and height are equal, so the oval background is a circle.
        int size = (int) DensityUtils.dpToPx(context, 24f);
        setWidth(size);
        setHeight(size);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    public void setData(int index, int businessStatus) {
        setText(String.valueOf(index));
        // A new drawable is made on each call, so badges never share or mutate a common
        // background.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(VisitStatusStyle.INSTANCE.getVisitStatusColor(businessStatus));
        setBackground(dot);
    }
}
