/*
 * Hosts the small-program edit screen. onCreate reads the edit mode and two strings from the
 * launching Intent, builds the presenter and view, then gives the presenter its view, its model
 * and its route node before starting it. The order matters because start runs last, once every
 * dependency is set. Activity results go to the view, and onDestroy hands teardown to the
 * presenter. The Companion's createIntent builds the Intent this screen expects and writes the
 * three extra keys that onCreate reads.
 */
package com.dalvedor.android.biz.office.specialtask.smallprogram.edit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.SmallProgramEditType;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model.SmallProgramEditModelImpl;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.presenter.SmallProgramEditPresenterImpl;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.view.SmallProgramEditViewImpl;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SmallProgramEditActivity extends BaseMvpActivity {

    /**
     * The extra keys are also written as string literals in onCreate and createIntent, so renaming
     * a constant means changing those literals too.
     */
    private static final String EXTRA_EDIT_TYPE = "extraEditType";

    private static final String EXTRA_COMPANY = "extraCompany";

    private static final String EXTRA_PK_COMPANY = "extraPkCompany";

    /**
     * A single static Companion holds the Intent factory that the static createIntent below
     * delegates to.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Both fields are set in onCreate and read in later lifecycle callbacks, which throw if the
     * fields were never assigned.
     */
    private SmallProgramEditPresenterImpl mPresenter;

    private SmallProgramEditViewImpl mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.biz_office_activity_small_program_edit);
        // A missing mode falls back to CREATE (16), so an Intent built without this extra opens
        // the screen in create mode.
        int editType = this.getIntent().getIntExtra("extraEditType", SmallProgramEditType.CREATE);
        // The string under the pkCompany key is passed to the view as its third constructor
        // argument. A missing extra becomes an empty string, and so does a missing company below.
        String titleText = this.getIntent().getStringExtra("extraPkCompany");
        if (titleText == null) {
            titleText = "";
        }

        String company = this.getIntent().getStringExtra("extraCompany");
        if (company == null) {
            company = "";
        }

        SmallProgramEditPresenterImpl presenter;

        // A new presenter and view are built on each onCreate, so a recreated Activity never
        // reuses the old instances.
        this.mPresenter = new SmallProgramEditPresenterImpl();
        this.mView = new SmallProgramEditViewImpl((Activity)this, editType, titleText, company);
        presenter = this.mPresenter;
        if (this.mPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        SmallProgramEditViewImpl view = this.mView;
        if (this.mView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        // The view is set first, then the model, then the route node from initBridgeNode.
        presenter.setView((MvpView)view);
        presenter = this.mPresenter;
        if (this.mPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.setModel((Releasable)(new SmallProgramEditModelImpl()));
        presenter = this.mPresenter;
        if (this.mPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.attachRouteNode(this.initBridgeNode());
        presenter = this.mPresenter;
        if (this.mPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        // start is called only after the view, the model and the route node are all in place.
        presenter.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SmallProgramEditViewImpl view = this.mView;
        if (this.mView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        // Results go to the view, not the presenter; if mView was never assigned, the check above
        // throws first.
        view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If onCreate stopped before assigning mPresenter, this check throws instead of calling
        // destroy.
        SmallProgramEditPresenterImpl presenter = this.mPresenter;
        if (this.mPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.destroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /** The companion's factory, as Kotlin callers call it. */
    public static Intent createIntent(Context context, int editType, String pkCompany, String company) {
        return Companion.createIntent(context, editType, pkCompany, company);
    }

    public static final class Companion {
        /**
         * Rejects a null context, pkCompany or company through the checks below, then stores
         * editType and both strings under the keys onCreate reads.
         */
        public final Intent createIntent(Context context, int editType, String pkCompany, String company) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
            Intrinsics.checkNotNullParameter(company, "company");
            Intent intent = new Intent(context, SmallProgramEditActivity.class);
            intent.putExtra("extraEditType", editType);
            intent.putExtra("extraPkCompany", pkCompany);
            intent.putExtra("extraCompany", company);
            return intent;
        }

        private Companion() {
        }

        /**
         * Public constructor taking a marker argument; the static Companion field above is created
         * through it.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();

        }
    }
}
