/*
 * Declares the one event a material edit view raises to save: a map of removal params and a map of
 * save params.
 */
package com.dalvedor.android.biz.today.marketing.edit.mvp;

import com.dalvedor.android.base.mvp.MvpEventListener;

import java.util.Map;

public interface IMaterialEditEventListener extends MvpEventListener {
    void saveMaterialEvent(Map<String, ? extends Object> removeMediaParams, Map<String, ? extends Object> saveParams);
}
