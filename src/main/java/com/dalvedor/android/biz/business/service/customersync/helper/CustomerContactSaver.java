package com.dalvedor.android.biz.business.service.customersync.helper;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.dalvedor.android.biz.business.service.customersync.model.CustomerSyncData.CompanyContact;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Writes server-provided company contacts into the device address book. Contacts without a usable
 * phone are skipped, and ones already present only get their name updated.
 */
public class CustomerContactSaver {

    private static final String TAG = "CustomerSaveHelper";

    private final Pattern badWordPattern = Pattern.compile("操|草|艹|妈|caonima|傻逼");
    private final Pattern digitsPattern = Pattern.compile("\\d+");
    private final Pattern realEstatePattern = Pattern.compile("房地产|经纪|有限|公司|房产|中介|置业|咨询|营销策划|房屋|信息|信息部|服务|责任|租售|租赁|经济|策划|地产");

    public static CustomerContactSaver create() {
        return new CustomerContactSaver();
    }

    /**
     * Every insert goes into one batch that is applied after the loop. Each new contact adds three
     * operations: raw contact, name row, phone row. The contacts in data are modified in place by
     * sanitizeContact.
     */
    public void saveContacts(Context context, List<CompanyContact> data) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (final CompanyContact companyContact : data) {
            if (sanitizeContact(companyContact)) {
                continue;
            }

            // Position of this contact's raw-contact insert in the batch. The name and phone rows
            // back-reference it to get the new raw contact ID. For example, the third new contact
            // gets index 6.
            int rawContactInsertIndex = operations.size();

            // A contact whose phone already exists is not inserted again. containsContact may
            // rename it instead.
            if(containsContact(context, companyContact)) {
                continue;
            }

            ContentProviderOperation op1 = ContentProviderOperation
                    .newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null)
                    .withYieldAllowed(true).build();

            ContentProviderOperation op2 = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                    .withValue(
                            Data.MIMETYPE,
                            StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, companyContact.getUserName())
                    .withYieldAllowed(true).build();

            ContentProviderOperation op3 = ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, companyContact.getCellphone())
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
                    .withYieldAllowed(true).build();

            operations.add(op1);
            operations.add(op2);
            operations.add(op3);
        }

        // If every contact was skipped, the batch is empty. A failed batch is only printed and not
        // reported to the caller.
        try {
            context.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, operations);
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the contact must be skipped, meaning its cellphone is empty or holds no
     * digit. Otherwise it rewrites the fields in place. City, company and user name must be
     * non-null here, or the matcher and replace calls throw.
     */
    private boolean sanitizeContact(CompanyContact companyContact) {
        if(TextUtils.isEmpty(companyContact.getCellphone()) || !digitsPattern.matcher(companyContact.getCellphone()).find()) {
            return true;
        }

        // Matched words are masked with "*" in the user name.
        companyContact.setUserName(
                badWordPattern.matcher(companyContact.getUserName()).replaceAll("*"));
        // Removes the user name and city from the company before trimming, so they aren't repeated
        // in the composed display name.
        companyContact.setCompany(companyContact.getCompany()
                .replace(companyContact.getUserName(), "")
                .replace(companyContact.getCity(), "").trim());
        int emailIndex = companyContact.getCompany().indexOf("@");

        if (emailIndex >= 0) {
            companyContact.setCompany(companyContact.getCompany().substring(0, emailIndex));
        }

        companyContact.setCompany(realEstatePattern.matcher(companyContact.getCompany()).replaceAll(""));

        // Display name is city + cleaned company + masked name. For example, "Xi", "Acme", "Li"
        // gives "XiAcmeLi".
        companyContact.setUserName(String.format("%s%s%s",
                companyContact.getCity(),
                companyContact.getCompany(),
                companyContact.getUserName()));

        return false;
    }

    /**
     * Looks the phone up through the phone filter URI and checks only the first match. When a
     * match's name differs from the composed one, the name is rewritten. Any exception is logged
     * and the current value of exist is returned.
     */
    private boolean containsContact(Context context, CompanyContact companyContact) {
        if(TextUtils.isEmpty(companyContact.getCellphone())) {
            return false;
        }

        boolean exist = false;

        Uri phoneUrl = Uri.parse("content://com.android.contacts/data/phones/filter/" + companyContact.getCellphone());
        try {
            try (Cursor cursor = context.getContentResolver()
                    .query(phoneUrl,
                            new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                            null, null, null)) {
                if (null == cursor || !cursor.moveToFirst()) {
                    Log.d(TAG, "cursor null");
                } else {
                    Log.d(TAG, "存在此联系人，更新信息");
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    String currentContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    if (!TextUtils.equals(companyContact.getUserName(), name)) {
                        // data2 is the given-name column of name rows. Every name row of the
                        // matched contact gets the composed name.
                        Uri presentContactUri = Uri.parse("content://com.android.contacts/data");
                        ContentValues values = new ContentValues();
                        values.put("data2",
                                companyContact.getUserName());

                        context.getContentResolver().update(presentContactUri,
                                values, "mimetype=? and contact_id=?",
                                new String[]{"vnd.android.cursor.item/name", currentContactId});
                    }
                    exist = true;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception:" + e.getMessage());
        }

        return exist;
    }
}
