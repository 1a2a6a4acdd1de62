/*
 * Holds the initial data as four lists: users as Contacts, organizations, user-organization links
 * and contact settings. It extends Model so the HTTP layer can return it as one response.
 */
package com.dalvedor.android.biz.business.service.initdata.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.model.ContactSetting;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.model.DalvedorOrganization;
import com.dalvedor.android.biz.model.DalvedorUserOrganization;

import java.util.List;

/**
 * 初始化数据：用户、组织、设置
 */
public class DalvedorUser extends Model {

    public List<Contacts> userList;

    public List<DalvedorOrganization> organizationList;

    public List<DalvedorUserOrganization> organizationUserList;

    public List<ContactSetting> settingList;
}
