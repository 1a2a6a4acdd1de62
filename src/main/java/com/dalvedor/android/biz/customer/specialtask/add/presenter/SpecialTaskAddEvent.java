package com.dalvedor.android.biz.customer.specialtask.add.presenter;

import com.dalvedor.android.base.mvp.MvpEvent;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;

import java.util.List;

/**
 * What the add-special-task form asks of its presenter: load the company's defaults, compress
 * picked photos, submit the task with its photos.
 */
public interface SpecialTaskAddEvent extends MvpEvent {
    void loadDefaultInfoEvent();

    void submitEvent(SpecialTaskEdit params, List<SpecialTaskEdit.SpecialTaskImage> mediaList);

    void mediaCompressEvent(List<String> imagePathList);
}
