/*
 * A text view that turns a numeric work status into a short label and a text color, or hides
 * itself when the value is not one of the three known ones.
 */
package com.dalvedor.android.biz.office.contact.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.office.R;

/**
 * A colleague's work status today from the attendance list: 1 at work, 2 out on business, 3 on
 * leave; hidden when there is no status.
 */
public class WorkStatusTextView extends AppCompatTextView {

    public WorkStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWorkStatus(int workStatus) {
        String text;
        int color;
        // Each known status picks a label and a color resource; for example, 2 gives 外出 in the
        // blue color.
        switch (workStatus) {
            case 1:
                text = "在岗";
                color = R.color.color_base_text4;
                break;
            case 2:
                text = "外出";
                color = R.color.color_1296ff_blue;
                break;
            case 3:
                text = "请假";
                color = R.color.color_f44_red;
                break;
            default:
                // Any other value, such as 0, hides the view and returns before the text or color
                // change, so the previous label stays set but unseen.
                setVisibility(View.GONE);
                return;
        }
        setText(text);
        setTextColor(ContextCompat.getColor(getContext(), color));
        // Visibility is set back to visible because an earlier unknown status may have hidden the
        // view.
        setVisibility(View.VISIBLE);
    }
}
