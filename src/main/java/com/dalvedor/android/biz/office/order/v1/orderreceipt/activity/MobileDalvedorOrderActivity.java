/*
 * Builds an order for the mobile app from two inputs: the users picked in
 * MobileDalvedorAddPersonalActivity and a number of years set with the minus and plus buttons. The
 * per-user-per-year price comes from the local greenDAO table of DalvedorProductVipRanks for
 * product 19. refreshPrice recomputes the inherited payAmount and the shown total after each
 * change to the years, the users or the price. confirmOrder then returns that payAmount inside an
 * Order. The order needs at least one user and a price row.
 */
package com.dalvedor.android.biz.office.order.v1.orderreceipt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao;
import com.dalvedor.android.biz.model.DalvedorProductVipRanks;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderActivity;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.adapter.MobileDalvedorPersonalAdapter;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MobileDalvedorPersonal;
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机梵讯订单: the users who get the mobile app (picked in MobileDalvedorAddPersonalActivity) and
 * the years, priced per user and year from the local price table; the order goes back to the list.
 */
public class MobileDalvedorOrderActivity extends BaseOrderActivity {
    /** The mobile app's product (the standard version the user picker asks for). */
    private static final int PRODUCT_ID = 19;
    /**
     * Matched in onActivityResult to pick out the result of the user picker.
     */
    private static final int REQUEST_CODE_ADD_PERSONAL = 0x13;

    private String companyPk;
    private int years = 1;
    private DalvedorProductVipRanks vipRank;
    /**
     * The current selection of users. A pick result replaces it as a whole, and its size sets both
     * the total and the buy count.
     */
    private final List<MobileDalvedorPersonal> personals = new ArrayList<>();
    private MobileDalvedorPersonalAdapter personalAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_mobile_dalvedor_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        RecyclerView rv = findViewById(R.id.rv_order_personal_list);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        personalAdapter = new MobileDalvedorPersonalAdapter();
        rv.setAdapter(personalAdapter);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.tv_add_personal).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MobileDalvedorAddPersonalActivity.class);
            intent.putExtra("EXTRA_PK_COMPANY", companyPk);
            intent.putExtra("KEY_VERSION_TYPE", PRODUCT_ID);
            // The current selection goes along as a Serializable ArrayList copy. It uses the same
            // key the picker's result comes back under.
            intent.putExtra(MobileDalvedorAddPersonalActivity.SELECT_PERSONAL_RESULT_KEY, (Serializable) new ArrayList<>(personals));
            startActivityForResult(intent, REQUEST_CODE_ADD_PERSONAL);
        });
        findViewById(R.id.iv_order_year_subtract).setOnClickListener(v -> changeYears(-1));
        findViewById(R.id.iv_order_year_add).setOnClickListener(v -> changeYears(1));
        findViewById(R.id.tv_add_to_order).setOnClickListener(v -> confirmOrder());
    }

    @Override
    public void initData() {
        companyPk = getIntent().getStringExtra("EXTRA_PK_COMPANY");
        // This reads all price rows stored for product 19; only the first one is used.
        List<DalvedorProductVipRanks> ranks = DaoManager.getInstance().getDaoSession().getDalvedorProductVipRanksDao()
                .queryBuilder().where(DalvedorProductVipRanksDao.Properties.DalvedorProductID.eq(PRODUCT_ID)).list();
        // If there is no row, vipRank stays null. The unit price then counts as zero, and
        // confirmOrder refuses with "价格有误".
        if (ranks == null || ranks.isEmpty()) {
            showToast("查询价格失败");
        } else {
            vipRank = ranks.get(0);
        }
        // refreshPrice also runs when the price is missing, so the screen still shows 1 year and a
        // total of ¥0.
        refreshPrice();
    }

    private void changeYears(int step) {
        // Years never drop below 1: pressing minus at 1 keeps it at 1. There is no upper limit.
        years = Math.max(1, years + step);
        refreshPrice();
    }

    private void refreshPrice() {
        ((TextView) findViewById(R.id.tv_buy_year_count)).setText(String.valueOf(years));
        BigDecimal unit = vipRank == null ? BigDecimal.ZERO : DecimalUtils.roundDecimal(vipRank.getPrice(), 2);
        // Total = unit × years × users, rounded to two decimals. For example, a price of 120 for 2
        // years and 3 users gives 120 × 6 = 720.00. The long cast keeps years × users from
        // overflowing an int.
        payAmount = DecimalUtils.roundDecimal(unit.multiply(BigDecimal.valueOf((long) years * personals.size())), 2);
        ((TextView) findViewById(R.id.tv_total_amount)).setText("¥" + DecimalUtils.formatDecimal(payAmount, 2));
    }

    private void confirmOrder() {
        // With no users, the total would be zero, so the order is refused first.
        if (personals.isEmpty()) {
            showToast("请选择人员");
            return;
        }
        if (vipRank == null) {
            showToast("价格有误");
            return;
        }
        String[] pkUsers = new String[personals.size()];
        // The user keys keep the same order as the list shown.
        for (int i = 0; i < pkUsers.length; i++) pkUsers[i] = personals.get(i).getPKUser();
        Order order = new Order();
        // Item 17 marks this kind of order. The product and rank IDs come from the price row that
        // was used.
        order.setOrderItemID(17);
        order.setPKUsers(pkUsers);
        order.setPKDepartments(new String[0]);
        order.setDalvedorProductID(vipRank.getDalvedorProductID());
        order.setDalvedorProductVipRankID(vipRank.getDalvedorProductVipRankID());
        order.setYear(years);
        order.setPackageName("手机梵讯" + vipRank.getDescription());
        order.setBuyCount(pkUsers.length);
        // The unit price is per user and per year, and the buy count is the number of users. The
        // sell and real prices take payAmount, which refreshPrice keeps current after every
        // change.
        order.setUnitPrice(DecimalUtils.roundDecimal(vipRank.getPrice(), 2));
        order.setDiscountPriceTotal(DecimalUtils.scaleDouble(0.0, 2));
        order.setSellPrice(payAmount);
        order.setRealPrice(payAmount);
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_RESULT_SELECTION_PACKAGE", order));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the current selection as it was.
        if (requestCode == REQUEST_CODE_ADD_PERSONAL && resultCode == RESULT_OK && data != null) {
            personals.clear();
            // The picker's list is deserialized and cast without a type check, then replaces the
            // whole selection. The adapter gets its own copy, so later changes to personals do not
            // alter the rows it shows.
            personals.addAll((List<MobileDalvedorPersonal>) SerializableUtils.deserialize(
                    data.getSerializableExtra(MobileDalvedorAddPersonalActivity.SELECT_PERSONAL_RESULT_KEY)));
            personalAdapter.setList(new ArrayList<>(personals));
            refreshPrice();
        }
    }
}
