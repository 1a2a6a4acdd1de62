/*
 * Callback that the view uses to hand the presenter an edited task together with its current media
 * items.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;

import java.util.List;

public interface ISpecialTaskPublicNumberEditEventListener extends MvpEventListener {
    
    /**
     * mediaList may mix remote and local items. The presenter uses both to build the QR code
     * string before submitting params.
     */
    void updateSpecialTaskEvent(SpecialTaskEdit params, List<? extends SimpleMediaItem> mediaList);
}
