package com.dalvedor.android.biz.business.addressselector.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.addressselector.interf.OnItemClickListener;
import com.dalvedor.android.biz.business.addressselector.interf.OnTabSelectedListener;
import com.dalvedor.android.biz.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the address dialog: a row of tabs, one per level, each showing the choice made there
 * (or "请选择"), above the list of the open level. Tapping an item writes its name on the open
 * tab, opens the next tab and tells the OnItemClickListener (item position, tab index); the
 * listener then hands over the next level with setCities. Tapping a tab opens it again.
 */
public class AddressSelector extends LinearLayout {
    private static final String HINT = "请选择";

    /** An entry of one level, listed by its name. */
    public interface CityInterface {
        String getCityName();
    }

    public static final class Tab {
        private final int index;
        private final TextView textView;

        Tab(int index, TextView textView) {
            this.index = index;
            this.textView = textView;
        }

        public int getIndex() {
            return index;
        }
    }

    private final LinearLayout tabLayout;
    private final ArrayAdapter<String> adapter;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<CityInterface> cities = new ArrayList<>();
    private int currentIndex;
    private OnTabSelectedListener onTabSelectedListener;
    private OnItemClickListener onItemClickListener;

    public AddressSelector(Context context) {
        super(context);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                selectItem(cities.get(position).getCityName(), position));
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 320)));
    }

    public void setTabCount(int count) {
        tabLayout.removeAllViews();
        tabs.clear();
        int padding = DensityUtils.dpToPx(getContext(), 12);
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            textView.setPadding(padding, padding, padding, padding);
            Tab tab = new Tab(i, textView);
            textView.setOnClickListener(v -> selectTab(tab));
            tabLayout.addView(textView);
            tabs.add(tab);
        }
        resetTabsAfter(-1);
        currentIndex = 0;
        showCurrentTab();
    }

    /** The entries of the open level. */
    public void setCities(List<? extends CityInterface> list) {
        cities.clear();
        cities.addAll(list);
        adapter.clear();
        for (CityInterface city : list) {
            adapter.add(city.getCityName());
        }
    }

    /** Chooses the item at position of the open level, as a tap on it does. */
    public void selectItem(String name, int position) {
        int index = currentIndex;
        tabs.get(index).textView.setText(name);
        resetTabsAfter(index);
        if (index + 1 < tabs.size()) {
            currentIndex = index + 1;
        }
        showCurrentTab();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position, index);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void selectTab(Tab tab) {
        boolean reselected = tab.index == currentIndex;
        currentIndex = tab.index;
        showCurrentTab();
        if (onTabSelectedListener == null) {
            return;
        }
        if (reselected) {
            onTabSelectedListener.onTabReselected(this, tab);
        } else {
            onTabSelectedListener.onTabSelected(this, tab);
        }
    }

    /** Tabs after index go back to the hint; only the next one stays visible. */
    private void resetTabsAfter(int index) {
        for (int i = index + 1; i < tabs.size(); i++) {
            tabs.get(i).textView.setText(HINT);
            tabs.get(i).textView.setVisibility(i == index + 1 ? VISIBLE : GONE);
        }
    }

    private void showCurrentTab() {
        for (Tab tab : tabs) {
            tab.textView.setTextColor(ContextCompat.getColor(getContext(),
                    tab.index == currentIndex ? R.color.colorPrimary : R.color.color_base_text1));
        }
    }
}
