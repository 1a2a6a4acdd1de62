package com.dalvedor.android.biz.customer.store.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.api.model.TaskSimple;

public class TaskPeopleAdapter extends BaseQuickAdapter<TaskSimple, BaseViewHolder> {
  public TaskPeopleAdapter() {
    super(R.layout.biz_customer_item_task_people);
    // Registering the phone number as a child-click view lets the hosting screen handle taps on it
    // separately from row clicks.
    addChildClickViewIds(new int[]{R.id.tv_quest_person_contact_number});
  }

  @Override
  protected void convert(BaseViewHolder helper, TaskSimple item) {
    helper.setText(R.id.tv_quest_person, item.getDalvedorUserName());
    helper.setText(R.id.tv_quest_person_name, item.getContactor());
    helper.setText(R.id.tv_quest_person_contact_number, item.getCellphone());
    // Status 2 shows the cancelled label in red. Both branches set the color because rows are
    // recycled, and a row that was red would otherwise keep that color for a later item.
    if (item.getStatus() == 2) {
      helper.setText(R.id.tv_execution_time, "已取消");
      helper.setTextColor(
          R.id.tv_execution_time,
          ContextCompat.getColor(getContext(), R.color.color_f22_red)
      );
    } else {
      helper.setText(R.id.tv_execution_time, DateUtils.formatDate(item.getTodoTime(), DateUtils.DEFAULT_FORMAT));
      helper.setTextColor(
          R.id.tv_execution_time,
          ContextCompat.getColor(getContext(), R.color.color_base_text1)
      );
    }
  }
}
