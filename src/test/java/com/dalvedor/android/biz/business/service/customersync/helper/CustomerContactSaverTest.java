/*
 * Runs CustomerContactSaver against an in-memory Contacts provider registered under
 * ContactsContract.AUTHORITY. The provider answers phone lookups with one known contact and
 * records every insert and update. Five contacts are saved, and the test reads back which display
 * names and phone rows were inserted and which known contact was renamed. This covers company
 * shortening, name masking, skipping a phone that is not a number, and renaming on a known number.
 */
package com.dalvedor.android.biz.business.service.customersync.helper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dalvedor.android.biz.business.service.customersync.model.CustomerSyncData.CompanyContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** AP-35: customer contacts saved into the phone's address book as "City+Company+Name". */
@RunWith(RobolectricTestRunner.class)
public class CustomerContactSaverTest {

    /** The phone's Contacts provider, as far as the saver uses it: one stored contact (id 7) with number 13700030009. */
    public static class AddressBook extends ContentProvider {
        /**
         * Insert values in arrival order; the size after each insert is the id that insert
         * returns.
         */
        final List<ContentValues> inserted = new ArrayList<>();
        /**
         * Each update recorded as "contactId:newName:mimetype", taken from the selection args and
         * the name value.
         */
        final List<String> renames = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor uses the caller's projection, and the row fills its first two columns in
            // order, so the saver must request the name column before the id column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a lookup whose URI ends in the known number finds contact 7; every other number
            // gets an empty cursor and counts as new.
            if (uri.getLastPathSegment().equals("13700030009")) cursor.addRow(new Object[]{"老王", "7"});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Ids are 1, 2, 3, … in insert order. Each new contact's raw contact row takes the
            // next id, and its phone row refers to that id.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // args[1] is read as the contact id and args[0] as the mimetype, which fixes the order
            // the saver's selection args must use.
            renames.add(args[1] + ":" + values.getAsString("data2") + ":" + args[0]);
            // Reports one row changed.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static CompanyContact contact(String city, String company, String name, String cellphone) {
        CompanyContact c = new CompanyContact();
        c.setCity(city);
        c.setCompany(company);
        c.setUserName(name);
        c.setCellphone(cellphone);
        return c;
    }

    @Test
    public void newNumbersAreInsertedAndKnownOnesRenamed() {
        // create(authority) registers the provider, so the application's content resolver routes
        // Contacts calls to it.
        AddressBook book = Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY).get();
        CustomerContactSaver.create().saveContacts(RuntimeEnvironment.getApplication(), Arrays.asList(
                contact("成都", "锦城房产经纪有限公司", "周建国", "13700030001"),
                contact("成都", "成都天府置业 吴敏", "吴敏", "13700030002"),
                contact("成都", "蓉城安居@qq.com", "草包", "13700030003"),
                contact("上海", "浦江贸易", "沈洁", "无"),
                contact("上海", "浦江贸易", "王总", "13700030009")));

        List<String> names = new ArrayList<>(), phones = new ArrayList<>();
        for (ContentValues v : book.inserted) {
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(v.getAsString("mimetype"))) names.add(v.getAsString("data1"));
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(v.getAsString("mimetype"))) {
                phones.add(v.getAsString("raw_contact_id") + ":" + v.getAsString("data1"));
            }
        }
        // Each display name is city, a shortened company and the name, and the third name is
        // partly masked. The contact whose phone is not a number gets no insert.
        assertEquals(Arrays.asList("成都锦城周建国", "成都天府吴敏", "成都蓉城安居*包"), names);
        // Each new contact makes three inserts (raw contact, name, phone), so the raw contact ids
        // step by three: 1, 4, 7. The 7 here is an inserted id, not the known contact 7.
        assertEquals(Arrays.asList("1:13700030001", "4:13700030002", "7:13700030003"), phones);
        // Three new contacts × three inserts = 9; the known number adds none.
        assertEquals(9, book.inserted.size());
        // The known number is renamed in place on contact 7 under the structured-name mimetype.
        assertEquals(Arrays.asList("7:上海浦江贸易王总:vnd.android.cursor.item/name"), book.renames);
    }
}
