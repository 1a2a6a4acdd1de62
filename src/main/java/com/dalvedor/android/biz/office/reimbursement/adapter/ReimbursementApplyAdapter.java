/*
 * Backs the reimbursement application form, where each row edits one ReimbursementDetails from the
 * adapter's own list, and edits flow straight back into that object through TextWatchers and click
 * handlers. Amount edits and row deletions post a ReimburseEvent of type 2. A date tap posts type
 * 1 with the row index, then launches the calendar for a result. Fee types come from the list
 * given to setFeeTypeOptions and are picked in a single-select OptionsDialog, with at most three
 * distinct types allowed across all rows.
 */
package com.dalvedor.android.biz.office.reimbursement.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.business.calendar.CalendarSelectorLauncher;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.reimbursement.ReimbursementApplyActivity;
import com.dalvedor.android.biz.office.reimbursement.event.ReimburseEvent;
import com.dalvedor.android.biz.office.reimbursement.model.ReimbursementDetails;
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ReimbursementApplyAdapter extends RecyclerView.Adapter {
  private Context           context;
  private List<Options>     feeTypeOptions;
  /**
   * The one list of rows; getDetails hands out this same list, so a caller that changes it must
   * notify the adapter for rows to catch up.
   */
  private List<ReimbursementDetails> details = new ArrayList<>();
  private Set<Integer> selectedTypes  = new HashSet<>();

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindDetailViewHolder((DetailViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createDetailViewHolder(parent, viewType);
  }

  /**
   * 创建报销明细的ViewHolder
   */
  public DetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType) {
    // Context is captured on view creation and reused by the dialogs and the calendar launch,
    // which casts it to ReimbursementApplyActivity, so this adapter only works inside that
    // activity.
    context = parent.getContext();
    View view = LayoutInflater.from(context).inflate(R.layout.biz_office_item_reimbursement_apply, parent, false);
    return new DetailViewHolder(view);
  }

  /**
   * Listeners capture position at bind time; every removal and fee type choice calls
   * notifyDataSetChanged, which rebinds all rows so those captured positions stay current.
   */
  public void bindDetailViewHolder(DetailViewHolder holder, int position) {
    ReimbursementDetails details = this.details.get(position);
    //仅在多于一条明细时显示删除按钮
    holder.deleteButton.setVisibility(getDetails().size() > 1 ? View.VISIBLE : View.GONE);
    //显示明细序号
    holder.positionText.setText(String.format(Locale.CHINA, "报销明细（%d）", position+1));
    //显示报销日期
    holder.dateText.setText(details.getAmountTime());
    //显示费用类型
    if (details.getReimbursementType() != 0 && feeTypeOptions != null) {
      // A type of 0 means none chosen; otherwise the label is the title of the option whose value
      // equals the type code.
      for (Options options : feeTypeOptions) {
        if ((int) options.getValues() == details.getReimbursementType()) {
          holder.feeTypeText.setText(options.getTitle());
          break;
        }
      }
    } else {
      holder.feeTypeText.setText("");
    }

    //处理删除按钮点击事件
    holder.deleteButton.setOnClickListener(v -> confirmDelete(position, v));

    //处理编辑框事件
    //当复用时删掉textwatcher，并添加新的
    if (holder.amountEdit.getTag() instanceof TextWatcher)
      holder.amountEdit.removeTextChangedListener((TextWatcher) holder.amountEdit.getTag());

    // The old watcher is already removed and the new one not yet added, so loading the text
    // neither writes into the detail this recycled row held before nor posts an event.
    holder.amountEdit.setText(details.getAmount());

    TextWatcher amountTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps at most two decimals: for 12.345 the dot is at index 2 and 6 - 1 - 2 = 3, so the
        // text becomes 12.34 with the cursor at the end.
        if (s.toString().contains(".")) {
          if (s.length() - 1 - s.toString().indexOf(".") > 2) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            holder.amountEdit.setText(s);
            holder.amountEdit.setSelection(s.length());
          }
        }
        // A lone dot becomes 0. with the cursor after the dot.
        if (s.toString().trim().equals(".")) {
          s = "0" + s;
          holder.amountEdit.setText(s);
          holder.amountEdit.setSelection(2);
        }

        // A leading zero not followed by a dot is cut to the zero alone: 05 becomes 0, while 0.5
        // and a single 0 are left as they are.
        if (s.toString().startsWith("0")
            && s.toString().trim().length() > 1) {
          if (!s.toString().substring(1, 2).equals(".")) {
            holder.amountEdit.setText(s.subSequence(0, 1));
            holder.amountEdit.setSelection(1);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        String targe = s.toString().trim();
        // Each change stores the trimmed text, possibly empty, and posts type 2 through
        // EventBusUtils.
        details.setAmount(targe);
        EventBusUtils.post(new ReimburseEvent(2, ""));
      }
    };
    holder.amountEdit.addTextChangedListener(amountTextWatcher);
    //在editText中保存TextWatcher对象，以便滑动时不会因为监听了之前holder中的对象
    holder.amountEdit.setTag(amountTextWatcher);

    holder.dateText.setOnClickListener(v -> openCalendar(position, v));

    holder.feeTypeText.setOnClickListener(v -> onFeeTypeClick(holder, details, v));

    //当复用时删掉textwatcher，并添加新的
    if (holder.descriptionEdit.getTag() instanceof TextWatcher)
      holder.descriptionEdit.removeTextChangedListener((TextWatcher) holder.descriptionEdit.getTag());

    // The description field follows the same remove, load, add order, but only stores the trimmed
    // text and posts no event.
    holder.descriptionEdit.setText(details.getRemark());

    TextWatcher descriptionTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String targe = s.toString().trim();
        details.setRemark(targe);
      }
    };
    holder.descriptionEdit.addTextChangedListener(descriptionTextWatcher);
    holder.descriptionEdit.setTag(descriptionTextWatcher);
  }

  private void confirmDelete(int position, View view) {
    new AlertDialog.Builder(context)
        .setMessage("确定要删除报销明细吗？")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", (dialog, which) -> removeDetail(position, dialog, which))
        .show();
  }

  private void removeDetail(int position, DialogInterface dialog, int which) {
    // The delete button is hidden while only one detail exists, so the form cannot be emptied from
    // a row.
    details.remove(position);
    notifyDataSetChanged();
    EventBus.getDefault().post(new ReimburseEvent(2, ""));
  }

  private void openCalendar(int position, View view) {
    // Type 1 carries the row index as its data string and is posted before the calendar starts;
    // the chosen date is not written into the detail here.
    EventBusUtils.post(new ReimburseEvent(1, String.valueOf(position)));
    CalendarSelectorLauncher.forActivity((ReimbursementApplyActivity) context).startForResult(ReimbursementApplyActivity.REQUEST_CALENDAR);
  }

  private void onFeeTypeClick(DetailViewHolder holder, ReimbursementDetails details, View feeTypeText) {
    KeyboardUtils.hideKeyboard(context, holder.amountEdit);
    showFeeTypeDialog(details);
  }

  @Override
  public int getItemCount() {
    return details.size();
  }

  class DetailViewHolder extends RecyclerView.ViewHolder {
    TextView positionText;
    TextView deleteButton;
    EditText amountEdit;
    TextView dateText;
    TextView feeTypeText;
    EditText descriptionEdit;

    public DetailViewHolder(View itemView) {
      super(itemView);

      positionText = itemView.findViewById(R.id.tv_details_position);
      deleteButton = itemView.findViewById(R.id.tv_delete);
      amountEdit = itemView.findViewById(R.id.et_fee_amount);
      dateText = itemView.findViewById(R.id.tv_expense_date);
      feeTypeText = itemView.findViewById(R.id.tv_fee_type);
      descriptionEdit = itemView.findViewById(R.id.et_fee_description);
    }
  }

  public void addDetail() {
    details.add(new ReimbursementDetails());
    notifyDataSetChanged();
  }

  public List<ReimbursementDetails> getDetails() {
    return details;
  }

  public void setFeeTypeOptions(List<Options> feeTypeOptions) {
    this.feeTypeOptions = feeTypeOptions;
  }

  private void             showFeeTypeDialog(ReimbursementDetails details) {

    // feeTypeOptions must have been set through setFeeTypeOptions before a fee type is tapped; an
    // empty list only shows a toast.
    if (feeTypeOptions.size() == 0){
      ToastUtils.show("数据为空");
      return;

    };

    //更新选中状态
    for (Options options : feeTypeOptions) {
      // Marks only the option whose value matches this row's type, so the dialog opens on the
      // current choice.
      if ((int) options.getValues() == details.getReimbursementType()) {
        options.setSelect(true);
      } else {
        options.setSelect(false);
      }

    }

    OptionsDialog feeTypeDialog = new OptionsDialog(context);
    feeTypeDialog.setMultiSelect(false);
    feeTypeDialog.setDataWithListener(feeTypeOptions,
        (dialog, result) -> applyFeeType(details, dialog, result));
    feeTypeDialog.show();
  }

  private void applyFeeType(ReimbursementDetails details, OptionsDialog dialog, List result) {
    // Only the first entry of the result is used; a null or empty result leaves the row unchanged.
    if (result == null || result.size() <= 0) return;
    details.setReimbursementType((int) ((Options) result.get(0)).getValues());

    //检查费用类型的种数
    selectedTypes.clear();
    // Example: other rows typed 1, 2 and 3 with this row set to 4 give {1, 2, 3, 4}, size 4, so
    // this row goes back to 0; had this row been the only 1, the set is {2, 3, 4} and the choice
    // stays.
    for (ReimbursementDetails detail : getDetails()) {
      if (detail.getReimbursementType() != 0) {
        selectedTypes.add(detail.getReimbursementType());
      }
    }
    if (selectedTypes.size() > 3) {
      details.setReimbursementType(0);
      ToastUtils.show("最多支持3种费用类型，超过请再次提交一条报销申请！");
    }

    notifyDataSetChanged();
  }
}
