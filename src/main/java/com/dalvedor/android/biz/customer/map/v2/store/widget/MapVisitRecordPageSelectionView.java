package com.dalvedor.android.biz.customer.map.v2.store.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvedor.android.biz.customer.map.v1.widget.PageSelectionView;

/**
 * The page arrows under a store's visit records on the map: the page selector, told the current
 * page first.
 */
public class MapVisitRecordPageSelectionView extends PageSelectionView {
    public MapVisitRecordPageSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageParams(int currentPage, int pageCount) {
        setPages(pageCount, currentPage);
    }
}
