/*
 * Builds the ordered list of entries for the today home page. Each TodayItem pairs an ID from
 * TodayItemId with a title, a drawable and an activity class, which is null for some entries.
 * buildItems adds entries in a fixed order and includes two of them only under conditions: the
 * store-visit entry on the caller's flag, and the business-data entry on the cached HR2 permission
 * or a test account. Each call returns a new list.
 */
package com.dalvedor.android.biz.today.today;

import com.dalvedor.android.biz.common.permission.PermissionCache;
import com.dalvedor.android.biz.common.constant.User2;
import com.dalvedor.android.biz.office.ordermanage.OrderManageActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.approve.list.ApproveManagementActivity;
import com.dalvedor.android.biz.today.attendance.AttendanceActivity;
import com.dalvedor.android.biz.today.businessdispatch.thiz.activity.BusinessWorkOrderActivity;
import com.dalvedor.android.biz.today.cluesales.activity.ClueSalesActivity;
import com.dalvedor.android.biz.today.event.TodayEventActivity;
import com.dalvedor.android.biz.today.feedback.list.CustomerFeedbackListActivity;
import com.dalvedor.android.biz.today.goout.list.activity.GoOutFilingListActivity;
import com.dalvedor.android.biz.today.marketing.list.thiz.activity.MarketingMaterialActivity;
import com.dalvedor.android.biz.today.material.materialList.activity.MaterialListActivity;
import com.dalvedor.android.biz.today.note.list.NoteListActivity;
import com.dalvedor.android.biz.today.renewalbonus.list.activity.RenewalBonusListActivity;
import com.dalvedor.android.biz.today.today.model.TodayItem;
import com.dalvedor.android.biz.today.trackmanage.CompanyTrackings;
import com.dalvedor.android.biz.today.trainingtask.list.activity.TrainingTaskActivity;
import com.dalvedor.android.biz.today.visitplan.plan.thiz.activity.VisitPlanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日首页列表项配置
 */
public final class TodayItemList {

    /**
     * Stateless singleton; buildItems reads PermissionCache and User2 at call time, so its result
     * reflects their state at that moment and two calls can differ if that state changes between
     * them.
     */
    public static final TodayItemList INSTANCE = new TodayItemList();

    private TodayItemList() {
    }

    /**
     * Returns 18 entries when neither condition holds, 19 when one does and 20 when both do.
     * TODAY_TASK, ORDER_RECEIPT, ADDRESS_ANALYZE and the conditional STORE_VISIT and BUSINESS_DATA
     * get a null activity class, so code reading the list must allow for null there.
     */
    public List<TodayItem> buildItems(boolean isBusinessDepartment) {
        // A new ArrayList per call, so a caller may add, remove or reorder entries without
        // affecting what later calls return.
        List<TodayItem> list = new ArrayList<>();
        // 今日任务
        list.add(new TodayItem(TodayItemId.TODAY_TASK, "今日任务",
            R.drawable.biz_today_ic_today_task, null));
        // 外出报备
        list.add(new TodayItem(TodayItemId.GO_OUT_FILING, "外出报备",
            R.drawable.biz_today_ic_visit_plan, GoOutFilingListActivity.class));
        // 今日事件
        list.add(new TodayItem(TodayItemId.TODAY_EVENT, "今日事件",
            R.drawable.biz_today_ic_today_event, TodayEventActivity.class));
        // 到店拍照 (仅业务部门显示)
        if (isBusinessDepartment) {
            // Inserted right after TODAY_EVENT, so when isBusinessDepartment is false every later
            // entry moves up one place: CLUE_SALES becomes fourth instead of fifth. Positions are
            // therefore not fixed; only the ID reliably identifies an entry.
            list.add(new TodayItem(TodayItemId.STORE_VISIT, "到店拍照",
                R.drawable.biz_today_ic_to_store_photo, null));
        }
        // 销售线索
        list.add(new TodayItem(TodayItemId.CLUE_SALES, "销售线索",
            R.drawable.biz_today_ic_clue_sales, ClueSalesActivity.class));
        // 待处理订单
        list.add(new TodayItem(TodayItemId.PENDING_ORDERS, "待处理订单",
            R.drawable.biz_today_ic_pending_orders, OrderManageActivity.class));
        // 客户反馈
        list.add(new TodayItem(TodayItemId.CUSTOMER_FEEDBACK, "客户反馈",
            R.drawable.biz_today_ic_customer_feedback, CustomerFeedbackListActivity.class));
        // 订单收款
        list.add(new TodayItem(TodayItemId.ORDER_RECEIPT, "订单收款",
            R.drawable.biz_today_ic_order_receipt, null));
        // 营销段子
        list.add(new TodayItem(TodayItemId.MARKETING_MATERIAL, "营销段子",
            R.drawable.biz_today_ic_marketing_material, MarketingMaterialActivity.class));
        // 考勤管理
        list.add(new TodayItem(TodayItemId.ATTENDANCE, "考勤管理",
            R.drawable.biz_today_ic_attendance_icon, AttendanceActivity.class));
        // 审批管理
        list.add(new TodayItem(TodayItemId.APPROVE_MANAGEMENT, "审批管理",
            R.drawable.biz_today_ic_approve_management, ApproveManagementActivity.class));
        // 培训任务
        list.add(new TodayItem(TodayItemId.TRAINING_TASK, "培训任务",
            R.drawable.biz_today_ic_training_task, TrainingTaskActivity.class));
        // 业务数据
        if (PermissionCache.INSTANCE.isHR2() || User2.INSTANCE.isTestAccount()) {
            // Evaluated on every call rather than cached here; either the HR2 permission or a test
            // account is enough to add the entry, which lands between TRAINING_TASK and
            // NOTE_MANAGE.
            list.add(new TodayItem(TodayItemId.BUSINESS_DATA, "业务数据",
                R.drawable.biz_today_ic_business_data, null));
        }
        // 便签管理
        list.add(new TodayItem(TodayItemId.NOTE_MANAGE, "便签管理",
            R.drawable.biz_today_ic_note, NoteListActivity.class));
        // 业务派单
        list.add(new TodayItem(TodayItemId.BUSINESS_DISPATCH, "业务派单",
            R.drawable.biz_today_ic_business_dispatch, BusinessWorkOrderActivity.class));
        // 地址解析
        list.add(new TodayItem(TodayItemId.ADDRESS_ANALYZE, "地址解析",
            R.drawable.biz_today_ic_adress_analyze, null));
        // 资料库
        list.add(new TodayItem(TodayItemId.DATA_LIBRARY, "资料库",
            R.drawable.biz_today_ic_data_library, MaterialListActivity.class));
        // 拜访计划
        list.add(new TodayItem(TodayItemId.VISIT_PLAN, "拜访计划",
            R.drawable.biz_today_ic_visit_plan, VisitPlanActivity.class));
        // 续费奖金
        list.add(new TodayItem(TodayItemId.RENEWAL_BONUS, "续费奖金",
            R.drawable.biz_today_ic_order_receipt, RenewalBonusListActivity.class));
        // 公司跟进
        list.add(new TodayItem(TodayItemId.TRACK_MANAGE, "公司跟进",
            R.drawable.biz_today_ic_approve_management, CompanyTrackings.class));
        // Order is insertion order, not ID order: GO_OUT_FILING (40) comes second. Some drawables
        // are shared, such as GO_OUT_FILING with VISIT_PLAN and ORDER_RECEIPT with RENEWAL_BONUS,
        // so an icon does not identify an entry.
        return list;
    }
}
