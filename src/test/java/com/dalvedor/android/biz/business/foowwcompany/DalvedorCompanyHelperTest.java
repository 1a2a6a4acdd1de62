/*
 * Checks that DalvedorCompanyHelper turns the server's branch companies into Options and marks the
 * one matching the signed-in user's stored contact record. The database is reset before each test,
 * so at first no contact exists and nothing is marked. The test then inserts the user's contact
 * row with a branch ID and subscribes again, expecting that branch selected.
 */
package com.dalvedor.android.biz.business.foowwcompany;

import android.content.Context;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.dalvedor.test.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** AP-23: the branch companies from the server as options, the signed-in user's own pre-marked. */
@RunWith(RobolectricTestRunner.class)
public class DalvedorCompanyHelperTest {
    /**
     * Application context shared by setUp and the options loader.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        Host.resetDatabase();
        context = RuntimeEnvironment.getApplication();
        UserCache.INSTANCE.clear(context);
        Host.signIn(context);
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    /** Subscribes as the callers do and idles the main looper until the options arrive (at most 10 s). */
    private List<Options> options() throws Exception {
        // The subscription may deliver on another thread, so an AtomicReference hands the list
        // over; the loop sleeps 20 ms between idles so background work can progress.
        AtomicReference<List<Options>> result = new AtomicReference<>();
        DalvedorCompanyHelper.Companion.getInstance().getDalvedorCompanyObservable(context).subscribe(result::set);
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null) {
            shadowOf(getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void theUsersOwnBranchIsMarked() throws Exception {
        // With no contact row for user 1001, the two options come back with neither selected.
        List<Options> none = options();
        assertEquals(2, none.size());
        assertFalse(none.get(0).isSelect() || none.get(1).isSelect());

        // Contact ID 1001 matches the signed-in user and the last argument is the branch to mark;
        // insertOrReplace overwrites any row with the same key.
        DaoManager.getInstance().getDaoSession().getContactsDao().insertOrReplace(new Contacts(1001L, "张伟", "销售经理",
                "13800010001", "", "", "", "", 0, "zhangwei", "zw", DalvedorCompanyID.SHANG_HAI));
        // The second subscription sees the inserted row, so the Shanghai branch, second in the
        // list, is marked.
        List<Options> options = options();
        assertEquals("成都蓝湾商贸有限公司", options.get(0).getTitle());
        assertEquals(DalvedorCompanyID.CHENG_DU, options.get(0).getValues());
        assertFalse(options.get(0).isSelect());
        assertEquals("上海蓝湾商贸有限公司", options.get(1).getTitle());
        assertTrue(options.get(1).isSelect());
    }
}
