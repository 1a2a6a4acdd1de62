/*
 * Takes the selection as an array of user names instead of AddressBook objects. It reads root
 * organizations and contacts from the local database on every call, groups and sorts them per
 * department, and then sets flags by scanning only the "全部" entry, whose contacts are the very
 * objects each department holds. Nothing is cached between calls, so each call returns freshly
 * loaded objects.
 */
package com.dalvedor.android.biz.email.write.repository;

import android.database.Cursor;
import android.text.TextUtils;

import com.dalvedor.android.biz.common.contacts.ContactsHelper;
import com.dalvedor.android.biz.common.mvp.BaseModel;
import com.dalvedor.android.biz.common.utils.PinyinUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.db.DbUtil;
import com.dalvedor.android.biz.email.write.entity.NewAddressBook;
import com.dalvedor.android.biz.email.write.widget.AddressBookNameComparator;
import com.dalvedor.android.biz.email.write.widget.NewAddressBookDepartmentComparator;
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao;
import com.dalvedor.android.biz.model.AddressBook;
import com.dalvedor.android.biz.model.Department;
import com.dalvedor.android.biz.model.DalvedorOrganization;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds the same "全部"-first department list as ContactsLoader, but always from the database, then
 * marks the contacts whose DalvedorUserName is in ids.
 */
public class SelectedContactsLoader extends BaseModel implements SelectionLoaderContract {

    /**
     * 返回标注已选联系人的通讯录
     */
    public List<NewAddressBook> loadSelected(String[] ids) {
        // Root departments as read from the database, kept in the order they are grouped.
        List<Department> departmentsList = new ArrayList<>();//查询到的部门列表

        List<NewAddressBook> departments = new ArrayList<>();//重新组装的部门

        List<AddressBook> contactsList = new ArrayList<>();//联系人列表

        // Only top-level organizations with Status 1 and IsDeleted 0 are read; child organizations
        // get no entry of their own.
        for (DalvedorOrganization organization : DaoManager.getInstance().getDaoSession().getDalvedorOrganizationDao().queryBuilder().where(DalvedorOrganizationDao.Properties.ParentID.eq(0)).where(DalvedorOrganizationDao.Properties.Status.eq(1), DalvedorOrganizationDao.Properties.IsDeleted.eq(0)).list()) {

            // 获取拼音
            String pinyin = "";
            // Departments with an empty name keep an empty pinyin instead of calling the
            // converter.
            if (!TextUtils.isEmpty(organization.getName())) {
                pinyin = PinyinUtils.toPinYin(organization.getName()).getPinYin();
            }

            departmentsList.add(new Department(organization.getOrganizationID(), organization.getName(), pinyin));
        }

        // Uses Department's natural order, which decides the order in which contacts are appended
        // to "全部".
        Collections.sort(departmentsList);//排序

        //查询通讯录
        try (Cursor cursor = DaoManager.getInstance().getDaoMaster().getDatabase().rawQuery(ContactsHelper.getContactsQuery(), null)) {
            // An empty cursor skips grouping and leaves departments empty, so the method returns
            // an empty list below.
            if (cursor.moveToFirst()) {
                //将查询出来的放入实体列表
                List<AddressBook> contacts = DbUtil.cursorToList(AddressBook.class, cursor);

                //以部门为标识分组
                Map<Integer, List<AddressBook>> departmentContacts = ContactsHelper.groupByDepartment(departmentsList, contacts, false);

                // A null grouping result shows a toast and also leaves the list empty.
                if (null == departmentContacts) {
                    ToastUtils.show("数据加载失败");
                } else {
                    for (int i = 0; i < departmentsList.size(); i++) {
                        int id = departmentsList.get(i).getOrganizationID();

                        String departmentName = departmentsList.get(i).getName();

                        List<AddressBook> addressBooks1 = departmentContacts.get(id);

                        // Sorted in place, so the department entry and "全部" share this name order.
                        Collections.sort(addressBooks1, new AddressBookNameComparator());

                        contactsList.addAll(addressBooks1);

                        departments.add(new NewAddressBook(departmentName, addressBooks1));

                    }

                    // 排序
                    Collections.sort(departments, new NewAddressBookDepartmentComparator());

                    // 添加在第一个位置
                    departments.add(0, new NewAddressBook("全部", contactsList));
                }
            }
        } catch (Exception e) {
            // Errors are only printed, and the marking below still runs on whatever was built.
            e.printStackTrace();
        }

        // 没有查询到部门数据
        if (departments.isEmpty()) {
            // Returning here means get(0) below is never called on an empty list.
            return departments;
        }

        // Element 0 is the "全部" entry once the build has completed.
        NewAddressBook newAddressBook = departments.get(0);//全部

        List<AddressBook> contacts = newAddressBook.getContactsList();

        // 将已选中的标识为选中状态
        for (AddressBook book : contacts) {
            // Each contact is compared with every id, so the cost is contacts times ids. For
            // example, ids ["a", "c"] over names ["a", "b"] mark only "a" and ignore "c"; a
            // repeated id just sets the flag again.
            for (String id1: ids) {
                if(book.getDalvedorUserName().equals(id1)) {
                    book.setSelect(true);
                }
            }
        }

        return departments;
    }

}
