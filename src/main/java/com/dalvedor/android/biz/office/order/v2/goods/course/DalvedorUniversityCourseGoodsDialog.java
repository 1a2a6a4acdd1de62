/*
 * Prices an album course for a set of company accounts and adds it to the receipt as goods 8, item
 * 53. initData fixes the goods ID and quantity and looks up the matching item. The album and
 * account pickers store objectID and selectedUser, and each then calls getCoursePrice. A
 * successful response fills coursePrice and userCurrencyRewardList, and update turns those into
 * goods and pay amounts plus a one-time default discount. onAddToReceiptClick needs all of this
 * state and builds the final Goods from it; clear resets it.
 */
package com.dalvedor.android.biz.office.order.v2.goods.course;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.DecimalUtils;
import com.dalvedor.android.biz.customer.api.model.CompanyUser;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService;
import com.dalvedor.android.biz.office.order.v2.goods.base.AbstractGoodsDialog;
import com.dalvedor.android.biz.office.order.v2.goods.course.account.CourseAccountSelectDialog;
import com.dalvedor.android.biz.office.order.v2.goods.course.album.CourseAlbumSelectDialog;
import com.dalvedor.android.biz.office.order.v2.goods.course.model.CoursePrice;
import com.dalvedor.android.biz.office.order.v2.list.model.DalvedorGoods;
import com.dalvedor.android.biz.office.order.v2.list.model.Goods;

