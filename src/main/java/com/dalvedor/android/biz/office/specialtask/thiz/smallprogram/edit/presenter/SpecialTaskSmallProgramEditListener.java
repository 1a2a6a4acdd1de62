/*
 * Callback contract the view uses to hand user actions to the presenter. One event carries the
 * edited task and its media list for upload and saving; the other carries a disqualification
 * description map.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.presenter;

import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface SpecialTaskSmallProgramEditListener extends Model2 {
    void updateSpecialTaskEvent(@NotNull SpecialTaskEdit item, @NotNull List<? extends SimpleMediaItem> mediaList);

    void addDisqualificationDescriptionEvent(@NotNull Map<String, ? extends Object> params);
}
