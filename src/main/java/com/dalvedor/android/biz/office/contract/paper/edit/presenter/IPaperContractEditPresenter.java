/*
 * Declares the presenter contract for the paper contract edit screen, binding its model and view
 * types and adding a way to set the contract it works on.
 */
package com.dalvedor.android.biz.office.contract.paper.edit.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.office.contract.paper.edit.model.IPaperContractEditModel;
import com.dalvedor.android.biz.office.contract.paper.edit.view.IPaperContractEditView;

public interface IPaperContractEditPresenter
    extends IDalvedorMvpPresenter<IPaperContractEditModel, IPaperContractEditView> {

    void setContractID(int contractID);

}
