/*
 * Robolectric test of the WeChat-friend record for the phone of clue 5002. It opens the record
 * screen from the details screen's contact button. With no record, the menu offers to create one;
 * after a record is created, the menu text is empty. Deleting the record through a confirm dialog
 * brings back the create menu and removes the record from the fake backend's store.
 */
package com.dalvedor.android.biz.customer.clue.details.wxrecord;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.customer.R;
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

import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.details;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.pickOption;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.tapAndOpen;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.text;
import static com.dalvedor.android.biz.customer.clue.details.ClueTestScreens.waitRows;
import static com.dalvedor.test.Host.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CU-08: the WeChat-friend status of a clue's number: created from the contact action, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class CustomerClueContactWechatActivityTest {
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(app);
        Host.signIn(app);
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    @Test
    public void creatingAndDeletingTheRecord() {
        // The record screen is opened from the contact button on the details screen of clue 5002.
        CustomerClueContactWechatActivity screen = tapAndOpen(details(backend, 5002), R.id.mIbContact, CustomerClueContactWechatActivity.class);
        RecyclerView list = screen.findViewById(R.id.mRvCustomerClueContactWechat);
        TextView menu = screen.findViewById(R.id.mTvTitleBarMenu);
        // The menu text is checked only after the record request has gone out and the screen has
        // settled, since it depends on the reply.
        await(() -> !backend.received("api/CustomerClue/GetCustomerClueContactWechatRecord").isEmpty());
        Host.settle();
        assertEquals("创建", menu.getText().toString());
        // The record is looked up by the clue's phone number.
        assertEquals("13811112222", backend.received("api/CustomerClue/GetCustomerClueContactWechatRecord").get(0).param("cellphone"));

        menu.performClick();
        // Option index 2, the third choice, creates a record whose status is checked below.
        pickOption(2);
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        waitRows(list, 1);
        assertEquals("已添加微信", text(list, 0, R.id.mTvStatus));
        // The row's user name only has to start with the expected name; anything after it is not
        // checked.
        assertTrue(text(list, 0, R.id.mTvUserName).startsWith("张伟"));
        // Once a record exists, the menu text is empty, so no second record can be created from
        // it.
        assertEquals("", menu.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除该条微信记录？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The delete only runs once the confirm dialog is accepted.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitRows(list, 0);
        assertEquals("创建", menu.getText().toString());
        // The store holds no record for the number after the delete, and the list and menu are
        // back to their starting state.
        assertTrue(backend.store().where("customer-clue-wechat-records", "cellphone", "13811112222").isEmpty());
    }
}
