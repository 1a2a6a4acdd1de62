package com.dalvedor.android.biz.today.apply;

import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.today.api.router.TrialApplyLauncher;
import com.dalvedor.android.biz.today.apply.activity.HouseTrialHandleActivity;
import com.dalvedor.android.biz.today.apply.activity.TrialApplyActivity;
import com.dalvedor.android.biz.today.apply.model.HouseTrial;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.server.ReceivedRequest;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TD-81 through TrialApplyLauncher: the waiting demo requests, a city filter, an approval. TD-82: a VIP listing trial handled. */
@RunWith(RobolectricTestRunner.class)
public class TrialApplyLauncherTest {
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

    private static List<String> column(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void demoRequestsAreFilteredByCityAndApproved() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.<TrialApplyLauncher>navigation(TrialApplyLauncher.class).startActivity(host, 0);
        TrialApplyActivity screen = Host.open(TrialApplyActivity.class, Host.awaitStarted(TrialApplyActivity.class));
        RecyclerView list = screen.findViewById(R.id.mRvTrialApply);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("浦江贸易有限公司", "天府置业", "锦城房产经纪有限公司"), column(list, R.id.mTvCompany));
        assertEquals(Arrays.asList("【潜在】", "【正式】", "【潜在】"), column(list, R.id.mTvStatus));
        assertEquals("微站演示申请(3)", ((TextView) screen.findViewById(R.id.mTvTitleBarTitle)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mTvCity).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("天府置业", "锦城房产经纪有限公司"), column(list, R.id.mTvCompany));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvApproval).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !backend.received("api/TrialRequest/ExecuteMicroStationTrial").isEmpty());
        ReceivedRequest sent = backend.received("api/TrialRequest/ExecuteMicroStationTrial").get(0);
        assertTrue(sent.json().toString(), sent.json().toString().contains("\"requestID\":2") && sent.json().toString().contains("\"status\":1"));
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("锦城房产经纪有限公司"), column(list, R.id.mTvCompany));
    }

    private HouseTrialHandleActivity houseTrial(int type) {
        HouseTrial.HouseTrialModel trial = new HouseTrial.HouseTrialModel(12, "刘晓", "13900020001", "锦城房产经纪有限公司", "张伟", "13800010001", 1,
                "7a3e0c10-0001-4f2b-8c6d-00000000c001", "成都", "5c1e7a00-0005-4a6b-9d2e-000000510100", 510100, "2026-12-13 16:30:00");
        return Host.open(HouseTrialHandleActivity.class, HouseTrialHandleActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), trial, type));
    }

    @Test
    public void vipListingTrialNeedsAReasonOfFourCharacters() {
        HouseTrialHandleActivity screen = houseTrial(HouseTrialHandleActivity.TYPE_APPROVAL);
        TextView reason = screen.findViewById(R.id.mEtReason);
        await(() -> reason.getHint() != null && reason.getHint().toString().contains("2次"));
        assertEquals("该公司已经申请过2次试用，请输入批准理由", reason.getHint().toString());

        reason.setText(" 可以 ");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("至少输入4个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.received("api/TrialRequest/ExecuteVIPHouseTrial").isEmpty());

        reason.setText("试用一周后续费");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        await(screen::isFinishing);
        String sent = backend.received("api/TrialRequest/ExecuteVIPHouseTrial").get(0).json().toString();
        assertTrue(sent, sent.contains("\"trialRequestID\":12") && sent.contains("\"status\":1") && sent.contains("试用一周后续费"));
    }
}
