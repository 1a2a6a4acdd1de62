/*
 * Orders AddressBook entries by user name with a collator for the China locale, so Chinese names
 * sort by that locale's collation rules rather than by raw char codes. The raw Comparator casts
 * both arguments, so anything other than AddressBook throws ClassCastException.
 */
package com.dalvedor.android.biz.email.write.widget;

import com.dalvedor.android.biz.model.AddressBook;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class AddressBookNameComparator implements Comparator {

    private Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(Object lhs, Object rhs) {
        AddressBook lhsType = (AddressBook) lhs;
        AddressBook rhsType = (AddressBook) rhs;

        return compareByName(lhsType, rhsType);
    }

    /**
     * Collapses the collator's result to exactly -1, 0 or 1.
     */
    public int compareByName(AddressBook o1, AddressBook o2) {
        if (collator.compare(o1.getDalvedorUserName(), o2.getDalvedorUserName()) > 0) {
            return 1;
        }
        if (collator.compare(o1.getDalvedorUserName(), o2.getDalvedorUserName()) < 0) {
            return -1;
        }
        return 0;
    }
}
