/*
 * Declares one callback, appealEvent, which receives a string-keyed parameter map.
 */
package com.dalvedor.android.biz.today.renewalbonus.details.presenter;

import com.dalvedor.android.base.mvp.Model2;

import java.util.Map;

public interface RenewalBonusDetailEventListener extends Model2 {
    void appealEvent(Map<String,? extends Object> params);
}
