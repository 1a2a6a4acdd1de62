/*
 * Supplies fixed lookup data for special task filters and lists: option lists built fresh on each
 * call, and switch lookups that map numeric task type, task status and design status codes to
 * display names or color resource ids. Each filter list with a "不限" entry puts it first, with
 * value -1 and the third constructor argument true. getAllTypeList adds that entry and then
 * appends getTypeList, so the two lists stay in step. Unknown codes map to an empty name or to
 * color_base_text2. The class holds only constants and the shared INSTANCE.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.common;

import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 专题任务通用数据
 */
public final class SpecialTaskData {
   /**
    * Type codes 1, 2 and 3 match the values used in getTypeList and getTaskTypeName.
    */
   public static final int MICRO_STATION_TYPE = 1;
   private static final int SMALL_PROGRAM_TYPE = 2;
   private static final int MICRO_STATION_SMALL_PROGRAM_TYPE = 3;
   public static final SpecialTaskData INSTANCE = new SpecialTaskData();

   private SpecialTaskData() {
   }

   /**
    * Returns a new list with the -1 entry first, followed by the three type options, four entries
    * in all.
    */
   public final List<Options> getAllTypeList() {
      List<Options> list = (List)(new ArrayList());
      list.add(new Options("类型不限", Integer.valueOf(-1), true));
      list.addAll((Collection)this.getTypeList());
      return list;
   }

   public final List<Options> getTypeList() {
      List<Options> list = (List)(new ArrayList());
      list.add(new Options("微站", Integer.valueOf(1)));
      list.add(new Options("小程序", Integer.valueOf(2)));
      list.add(new Options("微站小程序", Integer.valueOf(3)));
      return list;
   }

   /**
    * Any ID other than 1 to 3, including -1 from the all-types entry, returns an empty string.
    */
   public final String getTaskTypeName(int specialTaskTypeID) {
      String typeName;
      switch(specialTaskTypeID) {
      case 1:
         typeName = "微站";
         break;
      case 2:
         typeName = "小程序";
         break;
      case 3:
         typeName = "微站小程序";
         break;
      default:
         typeName = "";
      }

      return typeName;
   }

   public final List<Options> getTaskStatusList() {
      List<Options> list = (List)(new ArrayList());
      list.add(new Options("任务状态不限", Integer.valueOf(-1), true));
      list.add(new Options("执行中", Integer.valueOf(0)));
      list.add(new Options("已完成", Integer.valueOf(1)));
      list.add(new Options("已取消", Integer.valueOf(2)));
      list.add(new Options("草稿", Integer.valueOf(3)));
      return list;
   }

   /**
    * Cancelled (2), the all-status value -1 and unknown codes all fall to color_base_text2.
    */
   public final int getTaskStatusTextColorByStatus(int status) {
      int colorRes;
      switch(status) {
      case 0:
         colorRes = R.color.color_f90_orange;
         break;
      case 1:
         colorRes = R.color.color_base_text4;
         break;
      case 3:
         colorRes = R.color.color_base_text1;
         break;
      default:
         colorRes = R.color.color_base_text2;
      }

      return colorRes;
   }

   /**
    * Unlike getTaskTypeName, -1 has its own name here, matching the first entry of
    * getTaskStatusList.
    */
   public final String getTaskStatusNameByStatus(int status) {
      String statusName;
      switch(status) {
      case -1:
         statusName = "任务状态不限";
         break;
      case 0:
         statusName = "执行中";
         break;
      case 1:
         statusName = "已完成";
         break;
      case 2:
         statusName = "已取消";
         break;
      case 3:
         statusName = "草稿";
         break;
      default:
         statusName = "";
      }

      return statusName;
   }

   /**
    * Values 0 to 4 run in step order, after the -1 entry that turns the filter off.
    */
   public final List<Options> getDesignStatusList() {
      List<Options> list = (List)(new ArrayList());
      list.add(new Options("设计状态不限", Integer.valueOf(-1), true));
      list.add(new Options("待分配", Integer.valueOf(0)));
      list.add(new Options("设计logo", Integer.valueOf(1)));
      list.add(new Options("完成logo", Integer.valueOf(2)));
      list.add(new Options("设计物料", Integer.valueOf(3)));
      list.add(new Options("已完成", Integer.valueOf(4)));
      return list;
   }

   /**
    * Groups steps for color: 0 and 1 share color_base_text1, 2 and 3 share color_f90_orange, 4
    * gets color_base_text4, and anything else gets color_base_text2.
    */
   public final int getDesignStatusTextColorByStatus(int status) {
      int colorRes;
      switch(status) {
      case 0:
      case 1:
         colorRes = R.color.color_base_text1;
         break;
      case 2:
      case 3:
         colorRes = R.color.color_f90_orange;
         break;
      case 4:
         colorRes = R.color.color_base_text4;
         break;
      default:
         colorRes = R.color.color_base_text2;
      }

      return colorRes;
   }

   public final String getDesignStatusNameByStatus(int status) {
      String statusName;
      switch(status) {
      case -1:
         statusName = "设计状态不限";
         break;
      case 0:
         statusName = "待分配";
         break;
      case 1:
         statusName = "设计logo";
         break;
      case 2:
         statusName = "完成logo";
         break;
      case 3:
         statusName = "设计物料";
         break;
      case 4:
         statusName = "已完成";
         break;
      default:
         statusName = "";
      }

      return statusName;
   }

   /**
    * Values are 0 and 2, not consecutive; callers comparing selected values must use these exact
    * codes.
    */
   public final List<Options> getPublicNumberTypeList() {
      List<Options> list = (List)(new ArrayList());
      list.add(new Options("订阅号", Integer.valueOf(0)));
      list.add(new Options("服务号", Integer.valueOf(2)));
      return list;
   }

   /**
    * Here -1 marks the not-certified option rather than a no-filter entry, and neither option gets
    * a third argument.
    */
   public final List<Options> getPublicNumberCertificationList() {
      List<Options> list = (List)(new ArrayList());
      list.add(new Options("未认证", Integer.valueOf(-1)));
      list.add(new Options("已认证", Integer.valueOf(0)));
      return list;
   }
}
