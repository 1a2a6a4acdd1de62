package com.dalvedor.android.biz.office.contract;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.office.contract.paper.edit.PaperContractEditType;
import com.dalvedor.android.biz.office.contract.paper.edit.activity.PaperContractEditActivity;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** OF-21: a paper contract's details and its supervisor approval; editing and uploading refuse what is missing. */
@RunWith(RobolectricTestRunner.class)
public class PaperContractEditActivityTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        UserCache.INSTANCE.clear(RuntimeEnvironment.getApplication());
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    private static PaperContractEditActivity open(int editType, int contractID, int status) {
        PaperContractEditActivity screen = Host.open(PaperContractEditActivity.class,
                PaperContractEditActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), editType, contractID, status));
        await(() -> screen.findViewById(R.id.mLoadingView).getVisibility() != View.VISIBLE);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int status(int contractID) {
        return backend.store().find("office-contract-paper", "contractID", contractID).get("status").getAsInt();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void pendingContractIsShownAndApprovedBySupervisor() {
        PaperContractEditActivity screen = open(PaperContractEditType.DETAILS, 301, 1);
        assertEquals("HT-2024-0301/锦城房产经纪有限公司/12800.00", text(screen, R.id.mEtContractNumber) + "/" + text(screen, R.id.mTvCustomer) + "/" + text(screen, R.id.mEtContractAmount));
        assertEquals("成都蓝湾商贸有限公司/张伟/2024-05-06", text(screen, R.id.mTvCompany) + "/" + text(screen, R.id.mTvUserName) + "/" + text(screen, R.id.mTvSignTime));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.mRvContractImage)).getAdapter().getItemCount());
        assertEquals("共1个订单/合计金额：12800.00", text(screen, R.id.mTvOrderAmount) + "/" + text(screen, R.id.mTvTotalAccount));
        assertEquals("上传合同", text(screen, R.id.mTvFollowUp));
        assertEquals("修改", text(screen, R.id.mTvTitleBarMenu));

        screen.findViewById(R.id.mTvContractCheck).performClick();
        confirm();
        await(screen::isFinishing);
        assertEquals("2", backend.received("api/Contract/InvalidOrCheckContract").get(0).param("status"));
        assertEquals(2, status(301));
    }

    @Test
    public void archivedContractOffersNoActionsAndChangedOneIsRefused() {
        PaperContractEditActivity archived = open(PaperContractEditType.DETAILS, 302, 4);
        assertEquals(View.GONE, archived.findViewById(R.id.mLlOperateLayout).getVisibility());
        assertEquals("", text(archived, R.id.mTvTitleBarMenu));

        PaperContractEditActivity pending = open(PaperContractEditType.DETAILS, 301, 1);
        backend.store().find("office-contract-paper", "contractID", 301).addProperty("status", 2); // approved meanwhile
        pending.findViewById(R.id.mTvContractInvalid).performClick();
        confirm();
        await(() -> "合同状态已变更，请刷新".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!pending.isFinishing());
        assertEquals(2, status(301));
    }

    @Test
    public void editingAndUploadingCheckTheFormFirst() {
        PaperContractEditActivity screen = open(PaperContractEditType.DETAILS, 301, 1);
        screen.findViewById(R.id.mTvTitleBarMenu).performClick(); // 修改
        assertEquals("保存", text(screen, R.id.mTvTitleBarMenu));
        assertTrue(screen.findViewById(R.id.mEtContractNumber).isEnabled());
        ((EditText) screen.findViewById(R.id.mEtContractNumber)).setText("");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请输入合同编号", ShadowToast.getTextOfLatestToast());

        PaperContractEditActivity upload = open(PaperContractEditType.UPLOAD, 0, 0);
        assertEquals("上传合同", text(upload, R.id.mTvTitleBarTitle));
        ((EditText) upload.findViewById(R.id.mEtContractNumber)).setText("HT-2024-0399");
        upload.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择客户公司", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.mTvAssociate).performClick();
        assertEquals("请选择客户公司", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.received("api/Contract/AddContract").isEmpty());
    }
}
