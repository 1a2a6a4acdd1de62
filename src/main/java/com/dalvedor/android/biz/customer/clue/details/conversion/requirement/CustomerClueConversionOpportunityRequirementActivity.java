/*
 * Shows the quote business options as a list the user can toggle. Options whose titles appear in
 * the comma-separated string passed under EXTRA_INTENT_SERVICES start out selected. On confirm,
 * the activity returns the selected titles, joined with commas, under that same key. The adapter
 * is built in initView; initEvent and initData then use it, and initData parses the extra before
 * fillSelectedOptions hands the marked options to the adapter. Selection state lives on the
 * Options objects themselves, so toggles and preselection both show up when confirmSelection reads
 * the adapter data.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion.requirement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.clue.constants.ClueFilterOptions;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class CustomerClueConversionOpportunityRequirementActivity extends BizActivity {
    /**
     * One key carries both the incoming preselection string and the outgoing result, so callers
     * read the result with the key they launched with.
     */
    public static final String EXTRA_INTENT_SERVICES = "extraIntentServices";
    /**
     * The private constructor of IntentFactory makes this field the only instance, used to build
     * the launching intent.
     */
    public static final IntentFactory Companion = new IntentFactory();
    private CustomerClueConversionOpportunityRequirementAdapter adapter;
    /**
     * Starts empty rather than null so the split in fillSelectedOptions always has a string to
     * work on.
     */
    private String intentServices = "";
    /**
     * The selection flags on these objects are what the list shows and what confirmSelection later
     * reads.
     */
    private final List<Options> businessOptions = ClueFilterOptions.INSTANCE.getQuoteBusinessOptions();
    
    @Override
    public int getLayoutId() {
        return R.layout.biz_customer_activity_customer_clue_conversion_opportunity_requirement;
    }
    
    @Override
    public void initView(@org.jetbrains.annotations.Nullable
    Bundle savedInstanceState, @org.jetbrains.annotations.Nullable
    View view) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvBusiness);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        // Created here because initEvent and fillSelectedOptions both dereference it.
        adapter = new CustomerClueConversionOpportunityRequirementAdapter();
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    public void initEvent() {
        // Tapping an item toggles its selection
        adapter.setOnItemClickListener((OnItemClickListener) (quickAdapter, itemView, position) -> {
            Options options = adapter.getItem(position);
            // The flag is flipped on the model itself, and notifyItemChanged rebinds only this row
            // to show the new state.
            options.setSelect(!options.isSelect());
            adapter.notifyItemChanged(position);
        });
        ((AppCompatButton) findViewById(R.id.mBtnConfirm)).setOnClickListener(view -> confirmSelection());
    }
    
    @Override
    public void initData() {
        String stringExtra = getIntent().getStringExtra(EXTRA_INTENT_SERVICES);
        // A missing extra becomes an empty string, which is safe to split.
        intentServices = stringExtra == null ? "" : stringExtra;
        fillSelectedOptions();
    }
    
    /**
     * Marks the options whose titles appear in the comma-separated services passed in.
     */
    private final void fillSelectedOptions() {
        // A limit of -1 keeps trailing empty pieces; for example "A,B," gives ["A","B",""] instead
        // of dropping the last one.
        String[] selectedTitles = intentServices.split(",", -1);
        for (Options options : businessOptions) {
            for (String title : selectedTitles) {
                // Objects.equals tolerates a null title, and the break stops at the first matching
                // piece; options are only ever set to selected here, never cleared.
                if (Objects.equals(options.getTitle(), title)) {
                    options.setSelect(true);
                    break;
                }
            }
        }
        adapter.setList((Collection<Options>) businessOptions);
    }
    
    /**
     * Returns the selected titles as a comma-separated result, or asks the user to pick one.
     */
    private final void confirmSelection() {
        List<Options> selectedOptions = new ArrayList<>();
        // The adapter data reflects both the preselection and any taps made since.
        for (Options options : adapter.getData()) {
            if (options.isSelect()) {
                selectedOptions.add(options);
            }
        }
        if (selectedOptions.isEmpty()) {
            // With nothing selected, the activity stays open and only shows this message.
            showToast("\u8bf7\u9009\u62e9\u9700\u6c42\u4e1a\u52a1");
        } else {
            StringBuilder builder = new StringBuilder();
            for (Options options : selectedOptions) {
                builder.append(options.getTitle());
                builder.append(",");
            }
            // Drops the trailing separator; for example titles A and B build "A,B," and end as
            // "A,B".
            if (builder.length() > 0) {
                builder = builder.deleteCharAt(builder.length() - 1);
            }
            Intent intent = new Intent();
            intent.putExtra(EXTRA_INTENT_SERVICES, builder.toString());
            // The caller gets the joined titles under
            // EXTRA_INTENT_SERVICES.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
    
    public CustomerClueConversionOpportunityRequirementActivity() {
        super();
    }
    
    @Override
    public void _$_clearFindViewByIdCache() {
    }
    
    public static final class IntentFactory {
        
        @org.jetbrains.annotations.NotNull
        public final Intent createIntent(@org.jetbrains.annotations.NotNull
        Context content, @org.jetbrains.annotations.NotNull
        String intentServices) {
            // The extra set here is what initData reads back when the activity starts.
            Intent intent = new Intent(content, CustomerClueConversionOpportunityRequirementActivity.class);
            intent.putExtra(EXTRA_INTENT_SERVICES, intentServices);
            return intent;
        }
        
        private IntentFactory() {
            super();
        }
    }
}
