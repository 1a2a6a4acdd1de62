/*
 * A bottom sheet that lists Options in a RecyclerView. Tapping a row marks it as the only selected
 * one, reports its position to a Kotlin function listener and closes the dialog. setData stores
 * the listener and hands the list to updateItems. updateItems fills the adapter and scrolls to the
 * first selected row. With more than six rows it sets the list height to 300dp. The Cancel text
 * dismisses the dialog without calling the listener.
 */
package com.dalvedor.android.biz.widget.select.dialog;

import android.view.Gravity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OptionsBottomDialog extends BaseDialog {
  private final View mView;
  private Function2<? super OptionsBottomDialog, ? super Integer, Unit> mOnClickListener;
  private OptionsRightAdapter mAdOptions;

  /**
   * Every item's select flag is cleared before the tapped one is set, so exactly one item ends up
   * selected.
   */
  private void onItemClick(int position) {
    Options selected = (Options) mAdOptions.getItem(position);
    for (Options options : mAdOptions.getData()) {
      options.setSelect(false);
    }

    selected.setSelect(true);
    Function2<? super OptionsBottomDialog, ? super Integer, Unit> listener = this.mOnClickListener;
    if (listener != null) {
      listener.invoke(this, position);
    }

    this.dismiss();
  }

  public final void setData(List<? extends Options> items, Function2<? super OptionsBottomDialog, ? super Integer, Unit> listener) {
    // The listener is stored before the list is filled, so rows are never shown without the
    // current callback.
    this.mOnClickListener = listener;
    this.updateItems(items);
  }

  public final void updateItems(List<? extends Options> items) {
    this.mAdOptions.setList(items);
    // scroll to the first selected option, or to the top if none is selected
    int index = 0;
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).isSelect()) {
        index = i;
        break;
      }
    }

    ((RecyclerView) this.mView.findViewById(R.id.mRvOptions)).scrollToPosition(index);
    // Example: eight items give a 300dp list that scrolls; six or fewer keep the layout's own
    // height.
    if (items.size() > 6) {
      ViewGroup.LayoutParams lp = ((RecyclerView) this.findViewById(R.id.mRvOptions)).getLayoutParams();
      lp.height = DensityUtils.dpToPx(this.mContext, 300.0F);
      ((RecyclerView) this.findViewById(R.id.mRvOptions)).setLayoutParams(lp);
    }
  }

  public OptionsBottomDialog(Context context) {
    super(context, 0.6F, Gravity.BOTTOM);
    this.mView = LayoutInflater.from(this.mContext).inflate(R.layout.biz_dialog_options_bottom, null);
    // The bottom slide animation is applied only when getWindow returns a window.
    this.initWindow();
    Window window = this.getWindow();
    if (window != null) {
      window.setWindowAnimations(R.style.DialogWindowBottomAnimation);
    }

    this.setContentView(this.mView);
    RecyclerView recyclerView = (RecyclerView) this.mView.findViewById(R.id.mRvOptions);
    recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
    this.mAdOptions = new OptionsRightAdapter();
    recyclerView.setAdapter(this.mAdOptions);
    this.mAdOptions.setOnItemClickListener((OnItemClickListener) (adapter, view, position) -> onItemClick(position));
    ((AppCompatTextView) this.findViewById(R.id.mTvCancel)).setOnClickListener(view -> dismiss());
  }

  /**
   * Each item's select flag is mirrored into the title view's selected state.
   */
  private static final class OptionsRightAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {
    public OptionsRightAdapter() {
      super(R.layout.biz_item_options_bottom, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options item) {
      holder.setText(R.id.tv_title, item.getTitle());
      holder.getView(R.id.tv_title).setSelected(item.isSelect());
    }
  }
}
