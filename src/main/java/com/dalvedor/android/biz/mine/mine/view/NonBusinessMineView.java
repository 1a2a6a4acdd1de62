/*
 * Inflates the Mine layout into itself and fills the user's name and avatar once from UserCache
 * when the view is constructed. The menu entries are listed through a quick adapter, and clicking
 * an item starts that entry's target screen. The department and role line comes asynchronously
 * from MineItemData: it is fetched on an IO thread and set on the main thread. roleRequest holds
 * that one subscription, so a team switch replaces it and release disposes it.
 */
package com.dalvedor.android.biz.mine.mine.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.AvatarUtils;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.mine.R;
import com.dalvedor.android.biz.mine.mine.MineItemData;
import com.dalvedor.android.biz.mine.mine.model.BusinessData;
import com.dalvedor.android.biz.mine.mine.model.MineItem;
import com.dalvedor.android.biz.model.User;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The Mine tab outside the business departments: my name, avatar, "department - team - role" and
 * the menu, each entry opening its screen and showing its count as a red badge.
 */
public class NonBusinessMineView extends FrameLayout implements IMineView {
    /**
     * The badge text is always set but goes gone for a count of 0 or below, so a count of 3 shows
     * "3" and a count of 0 shows nothing.
     */
    private final BaseQuickAdapter<MineItem, BaseViewHolder> adapter =
            new BaseQuickAdapter<MineItem, BaseViewHolder>(R.layout.biz_mine_item_mine, null) {
                @Override
                protected void convert(BaseViewHolder holder, MineItem item) {
                    holder.setImageResource(R.id.mIvIcon, item.getIcon());
                    holder.setText(R.id.mTvTitle, item.getTitle());
                    holder.setText(R.id.mTvTipCount, String.valueOf(item.getTipCount()));
                    holder.setGone(R.id.mTvTipCount, item.getTipCount() <= 0);
                }
            };
    /**
     * The pending department-role subscription, or null before the first request. It is disposed
     * before each new request and on release.
     */
    private Disposable roleRequest;

    public NonBusinessMineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.biz_mine_layout_mine, this);
        RecyclerView list = findViewById(R.id.mRvMineItem);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The clicked entry is read back from the adapter's current list at the click position, so
        // the screen that opens always matches the row as it is bound now.
        adapter.setOnItemClickListener((a, view, position) ->
                context.startActivity(new Intent(context, adapter.getItem(position).getTarget())));
        User user = UserCache.getUser(context);
        ((AppCompatTextView) findViewById(R.id.mTvUserName)).setText(user.getDalvedorUserName());
        GlideUtils.loadImageWithPlaceholder(context, findViewById(R.id.mIvAvatar),
                AvatarUtils.getAvatarUrl(user.getDalvedorUserID()), R.drawable.biz_ic_default_avatar);
        showDepartmentRole();
    }

    /**
     * Disposing the previous request first stops an older, slower answer from overwriting the role
     * after a team switch. On error, the throwable's message is shown in place of the role.
     */
    private void showDepartmentRole() {
        if (roleRequest != null) {
            roleRequest.dispose();
        }
        AppCompatTextView roleView = findViewById(R.id.mTvDepartmentRole);
        roleRequest = MineItemData.INSTANCE.getDepartmentRoleNameObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(roleView::setText, e -> roleView.setText(e.getMessage()));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setItemList(List<MineItem> itemList) {
        adapter.setList(itemList);
    }

    @Override
    public void setBusinessData(BusinessData businessData) {
    }

    @Override
    public void onRoleSwitch() {
        showDepartmentRole();
    }

    /**
     * Stops the pending role request so that its result no longer reaches the text view.
     */
    @Override
    public void release() {
        if (roleRequest != null) {
            roleRequest.dispose();
        }
    }
}
