/*
 * Mirrors a list of staff records into the device's system contacts through the ContentResolver.
 * For each record it finds an existing entry by display name, matching either the exact "name
 * title" string or any name that starts with the name and a space, and queues that entry's raw
 * contact id for deletion. syncContacts then re-inserts records whose status is 0, so kept people
 * are replaced and others are only removed. removeContactsByName does the lookup and deletion
 * alone. All ids are collected before any write, and the deletes and the inserts each go to the
 * provider as one batch.
 */
package com.dalvedor.android.biz.business.service.initdata.sync;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dalvedor.android.biz.model.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 把人员信息写入或移出系统通讯录
 */
public class ContactsWriter {
    /**
     * Custom labels shown next to each number, needed because every phone row is written with type
     * TYPE_CUSTOM.
     */
    private static final String workPhoneLabel = "工作电话";
    private static final String privatePhoneLabel = "私人电话";

    /**
     * The display name is the user name, a space, then the title; name "A" with title "B" gives "A
     * B", and a null title is formatted as the text "null".
     */
    private final String nameFormat = "%s %s";

    public static ContactsWriter create() {
        return new ContactsWriter();
    }

    /**
     * A lookup failure for one record is printed and skipped, so that record is neither deleted
     * nor inserted.
     */
    public void syncContacts(Context context, List<Contacts> contactList) {
        if (contactList == null || contactList.size() == 0) return;
        List<Contacts> inserts = new ArrayList<>();
        ArrayList<String> deleteIds = new ArrayList<>();
        for (Contacts contact : contactList) {
            // The prefix match takes only names written in nameFormat, so an entry written under an
            // earlier title is found too. Only the first matching row is taken, so further
            // duplicates stay.
            try (Cursor cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.RAW_CONTACT_ID},
                    ContactsContract.Data.DISPLAY_NAME + "=? OR " + ContactsContract.Data.DISPLAY_NAME + " LIKE ?",
                    new String[]{String.format(nameFormat, contact.getDalvedorUserName(), contact.getTitle()),
                            contact.getDalvedorUserName() + " %"}, null
            )) {
                // Only the raw contact id of the first matching data row is queued; an empty
                // result leaves the record with nothing to delete.
                if (cursor != null && cursor.moveToFirst()) {
                    deleteIds.add(cursor.getString(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)));
                    cursor.close();
                }
                // Status 0 marks records to keep. A record with another status that had an entry
                // ends up only deleted, and one without an entry is left untouched.
                if (contact.getStatus() == 0) {
                    inserts.add(contact);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every id was gathered before either batch runs, so the freshly inserted contacts can
        // never be among those deleted.
        deleteRawContacts(context, deleteIds);
        insertContacts(context, inserts);
    }

    /**
     * Uses the same name lookup as syncContacts but re-inserts nothing.
     */
    public void removeContactsByName(Context context, List<Contacts> contactList) {
        if (contactList == null || contactList.size() == 0) return;
        ArrayList<String> deleteIds = new ArrayList<>();
        for (Contacts contact : contactList) {
            try (Cursor cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.RAW_CONTACT_ID},
                    ContactsContract.Data.DISPLAY_NAME + "=? OR " + ContactsContract.Data.DISPLAY_NAME + " LIKE ?",
                    new String[]{String.format(nameFormat, contact.getDalvedorUserName(), contact.getTitle()),
                            contact.getDalvedorUserName() + " %"}, null
            )) {
                if (cursor != null && cursor.moveToFirst()) {
                    deleteIds.add(cursor.getString(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)));
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        deleteRawContacts(context, deleteIds);
    }

    private void insertContacts(Context context, List<Contacts> contactList) {
        if (contactList == null || contactList.size() == 0) return;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Contacts contact : contactList) {
            // Position of this contact's raw contact insert within the batch, which its data rows
            // reference. A first contact with one work phone fills operations 0 to 4, so the next
            // contact's index is 5.
            int backRefIndex = operations.size();
            // A null account type and name create a device-local raw contact that is not tied to
            // any sync account. Yielding is allowed so that a long batch can let other work run
            // between operations.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .withYieldAllowed(true)
                    .build());
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Contacts.Data.RAW_CONTACT_ID, backRefIndex)
                    .withValue(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, String.format(nameFormat, contact.getDalvedorUserName(), contact.getTitle()))
                    .withYieldAllowed(true)
                    .build());
            if (!TextUtils.isEmpty(contact.getWorkPhone())) {
                // Several work numbers arrive comma-separated, and each becomes its own phone row:
                // "111,222" gives two rows.
                String[] phones = contact.getWorkPhone().split(",");
                for (String phone : phones) {
                    operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Contacts.Data.RAW_CONTACT_ID, backRefIndex)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                            .withValue(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                            .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, workPhoneLabel)
                            .withYieldAllowed(true)
                            .build());
                }
            }
            // The private number is written as a single row, without splitting it or checking it
            // for emptiness.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Contacts.Data.RAW_CONTACT_ID, backRefIndex)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getPrivatePhone())
                    .withValue(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                    .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, privatePhoneLabel)
                    .withYieldAllowed(true)
                    .build());
            // Both QQ values go into one two-line note row, and a null value prints as "null".
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backRefIndex)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.DATA, String.format("工作QQ：%s\n私人QQ：%s", contact.getWorkQQ(),contact.getPrivateQQ()))
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withYieldAllowed(true)
                    .build());
        }
        // One batch covers every contact; a failure is printed and is not reported to the caller.
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (OperationApplicationException | RemoteException e) {
            e.printStackTrace();
        }
    }

    private void deleteRawContacts(Context context, ArrayList<String> rawContactIds) {
        // There is nothing to delete when the list is empty. Otherwise each id is parsed as a long
        // to build its delete URI.
        if (rawContactIds.size() == 0) return;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < rawContactIds.size(); i++) {
            operations.add(ContentProviderOperation.newDelete(
                    ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, Long.parseLong(rawContactIds.get(i))))
                    .withYieldAllowed(true)
                    .build());
        }
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (OperationApplicationException | RemoteException e) {
            e.printStackTrace();
        }
    }

}
