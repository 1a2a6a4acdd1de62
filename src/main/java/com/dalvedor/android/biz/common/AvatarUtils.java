/*
 * Looks up a contact's avatar file name in the local Contacts table, by user id or by user name,
 * and turns it into an image URL with GlideUtils.
 */
package com.dalvedor.android.biz.common;

import android.database.Cursor;

import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.ContactsDao;

import kotlin.jvm.JvmStatic;

import java.util.Locale;

public final class AvatarUtils {
    public static final AvatarUtils INSTANCE = new AvatarUtils();

    private AvatarUtils() {

    }

    @JvmStatic
    public final static String getAvatarUrl(int dalvedorUserId) {
        // Locale.US keeps the id formatted with ASCII digits, so the SQL stays valid under any
        // device locale.
        String sql = String.format(Locale.US, "SELECT %s FROM %s WHERE %s=%d",
                ContactsDao.Properties.HeadUrl.name,
                "Contacts",
                ContactsDao.Properties.DalvedorUserID.name,
                dalvedorUserId);

        // Stays empty when no row matches or the query fails, and the empty name is still passed
        // to GlideUtils.
        String avatarUrl = "";

        try (Cursor cursor = DaoManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, null)) {

            // Only the first matching row is read if several contacts share the id;
            // try-with-resources closes the cursor on every path.
            if (cursor != null && cursor.moveToFirst()) {
                avatarUrl = cursor.getString(cursor.getColumnIndex(ContactsDao.Properties.HeadUrl.name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return GlideUtils.getImageUrlByFileName(avatarUrl);
    }

    @JvmStatic
    public final static String getAvatarUrl(String dalvedorUserName) {
        // The name is passed as a bound argument
        String sql = String.format(Locale.US, "SELECT %s FROM %s WHERE %s=?",
                ContactsDao.Properties.HeadUrl.name,
                "Contacts",
                ContactsDao.Properties.DalvedorUserName.name);

        // Same empty fallback and first-row rule as the id lookup.
        String avatarUrl = "";

        try (Cursor cursor = DaoManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, new String[]{dalvedorUserName})) {

            if (cursor != null && cursor.moveToFirst()) {
                avatarUrl = cursor.getString(cursor.getColumnIndex(ContactsDao.Properties.HeadUrl.name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return GlideUtils.getImageUrlByFileName(avatarUrl);
    }
}
