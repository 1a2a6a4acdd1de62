/*
 * Runs the details screen around one loaded SpecialTaskEdit. showDetails fills the fields and
 * keeps the object, the express result and save write into that same object, and save hands it
 * with the photo list to the presenter. Once a submit completes the task is reloaded, which
 * replaces the object and the list. Before the first load, details is null and taps on express and
 * save do nothing.
 */
package com.dalvedor.android.biz.customer.specialtask.details.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;
import com.dalvedor.android.biz.customer.specialtask.data.SpecialTaskData;
import com.dalvedor.android.biz.customer.specialtask.details.presenter.SpecialTaskDetailsPresenter;
import com.dalvedor.android.biz.customer.specialtask.express.SpecialTaskExpress;
import com.dalvedor.android.biz.customer.specialtask.express.SpecialTaskExpressActivity;
import com.dalvedor.android.biz.customer.specialtask.view.SpecialTaskProgressView;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * A special task's details: type, status, executor and progress; its contact and task info are
 * edited here, its express shipment on the express screen; the title bar's menu saves.
 */
public final class SpecialTaskDetailsViewImpl extends DalvedorMvpView<Model2> implements ISpecialTaskDetailsView {
    public static final int REQUEST_CODE_EXPRESS = 0x22;
    /**
     * Holds the task's saved images plus any newly compressed ones; showDetails resets it.
     */
    private final List<SpecialTaskEdit.SpecialTaskImage> mediaList = new ArrayList<>();
    private SpecialTaskEdit details;

