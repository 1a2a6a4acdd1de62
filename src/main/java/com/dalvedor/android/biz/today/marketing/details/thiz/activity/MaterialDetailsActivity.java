/*
 * Shows one marketing material and lets the user act on it, acting as its own view for a
 * MaterialDetailsPresenterImpl. onCreate hooks every button first, then stores the group JSON from
 * the intent and starts the presenter, whose init gets the material id, the signed-in user's id
 * and that JSON. Results come back through the view methods: showMaterialDetails stores the
 * material that the edit, comment and forward buttons need, and onMaterialDeleted broadcasts the
 * deletion and closes the screen. Loading dialogs are replaced rather than stacked.
 */
package com.dalvedor.android.biz.today.marketing.details.thiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.marketing.details.thiz.contract.MaterialDetailsEventListener;
import com.dalvedor.android.biz.today.marketing.details.thiz.contract.MaterialDetailsPresenterImpl;
import com.dalvedor.android.biz.today.marketing.details.thiz.model.MaterialDetailsModelImpl;
import com.dalvedor.android.biz.today.marketing.details.thiz.view.IMaterialDetailsView;
import com.dalvedor.android.biz.today.marketing.edit.activity.MaterialEditActivity;
import com.dalvedor.android.biz.today.marketing.event.DeleteMaterialEvent;
import com.dalvedor.android.biz.today.marketing.list.comment.MaterialCommentActivity;
import com.dalvedor.android.biz.today.marketing.list.forward.MaterialForwardActivity;
import com.dalvedor.android.biz.today.marketing.list.material.model.Material;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingDialog;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;

/**
 * A marketing material: its text, author and counts; edit it, comment on it, forward it, or delete it.
 */
public final class MaterialDetailsActivity extends BaseMvpActivity implements IMaterialDetailsView {
    private static final String EXTRA_MATERIAL_ID = "extraMaterialID";
    private static final String EXTRA_GROUP_JSON = "extraGroupJson";
    private MaterialDetailsPresenterImpl mPresenter;
    /**
     * Set through setEventListener; the delete dialog calls it on confirm, so it must be set
     * before the user can confirm a deletion.
     */
    private MaterialDetailsEventListener listener;
    /**
     * Null until showMaterialDetails runs; the edit, comment and forward buttons check it and do
     * nothing before then.
     */
    private Material.MaterialModel material;
    private String groupJson;
    private LoadingDialog loadingDialog;

    public static Intent newIntent(Context context, int materialID, String materialGroupJson) {
        return new Intent(context, MaterialDetailsActivity.class).putExtra(EXTRA_MATERIAL_ID, materialID).putExtra(EXTRA_GROUP_JSON, materialGroupJson);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_marketing_material_details);
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            // Deletion only starts from the dialog's positive button; the negative button just
            // closes the dialog.
            new AlertDialog.Builder(this).setMessage("确定删除该素材？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("删除", (d, w) -> listener.deleteMaterialEvent())
                    .show();
            return Unit.INSTANCE;
        });
        findViewById(R.id.mTvEdit).setOnClickListener(v -> {
            // Editing gets the group JSON from the intent together with the whole loaded material,
            // while commenting needs only the material's jokeID.
            if (material != null) startActivity(MaterialEditActivity.Companion.createIntent(this, groupJson, material));
        });
        findViewById(R.id.mTvComment).setOnClickListener(v -> {
            if (material != null) startActivity(MaterialCommentActivity.Companion.createIntent(this, material.getJokeID()));
        });
        findViewById(R.id.mTvForward).setOnClickListener(v -> {
            if (material != null) startActivity(MaterialForwardActivity.Companion.createIntent(this, material));
        });
        // Read before init so the same JSON reaches both the presenter and the edit button.
        groupJson = getIntent().getStringExtra(EXTRA_GROUP_JSON);
        mPresenter = new MaterialDetailsPresenterImpl();
        mPresenter.setView(this);
        mPresenter.setModel(new MaterialDetailsModelImpl());
        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter.start();
        // A missing id extra falls back to 0.
        mPresenter.init(getIntent().getIntExtra(EXTRA_MATERIAL_ID, 0), UserCache.getUser(this).getDalvedorUserID(), groupJson);
    }

    @Override
    public void setEventListener(MaterialDetailsEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void showMaterialDetails(Material.MaterialModel material, String materialGroupJson) {
        this.material = material;
        ((TextView) findViewById(R.id.mTvContent)).setText(material.getJokeContent());
        ((TextView) findViewById(R.id.mTvCreator)).setText(material.getCreator());
        ((TextView) findViewById(R.id.mTvCounts)).setText("点赞 " + material.getThumbUpCount() + "  收藏 " + material.getCollectCount()
                + "  评论 " + material.getCommentCount() + "  转发 " + material.getShareCount());
    }

    @Override
    public void showLoadError(ApiException e) {
        showMessage(e.getMessage());
    }

    @Override
    public void showLoading() {
        // Any dialog still showing is dismissed first, so repeated calls leave only one on screen.
        hideLoading();
        loadingDialog = new LoadingDialog(this, null);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        // Cleared even when the dialog was already dismissed, so the next showLoading builds a
        // fresh one.
        loadingDialog = null;
    }

    @Override
    public void onMaterialDeleted(int materialID) {
        // Screens subscribed to DeleteMaterialEvent receive the id before this one closes.
        EventBusUtils.post(new DeleteMaterialEvent(materialID));
        showMessage("删除成功");
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
}
