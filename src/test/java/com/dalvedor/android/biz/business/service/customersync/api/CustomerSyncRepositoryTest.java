/*
 * Calls CustomerSyncRepository against the backend Host starts, as the signed-in user, blocking on
 * the first emission of each observable. It checks the user's company contacts and SMS texts, the
 * pending SMS tasks that match them, and that a request for another user's tasks fails with an
 * ApiException carrying the server's message.
 */
package com.dalvedor.android.biz.business.service.customersync.api;

import android.content.Context;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.service.customersync.model.CustomerSyncData;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.model.SendMessageTask;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** AP-36: the background sync of the signed-in user's business data and AI-call SMS tasks from the server. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSyncRepositoryTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Clearing before sign-in makes getUserID return the user just signed in.
        UserCache.INSTANCE.clear(context);
        Host.signIn(context);
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    @Test
    public void businessDataAndPendingSmsTasksOfTheUserArrive() {
        int me = UserCache.getUserID(context);
        // blockingFirst waits for the first item and turns an error emission into a thrown
        // exception, which the last block relies on.
        CustomerSyncData data = CustomerSyncRepository.get(context).fetchBusinessData(me).blockingFirst();
        assertEquals(2, data.getCompanyContacts().size());
        CustomerSyncData.CompanyContact first = data.getCompanyContacts().get(0);
        // City, company, name and phone are concatenated so a single assertion checks all four
        // fields of the first contact.
        assertEquals("成都锦城房产经纪有限公司周建国13700030001", first.getCity() + first.getCompany() + first.getUserName() + first.getCellphone());
        assertEquals(1, data.getSmsContents().size());
        assertEquals("13700030001", data.getSmsContents().get(0).getCellphone());
        assertTrue(data.getSmsContents().get(0).getContent().startsWith("周总您好"));

        List<SendMessageTask> tasks = CustomerSyncRepository.get(context).fetchSmsTasks(me).blockingFirst();
        assertEquals(1, tasks.size());
        assertEquals(1L, tasks.get(0).getID());
        // The task's text must equal the business data's SMS content, which ties the two endpoints
        // to the same record.
        assertEquals(data.getSmsContents().get(0).getContent(), tasks.get(0).getSmsContent());

        try {
            // 1002 is not the signed-in user; fail is reached only if tasks come back instead of
            // an error.
            CustomerSyncRepository.get(context).fetchSmsTasks(1002).blockingFirst();
            fail("another user's tasks were served");
        } catch (ApiException e) {
            assertEquals("无权获取其他用户的数据", e.getMessage());
        }
    }
}
