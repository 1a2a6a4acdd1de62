/*
 * Holds the fixed option lists, code-to-label lookups and derived values used by the special-task
 * screens, reached through the single INSTANCE. Each list builder returns a new ArrayList on every
 * call, and its ids match the switch lookups further down, so a new type, status or goods id must
 * be added in both places. calculateSpecialTaskProgress turns one bit-packed status and eight
 * timestamps into ordered progress rows. setExecutorUserID picks a default executor from the local
 * database in rotation and keeps the last pick in CustomerSession between calls.
 */
package com.dalvedor.android.biz.customer.specialtask.data;

import android.text.TextUtils;

import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.session.CustomerSession;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;
import com.dalvedor.android.biz.customer.specialtask.view.SpecialTaskProgress;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.ContactsDao;
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.model.DalvedorOrganization;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

/**
 * 特殊任务数据
 */
public final class SpecialTaskData {

  /**
   * Shared instance; the private constructor below keeps it the only one.
   */
  public static final SpecialTaskData INSTANCE = new SpecialTaskData();

  /**
   * 微站类型
   */
  public static final int MICRO_STATION_TYPE = 1;

  /**
   * 小程序类型
   */
  public static final int SMALL_PROGRAM_TYPE = 2;

  /**
   * 微站小程序类型
   */
  public static final int MICRO_STATION_SMALL_PROGRAM_TYPE = 3;

  private SpecialTaskData() {
  }

  /**
   * 获取类型列表 含不限的状态
   *
   * @return List<Options>
   */
  public List<Options> getAllTypeList() {

    // The "type unlimited" entry uses id 0, which no real type uses, and is the only entry here
    // built with true as the third argument; it goes ahead of the three real types.
    List<Options> list = new ArrayList<>();
    list.add(new Options("类型不限", 0, true));
    list.addAll(getTypeList());
    return list;
  }

  /**
   * 获取类型列表
   *
   * @return List<Options>
   */
  public List<Options> getTypeList() {

    // Ids 1, 2 and 3 equal MICRO_STATION_TYPE, SMALL_PROGRAM_TYPE and
    // MICRO_STATION_SMALL_PROGRAM_TYPE, which getTaskTypeName maps back to the same labels.
    List<Options> list = new ArrayList<>();
    list.add(new Options("微站", 1));
    list.add(new Options("小程序", 2));
    list.add(new Options("微站小程序", 3));
    return list;
  }

  /**
   * 获取状态列表
   *
   * @return List<Options>
   */
  public List<Options> getStatusList() {

    List<Options> list = new ArrayList<>();
    // The "status unlimited" entry uses -1 because 0 is a real status; ids 0 to 3 are the ones
    // getStatusNameByStatus decodes, though that method returns its own labels for 1 and 2.
    list.add(new Options("状态不限", -1, true));
    list.add(new Options("ing", 0));
    list.add(new Options("完成", 1));
    list.add(new Options("取消", 2));
    list.add(new Options("草稿", 3));
    return list;
  }

  /**
   * 获取快递物品列表
   *
   * @return List<Options>
   */
  public List<Options> getExpressGoodsList() {

    // Ids are not contiguous and are listed as 3, 5, 7, 6, so display order differs from id order;
    // getExpressGoodsNameByGoodsID decodes the same four ids.
    List<Options> list = new ArrayList<>();
    list.add(new Options("二维码", 3));
    list.add(new Options("海报", 5));
    list.add(new Options("手册", 7));
    list.add(new Options("名片", 6));
    return list;
  }

  /**
   * 获取PRI列表
   *
   * @return List<Options>
   */
  public List<Options> getPriList() {

    List<Options> list = new ArrayList<>();
    list.add(new Options("PRI 0", 0));
    list.add(new Options("PRI 1", 1));
    list.add(new Options("PRI 2", 2));
    list.add(new Options("PRI 3", 3));
    return list;
  }

