package com.dalvedor.android.biz.customer.specialtask.details.presenter;

import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;

import java.util.List;

/**
 * What the special task details screen asks of its presenter: reload the task, submit the edited
 * task with its photos, compress picked photos.
 */
public interface SpecialTaskDetailsPresenter extends Model2 {
    void reloadDetails();

    void onUploadRequested(SpecialTaskEdit params, List<SpecialTaskEdit.SpecialTaskImage> mediaList);

    void mediaCompressEvent(List<String> imagePathList);
}
