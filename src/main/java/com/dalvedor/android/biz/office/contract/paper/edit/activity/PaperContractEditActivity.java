/*
 * Opens the paper contract screen in the mode, contract and status carried by its launch intent,
 * wiring an MVP view, presenter and model together. Companion.createIntent builds that intent, and
 * onCreate reads it back. onCreate builds the view with the mode and status, gives the presenter
 * its view, model and route node, starts it, then passes the contract ID. Activity results go to
 * the view, and teardown goes to the presenter.
 */
package com.dalvedor.android.biz.office.contract.paper.edit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contract.paper.edit.PaperContractEditType;
import com.dalvedor.android.biz.office.contract.paper.edit.model.PaperContractEditModelImpl;
import com.dalvedor.android.biz.office.contract.paper.edit.presenter.PaperContractEditPresenterImpl;
import com.dalvedor.android.biz.office.contract.paper.edit.view.PaperContractEditViewImpl;

public final class PaperContractEditActivity extends BaseMvpActivity {
    public static final Companion Companion = new Companion();
    private PaperContractEditViewImpl mView;
    private PaperContractEditPresenterImpl mPresenter;

    private static final String EXTRA_EDIT_TYPE = "extraEditType";
    private static final String EXTRA_CONTRACT_ID = "extraContractID";
    private static final String EXTRA_CONTRACT_STATUS = "extraContractStatus";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.biz_office_activity_paper_contract_edit);
        Intent intent = this.getIntent();
        // These literal keys match the EXTRA_ constants used by createIntent; a missing mode falls
        // back to DETAILS.
        int editType = intent.getIntExtra("extraEditType", PaperContractEditType.DETAILS);
        int contractID = intent.getIntExtra("extraContractID",0);
        // A missing contract ID or status defaults to 0.
        int status = intent.getIntExtra("extraContractStatus",0);
        this.mPresenter = new PaperContractEditPresenterImpl();
        this.mView = new PaperContractEditViewImpl((Activity) this, editType,status);

        this.mPresenter.setView((MvpView) this.mView);

        this.mPresenter.setModel((Releasable) (new PaperContractEditModelImpl()));

        this.mPresenter.attachRouteNode(this.initBridgeNode());

        // The contract ID is handed over only after start(), once the view, model and route node
        // are already set.
        this.mPresenter.start();

        this.mPresenter.setContractID(contractID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from this screen go straight to the view.
        this.mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mPresenter.destroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * editType should be one of the PaperContractEditType codes, since onCreate reads it back
         * as the screen mode.
         */
        public static final Intent createIntent(Context context,
                                         int editType,
                                         int contractID,
                                         int contractStatus) {
            Intent intent = new Intent(context, PaperContractEditActivity.class);
            intent.putExtra(PaperContractEditActivity.EXTRA_EDIT_TYPE, editType);
            intent.putExtra(PaperContractEditActivity.EXTRA_CONTRACT_ID, contractID);
            intent.putExtra(PaperContractEditActivity.EXTRA_CONTRACT_STATUS, contractStatus);
            return intent;
        }
    }
}
