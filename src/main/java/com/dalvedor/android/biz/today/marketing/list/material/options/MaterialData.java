/*
 * Builds the option lists for the material screens' filters (business role, task time, library
 * menu, review status) and looks up the salesman's phone in the local contacts database. The role
 * list's order depends on MaterialBusinessPropertyHelper, so it changes when that helper's cached
 * value is reset. The integer constants at the end name the material types.
 */
package com.dalvedor.android.biz.today.marketing.list.material.options;

import android.text.TextUtils;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.ContactsDao;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.widget.select.model.Options;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class MaterialData {

    public static final MaterialData INSTANCE = new MaterialData();

    private MaterialData() {}

    public static final String TAG_PLACEHOLDER = "<T>";

    /**
     * 业务角色列表，当前用户的角色排在首位
     */
    public final List<Options> getRoleList() {
        List<Options> roleList = (List)(new ArrayList());
        roleList.add(new Options("电话销售", 3));
        roleList.add(new Options("销售部", 4));
        roleList.add(new Options("客户成功", 5));
        roleList.add(new Options("KA客户", 6));

        // The result may be -1 (not resolved) or 0 (no department). Neither matches an option
        // value, so the fixed order 3, 4, 5, 6 is kept.
        int roleId = MaterialBusinessPropertyHelper.Companion.getInstance().getBusinessPropertyID();

        Options defaultRole = null;
        for (Options role : roleList) {
            // Intrinsics.areEqual compares the option's value with the boxed role ID. For example,
            // roleId 5 moves 客户成功 to the front, giving 客户成功, 电话销售, 销售部, KA客户.
            if (Intrinsics.areEqual(role.getValues(), roleId)) {
                defaultRole = role;
                break;
            }
        }
        if (null != defaultRole) {
            roleList.remove(defaultRole);
            roleList.add(0, defaultRole);
        }

        return roleList;
    }

    public final List<Options> getTaskTimeList() {
        List<Options> timeList = (List)(new ArrayList());
        timeList.add(new Options("今天", DateUtils.getToday(), true));
        return timeList;
    }

    public final List<Options> getLibraryMenuList() {
        List<Options> menuList = (List)(new ArrayList());
        menuList.add(new Options("全部", 0, true));
        menuList.add(new Options("个人", 1));
        menuList.add(new Options("收藏", 2));
        menuList.add(new Options("团队", 3));
        return menuList;
    }

    public final List<Options> getCheckedStatusAllList() {
        List<Options> telSaleRoleList = (List)(new ArrayList());
        // -2 is used for the "all" entry so that it cannot collide with the status values 0, -1
        // and 1 added after it.
        telSaleRoleList.add(new Options("全部", -2, true));
        telSaleRoleList.addAll(getCheckedStatusList());
        return telSaleRoleList;
    }

    public final List<Options> getCheckedStatusList() {
        List<Options> telSaleRoleList = (List)(new ArrayList());
        //待审核：0，已通过：1，未通过：-1
        telSaleRoleList.add(new Options("待审核", 0));
        // The list order is pending, rejected, passed, which is not the numeric order of the
        // values.
        telSaleRoleList.add(new Options("未通过", -1));
        telSaleRoleList.add(new Options("已通过", 1));
        return telSaleRoleList;
    }

    /**
     * 当前用户的电话：优先取工作电话中的第一个，否则取私人电话
     */
    public final String getSalesmanPhone() {
        int userId = UserCache.getUserID(BizApplication.Companion.getContext());
        // Loads contacts whose DalvedorUserID equals the current user id. Only the first result is
        // used.
        List userList = DaoManager.getInstance().getDaoSession().getContactsDao().queryBuilder()
                .where(ContactsDao.Properties.DalvedorUserID.eq(userId)).list();

        // The query can return several contacts for one user ID, but only the first one is read.
        // If there are none, or both phone fields are empty, the method returns "".
        if (!userList.isEmpty()) {
            if (!TextUtils.isEmpty(((Contacts) userList.get(0)).getWorkPhone())) {
                String workPhone = ((Contacts) userList.get(0)).getWorkPhone();
                // The work phone field can hold several numbers separated by commas, and only the
                // first is returned. For example, "123,456" gives "123", and a value with no comma
                // is returned whole.
                return (String) StringsKt.split((CharSequence) workPhone, new String[]{","}, false, 0).get(0);
            } else if (!TextUtils.isEmpty(((Contacts) userList.get(0)).getPrivatePhone())) {
                String privatePhone = ((Contacts) userList.get(0)).getPrivatePhone();
                // The private phone is returned as stored, without any comma splitting.
                return privatePhone;
            }
        }
        return "";
    }

    // 素材类型
    public static final int PUBLIC_MATERIAL_TYPE = 0;
    /**
     * These values match the library menu options: 0 全部, 1 个人, 2 收藏, 3 团队. 4 and 5 have no menu
     * entry there.
     */
    public static final int MY_MATERIAL_TYPE = 1;
    public static final int COLLECT_MATERIAL_TYPE = 2;
    public static final int TEAM_MATERIAL_TYPE = 3;
    public static final int POSTER_MATERIAL_TYPE = 4;
    public static final int TASK_MATERIAL_TYPE = 5;
}