  /**
   * 根据操作状态以及操作时间计算进度
   *
   * @param operateStatus    操作状态 1 快递 2 印刷 4 二维码 8 关联 16 公众号 32 初访 64 设计 128 小程序
   * @param operateTime1     设计时间
   * @param operateTime2     初访时间
   * @param operateTime3     公众号时间
   * @param operateTime4     关联时间
   * @param operateTime5     二维码时间
   * @param operateTime6     印刷时间
   * @param operateTime7     快递时间
   * @param operateTime8     小程序时间
   * @return List<SpecialTaskProgress>
   */
  public List<SpecialTaskProgress> calculateSpecialTaskProgress(
      int operateStatus,
      String operateTime1,
      String operateTime2,
      String operateTime3,
      String operateTime4,
      String operateTime5,
      String operateTime6,
      String operateTime7,
      String operateTime8) {

    // Each row gets a label, its time formatted with DateUtils.DEFAULT_YMD or an empty string when
    // the time is null or empty, and whether its bit is set in operateStatus. The time parameters
    // are not numbered in bit order: operateTime1 pairs with bit 64. For operateStatus 96 (64 +
    // 32), only the design and first-visit rows are marked done, and the rest are not done even if
    // they have a time.
    List<SpecialTaskProgress> list = new ArrayList<>();
    SpecialTaskProgress s1 = new SpecialTaskProgress("设计",
        !TextUtils.isEmpty(operateTime1) ? DateUtils.formatDate(operateTime1,
            DateUtils.DEFAULT_YMD)
                                         : "",
        (operateStatus & 64) == 64);
    list.add(s1);
    SpecialTaskProgress s2 = new SpecialTaskProgress("初访",
        !TextUtils.isEmpty(operateTime2) ? DateUtils.formatDate(operateTime2,
            DateUtils.DEFAULT_YMD)
                                         : "",
        (operateStatus & 32) == 32);
    list.add(s2);
    SpecialTaskProgress s3 = new SpecialTaskProgress("公众号",
        !TextUtils.isEmpty(operateTime3) ? DateUtils.formatDate(operateTime3,
            DateUtils.DEFAULT_YMD)
                                         : "",
        (operateStatus & 16) == 16);
    list.add(s3);
    // The mini-program row (bit 128, operateTime8) is placed fourth, after the official-account
    // row, so list order follows neither the bit values nor the parameter numbers.
    SpecialTaskProgress s6 = new SpecialTaskProgress("小程序",
        !TextUtils.isEmpty(operateTime8) ? DateUtils.formatDate(operateTime8,
            DateUtils.DEFAULT_YMD)
                                         : "",
        (operateStatus & 128) == 128);
    list.add(s6);
    SpecialTaskProgress s4 = new SpecialTaskProgress("关联",
        !TextUtils.isEmpty(operateTime4) ? DateUtils.formatDate(operateTime4,
            DateUtils.DEFAULT_YMD)
                                         : "",
        (operateStatus & 8) == 8);
    list.add(s4);
    SpecialTaskProgress s5 = new SpecialTaskProgress("二维码",
        !TextUtils.isEmpty(operateTime5) ? DateUtils.formatDate(operateTime5,
            DateUtils.DEFAULT_YMD)
                                         : "",
        (operateStatus & 4) == 4);
    list.add(s5);
    SpecialTaskProgress s8 = new SpecialTaskProgress("印刷",
        !TextUtils.isEmpty(operateTime6) ? DateUtils.formatDate(operateTime6,
            DateUtils.DEFAULT_YMD)
                                         : "",
        (operateStatus & 2) == 2);
    list.add(s8);
    SpecialTaskProgress s9 = new SpecialTaskProgress("快递",
        !TextUtils.isEmpty(operateTime7) ? DateUtils.formatDate(operateTime7,
            DateUtils.DEFAULT_YMD)
                                         : "",
        (operateStatus & 1) == 1);
    list.add(s9);
    return list;
  }

