/*
 * Shows a list of options on one screen and hands the chosen ones back to the caller as an
 * activity result. Its title, options and selection limit come from the shared OptionsPageSpec
 * returned by getInstance(). A limit above 1 turns on multi-select: taps toggle options, and the
 * title bar menu returns the selection. A limit of 1 or less makes any tap select that single
 * option and return at once. returnSelectedOptions collects the flagged items into a Serializable
 * extra and finishes the page.
 */
package com.dalvedor.android.biz.widget.select.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.select.model.Options;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class OptionsActivity extends BizActivity {


    /**
     * OptionsLauncher.getSelectedResult reads the returned list with this same key.
     */
    public final static String EXTRA_SELECTED_RESULT = "extraSelectedResult";

    /**
     * Clicks set select flags on the Options objects from this spec's list, because those same
     * objects are handed to the adapter.
     */
    private final OptionsPageSpec optionsPageSpec = OptionsPageSpec.Companion.getInstance();
    /**
     * Cleared and rebuilt from the adapter data on every return, so it holds only the options
     * selected at that moment.
     */
    private final List<Options> selectedList = new ArrayList<>();
    /**
     * Created in initView; initEvent, initData and returnSelectedOptions use it without a null
     * check, so initView must run before them.
     */
    private @Nullable
    OptionsAdapter adapter;
    /**
     * Recounted from the adapter data on each multi-select click, so it carries nothing from one
     * click to the next.
     */
    private int selectedCount;

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_options;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        adapter = new OptionsAdapter();
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void initEvent() {
        TitleBar titleBar = findViewById(R.id.mTitleBar);
        // The menu is labelled only in multi-select mode (see initData), and tapping it returns
        // whatever is currently selected.
        titleBar.setOnMenuClickListener((Function0<Unit>) () -> {
            returnSelectedOptions();
            return Unit.INSTANCE;
        });

        adapter.setOnItemClickListener((clickedAdapter, view, position) -> {
            Options options = adapter.getItem(position);

            // Multi-select toggles until the limit is reached; single-select returns at once.
            if (optionsPageSpec.getMaxSelectNum() > 1) {

                // Counting the flags on every click keeps the limit correct even when some options
                // arrive already selected from the spec.
                selectedCount = 0;
                for (Options options1 : adapter.getData()) {
                    if (options1.isSelect()) {
                        selectedCount++;
                    }
                }
                // With maxSelectNum 3 and no tip, the fourth click shows "最多可选择：3"; a selected
                // option can still be cleared at the limit.
                if (!options.isSelect() && selectedCount >= optionsPageSpec.getMaxSelectNum()) {
                    ToastUtils.show(TextUtils.isEmpty(optionsPageSpec.getMaxSelectTip()) ? "最多可选择：" + optionsPageSpec.getMaxSelectNum() : optionsPageSpec.getMaxSelectTip());

                } else {
                    options.setSelect(!options.isSelect());
                }

            } else {

                // Clearing every flag first leaves exactly one selected option, so the returned
                // list has one entry.
                for (Options options1 : adapter.getData()) {
                    options1.setSelect(false);
                }
                options.setSelect(true);
                returnSelectedOptions();
            }


            // Rebinds all rows, so both the tapped row and any rows whose flags were cleared
            // redraw their selected state.
            adapter.notifyDataSetChanged();

        });
    }

    @Override
    public void initData() {
        // With no options nothing is bound, and the page stays open with an empty list.
        if (optionsPageSpec.getOptions() == null) {
            showToast("数据错误");
            return;
        }

        // A limit of 1 or less is single-select, so the menu label "确定" is set only for
        // multi-select.
        if (optionsPageSpec.getMaxSelectNum() > 1) {
            TitleBar titleBar = this.findViewById(R.id.mTitleBar);
            titleBar.setMenuText("确定");
            titleBar.setMenuTextColor(ContextCompat.getColor(getMContext(), R.color.color_base_text4));
        }

        TitleBar titleBar = findViewById(R.id.mTitleBar);
        titleBar.setTitleText(optionsPageSpec.getTitle());

        adapter.setList(optionsPageSpec.getOptions());

        // Scroll to the first selected option, or to the top if none is selected.
        int index = 0;
        int position = 0;
        // Example: flags [false, false, true, true] stop the loop with index 2; with no flag set,
        // index stays 0.
        for (Options options : optionsPageSpec.getOptions()) {
            if (options.isSelect()) {
                index = position;
                break;
            }
            position++;
        }

        ((RecyclerView) findViewById(R.id.mRecyclerView)).smoothScrollToPosition(index);
    }

    /**
     * Collects the flagged items in display order. If none are flagged, it shows a toast, sets no
     * result and keeps the page open.
     */
    private void returnSelectedOptions() {
        selectedList.clear();
        for (Options options : adapter.getData()) {
            if (options.isSelect()) {
                selectedList.add(options);
            }
        }

        if (!selectedList.isEmpty()) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(EXTRA_SELECTED_RESULT, (Serializable) selectedList);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            ToastUtils.show("您还没有选择了");
        }
    }

    /**
     * Each row shows the option's title, and its select flag drives the selected state of both the
     * title view and the select icon.
     */
    private static final class OptionsAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {
        public OptionsAdapter() {
            super(R.layout.biz_item_options, null);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, @NonNull Options item) {

            holder.setText(R.id.tv_title, item.getTitle());
            holder.getView(R.id.tv_title).setSelected(item.isSelect());
            holder.getView(R.id.iv_select).setSelected(item.isSelect());
        }
    }


}
