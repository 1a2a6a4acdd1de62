/*
 * The one request the list view sends its presenter: load a page with these query parameters.
 */
package com.dalvedor.android.biz.today.renewalbonus.list.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

public interface RenewalBonusListEventListener extends MvpEventListener {
    void getRenewalBonusListEvent(Map<String, ? extends Object> params);
}
