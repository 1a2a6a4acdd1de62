/*
 * Fetches three groups of QR codes in one request and flattens them into one adapter list.
 * posterTypes records each row's poster type at the same index. That parallel list drives binding,
 * where only type 19 rows show delete, and item clicks, where the type goes to the poster screen,
 * so both lists must be rebuilt together. Adding starts the edit screen with no code; deleting
 * asks for confirmation, calls the API and reloads. An UpdateMineQrCodeEvent triggers a reload
 * through the EventBus registration made in initEvent and removed in onDestroy.
 */
package com.dalvedor.android.biz.mine.qrcode.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.qrcode.api.CommonQRCodeApiService;
import com.dalvedor.android.biz.mine.qrcode.event.UpdateMineQrCodeEvent;
import com.dalvedor.android.biz.mine.qrcode.interf.OnAddClickListener;
import com.dalvedor.android.biz.mine.qrcode.model.CommonQRCode;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * 常用二维码: the demo account's QR codes, the company's common ones and my own; tapping one makes
 * its poster (QRCodePosterActivity, type 17, 18 or 19), "添加" adds one of mine, mine can be deleted.
 */
public final class CommonQRCodeActivity extends BizActivity implements OnAddClickListener {
    private static final int POSTER_DEMO = 17;
    private static final int POSTER_COMMON = 18;
    private static final int POSTER_MINE = 19;
    /**
     * The poster type of each row, in the adapter's order.
     */
    private final List<Integer> posterTypes = new ArrayList<>();
    /**
     * Reads posterTypes at the binding position, so there must be one type per row, in the same
     * order as the adapter list.
     */
    private final BaseQuickAdapter<CommonQRCode.CommonQRCodeModel, BaseViewHolder> adapter =
            new BaseQuickAdapter<CommonQRCode.CommonQRCodeModel, BaseViewHolder>(R.layout.biz_mine_item_common_qr_code, null) {
                @Override
                protected void convert(BaseViewHolder holder, CommonQRCode.CommonQRCodeModel item) {
                    holder.setText(R.id.mTvTitle, item.getTitle());
                    holder.setText(R.id.mTvDescription, item.getDescription());
                    // Shows the delete button only on my own codes; demo and company rows hide it.
                    holder.setGone(R.id.mTvDelete, posterTypes.get(holder.getBindingAdapterPosition()) != POSTER_MINE);
                    GlideUtils.loadImageWithPlaceholder(getContext(), holder.getView(R.id.mIvQRCode),
                            GlideUtils.resolveUrl(item.getQrCodeUrl()), R.drawable.biz_mine_ic_commonly_used_qr_code);
                }
            };

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_common_qr_code;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView list = findViewById(R.id.mRvCommonQRCode);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        // Registers the delete button so that its taps reach the child click listener rather than
        // the row click.
        adapter.addChildClickViewIds(R.id.mTvDelete);
    }

    @Override
    public void initEvent() {
        EventBusUtils.register(this);
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(() -> {
            onAddClick();
            return Unit.INSTANCE;
        });
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            loadQRCodes();
            return Unit.INSTANCE;
        });
        // The same position indexes both lists. With two demo codes, the third row takes
        // posterTypes entry 2, which is type 18 if that row is the first company code.
        adapter.setOnItemClickListener((a, view, position) -> startActivity(QRCodePosterActivity.Companion
                .createIntent(mContext, posterTypes.get(position), adapter.getItem(position))));
        adapter.setOnItemChildClickListener((a, view, position) -> confirmDelete(adapter.getItem(position)));
    }

    @Override
    public void initData() {
        loadQRCodes();
    }

    @Override
    public void onAddClick() {
        startActivity(MineQRCodeEditActivity.Companion.createIntent(mContext, null));
    }

    /**
     * Shows the loading state, then fetches all three groups. The call is bound to the activity's
     * destroy event, so no callback touches the views after onDestroy.
     */
    private void loadQRCodes() {
        LoadingView loadingView = findViewById(R.id.mLoadingView);
        loadingView.showType(LoadingView.LOADING);
        CommonQRCodeApiService.Companion.getInstance(mContext).getCommonQRCodeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<CommonQRCode>() {
                    @Override
                    public void onSuccess(CommonQRCode data) {
                        List<CommonQRCode.CommonQRCodeModel> rows = new ArrayList<>();
                        // Cleared just before the refill so that old types never pair with new
                        // rows.
                        posterTypes.clear();
                        // Groups are appended in a fixed order: demo, then company, then mine. A
                        // null group adds nothing, so 1 demo code, a null company list and 2 of
                        // mine give the types 17, 19, 19.
                        add(rows, data.getDemoQRCodeList(), POSTER_DEMO);
                        add(rows, data.getCommonQRCodeList(), POSTER_COMMON);
                        add(rows, data.getUserQRCodeList(), POSTER_MINE);
                        adapter.setList(rows);
                        // An empty result shows the empty layout, and tapping it runs loadQRCodes
                        // again.
                        if (rows.isEmpty()) {
                            loadingView.showType(LoadingView.EMPTY_DATA);
                        } else {
                            loadingView.hide();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // On failure the adapter and posterTypes keep their previous rows, which
                        // are still aligned with each other.
                        loadingView.showType(LoadingView.ERROR);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Appends each code and its type together, which keeps both lists the same length.
     */
    private void add(List<CommonQRCode.CommonQRCodeModel> rows, List<CommonQRCode.CommonQRCodeModel> codes, int posterType) {
        if (codes != null) {
            for (CommonQRCode.CommonQRCodeModel code : codes) {
                rows.add(code);
                posterTypes.add(posterType);
            }
        }
    }

    /**
     * Only my own codes reach this method, because the delete button is gone on every other row.
     */
    private void confirmDelete(CommonQRCode.CommonQRCodeModel code) {
        new AlertDialog.Builder(mContext).setMessage("确定要删除该二维码吗？")
                .setPositiveButton("确定", (dialog, which) -> delete(code))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Deletes by the code's ID. On success it reloads the whole list instead of removing one row,
     * which rebuilds posterTypes along with the rows.
     */
    private void delete(CommonQRCode.CommonQRCodeModel code) {
        CommonQRCodeApiService.Companion.getInstance(mContext).deleteUserQRCode(code.getID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        showToast("删除成功");
                        loadQRCodes();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Runs on the main thread after the edit screen saves an add or an update, and reloads every
     * group so the new or changed code appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMineQrCodeEvent event) {
        loadQRCodes();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, pairing the register call in initEvent.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }
}
