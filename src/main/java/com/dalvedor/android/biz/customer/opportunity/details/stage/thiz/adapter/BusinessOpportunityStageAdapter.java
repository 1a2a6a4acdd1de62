/*
 * Shows a sales opportunity's stage tasks as a timeline list, one row per task. convert fills the
 * fields every task shares, shows the contact-detail sections that fit the task's execute type,
 * and then calls setStageViewByStage to fill up to five label/value pairs that depend on the
 * stage. setStageViewByStage uses getBusinessNameByQuoteType to build the business text. Each
 * row's holder owns two nested lists: recordings, whose play clicks pass the recording URL to the
 * listener set through setOnRecordClickListener, and a three-column media grid. Rows are recycled,
 * so each bind first hides every optional view and then shows only the ones the current task
 * needs.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.adapter;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.model.BusinessOpportunityStageTask;
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.model.IOpportunityStageRecording;
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter;
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia;
import com.dalvedor.android.biz.widget.widget.CustomGridLayoutManager;
import com.dalvedor.android.biz.widget.widget.CustomLinearLayoutManager;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BusinessOpportunityStageAdapter extends BaseQuickAdapter<BusinessOpportunityStageTask.StageTask, BusinessOpportunityStageAdapter.CustomViewHolder>{

  /**
   * Stays null until setOnRecordClickListener is called; while it is null, taps on a recording's
   * play button do nothing.
   */
  private Function1<? super String, Unit> onRecordClickListener;

  public BusinessOpportunityStageAdapter() {
    // The adapter starts with null data, so no rows appear until the caller supplies a list.
    super(R.layout.biz_customer_item_business_opportunity_stage, null);
    // 注册需要点击的id
    addChildClickViewIds(new int[]{R.id.mTvStoreVisit, R.id.mTvVariable2});
  }

  /**
   * Binds one task into a possibly recycled row. Every optional section is explicitly hidden or
   * shown here, so nothing from the previously bound task stays visible. Stage 5 is the end task:
   * it hides the contact-type pair with GONE, but hides the content pair with INVISIBLE, so the
   * content pair still takes up space in the row.
   */
  @Override
  protected void convert(@NotNull CustomViewHolder holder, @NotNull BusinessOpportunityStageTask.StageTask item) {
    // 第一条任务的左上角竖线不显示
    holder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(holder.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
    // 用户姓名
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName)).setText(item.getBelongDalvedorUserName());
    // 用户操作时间
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCreateTime)).setText(DateUtils.formatDate(item.getExecuteTime(), DateUtils.DATE_PATTERN));
    // 非结束任务显示联络方式和谈话内容
    if (item.getTaskStage() != 5) {
      // 联络方式
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteType)).setText(OpportunityLabels.INSTANCE.getContactTypeByType(item.getExecuteType()));
      // 谈话内容
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteContent)).setText(item.getExecuteContent());
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteTypeTitle)).setVisibility(View.VISIBLE);
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteType)).setVisibility(View.VISIBLE);
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteContentTitle)).setVisibility(View.VISIBLE);
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteContent)).setVisibility(View.VISIBLE);
    } else {
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteTypeTitle)).setVisibility(View.GONE);
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteType)).setVisibility(View.GONE);
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteContentTitle)).setVisibility(View.INVISIBLE);
      ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvExecuteContent)).setVisibility(View.INVISIBLE);
    }
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreVisitTitle)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreVisit)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCallRecordsTitle)).setVisibility(View.GONE);
    ((RecyclerView) holder.itemView.findViewById(R.id.mRvCallRecords)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvMediaTitle)).setVisibility(View.GONE);
    ((RecyclerView) holder.itemView.findViewById(R.id.mRvMedia)).setVisibility(View.GONE);
    // 结束任务无联络方式相关任务
    if (item.getTaskStage() != 5) {
      // Execute type picks the extra section. Type 0 lists the call recordings. Type 1 shows the
      // store name and that store visit's recordings. Type 2 shows media only at stage 1. Any
      // other type leaves all three sections hidden.
      switch (item.getExecuteType()) {
        case 0:// 录音
          holder.setRelatedRecord(item.getCallRecords());
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCallRecordsTitle)).setVisibility(View.VISIBLE);
          ((RecyclerView) holder.itemView.findViewById(R.id.mRvCallRecords)).setVisibility(View.VISIBLE);
          break;
        case 1:// 店铺拜访
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreVisit)).setText(item.getStoreVisit() != null ? item.getStoreVisit().getRealCompanyStore() : "");
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreVisitTitle)).setVisibility(View.VISIBLE);
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvStoreVisit)).setVisibility(View.VISIBLE);
          // When there is no store visit, null is passed for the recordings, and the recordings
          // title and list are still made visible below.
          holder.setRelatedRecord(item.getStoreVisit() != null ? item.getStoreVisit().getRecordings() : null);
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvCallRecordsTitle)).setVisibility(View.VISIBLE);
          ((RecyclerView) holder.itemView.findViewById(R.id.mRvCallRecords)).setVisibility(View.VISIBLE);
          break;
        case 2:// 媒体文件
          // With execute type 2 at any stage other than 1, the media section stays hidden from the
          // reset above, so no media is shown.
          if (item.getTaskStage() == 1) {
            holder.setMedia(item.getFiles());
            ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvMediaTitle)).setVisibility(View.VISIBLE);
            ((RecyclerView) holder.itemView.findViewById(R.id.mRvMedia)).setVisibility(View.VISIBLE);
          }
          break;
        default:
          break;
      }
    }
    // 根据阶段不同 设置不同的任务文案
    setStageViewByStage(holder, item);
  }

  public final void setOnRecordClickListener(@NotNull Function1<? super String, Unit> listener) {
    // Replaces any earlier listener. The recording click handler reads this field at tap time, so
    // holders created before this call still use the new listener.
    onRecordClickListener = listener;
  }

  /**
   * Fills the stage-specific pairs mTvVariable1 to mTvVariable5. It first hides all five pairs and
   * restores mTvVariable1's text color to the color the holder saved from the layout; this reset
   * is needed because end status 4 recolors that view, and a recycled row would otherwise keep the
   * color. Stages other than 1, 3 and 5 leave all five pairs hidden.
   */
  private void setStageViewByStage(@NotNull CustomViewHolder holder, @NotNull BusinessOpportunityStageTask.StageTask stage) {
    // 隐藏所有阶段特有的任务信息
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setTextColor(holder.variable1TextColors);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2Title)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable3Title)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable3)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable4Title)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable4)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable5Title)).setVisibility(View.GONE);
    ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable5)).setVisibility(View.GONE);

    switch (stage.getTaskStage()) {
      // Needs-communication stage: shows company size, store count and the intended business in
      // pairs 1 to 3.
      case 1:// 需求沟通
        // 公司人数
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setText("公司人数：");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setText(String.valueOf(stage.getUserCount()));
        // 门店数量
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2Title)).setText("门店数量：");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2)).setText(String.valueOf(stage.getDepartmentCount()));
        // 意向业务
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable3Title)).setText("意向业务：");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable3)).setText(getBusinessNameByQuoteType(stage));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2Title)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable3Title)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable3)).setVisibility(View.VISIBLE);
        break;
      // Quote-received stage. Pairs 1, 4 and 5 (quote plan, business and amount) are always shown.
      // Pairs 2 and 3 are shown only for quote type 2. A quote amount is printed with two decimals
      // after a "¥" sign, and a null amount leaves pair 5 empty but visible.
      case 3:// 收到报价
        // 报价方案
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setText("报价方案：");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setText(OpportunityLabels.INSTANCE.getQuoteTypeByType(stage.getQuoteType()));
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setVisibility(View.VISIBLE);
        // Only quote type 2 adds company size and store count in pairs 2 and 3.
        if (stage.getQuoteType() == 2) {
          // 公司人数
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2Title)).setText("公司人数：");
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2)).setText(String.valueOf(stage.getUserCount()));
          // 门店数量
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable3Title)).setText("门店数量：");
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable3)).setText(String.valueOf(stage.getDepartmentCount()));
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2Title)).setVisibility(View.VISIBLE);
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2)).setVisibility(View.VISIBLE);
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable3Title)).setVisibility(View.VISIBLE);
          ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable3)).setVisibility(View.VISIBLE);
        }
        // 报价业务
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable4Title)).setText("报价业务：");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable4)).setText(getBusinessNameByQuoteType(stage));
        // 报价金额
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable5Title)).setText("报价金额：");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable5)).setText(stage.getQuoteAmount() != null ? String.format("¥%s", DecimalUtils.toDecimal(stage.getQuoteAmount(), 2)) : "");
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable4Title)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable4)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable5Title)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable5)).setVisibility(View.VISIBLE);
        break;
    // End stage: the end status decides which pairs appear. Statuses other than 1 to 4 leave every
    // pair hidden.
    case 5:// 结束
        switch (stage.getEndStatus()) {
            case 1:// 成交
                // Both texts are built by appending each order's value plus a full-width comma, so
                // a non-empty result ends with that comma. For example, orders for businesses A
                // and B give "A，B，". If the orders are null, both pairs are shown with empty text.
                final StringBuilder sbBusiness = new StringBuilder();
                final StringBuilder sbOrders = new StringBuilder();
                if (stage.getOrders() != null) {
                    for (BusinessOpportunityStageTask.EndTask.Order order : stage.getOrders()) {
                        sbBusiness.append(order.getBusinessName()).append("，");
                        // Each order's label comes from its order type together with its order ID.
                        sbOrders.append(OpportunityLabels.INSTANCE.getOrderNameByOrderObjectType(order.getOrderType(), order.getOrderID())).append("，");
                    }
                }
                // 成交业务
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setText("成交业务：");
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setText(sbBusiness.toString());
                // 关联订单
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2Title)).setText("关联订单：");
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2)).setText(sbOrders.toString());
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setVisibility(View.VISIBLE);
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setVisibility(View.VISIBLE);
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2Title)).setVisibility(View.VISIBLE);
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable2)).setVisibility(View.VISIBLE);
                break;
            // Lost deal: shows the reason text in pair 1.
            case 2:// 丢单
                // 丢单原因
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setText("丢单原因：");
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setText(stage.getReason());
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setVisibility(View.VISIBLE);
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setVisibility(View.VISIBLE);
                break;
            // Cancelled: shows the reason text in pair 1, the same way the lost-deal case does.
            case 3:// 取消
                // 取消原因
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setText("取消原因：");
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setText(stage.getReason());
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setVisibility(View.VISIBLE);
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setVisibility(View.VISIBLE);
                break;
            // Linked: shows the main opportunity's company in pair 1, or null text when there is
            // none. It also recolors the value; the next bind of this row restores the saved
            // color.
            case 4:// 关联
                // 关联商机
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setText("关联商机：");
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setText(stage.getMainClueOpportunity() == null ? null : stage.getMainClueOpportunity().getCompany());
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setTextColor(ContextCompat.getColor(getContext(),R.color.color_base_text4));
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1Title)).setVisibility(View.VISIBLE);
                ((AppCompatTextView) holder.itemView.findViewById(R.id.mTvVariable1)).setVisibility(View.VISIBLE);
                break;
                default:
                    break;
              }
          break;
        default:
          break;
      }
  }

  /**
   * 根据报价类型获取对应的报价业务
   * @param stage 销售阶段任务实体
   * @return 报价业务
   */
  @NotNull
  private String getBusinessNameByQuoteType(@NotNull BusinessOpportunityStageTask.StageTask stage) {
    // Builds the business text from the quote type and always returns a non-null string. Quote
    // type 1 maps the standard quote business to a store edition name at any stage. Quote types 2
    // and 3 return the intended-services text at stage 1, or "" if that text is null. At other
    // stages they join the quote businesses, each followed by "、". Any other quote type gives "".
    switch (stage.getQuoteType()) {
      case 1:// 标准报价
        return OpportunityLabels.INSTANCE.getStoreEditionName(stage.getStandardQuoteBusiness());
      case 2:
        if (stage.getTaskStage() == 1) {// 需求沟通
          // A null intended-services value becomes "", which keeps the method's non-null result.
          return stage.getIntentServices() != null ? stage.getIntentServices() : "";
        } else {
          // Each business adds its text plus "、", so a non-empty result ends with that separator.
          // Null businesses give "".
          final StringBuilder sbBusiness = new StringBuilder();
          if (stage.getQuoteBusinesses() != null) {
            for (BusinessOpportunityStageTask.StageTask.QuoteBusiness business : stage.getQuoteBusinesses()) {
              switch (business.getDalvedorProductID()) {
                // Product IDs 1 and 2 add the VIP rank right after the name. For example, name "X"
                // with rank 3 gives "XVIP3、".
                case 1:
                case 2:
                  sbBusiness.append(String.format("%sVIP%d", business.getProductName(), business.getVipRank())).append("、");
                  break;
                // Product ID 7 adds a quantity. For example, name "X" with count 5 gives "X 5个、".
                case 7:
                  sbBusiness.append(String.format("%s %d个", business.getProductName(), business.getCount())).append("、");
                  break;
                // Other product IDs add only the product name.
                default:
                  sbBusiness.append(business.getProductName()).append("、");
                  break;
              }
            }
          }
          return sbBusiness.toString();
        }
      case 3:
        if (stage.getTaskStage() == 1) {// 需求沟通
          return stage.getIntentServices() != null ? stage.getIntentServices() : "";
        } else {// 收到报价
          // For quote type 3, only product ID 3 adds a quantity, in the same "name count个" form as
          // ID 7 under type 2.
          final StringBuilder sbBusiness = new StringBuilder();
          if (stage.getQuoteBusinesses() != null) {
            for (BusinessOpportunityStageTask.StageTask.QuoteBusiness business : stage.getQuoteBusinesses()) {
              if (business.getDalvedorProductID() == 3) {
                sbBusiness.append(String.format("%s %d个", business.getProductName(), business.getCount())).append("、");
              } else {
                sbBusiness.append(business.getProductName()).append("、");
              }
            }
          }
          return sbBusiness.toString();
        }
      default:
        return "";
    }
  }

  /**
   * Non-static, so the recording click handler can read the owning adapter's listener field. Its
   * nested adapters are created once per holder and refilled on each bind.
   */
  public final class CustomViewHolder extends BaseViewHolder {

    /**
     * Refilled through setRelatedRecord each time convert shows recordings. When recordings are
     * hidden, the old list may remain but is not visible.
     */
    private BusinessOpportunityRelatedRecordAdapter relatedRecordAdapter;
    private GridMediaDisplayAdapter gridMediaAdapter;
    /**
     * Text color of mTvVariable1 as set in the layout, saved so each bind can undo the recoloring
     * done for end status 4.
     */
    private final ColorStateList variable1TextColors;

    public CustomViewHolder(View view) {
      super(view);
      // Read here, before any bind can change the color, so it reflects the layout's own color.
      variable1TextColors = ((AppCompatTextView) view.findViewById(R.id.mTvVariable1)).getTextColors();
      // 录音
      RecyclerView rvCallRecords = view.findViewById(R.id.mRvCallRecords);
      CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(view.getContext());
      // 设置为不可滚动模式
      layoutManager.setScrollEnabled(false);
      // Scrolling on the nested list is switched off through its layout manager, leaving scrolling
      // to the outer timeline.
      rvCallRecords.setLayoutManager(layoutManager);
      relatedRecordAdapter = new BusinessOpportunityRelatedRecordAdapter();
      rvCallRecords.setAdapter(relatedRecordAdapter);
      // 点击播放按钮时把录音地址回调给外部
      BusinessOpportunityStageAdapter mAdapter = BusinessOpportunityStageAdapter.this;
      // Looks up the tapped recording by its position, and only a tap on the play icon forwards
      // that recording's URL. The listener is read at tap time; if none is set, nothing happens.
      relatedRecordAdapter.setOnItemChildClickListener((OnItemChildClickListener) ( baseQuickAdapter, view1, i) -> {
        final IOpportunityStageRecording record = relatedRecordAdapter.getItem(i);
        if (view1.getId() == R.id.mIvRecordPlay) {
          Function1<? super String, Unit> listener = mAdapter.onRecordClickListener;
          if (listener != null) {
            listener.invoke(record.getUrl());
          }
        }
      });
      // 媒体文件
      RecyclerView rvMedia = view.findViewById(R.id.mRvMedia);
      // The media grid has three columns, and its scrolling is switched off in the same way as the
      // recordings list.
      CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(view.getContext(), 3);
      // 设置为不可滚动模式
      gridLayoutManager.setScrollEnabled(false);
      rvMedia.setLayoutManager(gridLayoutManager);
      gridMediaAdapter = new GridMediaDisplayAdapter();
      rvMedia.setAdapter(gridMediaAdapter);
    }

    public final void setRelatedRecord(List<? extends IOpportunityStageRecording> list) {
      // Replaces the recording list's contents. The raw Collection cast lets this wildcard-typed
      // list pass to setList, which expects the adapter's own element type; the cast is unchecked.
      relatedRecordAdapter.setList((Collection) list);
    }

    public final void setMedia(List<? extends IGridMedia> list) {
      // Replaces the grid's contents, with the same unchecked raw cast as setRelatedRecord.
      gridMediaAdapter.setList((Collection) list);
    }
  }
}