    public SpecialTaskDetailsViewImpl(Activity activity) {
        super(activity);
        ((TitleBar) activity.findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            save();
            return Unit.INSTANCE;
        });
        ((LoadingView) activity.findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            // Tapping the empty or error layout asks the presenter to load again.
            presenter().reloadDetails();
            return Unit.INSTANCE;
        });
        activity.findViewById(R.id.mTvExpress).setOnClickListener(v -> {
            if (details != null) {
                // Passes the shipment built from the loaded task and true, the flag the add form
                // passes as false.
                activity.startActivityForResult(SpecialTaskExpressActivity.Companion.createIntent(activity, expressOf(details), true),
                        REQUEST_CODE_EXPRESS);
            }
        });
    }

    private SpecialTaskDetailsPresenter presenter() {
        // The listener is typed Model2; this cast requires it to be a SpecialTaskDetailsPresenter.
        return (SpecialTaskDetailsPresenter) getPresenter();
    }

    private TextView text(int id) {
        return getActivity().findViewById(id);
    }

    /**
     * Builds the shipment from the task: goods ids joined by ";" become their names joined by a
     * full-width comma, so "3;5" gives name(3)，name(5). An id that is not a number makes parseInt
     * throw. Added and removed goods start empty.
     */
    private static SpecialTaskExpress expressOf(SpecialTaskEdit edit) {
        StringBuilder names = new StringBuilder();
        if (!TextUtils.isEmpty(edit.getExpressGoodsTypes())) {
            for (String id : edit.getExpressGoodsTypes().split(";")) {
                // The separator goes in only once a name is already there.
                names.append(names.length() == 0 ? "" : "，").append(SpecialTaskData.INSTANCE.getExpressGoodsNameByGoodsID(Integer.parseInt(id)));
            }
        }
        return new SpecialTaskExpress(edit.getExpressGoodsTypes(), names.toString(), edit.getConsignee(), edit.getConsigneePhone(),
                edit.getAddressProvince(), edit.getPkProvince(), edit.getAddressCity(), edit.getPkCity(), edit.getAddressDistrict(),
                edit.getPkDistrict(), edit.getAddress(), "", "");
    }

    @Override
    public void showDetails(SpecialTaskEdit details) {
        // Kept before the fields are filled, since later calls use this object both as a guard and
        // as what gets saved.
        this.details = details;
        ((LoadingView) getActivity().findViewById(R.id.mLoadingView)).hide();
        text(R.id.mTvCompany).setText(details.getCompany());
        text(R.id.mTvType).setText(SpecialTaskData.INSTANCE.getTaskTypeName(details.getSpecialTaskTypeID()));
        text(R.id.mTvStatus).setText(SpecialTaskData.INSTANCE.getStatusNameByStatus(details.getStatus()));
        text(R.id.mTvExecutor).setText(details.getExecutorDalvedorUserName());
        ((EditText) text(R.id.mEtContact)).setText(details.getContactorName());
        ((EditText) text(R.id.mEtCellphone)).setText(details.getContactorPhone());
        ((EditText) text(R.id.mEtTaskInfo)).setText(details.getTaskInfo());
        showExpress(expressOf(details));
        ((SpecialTaskProgressView) getActivity().findViewById(R.id.mViewSpecialTaskProgress)).setTaskProgressData(details.getTaskProgressList());
        // Cleared before refilling, so a reload does not repeat images; compressed images not yet
        // saved are dropped too.
        mediaList.clear();
        if (details.getTableInfoModel() != null && details.getTableInfoModel().getImageUrls() != null) {
            mediaList.addAll(details.getTableInfoModel().getImageUrls());
        }
    }

    private void showExpress(SpecialTaskExpress express) {
        text(R.id.mTvExpress).setText(String.format("%s %s %s %s", express.getExpressGoodsName(), express.getConsignee(),
                express.getConsigneePhone(), express.getAddress()));
    }

    @Override
    public void showError(ApiException e) {
        // The full-screen error shows only when nothing has loaded; a failed reload keeps the
        // loaded task on screen and just toasts.
        if (details == null) {
            ((LoadingView) getActivity().findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);
        }
        showToast(e.getMessage());
    }

    @Override
    public void updateProgress(String message) {
        showLoading(message);
    }

    @Override
    public void showErrorMessage(String message) {
        showToast(message);
    }

    @Override
    public void onSubmitSuccess() {
        showToast("保存成功");
    }

    @Override
    public void onSubmitCompleted() {
        // Reloading replaces the details and the image list with the server's copy.
        presenter().reloadDetails();
    }

    @Override
    public void showCompressedImages(List<SpecialTaskEdit.SpecialTaskImage> images) {
        // Only added to the list for the next save; nothing on screen changes.
        mediaList.addAll(images);
    }

    @Override
    public void updateTrack(SpecialTaskEdit.TaskTrack track) {
        // The new track goes first, ahead of the existing ones; a track arriving before the first
        // load is dropped.
        if (details != null) {
            List<SpecialTaskEdit.TaskTrack> tracks = new ArrayList<>();
            tracks.add(track);
            if (details.getSpecialTaskTrackList() != null) {
                tracks.addAll(details.getSpecialTaskTrackList());
            }
            details.setSpecialTaskTrackList(tracks);
        }
    }

    /** The express screen's result: the shipment, with the goods added and removed, goes with the next save. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_EXPRESS || resultCode != Activity.RESULT_OK || data == null || details == null) {
            return;
        }
        SpecialTaskExpress express = (SpecialTaskExpress) data.getSerializableExtra(SpecialTaskExpressActivity.EXTRA_EXPRESS_INFO);
        // Writes straight into the loaded task object rather than a copy, then refreshes the label
        // from the returned shipment.
        details.setExpressGoodsTypes(express.getExpressGoodsType());
        details.setConsignee(express.getConsignee());
        details.setConsigneePhone(express.getConsigneePhone());
        details.setAddressProvince(express.getProvince());
        details.setPkProvince(express.getPkProvince());
        details.setAddressCity(express.getCity());
        details.setPkCity(express.getPkCity());
        details.setAddressDistrict(express.getDistrict());
        details.setPkDistrict(express.getPkDistrict());
        details.setAddress(express.getAddress());
        details.setAddExpressGoods(express.getAddExpressGoods());
        details.setDeleteExpressGoods(express.getDeleteExpressGoods());
        showExpress(express);
    }

    private void save() {
        if (details == null) {
            return;
        }
        String contact = text(R.id.mEtContact).getText().toString().trim();
        // Only the contact is required here; the phone may be left empty, unlike on the add form.
        if (TextUtils.isEmpty(contact)) {
            showToast("请输入联系人");
            return;
        }
        details.setContactorName(contact);
        details.setContactorPhone(text(R.id.mEtCellphone).getText().toString().trim());
        details.setTaskInfo(text(R.id.mEtTaskInfo).getText().toString().trim());
        // A description is created only when missing, so one the server sent, with its images, is
        // kept.
        if (details.getTableInfoModel() == null) {
            details.setTableInfoModel(new SpecialTaskEdit.SpecialTaskDescription());
        }
        presenter().onUploadRequested(details, mediaList);
    }
}
