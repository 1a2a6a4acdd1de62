/*
 * Opens the express list screen for one company and wires up its presenter. The companion's
 * createIntent packs a company key and name into an Intent, and onCreate reads them back to build
 * the view. onCreate then gives the presenter that view, a fresh model and the route node from
 * initBridgeNode before calling start, so start runs with all three in place. onDestroy hands
 * teardown to the presenter after the base class has finished its own.
 */
package com.dalvedor.android.biz.office.express.list.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.express.list.model.ExpressListModelImpl;
import com.dalvedor.android.biz.office.express.list.presenter.ExpressListPresenterImpl;
import com.dalvedor.android.biz.office.express.list.view.ExpressListViewImpl;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExpressListActivity extends BaseMvpActivity {
    public final static ExpressListActivity.Companion Companion = new ExpressListActivity.Companion((DefaultConstructorMarker)null);
    /**
     * createIntent and onCreate use the literal strings rather than these constants, so a key
     * changed here must also be changed in both places, or the extras will arrive as null.
     */
    private final static String EXTRA_PK_COMPANY = "extraPkCompany";
    private final static String EXTRA_COMPANY = "extraCompany";

    public final static class Companion {
        /**
         * Throws before any Intent is built if context, pkCompany or company is null.
         */
        public final Intent createIntent(Context context, String pkCompany, String company) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(pkCompany, "pkCompany");
            Intrinsics.checkNotNullParameter(company, "company");
            Intent intent = new Intent(context, ExpressListActivity.class);
            intent.putExtra("extraPkCompany", pkCompany);
            intent.putExtra("extraCompany", company);
            return intent;
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one and
         * is what the Companion field above calls.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    private ExpressListPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.biz_office_activity_express_list);
        // getStringExtra returns null when the activity was started without these extras, and the
        // value goes to the view unchanged.
        String pkCompany = this.getIntent().getStringExtra("extraPkCompany");
        String company = this.getIntent().getStringExtra("extraCompany");
        this.mPresenter = new ExpressListPresenterImpl();
        ExpressListPresenterImpl presenter = this.mPresenter;
        // mPresenter was assigned just above, so each of these checks passes here; they only throw
        // if the field is null at that point.
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.setView(new ExpressListViewImpl((Activity)this, pkCompany, company));
        presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.setModel(new ExpressListModelImpl());
        presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        // initBridgeNode comes from BaseMvpActivity, and its node is attached before start so it
        // is already present when the presenter begins.
        presenter.attachRouteNode(this.initBridgeNode());
        presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If mPresenter was never assigned, this check throws instead of skipping destroy.
        ExpressListPresenterImpl presenter = this.mPresenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
        }

        presenter.destroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
