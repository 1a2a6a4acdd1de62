/*
 * Binds each call record to one list row: a header with call time and a user name, a content line
 * with two names, a direction arrow and the formatted duration, and a recording icon. The icon's
 * image depends on whether the record has a recording URL and on its playing flag. The fragment
 * sets that flag and refreshes the list, so the icon shows whichever record it last started.
 */
package com.dalvedor.android.biz.customer.clue.details.followup.fragment.call;

import android.text.TextUtils;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.biz.common.RecordingTimeUtils;
import com.dalvedor.android.biz.customer.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class CustomerClueCallFollowUpAdapter extends BaseQuickAdapter<CustomerClueCallRecord, BaseViewHolder> {
    public CustomerClueCallFollowUpAdapter() {
        // Each row uses this item layout; no initial data is passed, so rows appear only once the
        // fragment supplies a list.
        super(R.layout.biz_customer_item_customer_clue_call_follow_up, null);
        // Registering the icon id is what makes taps on it reach the fragment's item-child click
        // listener.
        addChildClickViewIds(new int[]{R.id.mIvRecordingStatus});
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomerClueCallRecord item) {
        // The divider above the first entry stays hidden (INVISIBLE)
        holder.itemView.findViewById(R.id.mViewTimeUp).setVisibility(holder.getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
        AppCompatTextView appCompatTextView = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvUserName);
        // Time and name are joined by two spaces. Arrays.copyOf with length 2 passes the same two
        // values as varargs.
        String format = String.format("%s  %s", Arrays.copyOf(new Object[]{item.getCallTime(), item.getDalvedorUserName()}, 2));
        appCompatTextView.setText(format);
        AppCompatTextView appCompatTextView2 = (AppCompatTextView) holder.itemView.findViewById(R.id.mTvContent);
        // The arrow is ">" only when the call type equals the literal 主叫. Any other value,
        // including null, gives "<", since Intrinsics.areEqual is a null-safe equals. Example:
        // type 主叫 gives "<name> > <userName>       <duration>".
        String format2 = String.format("%s %s %s       %s", Arrays.copyOf(new Object[]{item.getDalvedorUserName(), Intrinsics.areEqual((Object) item.getCallType(), (Object) "主叫") ? ">" : "<", item.getUserName(), RecordingTimeUtils.INSTANCE.seconds2String(item.getCallTimeSeconds())}, 4));
        appCompatTextView2.setText(format2);
        ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvRecordingStatus)).setVisibility(View.VISIBLE);
        // A null or empty URL shows the no-recording image. The fragment also ignores taps on such
        // rows.
        if (TextUtils.isEmpty(item.getRecordingUrl())) {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(R.drawable.biz_ic_no_recording_file);
        } else {
            ((AppCompatImageView) holder.itemView.findViewById(R.id.mIvRecordingStatus)).setImageResource(item.isPlaying() ? R.drawable.biz_ic_recording_playing : R.drawable.biz_ic_has_recording_file);
        }
    }
}
