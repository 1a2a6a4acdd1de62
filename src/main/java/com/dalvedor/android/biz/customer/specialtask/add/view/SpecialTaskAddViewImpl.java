/*
 * Runs the add-special-task form. The presenter's defaults pre-fill the company, contact and
 * express shipment, and the user picks a type and edits the contact. Picked photos go to the
 * presenter for compression and come back as SpecialTaskImage entries, and the express screen
 * returns the shipment. All of it gathers in one SpecialTaskEdit and the photo list, which submit
 * validates and hands to the presenter. Success posts an event and closes the screen.
 */
package com.dalvedor.android.biz.customer.specialtask.add.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpEvent;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskDefaultInfo;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;
import com.dalvedor.android.biz.customer.specialtask.add.presenter.SpecialTaskAddEvent;
import com.dalvedor.android.biz.customer.specialtask.data.SpecialTaskData;
import com.dalvedor.android.biz.customer.specialtask.event.SpecialTaskAddSuccessEvent;
import com.dalvedor.android.biz.customer.specialtask.express.SpecialTaskExpress;
import com.dalvedor.android.biz.customer.specialtask.express.SpecialTaskExpressActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper;
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The add-special-task form: pre-filled from the company's defaults; type, contact, task info,
 * photos (compressed, uploaded on submit) and the express shipment; the title bar's menu submits.
 */
public final class SpecialTaskAddViewImpl extends DalvedorMvpView<SpecialTaskAddEvent> implements ISpecialTaskAddView {
    /**
     * The two request codes must differ so onActivityResult can tell an express result from a
     * photo result.
     */
    public static final int REQUEST_CODE_EXPRESS = 0x21;
    public static final int REQUEST_CODE_IMAGE = 0x23;
    /**
     * Caps the total photos: the picker is asked only for the remainder, so with 4 already chosen
     * it allows 5.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    /**
     * One task object lives for the whole screen; showDefaultInfo, the type dialog and submit fill
     * it before it goes to the presenter.
     */
    private final SpecialTaskEdit edit = new SpecialTaskEdit();
    private final List<Options> typeList = SpecialTaskData.INSTANCE.getTypeList();
    /**
     * Grows with each compression result and is not cleared here, so photos from several picks add
     * up.
     */
    private final List<SpecialTaskEdit.SpecialTaskImage> mediaList = new ArrayList<>();
    /**
     * Starts blank, so opening the express screen before the defaults arrive passes empty fields.
     * It is replaced by showDefaultInfo and by each express result.
     */
    private SpecialTaskExpress express = new SpecialTaskExpress();

