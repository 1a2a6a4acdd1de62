/*
 * A custom layout that shows one store's contact, cellphone and address as a tag panel and dials
 * the cellphone when it is tapped. The constructors inflate the layout into this view.
 * setStoreTagData then fills its text views, giving each label and value its own colour through
 * textColorFormat.
 */
package com.dalvedor.android.biz.customer.map.v2.store.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreTag;

public final class MapStoreTagView extends ConstraintLayout {


    /**
     * Builds "label, two spaces, value", colouring the label with text2 and the value with text1.
     * For a 4-char label and the value "abc", the text has 9 chars: 0..4 gets text2, 6..9 gets
     * text1, and the two spaces stay uncoloured. A null or empty value leaves the label and two
     * spaces, with only the first span.
     */
    private final SpannableString textColorFormat(String mainStr, String insertStr) {
        String content = mainStr + "  " + (insertStr == null ? "" : insertStr);
        SpannableString spanStr = new SpannableString((CharSequence) content);
        spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getContext(), R.color.color_base_text2)), 0, mainStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(insertStr)) {
            ForegroundColorSpan insertSpan = new ForegroundColorSpan(ContextCompat.getColor(this.getContext(), R.color.color_base_text1));
            // The value's start is counted back from the end, since it is always the last part
            // appended.
            int totalLength = spanStr.length();
            int insertLength = insertStr.length();
            spanStr.setSpan(insertSpan, totalLength - insertLength, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spanStr;
    }

    /**
     * data must be non-null. The cellphone is shown without a label, while contact and address get
     * coloured labels.
     */
    public final void setStoreTagData(MapStoreTag data) {
        ((AppCompatTextView) this.findViewById(R.id.mTvContact)).setText(textColorFormat("联系人：", data.getContactor()));
        ((AppCompatTextView) this.findViewById(R.id.mTvContactCellphone)).setText(data.getCellphone());
        ((AppCompatTextView) this.findViewById(R.id.mTvAddress)).setText(textColorFormat("地    址：", data.getStoreAddress()));

        ((AppCompatTextView) this.findViewById(R.id.mTvContactCellphone)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            // Reads the number from data at tap time, and each setStoreTagData call replaces this
            // listener with one bound to the newest store.
            public final void onClick(View v) {
                String cellphone = data.getCellphone();
                AppUtils.callPhone(MapStoreTagView.this.getContext(), cellphone);
            }
        }));
    }

    /**
     * Empty; it does not clear anything set by setStoreTagData.
     */
    public void reset() {

    }

    public MapStoreTagView(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public MapStoreTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapStoreTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root puts the layout's children inside this
        // ConstraintLayout, which lets findViewById in setStoreTagData find them.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_map_store_tag, (ViewGroup) this);
    }

}
