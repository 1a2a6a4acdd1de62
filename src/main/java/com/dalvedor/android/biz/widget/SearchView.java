/*
 * An EditText preset for search: the constructor makes it single-line, asks the keyboard for a
 * search action key and puts a search icon at its start edge.
 */
package com.dalvedor.android.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalvedor.android.R;

/**
 * 搜索输入框：单行，左侧搜索图标，键盘回车键为“搜索”。
 */
public class SearchView extends AppCompatEditText {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.abc_ic_search_api_material, 0, 0, 0);
        // 8 dp converted to pixels by screen density, e.g. 24 px at density 3.
        setCompoundDrawablePadding((int) (8 * getResources().getDisplayMetrics().density));
    }
}
