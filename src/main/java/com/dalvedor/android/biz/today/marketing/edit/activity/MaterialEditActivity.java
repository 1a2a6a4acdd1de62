package com.dalvedor.android.biz.today.marketing.edit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.marketing.edit.model.MaterialEditModel2;
import com.dalvedor.android.biz.today.marketing.edit.mvp.MaterialEditPresenterImpl;
import com.dalvedor.android.biz.today.marketing.edit.view.MaterialEditViewImpl;
import com.dalvedor.android.biz.today.marketing.list.material.model.Material;

import java.io.Serializable;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u00132\u00020\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0002J\"\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\b\u0010\u000e\u001a\u00020\bH\u0016J\u0012\u0010\u000f\u001a\u00020\b2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0014J\b\u0010\u0012\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", d2 = {"Lcom/dalvedor/android/biz/today/marketing/edit/activity/MaterialEditActivity;", "Lcom/dalvedor/android/base/mvp/BaseMvpActivity;", "()V", "mPresenter", "Lcom/dalvedor/android/biz/today/marketing/edit/presenter/MaterialEditPresenterImpl;", "mView", "Lcom/dalvedor/android/biz/today/marketing/edit/view/MaterialEditViewImpl;", "onActivityResult", "", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onBackPressed", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "module-biz-today_release"}, xi = 48)
public final class MaterialEditActivity extends com.dalvedor.android.base.mvp.BaseMvpActivity {
    private com.dalvedor.android.biz.today.marketing.edit.view.MaterialEditViewImpl mView;
    private com.dalvedor.android.biz.today.marketing.edit.mvp.MaterialEditPresenterImpl mPresenter;
    private static final java.lang.String EXTRA_MATERIAL_GROUP_JSON = "extraMaterialGroupJson";
    private static final java.lang.String EXTRA_MATERIAL = "extraMaterial";
    public static final com.dalvedor.android.biz.today.marketing.edit.activity.MaterialEditActivity.Companion Companion = new Companion();
    
    @java.lang.Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_today_activity_marketing_material_edit);
        mPresenter = new MaterialEditPresenterImpl();
        mView = new MaterialEditViewImpl(this);
        mPresenter.setView(mView);
        mPresenter.setModel(new MaterialEditModel2());
        mPresenter.attachRouteNode(initBridgeNode());
        mPresenter.start();
        Serializable serializableExtra = getIntent().getSerializableExtra(EXTRA_MATERIAL);
        mView.setMaterialData(getIntent().getStringExtra(EXTRA_MATERIAL_GROUP_JSON),
                serializableExtra != null ? (Material.MaterialModel) serializableExtra : null);
    }
    
    @java.lang.Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mView.onActivityResult(requestCode, resultCode, data);
    }
    
    @java.lang.Override
    public void onBackPressed() {
        mView.showExitTipsDialog();
    }
    
    @java.lang.Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }
    
    public MaterialEditActivity() {
        super();
    }
    
    @java.lang.Override
    public void _$_clearFindViewByIdCache() {
    }
    
    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J \u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u00042\b\u0010\u000b\u001a\u0004\u0018\u00010\fR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/dalvedor/android/biz/today/marketing/edit/activity/MaterialEditActivity$Companion;", "", "()V", "EXTRA_MATERIAL", "", "EXTRA_MATERIAL_GROUP_JSON", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "materialGroupJson", "material", "Lcom/dalvedor/android/biz/today/marketing/list/material/model/Material$MaterialModel;", "module-biz-today_release"}, xi = 48)
    public static final class Companion {
        
        public final android.content.Intent createIntent(android.content.Context context, java.lang.String materialGroupJson, com.dalvedor.android.biz.today.marketing.list.material.model.Material.MaterialModel material) {
            Intent intent = new Intent(context, MaterialEditActivity.class);
            intent.putExtra(EXTRA_MATERIAL_GROUP_JSON, materialGroupJson);
            intent.putExtra(EXTRA_MATERIAL, (Serializable) material);
            return intent;
        }
        
        private Companion() {
            super();
        }
    }
}
