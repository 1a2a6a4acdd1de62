/*
 * Lets the view fetch a page's content view by position and read the cached material group JSON.
 */
package com.dalvedor.android.biz.today.marketing.list.thiz.presenter;

import android.view.View;

import com.dalvedor.android.base.mvp.MvpEventListener;

public interface IMarketingMaterialEventListener extends MvpEventListener {
   View getView(int position);

   String getMaterialGroupListJson();
}
