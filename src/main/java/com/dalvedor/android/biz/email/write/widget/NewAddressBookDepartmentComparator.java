/*
 * Orders NewAddressBook entries by department name with a collator for the China locale, so
 * Chinese department names follow that locale's collation rules. Both arguments are cast, so any
 * other type throws ClassCastException.
 */
package com.dalvedor.android.biz.email.write.widget;

import com.dalvedor.android.biz.email.write.entity.NewAddressBook;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class NewAddressBookDepartmentComparator implements Comparator {

    private Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(Object lhs, Object rhs) {
        NewAddressBook lhsType = (NewAddressBook) lhs;
        NewAddressBook rhsType = (NewAddressBook) rhs;

        return compareByDepartment(lhsType, rhsType);
    }

    /**
     * Collapses the collator's result to exactly -1, 0 or 1, giving equal departments 0.
     */
    public int compareByDepartment(NewAddressBook o1, NewAddressBook o2) {
        if (collator.compare(o1.getDepartment(), o2.getDepartment()) > 0) {
            return 1;

        }
        if (collator.compare(o1.getDepartment(), o2.getDepartment()) < 0) {
            return -1;
        }
        return 0;
    }
}
