/*
 * Shows a three-tab filter bar for the map (business type, salesman, store state) and turns a tap
 * on a tab into a dropdown list of that tab's conditions. Each tab owns a list of Conditions.
 * showPopup records the tab in currentTab, highlights it and loads its list into one shared
 * MapConditionsPop. A picked item updates that tab's label and is reported through
 * TabItemSelectListener with the tab constant and the item id. The salesman list starts empty and
 * is filled by loadSalesmen, which reads the local database on a background thread and swaps the
 * result in on the main thread; the hosting Context must be a MapActivity because several methods
 * cast to it.
 */
package com.dalvedor.android.biz.customer.map.v1.widget;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.contacts.ContactsHelper;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.map.v1.MapActivity;
import com.dalvedor.android.biz.customer.map.v1.model.Conditions;
import com.dalvedor.android.biz.customer.map.v1.model.TeamCities;
import com.dalvedor.android.biz.customer.map.v1.api.MapRepository;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.db.DbUtil;
import com.dalvedor.android.biz.model.Contacts;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MapConditionsFilterView extends LinearLayout implements View.OnClickListener {
    /**
     * Tab identifiers stored in currentTab and passed as tabType to TabItemSelectListener;
     * onPopDismiss uses -1, which matches none of them, to mean no tab is open.
     */
    public static final int FILTER_BUSINESS = 17;
    public static final int FILTER_SALESMAN = 18;
    public static final int FILTER_STORES_STATE = 19;
    private TextView businessNameView;
    private ImageView businessIconView;
    private TextView salesmanNameView;
    private ImageView salesmanIconView;
    private TextView storesStateNameView;
    private ImageView storesStateIconView;
    private List<Conditions> businessConditions;
    private List<Conditions> salesmanConditions;
    private List<Conditions> storesStateConditions;
    private int currentTab;
    private MapConditionsPop conditionsPop;
    private TabItemSelectListener tabItemSelectListener;
    private final Comparator<Conditions> pinyinComparator;

    public MapConditionsFilterView(Context context) {
        this(context, null);
    }

    public MapConditionsFilterView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MapConditionsFilterView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.pinyinComparator = (o1, o2) -> comparePinyin(o1, o2);
        init();
    }

    private void init() {
        initViews();
        initListeners();
        initConditions();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.biz_customer_layout_map_conditions_filter, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_fff_white));
        setOrientation(HORIZONTAL);
        this.businessNameView = findViewById(R.id.tv_business_name);
        this.businessIconView = findViewById(R.id.iv_business);
        this.salesmanNameView = findViewById(R.id.tv_salesman_name);
        this.salesmanIconView = findViewById(R.id.iv_salesman);
        this.storesStateNameView = findViewById(R.id.tv_stores_state);
        this.storesStateIconView = findViewById(R.id.iv_stores_state);
    }

    private void initListeners() {
        findViewById(R.id.ll_business).setOnClickListener(this);
        findViewById(R.id.ll_salesman).setOnClickListener(this);
        findViewById(R.id.ll_stores_state).setOnClickListener(this);
    }

    private void initConditions() {
        // 初始化业务类型条件
        businessConditions = new ArrayList<>();
        // The first entry of each fixed list is the one built with true, the catch-all option.
        // These Conditions objects are the same ones the popup adapter marks selected, so a choice
        // stays checked the next time the tab opens.
        businessConditions.add(new Conditions("0", "业务不限", true));
        businessConditions.add(new Conditions("1", "采集"));
        businessConditions.add(new Conditions("2", "手机"));
        businessConditions.add(new Conditions("3", "微站"));
        businessConditions.add(new Conditions("4", "管理"));
        businessConditions.add(new Conditions("5", "网站"));
        businessConditions.add(new Conditions("6", "冠名"));

        // 初始化业务员条件（动态加载）
        salesmanConditions = new ArrayList<>();

        // 初始化门店状态条件
        storesStateConditions = new ArrayList<>();
        storesStateConditions.add(new Conditions("-1", "状态不限", true));
        storesStateConditions.add(new Conditions("1", "门店正常"));
        storesStateConditions.add(new Conditions("0", "门店消失"));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_business) {
            showPopup(FILTER_BUSINESS);
        } else if (id == R.id.ll_salesman) {
            // 业务员Tab：如果业务员列表为空，不显示筛选面板
            if (salesmanConditions == null || salesmanConditions.size() <= 0) {
                // loadSalesmen always adds at least the catch-all entry, so this only blocks the
                // tab before the first load finishes or after release has nulled the list.
                return;
            }
            showPopup(FILTER_SALESMAN);
        } else if (id == R.id.ll_stores_state) {
            showPopup(FILTER_STORES_STATE);
        }
    }

    private void showPopup(int tab) {
        // currentTab is set before updateSelectedState so the tapped tab is the one highlighted.
        currentTab = tab;
        ((MapActivity) getContext()).collapseBottomSheet();
        updateSelectedState();

        // One popup is created lazily and reused for all three tabs; its dismiss listener is set
        // only once, while the selection listener is reassigned on every show.
        if (conditionsPop == null) {
            conditionsPop = new MapConditionsPop(getContext());
            conditionsPop.setOnDismissListener(() -> onPopDismiss());
        }

        conditionsPop.setOnConditionSelectListener((id, value) -> onConditionSelected(id, value));

        // The adapter copies the tab's list into its own, so later changes to salesmanConditions,
        // such as a finished reload, reach the popup only on the next showPopup.
        if (conditionsPop.adapter != null) {
            switch (currentTab) {
                case FILTER_BUSINESS:
                    conditionsPop.adapter.setConditions(businessConditions);
                    break;
                case FILTER_SALESMAN:
                    conditionsPop.adapter.setConditions(salesmanConditions);
                    break;
                case FILTER_STORES_STATE:
                    conditionsPop.adapter.setConditions(storesStateConditions);
                    break;
            }
        }

        // If the popup is already open only its list changes; it is always anchored below the
        // business tab, so it drops at the same place for every tab.
        if (!conditionsPop.isShowing()) {
            conditionsPop.showAsDropDown(findViewById(R.id.ll_business));
        }
    }

    private void onPopDismiss() {
        // -1 matches no tab constant, so updateSelectedState clears every highlight.
        currentTab = -1;
        updateSelectedState();
    }

    private void onConditionSelected(String id, String name) {
        // currentTab still names the open tab here because the adapter calls this listener before
        // it dismisses the popup; the listener receives the id, while the label gets the display
        // name.
        switch (currentTab) {
            case FILTER_BUSINESS:
                businessNameView.setText(name);
                break;
            case FILTER_SALESMAN:
                salesmanNameView.setText(name);
                break;
            case FILTER_STORES_STATE:
                storesStateNameView.setText(name);
                break;
        }

        if (tabItemSelectListener != null) {
            tabItemSelectListener.onTabItemSelect(currentTab, id);
        }
    }

    private void updateSelectedState() {
        // 重置所有状态
        businessNameView.setSelected(false);
        businessIconView.setSelected(false);
        salesmanNameView.setSelected(false);
        salesmanIconView.setSelected(false);
        storesStateNameView.setSelected(false);
        storesStateIconView.setSelected(false);

        // 设置当前Tab的状态
        switch (currentTab) {
            case FILTER_BUSINESS:
                businessNameView.setSelected(true);
                businessIconView.setSelected(true);
                break;
            case FILTER_SALESMAN:
                salesmanNameView.setSelected(true);
                salesmanIconView.setSelected(true);
                break;
            case FILTER_STORES_STATE:
                storesStateNameView.setSelected(true);
                storesStateIconView.setSelected(true);
                break;
        }
    }

    /**
     * With isTeamType, asks MapRepository for the TeamCities of teamId and limits salesmen to
     * those teams; otherwise, or when the request fails, every stored contact is used. The result
     * arrives on the main thread and is bound to the activity until DESTROY.
     */
    public void loadSalesmen(boolean isTeamType, String teamId) {
        // 加载业务圈后从本地数据库填充业务员列表
        if (isTeamType) {
            List<Class> listClass = new ArrayList<>(1);
            listClass.add(TeamCities.class);
            MapRepository.getInstance(getContext()).loadCities(teamId, listClass)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(((MapActivity) getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new RespHandler<Map>() {

                        @Override
                        public void onSuccess(Map map) {
                            // The result map is keyed by the requested class, so the single entry
                            // in listClass retrieves the team list; a null or empty list falls
                            // back to all contacts in buildSalesmanConditions.
                            List<TeamCities> citiesList = (List<TeamCities>) map.get(listClass.get(0));
                            fillSalesmen(citiesList);
                        }

                        @Override
                        public void onFailure(ApiException e) {
                            // 加载失败时显示全部业务员
                            fillSalesmen(null);
                        }
                    });
        } else {
            // 如果不是业务圈类型，直接填充业务员列表（显示全部）
            fillSalesmen(null);
        }
    }

    private void fillSalesmen(List<TeamCities> teamCitiesList) {
        if (((MapActivity) getContext()).isFinishing()) {
            return;
        }

        // populateSalesmen runs on an io thread; the emitted empty string only completes the
        // stream, and the list hand-off happens through scheduleDirect inside
        // buildSalesmanConditions rather than through this subscriber.
        Observable.create(e -> populateSalesmen(teamCitiesList, e)).subscribeOn(Schedulers.io())
                .subscribe(new RespHandler<Object>() {});
    }

    private void populateSalesmen(List<TeamCities> teamCitiesList, ObservableEmitter<Object> e) throws Exception {
        buildSalesmanConditions(teamCitiesList);
        e.onNext("");
        e.onComplete();
    }

    private void buildSalesmanConditions(List<TeamCities> teamCitiesList) {
        // 在新列表中构建，完成后在主线程替换现有列表内容
        List<Conditions> salesmanConditions = new ArrayList<>();

        // 如果teamCitiesList为空或为null，加载全部业务员数据（不区分业务圈）
        if (teamCitiesList == null || teamCitiesList.size() <= 0) {
            // All-contacts branch: every Contacts row becomes a Conditions of user id, user name
            // and pinyin.
            List<Conditions> conditionsSalesmanList = new ArrayList<>();
            List<Contacts> salesmanList = DaoManager.getInstance().getDaoSession().getContactsDao()
                    .queryBuilder().list();
            for (Contacts contacts : salesmanList) {
                conditionsSalesmanList.add(new Conditions("" + contacts.getDalvedorUserID(),
                        contacts.getDalvedorUserName(),
                        contacts.getContactPinyin()));
            }

            salesmanConditions.addAll(conditionsSalesmanList);
        } else {
            // 根据业务圈过滤业务员数据
            for (int i = 0; i < teamCitiesList.size(); i++) {
                // Each team runs its own query with the team id as the single bound argument. An
                // exception for one team is printed and the loop moves on to the next, and a
                // salesman found under several teams is added once per team.
                try {
                    String contactTable = ContactsHelper.buildSalesmanQuery(teamCitiesList.get(i).getTeamID());
                    Contacts contacts;
                    Cursor cursor = DaoManager.getInstance().getDaoSession().getDatabase()
                            .rawQuery(contactTable, new String[]{String.valueOf(teamCitiesList.get(i).getTeamID())});
                    // moveToFirst is false for an empty result, so a team with no salesmen adds
                    // nothing.
                    if ((null != cursor) && (cursor.moveToFirst())) {
                        List<Contacts> contactsList = DbUtil.cursorToList(Contacts.class, cursor);
                        for (int j = 0; j < contactsList.size(); j++) {
                            contacts = contactsList.get(j);
                            salesmanConditions.add(new Conditions("" + contacts.getDalvedorUserID(),
                                    contacts.getDalvedorUserName(),
                                    contacts.getContactPinyin()));
                        }
                    }

                    if (null != cursor) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Sorting happens before the catch-all entry is inserted at index 0; that entry has empty
        // pinyin, which comparePinyin would otherwise send to the end.
        Collections.sort(salesmanConditions, pinyinComparator);

        salesmanConditions.add(0, new Conditions("0", "业务员不限", "", true));
        // The finished list is swapped in on the main thread, where onClick and showPopup read it.
        // The field keeps its identity and is only cleared and refilled, and the null check turns
        // a load that finishes after release into a no-op.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (this.salesmanConditions != null) {
                this.salesmanConditions.clear();
                this.salesmanConditions.addAll(salesmanConditions);
            }
        });
    }

    /**
     * Compares only the first pinyin character, e.g. "li" before "wang", while "zhang" and "zhao"
     * compare equal. Empty pinyin sorts after any non-empty pinyin. Collections.sort is stable, so ties
     * keep their insertion order.
     */
    private static int comparePinyin(Conditions conditions, Conditions conditions1) {
        String pinyinStr1 = conditions.getValuePinyin();
        String pinyinStr2 = conditions1.getValuePinyin();
        if (TextUtils.isEmpty(pinyinStr1) || TextUtils.isEmpty(pinyinStr2)) {
            return Boolean.compare(TextUtils.isEmpty(pinyinStr1), TextUtils.isEmpty(pinyinStr2));
        }

        char char1 = pinyinStr1.charAt(0);
        char char2 = pinyinStr2.charAt(0);

        // For one-character strings compareTo returns the char difference, e.g. 'l' against 'w'
        // gives -11; uppercase initials sort before lowercase because 'Z' is 90 and 'a' is 97.
        return String.valueOf(char1).compareTo(String.valueOf(char2));
    }
    public void setOnTabItemSelectListener(TabItemSelectListener listener) {
        this.tabItemSelectListener = listener;
    }

    /**
     * Drops references to the popup, lists and listener without dismissing the popup; afterwards
     * the salesman tab ignores taps because its list is null.
     */
    public void release() {
        if (conditionsPop != null) {
            conditionsPop = null;
        }
        businessConditions = null;
        salesmanConditions = null;
        storesStateConditions = null;
        tabItemSelectListener = null;
    }

    public interface TabItemSelectListener {
        void onTabItemSelect(int tabType, String selectedId);
    }
}
