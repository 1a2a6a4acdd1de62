/*
 * Builds the department list for the contact picker, with a "全部" entry first that holds every
 * contact. loadDepartments either reuses a non-empty list passed in, or reads top-level
 * organizations and the contact table from the local database, groups the contacts per department
 * and sorts both levels. loadWithSelection calls it and then marks earlier chosen contacts by user
 * name. The "全部" list and the per-department lists hold the same AddressBook objects, so a flag
 * set through one shows in the other.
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

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 职能：加载数据
 */
public class ContactsLoader extends BaseModel implements ContactsLoaderContract {


    /**
     * Returns an empty list when the database yields no contacts or grouping fails. Otherwise,
     * once the build completes, element 0 is "全部".
     */
    public List<NewAddressBook> loadDepartments(List<NewAddressBook> addressBooks) {
        List<AddressBook> contactsList = new ArrayList<>();//联系人列表

        List<NewAddressBook> departments = new ArrayList<>();//重新组装的部门

        // 已有数据时无需再查询数据库
        if (null != addressBooks && addressBooks.size() != 0) {
            // Starts at 1 to skip element 0, the "全部" entry this method places first. For example,
            // [全部, A(2), B(3)] yields a new 全部 of 5 followed by the same A and B objects.
            for (int i = 1; i < addressBooks.size(); i++) {
                contactsList.addAll(addressBooks.get(i).getContactsList());
                departments.add(addressBooks.get(i));
            }

            // 添加在第一个位置
            departments.add(0, new NewAddressBook("全部", contactsList));
            // Keeps the given department order; this path does no re-sort.
            return departments;
        }

        List<Department> departmentsList = new ArrayList<>();//查询到的部门列表

        QueryBuilder<DalvedorOrganization> builder = DaoManager.getInstance().getDaoSession().getDalvedorOrganizationDao().queryBuilder();

        /**
         * 将父节点为0（根节点）的部门放入列表
         */
        for (DalvedorOrganization organization : builder.where(DalvedorOrganizationDao.Properties.ParentID.eq(0)).where(DalvedorOrganizationDao.Properties.Status.eq(1), DalvedorOrganizationDao.Properties.IsDeleted.eq(0)).list()) {

            // 获取拼音
            String pinyin = "";
            // Pinyin is computed only for non-empty names; other departments keep an empty pinyin.
            if (!TextUtils.isEmpty(organization.getName())) {
                pinyin = PinyinUtils.toPinYin(organization.getName()).getPinYin();
            }

            departmentsList.add(new Department(organization.getOrganizationID(), organization.getName(), pinyin));
        }

        Collections.sort(departmentsList);//排序

        //查询通讯录
        try (Cursor cursor = DaoManager.getInstance().getDaoMaster().getDatabase().rawQuery(ContactsHelper.getContactsQuery(), null)) {
            // An empty result returns the still-empty list, so callers see no departments at all
            // rather than a "全部" with nothing in it.
            if (cursor == null || !cursor.moveToFirst()) {
                return departments;
            }

            //将查询出来的放入实体列表
            List<AddressBook> contacts = DbUtil.cursorToList(AddressBook.class, cursor);

            //以部门为标识分组
            Map<Integer, List<AddressBook>> departmentContacts = ContactsHelper.groupByDepartment(departmentsList, contacts, false);
            // On a grouping failure the user gets a toast and the empty list is returned.
            if (null == departmentContacts) {
                ToastUtils.show("数据加载失败");
                return departments;
            }

            for (int i = 0; i < departmentsList.size(); i++) {
                int id = departmentsList.get(i).getOrganizationID();

                String departmentName = departmentsList.get(i).getName();

                // Looks up this department's contacts by organization id. The list is sorted in
                // place and then appended, so "全部" holds contacts department by department, each
                // block in name order.
                List<AddressBook> addressBooks1 = departmentContacts.get(id);

                Collections.sort(addressBooks1, new AddressBookNameComparator());

                contactsList.addAll(addressBooks1);

                departments.add(new NewAddressBook(departmentName, addressBooks1));

            }

            // 排序
            Collections.sort(departments, new NewAddressBookDepartmentComparator());

            // 添加在第一个位置
            departments.add(0, new NewAddressBook("全部", contactsList));
        } catch (Exception e) {

            // Any failure while reading or grouping is only printed, and the method returns the
            // departments added so far.
            e.printStackTrace();
        }

        return departments;
    }

    /**
     * 加载带选中状态的部门
     */
    public List<NewAddressBook> loadWithSelection(List<NewAddressBook> addressBooks, List<AddressBook> selectedAddressBooks) {
        // Reuses the department objects of a given list, so flags already set on them are kept and
        // only more are added here.
        List<NewAddressBook> departmentList = loadDepartments(addressBooks);

        // 没有已选的联系人或没有部门数据
        if (null == selectedAddressBooks || departmentList.isEmpty()) {
            // Returned unmarked when there is no selection or there are no departments.
            return departmentList;
        }

        // Only "全部" is scanned, because its contacts are the same objects held by each department.
        NewAddressBook newAddressBook = departmentList.get(0);//全部

        List<AddressBook> contacts = newAddressBook.getContactsList();

        // 将已选中的标识为选中状态
        for (int i = 0; i < selectedAddressBooks.size(); i++) {
            for (int j = 0; j < contacts.size(); j++) {
                // Matches by DalvedorUserName, so every contact with that name is marked. Selected
                // entries with no match are ignored, and no flag is ever cleared. For example, a
                // selection of ["a"] over ["a", "b"] marks only "a".
                if (contacts.get(j).getDalvedorUserName().equals(selectedAddressBooks.get(i).getDalvedorUserName())) {
                    contacts.get(j).setSelect(true);
                }
            }
        }

        return departmentList;
    }

}
