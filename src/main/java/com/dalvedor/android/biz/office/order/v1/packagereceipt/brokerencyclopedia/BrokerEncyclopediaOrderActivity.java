/*
 * Lets the user tick which of a customer's users get the course album named by COURSE_ALBUM_TITLE,
 * then returns the resulting order to the calling screen. initData sends two independent requests,
 * one for the album's unit price and one for the user list. Each success calls refreshPrice, so
 * the total is right whichever answer arrives last. Each tick flips that user's flag and
 * recomputes payAmount as unit price times ticked users. confirmOrder checks both inputs, builds
 * the order through BusinessOrderCreate and finishes with RESULT_OK.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.brokerencyclopedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.model.DalvedorProductVipRanks;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v1.api.OrderRepository;
import com.dalvedor.android.biz.office.order.v1.base.BaseOrderActivity;
import com.dalvedor.android.biz.office.order.v1.common.BusinessOrderCreate;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.brokerencyclopedia.model.CourseAlbumAmount;
import com.dalvedor.android.biz.office.order.v1.packagereceipt.brokerencyclopedia.model.CourseAlbumsUsers;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 经纪人百科 in a custom package: the course album's price and the customer's users; the users
 * ticked pay the price each; the order goes back to the package.
 */
public class BrokerEncyclopediaOrderActivity extends BaseOrderActivity {
    /**
     * The same title keys both the price request and the user-list request, so both describe one
     * album.
     */
    private static final String COURSE_ALBUM_TITLE = "经纪人百科";

    private String companyPk;
    /**
     * Null until the price request succeeds. Until then refreshPrice counts it as zero, and
     * confirmOrder refuses to submit.
     */
    private BigDecimal albumAmount;
    /**
     * The select flag lives on each CourseAlbumsUsers object, so the adapter's data is itself the
     * selection state that selectedUsers reads.
     */
    private final BaseQuickAdapter<CourseAlbumsUsers, BaseViewHolder> userAdapter =
            new BaseQuickAdapter<CourseAlbumsUsers, BaseViewHolder>(R.layout.biz_office_item_broker_encyclopedia_user) {
                @Override
                protected void convert(BaseViewHolder holder, CourseAlbumsUsers item) {
                    holder.setText(R.id.tv_name, item.getUserName());
                    ((CompoundButton) holder.getView(R.id.cb_select)).setChecked(item.isSelect());
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_broker_encyclopedia_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        RecyclerView rv = findViewById(R.id.rv_course_album_users);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(userAdapter);
    }

    @Override
    public void initEvent() {
        userAdapter.setOnItemClickListener((adapter, view, position) -> {
            CourseAlbumsUsers user = userAdapter.getItem(position);
            // The steps run in this order: toggle the model, redraw only that row, then recompute
            // the total. For example, ticking a third user at a unit price of 99.00 gives 297.00.
            user.setSelect(!user.isSelect());
            userAdapter.notifyItemChanged(position);
            refreshPrice();
        });
        findViewById(R.id.tv_add_to_order).setOnClickListener(v -> confirmOrder());
    }

    @Override
    public void initData() {
        // Null when the intent lacks the extra; it is passed to the user request unchanged.
        companyPk = getIntent().getStringExtra("EXTRA_PK_COMPANY");
        OrderRepository repository = OrderRepository.getInstance(mContext);
        repository.getCourseAlbumAmount(COURSE_ALBUM_TITLE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<CourseAlbumAmount>() {
                    @Override
                    public void onSuccess(CourseAlbumAmount data) {
                        albumAmount = data.getAmount();
                        refreshPrice();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast("查询价格失败");
                    }
                });
        repository.getCourseAlbumsUsers(companyPk, COURSE_ALBUM_TITLE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<CourseAlbumsUsers>>() {
                    @Override
                    public void onSuccess(List<CourseAlbumsUsers> data) {
                        // Replacing the list drops any ticks made before it. The new objects carry
                        // the select flags the server sent, and refreshPrice counts those at once.
                        userAdapter.setList(data);
                        refreshPrice();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Collects the pkUser of each ticked user in list order. The result is empty when nothing is
     * ticked or the list has not loaded.
     */
    private List<String> selectedUsers() {
        List<String> users = new ArrayList<>();
        for (CourseAlbumsUsers user : userAdapter.getData()) {
            if (user.isSelect()) users.add(user.getPkUser());
        }
        return users;
    }

    private void refreshPrice() {
        BigDecimal unit = albumAmount == null ? BigDecimal.ZERO : albumAmount;
        // The total is rounded to two places. A unit price of 99.5 with two ticked users gives
        // 199.00, and with no price yet the total stays 0.00.
        payAmount = DecimalUtils.roundDecimal(unit.multiply(BigDecimal.valueOf(selectedUsers().size())), 2);
        ((TextView) findViewById(R.id.tv_total_amount)).setText("¥" + DecimalUtils.formatDecimal(payAmount, 2));
    }

    private void confirmOrder() {
        List<String> users = selectedUsers();
        // Both checks run before the order is built, so an order with no users or no price is
        // never returned to the caller.
        if (users.isEmpty()) {
            showToast("请选择账户");
            return;
        }
        if (albumAmount == null) {
            showToast("价格有误");
            return;
        }
        // The album is priced by the server, not by the local price table: no product rank.
        setResult(RESULT_OK, new Intent().putExtra("EXTRA_RESULT_SELECTION_PACKAGE", BusinessOrderCreate.INSTANCE
                .createBrokerEncyclopediaOrder(users, new DalvedorProductVipRanks(), albumAmount, payAmount)));
        // Finishing right after setResult hands the order back to the screen that started this
        // one.
        finish();
    }
}