  /**
   * 设置默认执行人
   *
   * @param specialTaskEdit SpecialTaskEdit
   */
  public void setExecutorUserID(SpecialTaskEdit specialTaskEdit) {

    // Status 3 is the draft status, as getStatusNameByStatus shows, and a draft keeps whatever
    // executor it has.
    if (specialTaskEdit.getStatus() == 3) {
      return;
    }
    if (!specialTaskEdit.isDartToIng() && specialTaskEdit.getExecutorDalvedorUserID() > 0) {
      //草稿转ing 或者执行人id为默认值都要重新获取默认执行人
      return;
    }
    // Candidates come from local organizations whose name starts with "微站成功" and that have Status
    // 1 and IsDeleted 0; one manager id is taken per matching row, so duplicates stay in the list.
    List<DalvedorOrganization> organizationList =
        DaoManager.getInstance()
            .getDaoSession()
            .getDalvedorOrganizationDao()
            .queryBuilder()
            .where(DalvedorOrganizationDao.Properties.Name.like("微站成功%"))
            .where(DalvedorOrganizationDao.Properties.Status.eq(1),
                DalvedorOrganizationDao.Properties.IsDeleted.eq(0))
            .list();

    List<Integer> managerUserIds = new ArrayList<>();
    for (DalvedorOrganization organization : organizationList) {
      managerUserIds.add(organization.getManageDalvedorUserID());
    }
    // With no matching organization, the task's executor is left unchanged.
    if (!managerUserIds.isEmpty()) {
      // 轮流分配：取上次执行人之后的下一个管理人
      int loop = managerUserIds.indexOf(CustomerSession.INSTANCE.getLastExecutorDalvedorUserID());
      int dalvedorUserID;
      // indexOf finds the first match of the last executor. With managers [11, 22, 33], no
      // previous pick or an unknown one gives 11, last 22 gives 33, and last 33 steps past the end
      // and wraps to 11.
      if (loop == -1) {
        dalvedorUserID = managerUserIds.get(0);
      } else {
        loop++;
        dalvedorUserID = loop <= managerUserIds.size() - 1 ? managerUserIds.get(loop) :
            managerUserIds.get(0);
      }
      // The chosen manager must also exist in the local contacts table; when no contact row
      // matches, neither the task nor CustomerSession changes, so the next call picks the same
      // manager again.
      List<Contacts> dalvedorUserList =
          DaoManager.getInstance()
              .getDaoSession()
              .getContactsDao()
              .queryBuilder()
              .where(ContactsDao.Properties.DalvedorUserID.eq(dalvedorUserID))
              .list();

      if (!dalvedorUserList.isEmpty()) {
        specialTaskEdit.setExecutorDalvedorUserID(dalvedorUserList.get(0).getDalvedorUserID().intValue());
        // Recording the pick in CustomerSession is what lets the next call rotate to the following
        // manager.
        CustomerSession.INSTANCE.setLastExecutorDalvedorUserID(
            dalvedorUserList.get(0).getDalvedorUserID().intValue());
      }
    }
  }

  /**
   * 根据类型获取类型名称
   *
   * @param specialTaskTypeID 类型id
   * @return String
   */
  public String getTaskTypeName(int specialTaskTypeID) {
    // Any id outside the three type constants, including the 0 of the "type unlimited" option,
    // yields an empty string.
    switch (specialTaskTypeID) {

      case MICRO_STATION_TYPE:
        return "微站";

      case SMALL_PROGRAM_TYPE:
        return "小程序";

      case MICRO_STATION_SMALL_PROGRAM_TYPE:
        return "微站小程序";

      default:
        return "";
    }
  }

  /**
   * 根据状态获取状态名称
   *
   * @param status 状态
   * @return String
   */
  public String getStatusNameByStatus(int status) {

    // Unknown statuses, including the -1 of the "status unlimited" option, yield an empty string.
    switch (status) {

      case 0:
        return "ing";

      case 1:
        return "已完成";

      case 2:
        return "已取消";

      case 3:
        return "草稿";

      default:
        return "";
    }
  }

  /**
   * 根据物品id转物品名称
   *
   * @param expressGoodsID 物品id
   * @return String
   */
  public String getExpressGoodsNameByGoodsID(int expressGoodsID) {
    switch (expressGoodsID) {

      case 3:
        return "二维码";

      case 5:
        return "海报";

      case 6:
        return "名片";

      case 7:
        return "手册";
      default:
        return "";
    }
  }
}
