/*
 * Lists the user's receipt accounts and handles the buttons in each row. initData and a tap on the
 * empty or error layout both call loadAccounts. It fills the adapter through a fresh
 * AccountService and switches the LoadingView between loading, empty, error and hidden. Copy,
 * share and save are handled in one child-click listener that dispatches on the tapped view's ID;
 * all three act on the row's item without any request.
 */
package com.dalvedor.android.biz.mine.account.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.api.BaseApiService;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.ImageUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.account.adapter.ReceiptAccountAdapter;
import com.dalvedor.android.biz.mine.account.api.ReceiptAccountApi;
import com.dalvedor.android.biz.mine.account.model.ReceiptAccount;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

/**
 * 收款账户: my receipt accounts (QR code or bank); copy the account number, share it, or save the QR
 * code to the gallery.
 */
public final class ReceiptAccountActivity extends BizActivity {
    /**
     * Attached in initView; each successful loadAccounts replaces its whole list.
     */
    private final ReceiptAccountAdapter adapter = new ReceiptAccountAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_receipt_account;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView list = findViewById(R.id.mRvReceiptAccount);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(it -> {
            // Runs from either the empty or the error layout and shows the loading state again.
            loadAccounts();
            return Unit.INSTANCE;
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            ReceiptAccount.MineAccountModel item = adapter.getItem(position);
            if (view.getId() == R.id.mTvCopy) {
                // Only the account number is copied, not the name.
                AppUtils.copyToClipboard(mContext, item.getReceiptAccountNo());
                showToast("复制成功");
            } else if (view.getId() == R.id.mTvShare) {
                // Sends the name and the number on two lines as plain text through the system
                // chooser, which lets the user pick the receiving app.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, item.getReceiptAccountName() + "\n" + item.getReceiptAccountNo());
                startActivity(Intent.createChooser(send, "分享收款账户"));
            } else if (view.getId() == R.id.mTvSave) {
                // The card is taken as the Save button's grandparent, so this depends on the item
                // layout placing the button exactly two levels inside the card view.
                View card = (View) view.getParent().getParent();
                Bitmap bitmap = ImageUtils.INSTANCE.createBitmapFromView(card, 0xFFFFFFFF);
                // Saving is tried only when a bitmap was made. 保存成功 shows only when both steps
                // succeed; otherwise the toast says 保存失败.
                showToast(bitmap != null && ImageUtils.INSTANCE.saveBitmapToGallery(mContext, bitmap) ? "保存成功" : "保存失败");
            }
        });
    }

    @Override
    public void initData() {
        loadAccounts();
    }

    /**
     * Shows the loading state and fetches the accounts for the cached user ID.
     * bindUntilEvent(DESTROY) drops a reply that arrives after the activity is gone.
     */
    private void loadAccounts() {
        LoadingView loadingView = findViewById(R.id.mLoadingView);
        loadingView.showType(LoadingView.LOADING);
        new AccountService().getReceiptAccount(UserCache.getUserID(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<ReceiptAccount>() {
                    @Override
                    public void onSuccess(ReceiptAccount data) {
                        // The empty view is chosen from the adapter after setList, so it shows
                        // whenever the adapter ends up with no rows.
                        adapter.setList(data.getAccountList());
                        if (adapter.getData().isEmpty()) {
                            loadingView.showType(LoadingView.EMPTY_DATA);
                        } else {
                            loadingView.hide();
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // The error layout's click runs loadAccounts again.
                        loadingView.showType(LoadingView.ERROR);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * ReceiptAccountApi with the reply envelope unwrapped.
     */
    private final class AccountService extends BaseApiService {
        /**
         * Non-static so it can read the activity's mContext. Each call builds ReceiptAccountApi
         * from the shared client and passes the reply through the inherited convert.
         */
        Observable<ReceiptAccount> getReceiptAccount(int dalvedorUserID) {
            return DalvedorClient.Companion.getInstance(mContext).getClient().create(ReceiptAccountApi.class)
                    .getReceiptAccount(dalvedorUserID).flatMap(this::convert);
        }
    }
}