import kotlin.Unit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.trello.rxlifecycle3.android.ActivityEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DalvedorUniversityCourseGoodsDialog extends AbstractGoodsDialog {
    /**
     * Sent as the objectType parameter of the price request.
     */
    private int objectType = 2;
    /**
     * Zero means no album is chosen; both getCoursePrice and onAddToReceiptClick treat it as
     * missing.
     */
    private int objectID;
    /**
     * Holds the PK user IDs from the account picker; its size is the divisor for the per-account
     * unit price.
     */
    private final List<String> selectedUser = new ArrayList<>();
    /**
     * Filled only from a price response and emptied whenever the selection changes, so an empty
     * list means there is no usable price and adding is blocked.
     */
    private final List<CoursePrice.UserCurrencyReward> userCurrencyRewardList = new ArrayList<>();
    /**
     * Lets update apply the server's discount once per fetched price; handleCoursePriceData sets
     * it back to true.
     */
    private boolean showDefaultDiscount = true;
    /**
     * Taken when the dialog is built and written as the goods' createTime.
     */
    private Calendar currentTime = Calendar.getInstance();
    private CoursePrice coursePrice;
    /**
     * Both pickers are created on first use and then reused, so their listeners are registered
     * only once.
     */
    private CourseAccountSelectDialog mDialogCourseAccountSelect;
    private CourseAlbumSelectDialog mDialogCourseAlbumSelectSelect;


    public DalvedorUniversityCourseGoodsDialog(Context context) {
        super(context);
    }

    @Override
    public View getLayoutView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.biz_office_dialog_dalvedor_university_course_goods, null);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {
        ((AppCompatTextView) findViewById(R.id.mTvAlbum)).setOnClickListener(v -> {
            showCourseAlbumDialog();
        });
        ((AppCompatTextView) findViewById(R.id.mTvAccount)).setOnClickListener(v -> {
            showCourseAccountDialog();
        });
    }

    /**
     * 初始化 必要 数据
     */
    @Override
    public void initData() {
        // Must match the goods ID that getItemGoodsByGoodsID searches for.
        getGoods().setDalvedorGoodsID(8);
        getGoods().setQuantity(1);

        getItemGoodsByGoodsID();
    }


    @Override
    public void onEmptyLayoutClick() {
    }

    /**
     * 点击 添加到收银台
     */
    @Override
    public void onAddToReceiptClick() {
        // The checks run from the catalogue item, to the album, to the price, so the first missing
        // piece is the one reported.
        if (getDalvedorItemGoods() == null) {
            showToast("数据错误");
            return;
        }
        if (objectID == 0) {
            showToast("请选择专辑课程");
            return;
        }
        if (userCurrencyRewardList.isEmpty()) {
            showToast("获取课程价格失败");
            return;
        }
        Goods goods = getGoods();
        goods.setDalvedorGoodsItemID(getDalvedorItemGoods().getDalvedorGoodsItemID());
        goods.setCustomDalvedorGoodsItemName(getDalvedorItemGoods().getGoodsItemName());
        goods.setPriceType(getDalvedorItemGoods().getPriceType());
        goods.setCreateTime(DateUtils.DEFAULT_YMD_HMS_ISO.format(currentTime.getTime()));

        // The order amount is set to scale 6 and divided by the account count with half-up
        // rounding. For example, 100.00 for 3 accounts gives 100.000000 / 3 = 33.333333, which is
        // then passed to toDecimal with 2 places.
        BigDecimal unitCoursePrice = coursePrice == null || coursePrice.getOrderAmount() == null ? null : coursePrice.getOrderAmount().setScale(6, BigDecimal.ROUND_HALF_UP).divide(new BigDecimal(selectedUser.size()), BigDecimal.ROUND_HALF_UP);
        goods.setUnitPrice(DecimalUtils.toDecimal(unitCoursePrice, 2));


        ArrayList<Goods.Concessional> concessionalList = new ArrayList<>(1);
        // A concession of type 1 is added only when the custom discount is greater than zero;
        // otherwise an empty list is set.
        if (goods.getCustomDiscountAmount().compareTo(DecimalUtils.toDecimal(0.0, 2)) > 0) {
            concessionalList.add(new Goods.Concessional(1, goods.getCustomDiscountAmount()));
        }
        goods.setConcessionals(concessionalList);

        // A LinkedHashMap keeps the extra keys in the order they are put.
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("objectType", 2);
        ext.put("objectID", objectID);
        ext.put("objectName", ((AppCompatTextView) findViewById(R.id.mTvAlbum)).getText().toString());
        ext.put("paymentMethod", 1);
        ext.put("currencyCast", 0);
        ext.put("users", userCurrencyRewardList);
        goods.setExtra(ext);
        addGoodsToReceipt();
    }

    @Override
    public AppCompatTextView getDiscountTextView() {
        return (AppCompatTextView) findViewById(R.id.mTvDiscount);
    }

    @Override
    public AppCompatEditText getDiscountEditText() {
        return (AppCompatEditText) findViewById(R.id.mEtDiscount);
    }

    @Override
    public void update() {
        // With no price yet, the stored amounts are left as they are and only the views are
        // refreshed.
        if (coursePrice != null) {
            getGoods().setGoodsAmount(DecimalUtils.toDecimal(coursePrice.getOrderAmount(), 2));
            getGoods().setPayAmount(getGoods().getGoodsAmount());
            // If the server's pay amount is below the order amount, the difference becomes the
            // default discount. For example, 100.00 against 80.00 applies 20.00, and only once for
            // that price.
            if (showDefaultDiscount && getGoods().getGoodsAmount().compareTo(coursePrice.getPayAmount()) > 0) {
                showDefaultDiscount = false;
                BigDecimal discountAmount = DecimalUtils.toDecimal(getGoods().getGoodsAmount().subtract(coursePrice.getPayAmount()), 2);
                setDiscountAmount(discountAmount, AbstractGoodsDialog.DISCOUNT_TYPE_DEFAULT);
            }
        }
        updateGoodsAmountView();
        updatePayAmountView();
    }


    /**
     * 重置操作
     */
    @Override
    public void clear() {
        // The base reset runs first, then this dialog's amounts and selections are zeroed.
        super.clear();
        getGoods().setGoodsAmount(DecimalUtils.toDecimal(0.00, 2));
        getGoods().setPayAmount(DecimalUtils.toDecimal(0.00, 2));
        coursePrice = null;
        getGoods().setQuantity(1);

        objectID = 0;
        ((AppCompatTextView) findViewById(R.id.mTvAlbum)).setText("");
        ((AppCompatTextView) findViewById(R.id.mTvAccount)).setText("");
        selectedUser.clear();
        userCurrencyRewardList.clear();

        // coursePrice is now null, so update only redraws the zeroed amounts.
        update();
    }

    private void showCourseAlbumDialog() {
        // The listener reads the fields when it fires, so reusing the picker always sees the
        // current state.
        if (mDialogCourseAlbumSelectSelect == null) {
            mDialogCourseAlbumSelectSelect = new CourseAlbumSelectDialog(mContext);
            mDialogCourseAlbumSelectSelect.setOnAlbumSelectedListener((id, name) -> {
                objectID = id;
                ((AppCompatTextView) findViewById(R.id.mTvAlbum)).setText(name);
                getCoursePrice();
                return Unit.INSTANCE;
            });
        }
        // The current objectID is passed in so the picker can show the existing choice.
        mDialogCourseAlbumSelectSelect.reset(objectID);
        mDialogCourseAlbumSelectSelect.show();
    }

    private void showCourseAccountDialog() {
        if (mDialogCourseAccountSelect == null) {
            mDialogCourseAccountSelect = new CourseAccountSelectDialog(mContext, getPkCompany());
            mDialogCourseAccountSelect.setOnAccountSelectedListener(it -> {
                // Each confirmation replaces the whole selection rather than adding to it.
                selectedUser.clear();
                for (CompanyUser user : it) {
                    selectedUser.add(user.getPKUser());
                }
                ((AppCompatTextView) findViewById(R.id.mTvAccount)).setText(String.format("已选择%d个账号", it.size()));
                getCoursePrice();
                return Unit.INSTANCE;
            });
        }
        // Hands over the current selection so it appears preselected.
        mDialogCourseAccountSelect.setSelectedPkUsers(selectedUser);
        mDialogCourseAccountSelect.show();
    }

    /**
     * 从商品列表中查找课程商品项（商品 8，商品项 53）
     */
    private void getItemGoodsByGoodsID() {
        // Cleared first, so if the catalogue has no goods 8 with item 53, the item stays null and
        // adding shows an error.
        setDalvedorItemGoods(null);
        for (DalvedorGoods goods : getDalvedorGoodsList()) {
            if (goods.getDalvedorGoodsID() == 8) {
                for (DalvedorGoods.GoodsItem item : goods.getItems()) {
                    // The loop does not stop at a match, so the last item with ID 53 wins.
                    if (item.getDalvedorGoodsItemID() == 53) {
                        setDalvedorItemGoods(item);
                    }
                }
            }
        }
        update();
    }


    /**
     * 按已选专辑和账号获取课程价格
     */
    private void getCoursePrice() {
        // A request needs both an album and at least one account. Any previously fetched price
        // is dropped first, so it never outlives the selection it was fetched for.
        coursePrice = null;
        userCurrencyRewardList.clear();
        if (selectedUser.isEmpty() || objectID == 0) {

            return;
        }
        // The account list goes into the request as it is, alongside the album type and ID.
        Map<String, Object> params = new HashMap<>(3);
        params.put("objectType", objectType);
        params.put("objectID", objectID);
        params.put("pkUsers", selectedUser);

        // The request runs on the IO scheduler, delivers results on the main thread, and is
        // disposed when the activity is destroyed.
        OrderV2ApiService.Companion.getInstance(getActivity()).calculateCoursePrice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<CoursePrice>() {
                    @Override
                    public void onStart() {
                        getActivity().showLoading();
                    }

                    @Override
                    public void onSuccess(final CoursePrice data) {
                        getActivity().dismissLoading();

                        handleCoursePriceData(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        getActivity().dismissLoading();

                        new AlertDialog.Builder(getActivity())
                                .setMessage("获取价格失败，请重新获取。\n" + e.getMessage())
                                .setNegativeButton("取消", null)
                                .setPositiveButton("重新获取", (dialog, which) -> getCoursePrice())
                                .show();
                    }
                });

    }


    private void handleCoursePriceData(CoursePrice data) {
        coursePrice = data;
        // A new price re-arms the default discount, so update recomputes it from this response.
        showDefaultDiscount = true;

        userCurrencyRewardList.clear();
        userCurrencyRewardList.addAll(data.getUserCurrencyRewards());

        update();
    }
}
