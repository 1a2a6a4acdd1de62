/*
 * Binds EmailList rows into the list item layout and handles taps on them. The mode value switches
 * the row between sender and recipient display, the unread marker and the send icon; value 3 is
 * the sent-mail view. A tap opens EmailDetailActivity with the item, the stored query parameters
 * and the row position. Rows tagged "加密邮件" first show a password dialog. checkPassword then posts
 * the current user id and the password through EmailService, off the main thread, and opens the
 * detail only when the server confirms.
 */
package com.dalvedor.android.biz.email.collect.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.collect.api.EmailService;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.email.read.EmailDetailActivity;
import com.dalvedor.android.biz.email.read.fragment.EditAlertDialogFragment;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.HashMap;
import java.util.Map;

public class EmailReceiveAdapter extends BaseQuickAdapter<EmailList, BaseViewHolder> implements LoadMoreModule
{
    /**
     * Value 3 is the sent-mail list: rows show recipients and a send icon, and the unread marker
     * is left alone.
     */
    private int mode;
    /**
     * Not read here; passed unchanged to EmailDetailActivity.newIntent on every open.
     */
    private Map<String, Object> queryParams;
    /**
     * Supplies the child FragmentManager for the password dialog and, cast to RxFragment in
     * checkPassword, the lifecycle binding; any other Fragment type fails that cast.
     */
    private Fragment fragment;

    public EmailReceiveAdapter(int mode, Map<String, Object> queryParams, Fragment frag)
    {
        super(R.layout.biz_email_item_emails);
        this.mode = mode;
        this.queryParams = queryParams;
        this.fragment = frag;
    }

    @Override
    protected void convert(BaseViewHolder holder, EmailList item)
    {
        holder.setText(R.id.tv_item_description, item.getMessageTitle());

        String createdDate = DateUtils.formatDate(item.getCreateTime(), DateUtils.DEFAULT_FORMAT);
        holder.setText(R.id.tv_item_date, createdDate);

        // In mode 3, getToDalvedorNameList must not be null, because abbreviateNames splits it.
        String fromName = mode == 3 ? abbreviateNames(item.getToDalvedorNameList()) : item.getFromDalvedorUserName();
        holder.setText(R.id.tv_item_name, fromName);

        // Shows the default avatar while headPic loads or when it does not resolve.
        GlideUtils.loadImageWithPlaceholder(getContext(), (ImageView) holder.getView(R.id.cv_item_pic), item.getHeadPic(), R.drawable.biz_ic_default_avatar);
        String todoComment = item.getTodoComment();

        if (item.getIsTodo() == 0)
        {
            holder.setGone(R.id.tv_item_wait_des, true);
        } else
        {
            holder.setGone(R.id.tv_item_wait_des, false);
            holder.setText(R.id.tv_item_wait_des, todoComment);
        }

        String tag = item.getTag();
        // TextUtils.isEmpty treats null and "" alike, hiding both the tag label and its icon.
        if (TextUtils.isEmpty(tag))
        {
            holder.setGone(R.id.tv_item_tags, true);
            holder.setGone(R.id.iv_item_tags, true);
        } else
        {
            // Only this exact tag shows the icon; every other non-empty tag shows its text alone.
            if ("加密邮件".equals(tag))
            {
                holder.setGone(R.id.iv_item_tags, false);
            } else
            {
                holder.setGone(R.id.iv_item_tags, true);
            }

            holder.setGone(R.id.tv_item_tags, false);
            holder.setText(R.id.tv_item_tags, tag);
        }

        int status = item.getStatus();
        // Any other status, or mode 3, leaves the marker as this recycled holder was last set, so
        // a row may keep another item's dot state.
        if (status == 0 && mode != 3)        //未读
        {
            holder.setGone(R.id.view_item_status, false);
        } else if (status == 1 && mode != 3)     //已读
        {
            holder.setGone(R.id.view_item_status, true);
        }

        if (mode == 3)   //已发送显示发送图标
        {
            holder.setGone(R.id.iv_item_send, false);
        } else
        {
            holder.setGone(R.id.iv_item_send, true);
        }

        // Values other than 0 and 1 likewise leave the copy label as the previous binding left it.
        int isCc = item.getIsCc();
        if (isCc == 0)
        {
            holder.setGone(R.id.tv_item_copy, true);
        } else if (isCc == 1)
        {
            holder.setGone(R.id.tv_item_copy, false);
        }

        View container = holder.getView(R.id.constraintLayout);
        // A new listener replaces the old one on each bind, capturing this item and its tag as of
        // this bind.
        container.setOnClickListener(v -> {
            if ("加密邮件".equals(tag))
            {
                EditAlertDialogFragment dialog = new EditAlertDialogFragment();
                dialog.setTitle("邮件密码");
                dialog.setListener((pwd, d) -> {
                    onPasswordConfirmed(item, holder, pwd, d);
                });
                // The child manager of the host fragment owns the dialog, so it follows that
                // fragment's lifecycle.
                dialog.show(fragment.getChildFragmentManager(), "edit_alert");
            } else
            {
                // getAdapterPosition is read at click time and is -1 if the row is no longer bound
                // to a position.
                getContext().startActivity(EmailDetailActivity.newIntent(getContext(), item, queryParams, holder.getAdapterPosition()));
                // Only the row view changes; item.getStatus() keeps its old value.
                holder.setGone(R.id.view_item_status, true);
            }
        });
    }

    //密码确认
    private void onPasswordConfirmed(EmailList item, BaseViewHolder holder, String pwd, EditAlertDialogFragment dialog)
    {
        // Captures the unread view and position at confirm time, not at bind time.
        checkPassword(pwd, item, holder.getView(R.id.view_item_status), holder.getAdapterPosition(), dialog);
    }

    //格式化名字
    private String abbreviateNames(String names)
    {
        // String.split drops trailing empty parts. Example: "A;B;C" returns "A;B;...", while
        // "A;B;" splits into two parts and comes back unchanged.
        String[] namesArray = names.split(";");
        if (namesArray.length < 3)
            return names;

        return namesArray[0] + ";" + namesArray[1] + ";...";
    }

    private void checkPassword(String pwd, EmailList item, View unreadView, int adapterPosition, EditAlertDialogFragment dialog)
    {
        // The request carries the current user's id from UserCache and the typed password.
        HashMap<String, Object> args = new HashMap<>();
        args.put("DalvedorUserID", UserCache.getUserID(getContext()));
        args.put("Password", pwd);

        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the callbacks may touch views.
        EmailService.getInstance(BizApplication.Companion.getContext()).validatePassword(args)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(((RxFragment) fragment).bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new RespHandler<JsonObject>()
                {
                    @Override
                    public void onSuccess(JsonObject res)
                    {
                        // A false Result keeps the dialog open so the user can retry. Only a true
                        // result dismisses it and opens the detail.
                        if (res.get("Result").getAsBoolean())
                        {
                            getContext().startActivity(EmailDetailActivity.newIntent(getContext(), item, queryParams, adapterPosition));
                            unreadView.setVisibility(View.GONE);

                            if (dialog != null)
                            {
                                dialog.dismiss();
                            }
                        } else
                        {
                            ToastUtils.show("密码错误！");
                        }
                    }

                    @Override
                    public void onFailure(ApiException e)
                    {
                        // Unlike a wrong password, a request failure closes the dialog and shows
                        // the exception message.
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
