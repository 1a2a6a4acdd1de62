package com.dalvedor.android.biz.widget.recording;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.R;

/**
 * The speed labels of the recording player in a row; the chosen one shows as selected.
 */
public class PlaySpeedAdapter extends BaseQuickAdapter<PlaySpeed, BaseViewHolder> {

    public PlaySpeedAdapter() {
        super(R.layout.biz_item_play_speed);
    }

    @Override
    protected void convert(BaseViewHolder holder, PlaySpeed item) {
        TextView view = holder.getView(R.id.mTvPlaySpeed);
        view.setText(item.getName());
        view.setSelected(item.isSelect());
    }
}