    public SpecialTaskAddViewImpl(Activity activity) {
        super(activity);
        ((TitleBar) activity.findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            submit();
            return Unit.INSTANCE;
        });
        activity.findViewById(R.id.mTvType).setOnClickListener(v -> {
            OptionsDialog dialog = new OptionsDialog(activity);
            dialog.setDataWithListener(typeList, (d, result) -> {
                // Every selected option writes the type, so if several are selected the last one
                // wins; its value must be an Integer or the cast fails.
                for (Options options : result) {
                    if (options.isSelect()) {
                        edit.setSpecialTaskTypeID((Integer) options.getValues());
                        text(R.id.mTvType).setText(options.getTitle());
                    }
                }
            });
            dialog.show();
        });
        // Passes the current shipment and false; the details screen opens the same activity with
        // true.
        activity.findViewById(R.id.mTvExpress).setOnClickListener(v ->
                activity.startActivityForResult(SpecialTaskExpressActivity.Companion.createIntent(activity, express, false), REQUEST_CODE_EXPRESS));
        activity.findViewById(R.id.mTvImage).setOnClickListener(v ->
                MatisseHelper.start(activity, MAX_IMAGE_COUNT - mediaList.size(), REQUEST_CODE_IMAGE));
    }

    private TextView text(int id) {
        return getActivity().findViewById(id);
    }

    @Override
    public void setEvent(MvpEvent event) {
        setModel((SpecialTaskAddEvent) event);
    }

    @Override
    public void showDefaultInfo(SpecialTaskDefaultInfo info) {
        // The company goes straight into the task, but the contact goes only into the text fields,
        // which submit reads back.
        edit.setPkCompany(info.getPkCompany());
        edit.setCompany(info.getCompany());
        text(R.id.mTvCompany).setText(info.getCompany());
        ((EditText) text(R.id.mEtContact)).setText(info.getContactorName());
        ((EditText) text(R.id.mEtCellphone)).setText(info.getContactorPhone());
        // The starting recipient is the company contact at the company address, with no goods and
        // empty added and removed goods.
        express = new SpecialTaskExpress("", "", info.getContactorName(), info.getContactorPhone(), info.getAddressProvince(),
                info.getPkProvince(), info.getAddressCity(), info.getPkCity(), info.getAddressDistrict(), info.getPkDistrict(),
                info.getAddress(), "", "");
    }

    @Override
    public void showDefaultInfoError(ApiException e) {
        showToast(e.getMessage());
    }

    @Override
    public void showCompressedMedia(List<SpecialTaskEdit.SpecialTaskImage> medias) {
        mediaList.addAll(medias);
        // Shows the running total, not the batch size: 3 earlier plus 2 new gives 5.
        text(R.id.mTvImage).setText(String.format("已选%d张", mediaList.size()));
    }

    @Override
    public void updateLoading(String message) {
        // Changing the text is done by calling showLoading again with the new message.
        showLoading(message);
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void onAddSuccess() {
        showToast("添加成功");
        EventBusUtils.post(new SpecialTaskAddSuccessEvent());
        getActivity().finish();
    }

    /** The express screen's result: the shipment goes with the task. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result is ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_IMAGE) {
            // Picked paths go to the presenter for compression, and the images come back later
            // through showCompressedMedia. An empty pick sends nothing.
            List<String> paths = MatisseHelper.obtainPaths(data);
            if (paths != null && !paths.isEmpty()) {
                getPresenter().mediaCompressEvent(paths);
            }
            return;
        }
        if (requestCode != REQUEST_CODE_EXPRESS) {
            return;
        }
        // The returned shipment replaces the old one whole; submit copies it into the task later.
        express = (SpecialTaskExpress) data.getSerializableExtra(SpecialTaskExpressActivity.EXTRA_EXPRESS_INFO);
        text(R.id.mTvExpress).setText(String.format("%s %s %s", express.getExpressGoodsName(), express.getConsignee(), express.getConsigneePhone()));
    }

    private void submit() {
        // A type id of 0 is treated as no type picked.
        if (edit.getSpecialTaskTypeID() == 0) {
            showToast("请选择任务类型");
            return;
        }
        // Contact and phone are trimmed first, so whitespace alone counts as empty and blocks the
        // submit.
        String contact = text(R.id.mEtContact).getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            showToast("请输入联系人");
            return;
        }
        String cellphone = text(R.id.mEtCellphone).getText().toString().trim();
        if (TextUtils.isEmpty(cellphone)) {
            showToast("请输入联系电话");
            return;
        }
        edit.setContactorName(contact);
        edit.setContactorPhone(cellphone);
        // Task info is optional and may be empty.
        edit.setTaskInfo(text(R.id.mEtTaskInfo).getText().toString().trim());
        // The shipment is copied at submit time, so the latest express result is what gets sent.
        edit.setExpressGoodsTypes(express.getExpressGoodsType());
        edit.setConsignee(express.getConsignee());
        edit.setConsigneePhone(express.getConsigneePhone());
        edit.setAddressProvince(express.getProvince());
        edit.setPkProvince(express.getPkProvince());
        edit.setAddressCity(express.getCity());
        edit.setPkCity(express.getPkCity());
        edit.setAddressDistrict(express.getDistrict());
        edit.setPkDistrict(express.getPkDistrict());
        edit.setAddress(express.getAddress());
        // Each submit sets a fresh, empty description.
        edit.setTableInfoModel(new SpecialTaskEdit.SpecialTaskDescription());
        getPresenter().submitEvent(edit, mediaList);
    }
}
